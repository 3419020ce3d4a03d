// Replacement for AnyLayer (per.goweii.anylayer is not served): the fade and bottom-slide animators.
package per.goweii.anylayer;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

public class AnimHelper {

    private static final long DURATION = 250L;

    public static Animator createAlphaInAnim(View target) {
        Animator anim = ObjectAnimator.ofFloat(target, "alpha", 0f, 1f);
        anim.setDuration(DURATION);
        return anim;
    }

    public static Animator createAlphaOutAnim(View target) {
        Animator anim = ObjectAnimator.ofFloat(target, "alpha", target.getAlpha(), 0f);
        anim.setDuration(DURATION);
        return anim;
    }

    /** Slides the view up from below its parent's bottom edge to where it is laid out. */
    public static Animator createBottomInAnim(View target) {
        Animator anim = ObjectAnimator.ofFloat(target, "translationY", distanceToBottom(target), 0f);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setDuration(DURATION);
        return anim;
    }

    /** Slides the view down until it is below its parent's bottom edge. */
    public static Animator createBottomOutAnim(View target) {
        Animator anim = ObjectAnimator.ofFloat(target, "translationY", target.getTranslationY(), distanceToBottom(target));
        anim.setInterpolator(new AccelerateInterpolator());
        anim.setDuration(DURATION);
        return anim;
    }

    private static float distanceToBottom(View target) {
        if (target.getParent() instanceof View) {
            return Math.max(((View) target.getParent()).getHeight() - target.getTop(), target.getHeight());
        }
        return target.getHeight();
    }
}
