// Stand-in for the Unity SCAR ad adapter SDK (an ad SDK that can't be had here).
package adformats;

import android.content.Context;

import com.unity3d.scar.adapter.common.AdapterConfig;
import com.unity3d.scar.adapter.common.ScarRewardedAdListener;

import adloader.AdLoader;
import adrequest.AdLoadListener;
import adrequest.AdRequestInfo;

/** One rewarded ad, loaded through the adapter's shared loader. */
public class RewardedAdHandle {
    private final AdLoader adLoader;
    public String ad;

    public RewardedAdHandle(Context context, AdLoader adLoader, AdRequestInfo request, AdapterConfig adapterConfig, ScarRewardedAdListener callback) {
        this.adLoader = adLoader;
    }

    public void load(AdLoadListener listener) {
        ad = adLoader.load("rewarded", listener);
    }
}
