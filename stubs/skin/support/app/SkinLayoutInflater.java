// Replacement for skin-support's SkinLayoutInflater (skin.support is not served): a view factory
// that SkinCompatManager asks first when a layout is inflated.
package skin.support.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public interface SkinLayoutInflater {
    View createView(Context context, String name, AttributeSet attrs);
}
