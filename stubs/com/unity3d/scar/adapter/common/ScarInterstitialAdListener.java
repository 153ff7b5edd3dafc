// Stand-in for the Unity SCAR ad adapter SDK (an ad SDK that can't be had here).
package com.unity3d.scar.adapter.common;

/** Caller's listener for one interstitial ad. */
public interface ScarInterstitialAdListener {
}
