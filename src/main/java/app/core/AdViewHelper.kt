/*
 * Wrappers that log, show and hide ad containers and other views, set icons and start a loading
 * bar. Each call passes straight to the view or to the utils show and hide extensions.
 */
package app.core

import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.widget.ContentLoadingProgressBar
import utils.hide
import utils.show

/** View helpers for ads and the screens that wait for them. */
object AdViewHelper {

    fun log(message: String) {
        // Logged at debug level under the AdManager tag, whichever caller sends the message.
        Log.d("AdManager", message)
    }

    /**
     * Both banner sizes are hidden in the same way, so the two methods differ only in their names.
     */
    fun hideBanner300x250(adViewContainer: FrameLayout) {
        adViewContainer.hide()
    }

    fun hideBanner320x50(adViewContainer: FrameLayout) {
        adViewContainer.hide()
    }

    fun showAdContainer(adViewContainer: FrameLayout) {
        adViewContainer.show()
    }

    fun setIcon(imageView: ImageView, icon: Int) {
        imageView.setImageResource(icon)
    }

    fun hide(view: View) {
        view.hide()
    }

    fun show(view: View) {
        view.show()
    }

    fun showLoading(progressBar: ContentLoadingProgressBar) {
        progressBar.show()
    }
}
