/*
 * Thin wrappers that show, hide and fill views for the main screens, a network check passed on to
 * utils, and the paywall launch, which only a non-premium user gets.
 */
package core

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import app.settings.AppSettings
import base.project.meui.mepremium.MePremiumActivity
import utils.hide
import utils.show

/** Helpers of the main screens. */
object AudioUtils {

    fun setImage(imageView: ImageView, imageRes: Int) {
        imageView.setImageResource(imageRes)
    }

    fun hideView(view: View) {
        view.hide()
    }

    fun showView(view: View) {
        view.show()
    }

    fun hideAdLayout(adLayout: FrameLayout) {
        // The children are removed too, so a hidden ad layout keeps no ad view inside it.
        adLayout.removeAllViews()
        adLayout.hide()
    }

    fun isNetworkAvailable(context: Context): Boolean = utils.isNetworkAvailable(context)

    /** Opens the premium screen; a premium user has nothing left to buy and stays. */
    fun showPaywall(activity: Activity, meSharedPrefManager: AppSettings) {
        if (!meSharedPrefManager.isPremium) {
            activity.startActivity(Intent(activity, MePremiumActivity::class.java))
        }
    }
}
