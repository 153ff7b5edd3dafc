// Stand-in for the AdMost ad SDK's full-screen ad (an ad service that can't be had here): a load
// finds no fill and reports onFail on the main looper, so the ad is never loaded or shown.
package admost.sdk

import android.app.Activity
import android.os.Handler
import android.os.Looper
import admost.sdk.base.AdMost
import admost.sdk.listener.AdMostAdListener

class AdMostInterstitial(activity: Activity, placementId: String, private val listener: AdMostAdListener) {
    var isLoaded = false
        private set

    fun refreshAd(autoShow: Boolean) {
        Handler(Looper.getMainLooper()).post { listener.onFail(AdMost.AD_ERROR_NO_FILL) }
    }

    /** Shows the ad if one is loaded; none ever is. */
    fun show(tag: String) {
    }
}
