// Stand-in for the ad SDK ir.tapsell.sdk, which no registry serves: no network, no real ads.
package ir.tapsell.sdk;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Tapsell {

    public static void initialize(Application application, String key) {
    }

    /** Answers on the main thread, as the SDK does, with an ad for the zone asked for. */
    public static void requestAd(Context context, final String zoneId, TapsellAdRequestOptions options,
                                 final TapsellAdRequestListener listener) {
        // Always answers with an ad; the SDK can also report errors or none.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdAvailable(new TapsellAd(zoneId));
            }
        });
    }
}
