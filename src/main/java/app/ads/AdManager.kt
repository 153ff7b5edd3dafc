/*
 * Wraps the AdMost SDK for banners, interstitials and app-open ads, and skips every ad when
 * AppSettings reports premium. init must run first, because it stores the activity and settings in
 * lateinit fields that every other method reads, picks the dismiss callback and sets the app-open
 * tag. Interstitial and app-open ads are single shared instances. Asking to show one that is not
 * loaded starts a load instead. Their listeners reload after dismissal, and on the splash or theme
 * screen they either show the ad as soon as it is ready or report completion through the callback.
 * Banners are built on each call, and their listener places them into the caller's container.
 */
package app.ads

import admost.sdk.AdMostInterstitial
import admost.sdk.AdMostView
import admost.sdk.listener.AdMostAdListener
import admost.sdk.listener.AdMostViewListener
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import app.core.AdViewHelper
import app.settings.AppSettings
import base.project.meui.mechoosetheme.MeChooseThemeActivity
import base.project.meui.mesplash.MeSplashActivity
import equalizer.volumebooster.bassboster.soundbooster.R

object AdManager {

    /**
     * Set by init and used as the context for every ad request, so calling any other method before
     * init throws UninitializedPropertyAccessException.
     */
    private lateinit var activity: FragmentActivity
    private lateinit var meSharedPrefManager: AppSettings
    /**
     * Assigned only when init receives a MeChooseThemeActivity or MeSplashActivity, and every read
     * first checks that the current activity has that type, so it always points at the current
     * screen when used.
     */
    private lateinit var dismissCallback: AdDismissCallback
    /**
     * Replaced by a new object on every loadAppOpenAd call.
     */
    private var appOpenAd: AdMostInterstitial? = null
    /**
     * Replaced only when no loaded interstitial is waiting to be shown.
     */
    private var interstitialAd: AdMostInterstitial? = null
    /**
     * Placement tag passed to appOpenAd.show, chosen by init from the activity type.
     */
    var currentTag = ""
    
    /**
     * Banner tags, written as format:placement, that callers pass to showBanner300x250 or
     * showBanner320x50 and that are forwarded to AdMostView.load.
     */
    val bannerBottomSheetExitTag = "banner_300x250:bottom_sheet_exit_app"
    val bannerSavePresetTag = "banner_300x250:save_preset"
    val bannerLoadPresetTag = "banner_300x250:load_preset"
    val bannerHomeTag = "banner_320x50:home_page"
    val bannerSettingTag = "banner_320x50:setting_page"
    val bannerSelectThemeTag = "banner_320x50:select_theme"
    
    /**
     * Interstitial tags that callers pass to showInterstitial.
     */
    val interstitialVolumeTag = "interstitial:volume_button_click"
    val interstitialPresetTag = "interstitial:preset_click"
    val interstitialEqActiveTag = "interstitial:equalizer_active"
    val interstitialEqInactiveTag = "interstitial:equalizer_unactive"
    val interstitialBassActiveTag = "interstitial:bassbooster_active"
    val interstitialBassInactiveTag = "interstitial:bassbooster_unactive"
    val interstitialVirtActiveTag = "interstitial:virtualizer_active"
    val interstitialVirtInactiveTag = "interstitial:virtualizer_unactive"
    val interstitialThemeTag = "interstitial:select_theme"

    val appOpenSplashTag = "app_open_ad:splash_page"
    val appOpenResumeTag = "app_open_ad:return_to_the_app"

    /**
     * Remembered by showInterstitial so that InterstitialAdListener.onReady can show an ad loaded
     * later under the tag of the request that caused the load.
     */
    var lastTag = ""
    /**
     * Starts false; on the theme screen it gates both showing the ad automatically on ready and
     * calling the callback on dismiss or fail.
     */
    var canShowInterstitial = false

    fun init(activity: FragmentActivity, meSharedPrefManager: AppSettings) {
        AdManager.activity = activity
        AdManager.meSharedPrefManager = meSharedPrefManager

        // Only these two screens react to ad completion; any other activity leaves the previous
        // callback in place.
        if (AdManager.activity is MeChooseThemeActivity) {
            dismissCallback = AdManager.activity as MeChooseThemeActivity
        }

        if (AdManager.activity is MeSplashActivity) {
            dismissCallback = AdManager.activity as MeSplashActivity
        }

        // For example, a MeSplashActivity gets the splash tag, while any other activity, such as a
        // settings screen, gets the resume tag.
        currentTag = if (AdManager.activity is MeSplashActivity) {
            appOpenSplashTag
        } else {
            appOpenResumeTag
        }
    }

