// Replacement for skin-support's CardView inflater (skin.support is not served): it creates the
// CardViews of a layout, whose colours SkinCompatManager then skins like any other view's.
package skin.support.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.cardview.widget.CardView;

public class SkinCardViewInflater implements SkinLayoutInflater {

    @Override
    public View createView(Context context, String name, AttributeSet attrs) {
        // Gives a plain CardView, where skin-support gives SkinCompatCardView.
        return "androidx.cardview.widget.CardView".equals(name) ? new CardView(context, attrs) : null;
    }
}
