// Stand-in for the AdMost ad SDK (an ad service that can't be had here): init completes on the
// main looper, and no ad network ever has an ad to fill a request.
package admost.sdk.base

import android.app.Activity
import android.os.Handler
import android.os.Looper
import admost.sdk.listener.AdMostInitListener

class AdMost private constructor() {
    var isInitCompleted = false
        private set

    fun init(configuration: AdMostConfiguration, listener: AdMostInitListener) {
        Handler(Looper.getMainLooper()).post {
            isInitCompleted = true
            listener.onInitCompleted()
        }
    }

    companion object {
        /** The error code a load reports when no network has an ad for it. */
        const val AD_ERROR_NO_FILL = 400

        private val instance = AdMost()

        fun getInstance(): AdMost = instance
    }
}

class AdMostConfiguration private constructor(val appId: String) {
    class Builder(activity: Activity, private val appId: String) {
        fun showUIWarningsForDebuggableBuild(show: Boolean): Builder = this

        fun build(): AdMostConfiguration = AdMostConfiguration(appId)
    }
}
