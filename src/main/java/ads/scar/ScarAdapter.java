package ads.scar;

import android.content.Context;

import com.unity3d.scar.adapter.common.d_2;
import com.unity3d.scar.adapter.common.g_2;
import com.unity3d.scar.adapter.common.h_2;
import com.unity3d.scar.adapter.common.j_2;
import com.unity3d.scar.adapter.common.k_2;

import adformats.RewardedAdHandle;

import adbridge.AdLoaderBridge;

import adrequest.AdRequestInfo;

/**
 * Every ad handle built below shares the single loader created in the constructor.
 */
public class ScarAdapter extends j_2 {
    public adloader.AdLoader adLoader;


    public ScarAdapter(
            d_2 adapterConfig,
            String adUnitId) {

        super(adapterConfig);
        // The loader must exist before the bridge on the next line, which wraps this same
        // instance.
        adLoader = new adloader.AdLoader(new adconfig.AdUnitConfig(adUnitId));
        a = new AdLoaderBridge(adLoader);
    }

    @Override
    public void d(
            Context context, final AdRequestInfo request, final g_2 callback) {
        final adformats.InterstitialAdHandle interstitial = new adformats.InterstitialAdHandle(context, adLoader, request, d, callback);
        k_2.a(new Runnable() {
            @Override
            public void run() {
                interstitial.load(new adrequest.AdLoadListener() {
                    @Override
                    public void onAdLoaded() {
                        // The handle is stored under the request key only from the loaded
                        // callback, so a load that never succeeds adds no entry.
                        b_3.put(request.getKey(), interstitial);
                    }
                });
            }
        });
    }

    @Override
    public void e(
            Context context, final AdRequestInfo request, final h_2 callback) {
        final RewardedAdHandle rewardedAd = new RewardedAdHandle(context, adLoader, request, d, callback);
        k_2.a(new Runnable() {
            @Override
            public void run() {
                rewardedAd.load(new adrequest.AdLoadListener() {
                    @Override
                    public void onAdLoaded() {
                        // Same rule as for interstitials: stored only once loading succeeds.
                        b_3.put(request.getKey(), rewardedAd);
                    }
                });
            }
        });
    }
}
