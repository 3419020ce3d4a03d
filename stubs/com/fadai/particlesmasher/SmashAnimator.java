// Replacement for ParticleSmasher (com.fadai.particlesmasher is not served): the burst of one view. A snapshot of the
// view is cut into small squares that fly out and fade on an overlay over the activity; the view is hidden.
package com.fadai.particlesmasher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SmashAnimator {

    private static final long DURATION = 1000;

    private final ParticleSmasher smasher;
    private final View view;
    private float horizontalMultiple = 1f;
    private float verticalMultiple = 1f;

    SmashAnimator(ParticleSmasher smasher, View view) {
        this.smasher = smasher;
        this.view = view;
    }

    // Only the explosion style (1), the one the app asks for, is drawn.
    public SmashAnimator setStyle(int style) {
        return this;
    }

    /** How far the squares fly sideways, in widths of the view. */
    public SmashAnimator setHorizontalMultiple(float multiple) {
        this.horizontalMultiple = multiple;
        return this;
    }

    /** How far the squares fly up and down, in heights of the view. */
    public SmashAnimator setVerticalMultiple(float multiple) {
        this.verticalMultiple = multiple;
        return this;
    }

    public void start() {
        int width = view.getWidth();
        int height = view.getHeight();
        if (width == 0 || height == 0) {
            view.setVisibility(View.INVISIBLE);
            return;
        }
        Bitmap snapshot = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(snapshot));

        final ViewGroup decor = (ViewGroup) smasher.activity.getWindow().getDecorView();
        int[] viewLocation = new int[2];
        int[] decorLocation = new int[2];
        view.getLocationInWindow(viewLocation);
        decor.getLocationInWindow(decorLocation);
        float left = viewLocation[0] - decorLocation[0];
        float top = viewLocation[1] - decorLocation[1];

        // Each square takes the colour of the snapshot's pixel at its centre.
        float size = Math.max(2f, 4f * smasher.activity.getResources().getDisplayMetrics().density);
        Random random = new Random();
        List<Square> squares = new ArrayList<>();
        for (float y = 0; y < height; y += size) {
            for (float x = 0; x < width; x += size) {
                int colour = snapshot.getPixel((int) Math.min(width - 1, x + size / 2),
                        (int) Math.min(height - 1, y + size / 2));
                if (Color.alpha(colour) == 0) {
                    continue;
                }
                squares.add(new Square(left + x, top + y,
                        (random.nextFloat() * 2 - 1) * width * horizontalMultiple / 2,
                        (random.nextFloat() * 2 - 1) * height * verticalMultiple / 2,
                        colour));
            }
        }
        snapshot.recycle();
        view.setVisibility(View.INVISIBLE);

        final SmashView smashView = new SmashView(smasher.activity, squares, size);
        decor.addView(smashView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                smashView.progress = (Float) animation.getAnimatedValue();
                smashView.invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                decor.removeView(smashView);
            }
        });
        animator.start();
    }

    /** Draws the squares moved out by the progress and faded as it goes. */
    private static final class SmashView extends View {
        private final List<Square> squares;
        private final float size;
        private final Paint paint = new Paint();
        float progress;

        SmashView(Context context, List<Square> squares, float size) {
            super(context);
            this.squares = squares;
            this.size = size;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float p = progress;
            float side = size * (1f - p / 2);
            for (Square s : squares) {
                paint.setColor(s.colour);
                paint.setAlpha((int) (Color.alpha(s.colour) * (1f - p)));
                float x = s.x + s.dx * p;
                float y = s.y + s.dy * p;
                canvas.drawRect(x, y, x + side, y + side, paint);
            }
        }
    }

    /** One square: where it starts, how far it flies by the end, and its colour. */
    private static final class Square {
        final float x;
        final float y;
        final float dx;
        final float dy;
        final int colour;

        Square(float x, float y, float dx, float dy, int colour) {
            this.x = x;
            this.y = y;
            this.dx = dx;
            this.dy = dy;
            this.colour = colour;
        }
    }
}
