// Stand-in for the Unity SCAR ad adapter SDK (an ad SDK that can't be had here).
package adloader;

import adconfig.AdUnitConfig;
import adrequest.AdLoadListener;

/** Loads ads of one ad unit. No ad network answers here, so each ad is a blank one of its kind. */
public class AdLoader {
    public final AdUnitConfig config;

    public AdLoader(AdUnitConfig config) {
        this.config = config;
    }

    /** Loads a blank ad of kind, reports it to listener and returns it. */
    public String load(String kind, AdLoadListener listener) {
        String ad = kind + " ad of " + config.adUnitId;
        listener.onAdLoaded();
        return ad;
    }
}
