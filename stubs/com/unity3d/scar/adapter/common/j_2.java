// Stand-in for the Unity SCAR ad adapter SDK (an ad SDK that can't be had here).
package com.unity3d.scar.adapter.common;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import adbridge.AdLoaderBridge;
import adrequest.AdRequestInfo;

/** Base of an ad adapter: loaded ads are kept in b_3 under their request keys. */
public abstract class j_2 {
    public AdLoaderBridge a;
    public final Map<String, Object> b_3 = new HashMap<>();
    protected final d_2 d;

    public j_2(d_2 errorHandler) {
        d = errorHandler;
    }

    /** Loads an interstitial ad for request. */
    public abstract void d(Context context, AdRequestInfo request, g_2 callback);

    /** Loads a rewarded ad for request. */
    public abstract void e(Context context, AdRequestInfo request, h_2 callback);
}
