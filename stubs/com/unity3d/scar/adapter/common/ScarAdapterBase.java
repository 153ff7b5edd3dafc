// Stand-in for the Unity SCAR ad adapter SDK (an ad SDK that can't be had here).
package com.unity3d.scar.adapter.common;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import adbridge.AdLoaderBridge;
import adrequest.AdRequestInfo;

/** Base of an ad adapter: loaded ads are kept in loadedAds under their request keys. */
public abstract class ScarAdapterBase {
    public AdLoaderBridge adLoaderBridge;
    public final Map<String, Object> loadedAds = new HashMap<>();
    protected final AdapterConfig adapterConfig;

    public ScarAdapterBase(AdapterConfig adapterConfig) {
        this.adapterConfig = adapterConfig;
    }

    /** Loads an interstitial ad for request. */
    public abstract void loadInterstitialAd(Context context, AdRequestInfo request, ScarInterstitialAdListener callback);

    /** Loads a rewarded ad for request. */
    public abstract void loadRewardedAd(Context context, AdRequestInfo request, ScarRewardedAdListener callback);
}
