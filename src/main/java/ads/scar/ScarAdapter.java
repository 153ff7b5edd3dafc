/*
 * Loads interstitial and rewarded ads through one shared ad loader built from the ad unit id, and
 * records each ad that finishes loading in loadedAds under its request key. Each load method wraps
 * the context, loader, request, config and callback in a handle, then posts the load to the UI
 * thread. Only the success callback stores the handle.
 */
package ads.scar;

import android.content.Context;

import com.unity3d.scar.adapter.common.AdapterConfig;
import com.unity3d.scar.adapter.common.ScarInterstitialAdListener;
import com.unity3d.scar.adapter.common.ScarRewardedAdListener;
import com.unity3d.scar.adapter.common.ScarAdapterBase;
import com.unity3d.scar.adapter.common.Utils;

import adformats.RewardedAdHandle;

import adbridge.AdLoaderBridge;

import adrequest.AdRequestInfo;

public class ScarAdapter extends ScarAdapterBase {
    public adloader.AdLoader adLoader;


    public ScarAdapter(
            AdapterConfig adapterConfig,
            String adUnitId) {

        super(adapterConfig);
        adLoader = new adloader.AdLoader(new adconfig.AdUnitConfig(adUnitId));
        // The bridge wraps the same loader instance that every ad handle created here receives.
        adLoaderBridge = new AdLoaderBridge(adLoader);
    }

    @Override
    public void loadInterstitialAd(
            Context context, final AdRequestInfo request, final ScarInterstitialAdListener callback) {
        final adformats.InterstitialAdHandle interstitial = new adformats.InterstitialAdHandle(context, adLoader, request, adapterConfig, callback);
        // The load is posted, so this method returns before loading starts or finishes.
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                interstitial.load(new adrequest.AdLoadListener() {
                    @Override
                    public void onAdLoaded() {
                        // Registration happens only from onAdLoaded, so a handle whose load never
                        // succeeds is not stored here.
                        loadedAds.put(request.getKey(), interstitial);
                    }
                });
            }
        });
    }

    @Override
    public void loadRewardedAd(
            Context context, final AdRequestInfo request, final ScarRewardedAdListener callback) {
        final RewardedAdHandle rewardedAd = new RewardedAdHandle(context, adLoader, request, adapterConfig, callback);
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rewardedAd.load(new adrequest.AdLoadListener() {
                    @Override
                    public void onAdLoaded() {
                        // Same flow as the interstitial path.
                        loadedAds.put(request.getKey(), rewardedAd);
                    }
                });
            }
        });
    }
}
