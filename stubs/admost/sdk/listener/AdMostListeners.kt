// Stand-in for the AdMost ad SDK's listener types (an ad service that can't be had here).
package admost.sdk.listener

import android.view.View

interface AdMostAdListener {
    fun onClicked(network: String)
    fun onComplete(network: String)
    fun onDismiss(message: String)
    fun onFail(code: Int)
    fun onReady(network: String, index: Int)
    fun onShown(network: String)
    fun onStatusChanged(status: Int)
}

interface AdMostViewListener {
    fun onClick(network: String)
    fun onFail(code: Int)
    fun onReady(network: String, index: Int, adView: View)
}

abstract class AdMostInitListener {
    abstract fun onInitCompleted()
    abstract fun onInitFailed(i: Int)
}
