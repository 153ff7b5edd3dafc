// Stand-in for the Unity SCAR ad adapter SDK (an ad SDK that can't be had here).
package adconfig;

public class AdUnitConfig {
    public final String adUnitId;

    public AdUnitConfig(String adUnitId) {
        this.adUnitId = adUnitId;
    }
}
