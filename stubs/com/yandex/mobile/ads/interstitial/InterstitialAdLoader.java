// Stand-in for the Yandex Mobile Ads SDK's interstitial loader: serves a stand-in ad at once, whose
// show does nothing visible.
package com.yandex.mobile.ads.interstitial;

import android.content.Context;

import com.yandex.mobile.ads.common.AdRequestConfiguration;

public class InterstitialAdLoader
{
    private InterstitialAdLoadListener listener;
    
    public InterstitialAdLoader( Context context )
    {
    }
    
    public void setAdLoadListener( InterstitialAdLoadListener listener )
    {
        this.listener = listener;
    }
    
    public void loadAd( AdRequestConfiguration configuration )
    {
        // Never fails here, unlike the SDK.
        if( listener != null )
            listener.onAdLoaded( activity -> { } );
    }
}
