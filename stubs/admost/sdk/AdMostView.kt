// Stand-in for the AdMost ad SDK's banner (an ad service that can't be had here): a load finds no
// fill and reports onFail on the main looper.
package admost.sdk

import android.app.Activity
import android.os.Handler
import android.os.Looper
import admost.sdk.base.AdMost
import admost.sdk.listener.AdMostViewListener

class AdMostView(activity: Activity, zoneId: String, private val listener: AdMostViewListener, binder: Any?) {
    fun load(tag: String) {
        Handler(Looper.getMainLooper()).post { listener.onFail(AdMost.AD_ERROR_NO_FILL) }
    }
}
