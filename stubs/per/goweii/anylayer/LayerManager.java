// Replacement for AnyLayer (per.goweii.anylayer is not served): the callback types an AnyLayer takes.
package per.goweii.anylayer;

import android.animation.Animator;
import android.view.View;

public class LayerManager {

    /** Fills the layer's views once its content is in the window. */
    public interface IDataBinder {
        void bind(AnyLayer anyLayer);
    }

    public interface OnLayerClickListener {
        void onClick(AnyLayer anyLayer, View v);
    }

    /** Animators for the content when the layer shows and when it goes. */
    public interface IAnim {
        Animator inAnim(View content);

        Animator outAnim(View content);
    }

    public interface OnVisibleChangeListener {
        void onShow(AnyLayer anyLayer);

        void onDismiss(AnyLayer anyLayer);
    }
}
