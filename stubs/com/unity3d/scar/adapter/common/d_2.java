// Stand-in for the Unity SCAR ad adapter SDK (an ad SDK that can't be had here).
package com.unity3d.scar.adapter.common;

/** Takes the errors of ad loads; the adapter hands it to each ad handle. */
public interface d_2 {
}
