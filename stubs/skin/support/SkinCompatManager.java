// Replacement for skin-support's SkinCompatManager (skin.support is not served). Each activity's
// views are inflated through it; it remembers which resource each view's background, src and
// textColor came from. A skin "name" shows, wherever the app has one, the resource named
// <resource>_<name> of the same type instead; restoreDefaultTheme goes back. The chosen skin is
// kept in the app's preferences, so it survives a restart.
package skin.support;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.LayoutInflaterCompat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import skin.support.app.SkinLayoutInflater;

public class SkinCompatManager {

    /**
     * Only these three attributes follow the skin here; skin-support's own widgets also follow
     * others, such as compound drawables and tints.
     */
    private static final List<String> SKINNED_ATTRS = Arrays.asList("background", "src", "textColor");
    private static final String[] VIEW_PACKAGES = {"android.widget.", "android.webkit.", "android.app.", "android.view."};
    private static SkinCompatManager instance;

    private final Application application;
    private final SharedPreferences preferences;
    private final List<SkinLayoutInflater> inflaters = new ArrayList<>();
    private final List<SkinnedAttr> skinnedAttrs = new ArrayList<>();
    private String skinName;

    private SkinCompatManager(Application application) {
        this.application = application;
        preferences = application.getSharedPreferences("skin_support", Context.MODE_PRIVATE);
        skinName = preferences.getString("skin_name", "");
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {
                LayoutInflaterCompat.setFactory2(activity.getLayoutInflater(), new SkinFactory(activity));
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static SkinCompatManager withoutActivity(Application application) {
        instance = new SkinCompatManager(application);
        return instance;
    }

    public static SkinCompatManager getInstance() {
        return instance;
    }

    public SkinCompatManager addInflater(SkinLayoutInflater inflater) {
        inflaters.add(inflater);
        return this;
    }

    /**
     * Does nothing here; in skin-support this switches whether the status bar colour follows the
     * skin.
     */
    public SkinCompatManager setSkinStatusBarColorEnable(boolean enable) {
        return this;
    }

    /**
     * Does nothing here; in skin-support this switches whether the window background follows the
     * skin.
     */
    public SkinCompatManager setSkinWindowBackgroundEnable(boolean enable) {
        return this;
    }

    /** Loads the skin chosen last time. */
    public void loadSkin() {
        loadSkin(skinName, 1);
    }

    /**
     * The strategy argument is ignored, so every skin is looked up as suffixed resources inside
     * the app, as skin-support does for its built-in strategy (1); its assets strategy, which
     * loads a skin package from the assets folder, has no counterpart here.
     */
    public void loadSkin(String name, int strategy) {
        skinName = name;
        preferences.edit().putString("skin_name", name).apply();
        for (Iterator<SkinnedAttr> it = skinnedAttrs.iterator(); it.hasNext(); ) {
            if (!it.next().apply()) it.remove();
        }
    }

    public void restoreDefaultTheme() {
        loadSkin("", 1);
    }

    /** The resource that the current skin shows for resId: its <name>_<skin> twin, if there is one. */
    private int skinned(int resId) {
        if (skinName.isEmpty()) return resId;
        Resources resources = application.getResources();
        int id = resources.getIdentifier(resources.getResourceEntryName(resId) + "_" + skinName,
                resources.getResourceTypeName(resId), resources.getResourcePackageName(resId));
        return id == 0 ? resId : id;
    }

    private class SkinnedAttr {
        final WeakReference<View> view;
        final String attr;
        final int resId;

        SkinnedAttr(View view, String attr, int resId) {
            this.view = new WeakReference<>(view);
            this.attr = attr;
            this.resId = resId;
        }

        /** Shows the current skin's resource; false once the view is gone. */
        boolean apply() {
            View target = view.get();
            if (target == null) return false;
            int id = skinned(resId);
            if ("background".equals(attr)) {
                target.setBackground(ContextCompat.getDrawable(target.getContext(), id));
            } else if ("src".equals(attr) && target instanceof ImageView) {
                ((ImageView) target).setImageDrawable(ContextCompat.getDrawable(target.getContext(), id));
            } else if ("textColor".equals(attr) && target instanceof TextView) {
                ((TextView) target).setTextColor(ContextCompat.getColorStateList(target.getContext(), id));
            }
            return true;
        }
    }

    private class SkinFactory implements LayoutInflater.Factory2 {
        private final Activity activity;

        SkinFactory(Activity activity) {
            this.activity = activity;
        }

        @Override
        public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
            View view = null;
            for (SkinLayoutInflater inflater : inflaters) {
                if (view == null) view = inflater.createView(context, name, attrs);
            }
            if (view == null) view = activity.onCreateView(parent, name, context, attrs);
            if (view == null && activity instanceof AppCompatActivity) {
                view = ((AppCompatActivity) activity).getDelegate().createView(parent, name, context, attrs);
            }
            LayoutInflater inflater = LayoutInflater.from(context);
            for (String prefix : name.contains(".") ? new String[]{null} : VIEW_PACKAGES) {
                if (view != null) break;
                try {
                    view = inflater.createView(name, prefix, attrs);
                } catch (ClassNotFoundException e) {
                    view = null;
                }
            }
            if (view == null) return null;
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                int resId = attrs.getAttributeResourceValue(i, 0);
                if (resId != 0 && SKINNED_ATTRS.contains(attrs.getAttributeName(i))) {
                    SkinnedAttr skinnedAttr = new SkinnedAttr(view, attrs.getAttributeName(i), resId);
                    skinnedAttrs.add(skinnedAttr);
                    if (!skinName.isEmpty()) skinnedAttr.apply();
                }
            }
            return view;
        }

        @Override
        public View onCreateView(String name, Context context, AttributeSet attrs) {
            return onCreateView(null, name, context, attrs);
        }
    }
}
