/*
 * Holds the shared interstitial ad and starts loading a new one. loadInterstitial clears the held
 * ad first, so interstitialAd stays null until it is set again. It then requests an ad for the
 * unit id kept in a string resource, with InterstitialLoadListener receiving the result.
 */
package app.tiles;

import android.content.Context;

import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader;

import ads.InterstitialLoadListener;
import style7.tangrampuzzle7.R;

public abstract class InterstitialAdHelper {
    public static InterstitialAd interstitialAd;

    public static void loadInterstitial(Context context) {
        interstitialAd = null;
        InterstitialAdLoader adLoader = new InterstitialAdLoader(context);
        adLoader.setAdLoadListener(new InterstitialLoadListener(context));
        adLoader.loadAd(new AdRequestConfiguration.Builder(context.getString(R.string.yandex_interstitial_id)).build());
    }
}