    fun loadInterstitialAd() {
        // Premium users get no ad, but the theme screen still receives the callback so its flow
        // goes on as if an ad had been dismissed.
        if (meSharedPrefManager.isPremium) {
            if (this.activity is MeChooseThemeActivity) {
                dismissCallback.appAdDismiss()
            }
            return
        }
        
        // Keeps a loaded but unshown ad from being thrown away by a new request.
        if (isInterstitialAdLoaded()) {
            return
        }
        
        val interstitialListener = InterstitialAdListener()
        val placementId = activity.getString(R.string.admost_interstitial_id)
        interstitialAd = AdMostInterstitial(activity, placementId, interstitialListener)
        // The load result arrives asynchronously in InterstitialAdListener.
        interstitialAd?.refreshAd(false)
    }

    fun showBanner300x250(adViewContainer: FrameLayout, tag: String) {
        if (meSharedPrefManager.isPremium) {
            // Premium hides the container instead of leaving an empty slot.
            AdViewHelper.hideBanner300x250(adViewContainer)
            return
        }
        
        val bannerId300x250 = activity.getString(R.string.admost_banner_id_300x250)
        val banner300Listener = Banner300Listener(tag, adViewContainer)
        // A new view is built per call; Banner300Listener owns the container and fills it only
        // when the ad is ready.
        val admostView = AdMostView(activity, bannerId300x250, banner300Listener, null)
        admostView.load(tag)
    }

    fun showBanner320x50(adViewContainer: FrameLayout, tag: String) {
        if (meSharedPrefManager.isPremium) {
            AdViewHelper.hideBanner320x50(adViewContainer)
            return
        }
        val bannerId320x50 = activity.getString(R.string.admost_banner_id_320x50)
        val banner320Listener = Banner320Listener(tag, adViewContainer)
        val admostView = AdMostView(activity, bannerId320x50, banner320Listener, null)
        admostView.load(tag)
    }

    fun loadAppOpenAd() {
        if (meSharedPrefManager.isPremium) {
            return
        }
        val appOpenAdListener = AppOpenAdListener()
        val placementId = activity.getString(R.string.admost_appopen_id)
        appOpenAd = AdMostInterstitial(activity, placementId, appOpenAdListener)
        appOpenAd?.refreshAd(false)
    }

    fun showAppOpenAd() {
        if (meSharedPrefManager.isPremium) {
            return
        }

        // If no ad is loaded this only starts a load, and the new ad shows by itself only on the
        // splash screen; elsewhere it waits for the next showAppOpenAd call.
        if (isAppOpenAdLoaded()) {
            appOpenAd?.show(currentTag)
            AdViewHelper.log("Ad_Tag : $currentTag")
        } else {
            loadAppOpenAd()
        }
    }

    fun isAppOpenAdLoaded(): Boolean {
        return appOpenAd != null && appOpenAd!!.isLoaded
    }

    fun showInterstitial(tag: String) {
        if (meSharedPrefManager.isPremium) {
            if (this.activity is MeChooseThemeActivity) {
                dismissCallback.appAdDismiss()
            }
            return
        }
        
        // Stored before the loaded check so that a load started below still knows which tag to
        // show with.
        lastTag = tag

        if (isInterstitialAdLoaded()) {
            interstitialAd?.show(tag)
            AdViewHelper.log("Ad_Tag : $tag")
        } else {
            // The freshly loaded ad shows by itself only on the theme screen with
            // canShowInterstitial true; on other screens this call shows nothing.
            loadInterstitialAd()
        }
    }

    fun isInterstitialAdLoaded(): Boolean {
        return interstitialAd != null && interstitialAd!!.isLoaded
    }

    private class AppOpenAdListener : AdMostAdListener {
        override fun onClicked(network: String) {
            AdViewHelper.log("Ad_AppOpenAd onClicked")
        }

        override fun onComplete(network: String) {
            AdViewHelper.log("Ad_AppOpenAd onComplete")
        }

        /**
         * Reloads at once so the next resume has an ad ready, then lets the splash screen move on.
         */
        override fun onDismiss(message: String) {
            AdViewHelper.log("Ad_AppOpenAd onDismiss")
            loadAppOpenAd()
            if (activity is MeSplashActivity) {
                dismissCallback.appAdDismiss()
            }
        }

