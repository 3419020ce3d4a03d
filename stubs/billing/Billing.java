// Stand-in for the app store's billing (not rebuilt: no payment service can be had here). A pay call
// answers unpaid; only a test's own call to setPaid makes it answer paid.
package billing;

import android.app.Activity;

public class Billing {

    public interface PayCallback {
        void onResult(boolean paid);
    }

    private static boolean paid;

    /** For tests: what the next pay calls answer. */
    public static void setPaid(boolean answer) {
        paid = answer;
    }

    public static void pay(Activity activity, String price, PayCallback callback) {
        callback.onResult(paid);
    }
}
