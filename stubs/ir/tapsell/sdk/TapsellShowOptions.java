// Stand-in for the ad SDK ir.tapsell.sdk: the options of showing an ad.
package ir.tapsell.sdk;

public class TapsellShowOptions {

    public void setImmersiveMode(boolean immersiveMode) {
    }

    public void setRotationMode(int rotationMode) {
    }
}
