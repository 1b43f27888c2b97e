// Stand-in for the ad SDK ir.tapsell.sdk: the banner sizes.
package ir.tapsell.sdk.bannerads;

public enum TapsellBannerType {
    BANNER_320x50
}
