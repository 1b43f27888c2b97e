// Stand-in for the ad SDK ir.tapsell.sdk: a banner that stays empty, sized as its type says.
package ir.tapsell.sdk.bannerads;

import android.content.Context;
import android.view.View;

public class TapsellBannerView extends View {

    public TapsellBannerView(Context context, TapsellBannerType type, String zoneId) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (320 * density), widthMeasureSpec),
                resolveSize((int) (50 * density), heightMeasureSpec));
    }
}
