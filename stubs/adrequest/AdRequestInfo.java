// Stand-in for the Unity SCAR ad adapter SDK (an ad SDK that can't be had here).
package adrequest;

/** One ad request; its key names the loaded ad. */
public class AdRequestInfo {
    private final String key;

    public AdRequestInfo(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
