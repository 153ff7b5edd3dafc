// Stand-in for the Unity SCAR ad adapter SDK (an ad SDK that can't be had here).
package com.unity3d.scar.adapter.common;

import android.os.Handler;
import android.os.Looper;

public final class Utils {
    private Utils() {
    }

    /** Runs runnable on the main looper. */
    public static void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
