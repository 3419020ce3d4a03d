// Replacement for LitePal's LitePalApplication (the library is not served here): it keeps the
// application context that DataSupport opens its SQLite database with.
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {

    private static Context context;

    public LitePalApplication() {
        context = this;
    }

    public static Context getContext() {
        return context;
    }
}
