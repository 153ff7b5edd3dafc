// Stand-in for the Unity SCAR ad adapter SDK (an ad SDK that can't be had here).
package com.unity3d.scar.adapter.common;

/** What the adapter is built with; it hands this on to each ad handle. */
public interface AdapterConfig {
}
