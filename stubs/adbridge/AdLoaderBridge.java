// Stand-in for the Unity SCAR ad adapter SDK (an ad SDK that can't be had here).
package adbridge;

import adloader.AdLoader;

/** Hands the adapter's loader on to the SDK. */
public class AdLoaderBridge {
    public final AdLoader loader;

    public AdLoaderBridge(AdLoader loader) {
        this.loader = loader;
    }
}
