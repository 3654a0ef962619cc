package ads;

import android.content.Context;
import android.util.Log;

import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener;

import app.tiles.InterstitialAdHelper;

/**
 * Keeps a loaded interstitial in InterstitialAdHelper for the next game start.
 */
public final class InterstitialLoadListener implements InterstitialAdLoadListener
{
    /**
     * The context is the loader's; the loaded ad needs none.
     */
    public InterstitialLoadListener( Context context )
    {
    }
    
    @Override
    public void onAdLoaded( InterstitialAd interstitialAd )
    {
        // Overwrites any ad stored before, so the helper only ever holds the latest loaded ad.
        InterstitialAdHelper.interstitialAd = interstitialAd;
    }
    
    @Override
    public void onAdFailedToLoad( AdRequestError error )
    {
        // A failed load only logs; the ad already stored in the helper, if any, is left as it was.
        Log.w( "InterstitialLoadListener", error.description );
    }
}
