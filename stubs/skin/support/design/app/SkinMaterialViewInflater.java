// Replacement for skin-support's material inflater (skin.support is not served). The app's layouts
// hold no material widgets, so it creates none and leaves every view to the other factories.
package skin.support.design.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import skin.support.app.SkinLayoutInflater;

public class SkinMaterialViewInflater implements SkinLayoutInflater {

    @Override
    public View createView(Context context, String name, AttributeSet attrs) {
        // Always null; skin-support's version creates skinnable material widgets.
        return null;
    }
}
