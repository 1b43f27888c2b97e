// Stand-in for the ad SDK ir.tapsell.sdk: told when an ad opens and closes.
package ir.tapsell.sdk;

public interface TapsellAdShowListener {

    void onOpened(TapsellAd ad);

    void onClosed(TapsellAd ad);
}
