// Stand-in for the Unity SCAR ad adapter SDK (an ad SDK that can't be had here).
package adrequest;

public interface AdLoadListener {
    void onAdLoaded();
}
