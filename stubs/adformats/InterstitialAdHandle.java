// Stand-in for the Unity SCAR ad adapter SDK (an ad SDK that can't be had here).
package adformats;

import android.content.Context;

import com.unity3d.scar.adapter.common.d_2;
import com.unity3d.scar.adapter.common.g_2;

import adloader.AdLoader;
import adrequest.AdLoadListener;
import adrequest.AdRequestInfo;

/** One interstitial ad, loaded through the adapter's shared loader. */
public class InterstitialAdHandle {
    private final AdLoader adLoader;
    public String ad;

    public InterstitialAdHandle(Context context, AdLoader adLoader, AdRequestInfo request, d_2 errorHandler, g_2 callback) {
        this.adLoader = adLoader;
    }

    public void load(AdLoadListener listener) {
        ad = adLoader.load("interstitial", listener);
    }
}
