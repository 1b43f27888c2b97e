// Stand-in for the ad SDK ir.tapsell.sdk: the options of an ad request.
package ir.tapsell.sdk;

public class TapsellAdRequestOptions {

    public TapsellAdRequestOptions(int cacheType) {
    }
}
