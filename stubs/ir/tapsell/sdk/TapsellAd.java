// Stand-in for the ad SDK ir.tapsell.sdk: an ad that shows nothing.
package ir.tapsell.sdk;

import android.app.Activity;
import android.util.Log;

public class TapsellAd {

    private final String zoneId;

    TapsellAd(String zoneId) {
        this.zoneId = zoneId;
    }

    public boolean isValid() {
        // Always true here; the SDK's ads can expire.
        return true;
    }

    public void show(Activity activity, TapsellShowOptions options, TapsellAdShowListener listener) {
        Log.i("TapsellAd", "ad shown for zone " + zoneId);
        listener.onOpened(this);
        listener.onClosed(this);
    }
}
