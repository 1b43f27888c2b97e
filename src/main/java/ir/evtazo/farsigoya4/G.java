/*
 * Application subclass that starts the Tapsell ad SDK once, when the app process is created,
 * before any activity runs.
 */
package ir.evtazo.farsigoya4;

import android.app.Application;

import ir.tapsell.sdk.Tapsell;

public class G extends Application {

    private static final String TAPSELL_KEY =
            "YOUR_TAPSELL_KEY";

    @Override
    public void onCreate() {
        super.onCreate();
        Tapsell.initialize(this, TAPSELL_KEY);
    }

}