        /**
         * No reload here; the splash screen is released so it does not wait on a failed load.
         */
        override fun onFail(code: Int) {
            AdViewHelper.log("Ad_AppOpenAd onFail - $code")
            if (activity is MeSplashActivity) {
                dismissCallback.appAdDismiss()
            }
        }

        /**
         * On the splash screen the ad shows as soon as it loads; elsewhere it stays loaded until
         * showAppOpenAd is called.
         */
        override fun onReady(network: String, index: Int) {
            AdViewHelper.log("Ad_AppOpenAd onReady - $network")
            if (activity is MeSplashActivity) {
                appOpenAd?.show(currentTag)
                AdViewHelper.log("Ad_Tag : $currentTag")
            }
        }

        override fun onShown(network: String) {
            AdViewHelper.log("Ad_AppOpenAd onShown - $network")
        }

        override fun onStatusChanged(status: Int) {
            AdViewHelper.log("Ad_AppOpenAd onStatusChanged")
        }
    }

    private class InterstitialAdListener : AdMostAdListener {
        override fun onClicked(network: String) {
            AdViewHelper.log("Ad_Interstitial onClicked")
        }

        override fun onComplete(network: String) {
            AdViewHelper.log("Ad_Interstitial onComplete")
        }

        /**
         * Reloads for the next request; the theme screen continues only when canShowInterstitial
         * is set.
         */
        override fun onDismiss(message: String) {
            AdViewHelper.log("Ad_Interstitial onDismiss")
            loadInterstitialAd()
            
            if (activity is MeChooseThemeActivity && canShowInterstitial) {
                dismissCallback.appAdDismiss()
            }
        }

        override fun onFail(code: Int) {
            AdViewHelper.log("Ad_Interstitial onFail - $code")
            
            if (activity is MeChooseThemeActivity && canShowInterstitial) {
                dismissCallback.appAdDismiss()
            }
        }

        /**
         * Shows with lastTag, the tag saved by the showInterstitial call that triggered this load.
         */
        override fun onReady(network: String, index: Int) {
            AdViewHelper.log("Ad_Interstitial onReady - $network")
            if (activity is MeChooseThemeActivity) {
                if (canShowInterstitial) {
                    interstitialAd?.show(lastTag)
                }
            }
        }

        override fun onShown(network: String) {
            AdViewHelper.log("Ad_Interstitial onShown - $network")
        }

        override fun onStatusChanged(status: Int) {
            AdViewHelper.log("Ad_Interstitial onStatusChanged")
        }
    }

    private class Banner320Listener(
        private val tag: String,
        private val adViewContainer: FrameLayout
    ) : AdMostViewListener {
        override fun onClick(network: String) {}

        override fun onFail(code: Int) {
            AdViewHelper.log("Ad_320x50 Fail: $code")
            AdViewHelper.hideBanner320x50(adViewContainer)
        }

        /**
         * Fills the container with the ready 320x50 view and makes it visible.
         */
        override fun onReady(network: String, index: Int, adView: View) {
            AdViewHelper.log("Ad_320x50 Ready: $tag $network - $index")
            // Clears any earlier banner so that only one ad occupies the container.
            adViewContainer.removeAllViews()
            // addView throws IllegalStateException for a view that already has a parent, so the
            // old parent is emptied first; this removes every child of that parent, not only
            // adView.
            if (adView.parent != null && adView.parent is ViewGroup) {
                (adView.parent as ViewGroup).removeAllViews()
            }
            adViewContainer.addView(adView)
            AdViewHelper.showAdContainer(adViewContainer)
        }
    }

    private class Banner300Listener(
        private val tag: String,
        private val adViewContainer: FrameLayout
    ) : AdMostViewListener {
        override fun onClick(network: String) {}

        override fun onFail(code: Int) {
            AdViewHelper.log("Ad_300x250 Fail: $code")
            AdViewHelper.hideBanner300x250(adViewContainer)
        }

        /**
         * Same placement steps as Banner320Listener.onReady, applied to the 300x250 container.
         */
        override fun onReady(network: String, index: Int, adView: View) {
            AdViewHelper.log("Ad_300x250 Ready: $tag $network - $index")
            adViewContainer.removeAllViews()
            if (adView.parent != null && adView.parent is ViewGroup) {
                (adView.parent as ViewGroup).removeAllViews()
            }
            adViewContainer.addView(adView)
            AdViewHelper.showAdContainer(adViewContainer)
        }
    }

}
