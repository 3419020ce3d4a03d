// Replacement for AnyLayer (per.goweii.anylayer is not served): shows a layout over the activity in a
// full-screen coloured layer, with clicks by id, outside-touch and back-key cancel, and content animators.
package per.goweii.anylayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import java.util.LinkedHashMap;
import java.util.Map;

public class AnyLayer {

    private final Activity activity;
    private int contentLayout;
    private int backgroundColor = Color.TRANSPARENT;
    private int gravity = Gravity.CENTER;
    private boolean cancelableOnTouchOutside = true;
    private boolean cancelableOnClickKeyBack = true;
    private LayerManager.IDataBinder dataBinder;
    private LayerManager.IAnim contentAnim;
    private LayerManager.OnVisibleChangeListener visibleChangeListener;
    private final Map<Integer, LayerManager.OnLayerClickListener> clickListeners = new LinkedHashMap<>();

    private LayerContainer container;
    private View content;
    private Animator runningAnim;
    private boolean showing;

    private AnyLayer(Activity activity) {
        this.activity = activity;
    }

    public static AnyLayer with(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof Activity)) {
            throw new IllegalArgumentException("AnyLayer needs an Activity context");
        }
        return new AnyLayer((Activity) context);
    }

    public AnyLayer contentView(int layoutId) {
        contentLayout = layoutId;
        return this;
    }

    public AnyLayer backgroundColorInt(int color) {
        backgroundColor = color;
        return this;
    }

    public AnyLayer gravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public AnyLayer cancelableOnTouchOutside(boolean cancelable) {
        cancelableOnTouchOutside = cancelable;
        return this;
    }

    public AnyLayer cancelableOnClickKeyBack(boolean cancelable) {
        cancelableOnClickKeyBack = cancelable;
        return this;
    }

    public AnyLayer bindData(LayerManager.IDataBinder binder) {
        dataBinder = binder;
        return this;
    }

    public AnyLayer contentAnim(LayerManager.IAnim anim) {
        contentAnim = anim;
        return this;
    }

    public AnyLayer onVisibleChangeListener(LayerManager.OnVisibleChangeListener listener) {
        visibleChangeListener = listener;
        return this;
    }

    public AnyLayer onClick(int viewId, LayerManager.OnLayerClickListener listener) {
        clickListeners.put(viewId, listener);
        return this;
    }

    public AnyLayer onClickToDismiss(int... viewIds) {
        for (int id : viewIds) {
            clickListeners.put(id, new LayerManager.OnLayerClickListener() {
                @Override
                public void onClick(AnyLayer anyLayer, View v) {
                    anyLayer.dismiss();
                }
            });
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        return content == null ? null : (V) content.findViewById(viewId);
    }

    public boolean isShow() {
        return showing;
    }

    public void show() {
        if (showing) {
            return;
        }
        showing = true;
        container = new LayerContainer(activity);
        container.setBackgroundColor(backgroundColor);
        content = LayoutInflater.from(activity).inflate(contentLayout, container, false);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) content.getLayoutParams();
        params.gravity = gravity;
        container.addView(content, params);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(container,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.requestFocus();

        if (dataBinder != null) {
            dataBinder.bind(this);
        }
        for (Map.Entry<Integer, LayerManager.OnLayerClickListener> entry : clickListeners.entrySet()) {
            View view = content.findViewById(entry.getKey());
            if (view == null) {
                continue;
            }
            final LayerManager.OnLayerClickListener listener = entry.getValue();
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(AnyLayer.this, v);
                }
            });
        }

        if (contentAnim != null) {
            // the animators need the content's laid-out size, so they start just before the first draw
            final View shown = content;
            content.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    shown.getViewTreeObserver().removeOnPreDrawListener(this);
                    if (showing && shown == content) {
                        runningAnim = contentAnim.inAnim(shown);
                        if (runningAnim != null) {
                            runningAnim.start();
                        }
                    }
                    return true;
                }
            });
        }
        if (visibleChangeListener != null) {
            visibleChangeListener.onShow(this);
        }
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        if (runningAnim != null) {
            runningAnim.cancel();
            runningAnim = null;
        }
        final LayerContainer shownContainer = container;
        Animator out = contentAnim == null ? null : contentAnim.outAnim(content);
        if (out == null) {
            remove(shownContainer);
            return;
        }
        out.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                remove(shownContainer);
            }
        });
        runningAnim = out;
        out.start();
    }

    private void remove(LayerContainer shownContainer) {
        runningAnim = null;
        if (shownContainer.getParent() instanceof ViewGroup) {
            ((ViewGroup) shownContainer.getParent()).removeView(shownContainer);
        }
        if (visibleChangeListener != null) {
            visibleChangeListener.onDismiss(this);
        }
    }

    /** The full-screen layer: it takes every touch below it and the back key while the layer shows. */
    private class LayerContainer extends FrameLayout {

        private boolean downOutside;

        LayerContainer(Context context) {
            super(context);
            setFocusable(true);
            setFocusableInTouchMode(true);
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            if (showing && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (event.getAction() == KeyEvent.ACTION_UP && cancelableOnClickKeyBack) {
                    dismiss();
                }
                return true;
            }
            return super.dispatchKeyEvent(event);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            boolean outside = event.getX() < content.getLeft() || event.getX() > content.getRight()
                    || event.getY() < content.getTop() || event.getY() > content.getBottom();
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downOutside = outside;
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                if (downOutside && outside && showing && cancelableOnTouchOutside) {
                    dismiss();
                }
                downOutside = false;
            }
            return true;
        }
    }
}
