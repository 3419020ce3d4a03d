// Replacement for Leonids (com.plattysoft.leonids is not served): one shot of particles of a drawable from a view's
// centre, drawn over the activity with the set speed, scale, acceleration, rotation and fade-out.
package com.plattysoft.leonids;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.Random;

public class ParticleSystem {

    private final Activity activity;
    private final int maxParticles;
    private final int drawableResId;
    private final long timeToLive;
    private final float density;
    private final Random random = new Random();

    // speeds in dp per ms, acceleration in dp per ms², rotation speed in degrees per second
    private float speedMin;
    private float speedMax;
    private float scaleMin = 1f;
    private float scaleMax = 1f;
    private float acceleration;
    private int accelerationAngle;
    private float rotationSpeedMin;
    private float rotationSpeedMax;
    private long fadeOutDuration;
    private Interpolator fadeOutInterpolator;

    public ParticleSystem(Activity activity, int maxParticles, int drawableResId, long timeToLive) {
        this.activity = activity;
        this.maxParticles = maxParticles;
        this.drawableResId = drawableResId;
        this.timeToLive = timeToLive;
        this.density = activity.getResources().getDisplayMetrics().density;
    }

    public ParticleSystem setSpeedRange(float speedMin, float speedMax) {
        this.speedMin = speedMin;
        this.speedMax = speedMax;
        return this;
    }

    public ParticleSystem setScaleRange(float minScale, float maxScale) {
        this.scaleMin = minScale;
        this.scaleMax = maxScale;
        return this;
    }

    public ParticleSystem setAcceleration(float acceleration, int angle) {
        this.acceleration = acceleration;
        this.accelerationAngle = angle;
        return this;
    }

    public ParticleSystem setRotationSpeedRange(float minRotationSpeed, float maxRotationSpeed) {
        this.rotationSpeedMin = minRotationSpeed;
        this.rotationSpeedMax = maxRotationSpeed;
        return this;
    }

    public ParticleSystem setFadeOut(long milliseconds, Interpolator interpolator) {
        this.fadeOutDuration = milliseconds;
        this.fadeOutInterpolator = interpolator;
        return this;
    }

    /** Sends numParticles (at most maxParticles) in all directions from the centre of the emitter. */
    public void oneShot(View emitter, int numParticles) {
        // This stub draws the particles over the decor view, whereas Leonids adds them to the
        // activity's content view (android.R.id.content) by default.
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int[] emitterLocation = new int[2];
        int[] decorLocation = new int[2];
        emitter.getLocationInWindow(emitterLocation);
        decor.getLocationInWindow(decorLocation);
        float x = emitterLocation[0] - decorLocation[0] + emitter.getWidth() / 2f;
        float y = emitterLocation[1] - decorLocation[1] + emitter.getHeight() / 2f;

        int count = Math.min(numParticles, maxParticles);
        float[][] particles = new float[count][];
        double accelerationRadians = Math.toRadians(accelerationAngle);
        for (int i = 0; i < count; i++) {
            double angle = random.nextDouble() * 2 * Math.PI;
            float speed = between(speedMin, speedMax) * density;
            particles[i] = new float[]{
                    x, y,
                    (float) (speed * Math.cos(angle)), (float) (speed * Math.sin(angle)),
                    (float) (acceleration * density * Math.cos(accelerationRadians)),
                    (float) (acceleration * density * Math.sin(accelerationRadians)),
                    between(scaleMin, scaleMax),
                    between(rotationSpeedMin, rotationSpeedMax) / 1000f
            };
        }

        final ParticleView view = new ParticleView(activity, activity.getResources().getDrawable(drawableResId).mutate(),
                particles);
        decor.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ValueAnimator animator = ValueAnimator.ofFloat(0, timeToLive);
        animator.setDuration(timeToLive);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.time = (Float) animation.getAnimatedValue();
                view.alpha = alphaAt(view.time);
                view.invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                decor.removeView(view);
            }
        });
        animator.start();
    }

    private float alphaAt(float time) {
        float fadeStart = timeToLive - fadeOutDuration;
        if (fadeOutDuration <= 0 || time < fadeStart) {
            return 1f;
        }
        float progress = Math.min(1f, (time - fadeStart) / fadeOutDuration);
        return 1f - fadeOutInterpolator.getInterpolation(progress);
    }

    private float between(float min, float max) {
        return min + random.nextFloat() * (max - min);
    }

    /** Draws every particle at the current time: each is {x, y, vx, vy, ax, ay, scale, rotation speed per ms}. */
    private static final class ParticleView extends View {
        private final Drawable drawable;
        private final float[][] particles;
        float time;
        float alpha = 1f;

        ParticleView(Context context, Drawable drawable, float[][] particles) {
            super(context);
            this.drawable = drawable;
            this.particles = particles;
            int w = drawable.getIntrinsicWidth();
            int h = drawable.getIntrinsicHeight();
            drawable.setBounds(-w / 2, -h / 2, w - w / 2, h - h / 2);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float t = time;
            drawable.setAlpha((int) (alpha * 255));
            for (float[] p : particles) {
                float x = p[0] + p[2] * t + p[4] * t * t / 2;
                float y = p[1] + p[3] * t + p[5] * t * t / 2;
                canvas.save();
                canvas.translate(x, y);
                canvas.rotate(p[7] * t);
                canvas.scale(p[6], p[6]);
                drawable.draw(canvas);
                canvas.restore();
            }
        }
    }
}
