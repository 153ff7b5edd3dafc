/*
 * Main screen with a volume pane and an equalizer pane, kept in two fragment containers and
 * switched by two tab labels. In onCreate it handles the launch, counts opens for the paywall,
 * starts AdMost, builds the exit bottom sheet and shows the equalizer page by default. Each
 * onResume rewires the click listeners and the view-model observer, and it hides the premium
 * button and ad views for premium users. The observer starts or stops MeForegroundService, based
 * on which audio effects are saved as active.
 */
package base.project.meui.memain

import admost.sdk.base.AdMost
import admost.sdk.base.AdMostConfiguration
import admost.sdk.listener.AdMostInitListener
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentContainerView
import app.ads.AdManager
import app.context.AppContextHolder
import app.ext.toAppInstance
import core.AudioUtils
import base.project.MeViewModel
import base.project.R
import base.project.mebase.MeBaseActivity
import base.project.mebase.MeBaseFragment
import base.project.meservice.MeForegroundService
import base.project.meui.meeq.MeEqFragmentMe
import base.project.meui.mesettings.MeSettingsActivity
import base.project.meui.mevol.MeVolFragmentMe
import com.google.android.material.bottomsheet.BottomSheetDialog
import equalizer.volumebooster.bassboster.soundbooster.R as AppR
import launch.AppLaunchHelper

class MeMainActivityMe() :
    MeBaseActivity(AppR.layout.activity_me_main),
    View.OnClickListener {

    /**
     * Built once in loadExitDialog. onBackPressed only shows it, so back never finishes the
     * activity directly.
     */
    var questionDialog: BottomSheetDialog? = null
    private var loadExitDialogAdView: FrameLayout? = null
    private val viewModel: MeViewModel by viewModels()

    /**
     * Called only after AdMost reports that initialisation is complete.
     */
    private fun initAd() {
        val bannerLayout = findViewById<FrameLayout>(R.id.adViewHome_320_50)
        AdManager.showBanner320x50(bannerLayout, AdManager.bannerHomeTag)
    }

    /**
     * Both branches end in the same three ad calls. In the else branch they wait until the
     * asynchronous init callback fires.
     */
    private fun initAdmost() {
        if (AdMost.getInstance().isInitCompleted) {
            initAd()
            AdManager.loadInterstitialAd()
            AdManager.loadAppOpenAd()
        } else {
            val builder = AdMostConfiguration.Builder(
                this,
                getString(AppR.string.admost_app_id)
            )
            builder.showUIWarningsForDebuggableBuild(false)

            val config = builder.build()
            AdMost.getInstance()
                .init(config, object : AdMostInitListener() {
                    override fun onInitCompleted() {
                        initAd()
                        AdManager.loadInterstitialAd()
                        AdManager.loadAppOpenAd()
                    }

                    // On failure no banner, interstitial or app-open ad is loaded.
                    override fun onInitFailed(i: Int) {
                        // The message is built but not logged
                        "HomeActivity : AdMost onInitFailed: status code $i"
                    }

                })
        }
    }

    private fun loadExitDialog() {
        questionDialog = BottomSheetDialog(this)
        val view = View.inflate(this, AppR.layout.bottom_sheet_me_question, null)
        questionDialog?.setContentView(view)
        (view.parent as View).setBackgroundColor(resources.getColor(android.R.color.transparent))
        questionDialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Not cancelable, so the sheet closes only through one of its two buttons.
        questionDialog?.setCancelable(false)
        // The !! lookups throw if the layout lacks these ids.
        loadExitDialogAdView = questionDialog?.findViewById<FrameLayout>(AppR.id.adViewQuestion_300_250)!!
        val positiveButton = questionDialog?.findViewById<AppCompatTextView>(AppR.id.tvPositiveButton)!!
        val cancel = questionDialog?.findViewById<AppCompatTextView>(AppR.id.tvCancel)!!
        val desc = questionDialog?.findViewById<AppCompatTextView>(AppR.id.tvQuestionDesc)!!
        desc.text = getString(AppR.string.exit_question)
        positiveButton.text = getString(AppR.string.yes)
        positiveButton.setOnClickListener {
            questionDialog?.dismiss()
            // Calls super because this class's onBackPressed would only show the dialog again.
            super.onBackPressed()
        }
        cancel.setOnClickListener {
            questionDialog?.dismiss()
        }
        AdManager.showBanner300x250(loadExitDialogAdView!!, AdManager.bannerBottomSheetExitTag)
    }

    /**
     * The fragment argument is used only for its type check. It is never attached, and the
     * containers keep their own fragments. Both tabs are cleared and both containers hidden, then
     * one pair is selected. For example, MeVolFragmentMe selects tvVolume and shows
     * fragmentVolume, and any other type selects the equalizer.
     */
    private fun selectPage(fragment: MeBaseFragment) {
        findViewById<AppCompatTextView>(R.id.tvVolume).isSelected = false
        findViewById<AppCompatTextView>(R.id.tvEqualizer).isSelected = false
        findViewById<AppCompatTextView>(R.id.tvEqualizer).isSelected = false
        findViewById<AppCompatTextView>(R.id.tvVolume).isSelected = false
        AudioUtils.hideView(findViewById<FragmentContainerView>(R.id.fragmentVolume))
        AudioUtils.hideView(findViewById<FragmentContainerView>(R.id.fragmentEqualizer))

        if (fragment is MeVolFragmentMe) {
            findViewById<AppCompatTextView>(R.id.tvVolume).isSelected = true
            findViewById<AppCompatTextView>(R.id.tvVolume).isSelected = true
            AudioUtils.showView(findViewById<FragmentContainerView>(R.id.fragmentVolume))
        } else {
            findViewById<AppCompatTextView>(R.id.tvEqualizer).isSelected = true
            findViewById<AppCompatTextView>(R.id.tvEqualizer).isSelected = true
            AudioUtils.showView(findViewById<FragmentContainerView>(R.id.fragmentEqualizer))
        }

    }

    /**
     * Keeps the service running while any effect is on. For example, louder progress 0 with the
     * equalizer, bass and virtualizer flags all false sends the stop action, and progress 5 sends
     * the start action.
     */
    private fun serviceChecker() {
        val isVisibleVolumeSeekBar = meSharedPrefManager.getLouderProgress() > 0
        val isEqActive = meSharedPrefManager.isEqualizerActive()
        val isBbActive = meSharedPrefManager.isBbIsActive()
        val isVsActive = meSharedPrefManager.isVirtualizerActive()
        val intent = Intent(this, MeForegroundService::class.java)

        if (isVisibleVolumeSeekBar || isBbActive || isVsActive || isEqActive) {
            intent.action = "base.projects.action.startforeground"
        } else {
            intent.action = "base.projects.action.stopforeground"
        }

        // From API 26, startService can throw when the app is not allowed to start background
        // services; startForegroundService is then tried instead for the start action. The stop
        // action is dropped then: no foreground service runs, and one started only to stop would
        // never call startForeground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                startService(intent)
            } catch (e: Exception) {
                AppContextHolder.toAppInstance().recordException(e)
                if (intent.action == "base.projects.action.startforeground") startForegroundService(intent)
            }
        } else {
            startService(intent)
        }
    }

    /**
     * Runs on every resume, so the listeners and the observer are registered again each time. The
     * observer calls serviceChecker for each value that runServiceStatus delivers.
     */
    private fun setupUI() {
        findViewById<AppCompatImageView>(R.id.imgSettings).setOnClickListener(this@MeMainActivityMe)
        findViewById<AppCompatImageView>(R.id.imgPremium).setOnClickListener(this@MeMainActivityMe)
        findViewById<AppCompatTextView>(R.id.tvVolume).setOnClickListener(this@MeMainActivityMe)
        findViewById<AppCompatTextView>(R.id.tvEqualizer).setOnClickListener(this@MeMainActivityMe)
        viewModel.runIsServiceStatus.observe(this) {
            serviceChecker()
        }
    }

    override fun onBackPressed() {
        questionDialog?.show()
    }

    /**
     * Dispatches on the tapped view's id; ids that match no branch are ignored.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            AppR.id.imgSettings -> {
                startActivity(Intent(this, MeSettingsActivity::class.java))
            }

            AppR.id.imgPremium -> {
                AudioUtils.showPaywall(this@MeMainActivityMe, meSharedPrefManager)
            }

            AppR.id.tvVolume -> {
                selectPage(MeVolFragmentMe())
            }

            AppR.id.tvEqualizer -> {
                selectPage(MeEqFragmentMe())
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppLaunchHelper.handleLaunch(this, meSharedPrefManager)
        // An intent with an action counts as one app open toward the paywall counter.
        if (!intent.action.isNullOrEmpty()) {
            meSharedPrefManager.setOpenAppCountForPaywall(meSharedPrefManager.openAppCountForPaywall + 1)
        }
        // The paywall shows when the feature is enabled, the network is available and the open
        // count is a multiple of the show count. For example, count 6 with show count 3 shows it,
        // and count 7 does not. A show count of 0 makes % throw ArithmeticException.
        if (meSharedPrefManager.isOpenPaywallPageActive && AudioUtils.isNetworkAvailable(this) && meSharedPrefManager.openAppCountForPaywall % meSharedPrefManager.openPaywallPageShowCount == 0) AudioUtils.showPaywall(this@MeMainActivityMe, meSharedPrefManager)
        initAdmost()
        // The exit dialog must exist before any back press, because onBackPressed only shows it.
        loadExitDialog()
        // Starts on the equalizer page.
        selectPage(MeEqFragmentMe())
    }

    override fun onResume() {
        super.onResume()
        setupUI()
        // Premium users get the premium button, the exit-dialog ad and the home banner hidden.
        // Otherwise only the premium button is shown again; the ad views are not touched.
        if (meSharedPrefManager.isPremium) {
            if (findViewById<AppCompatImageView>(R.id.imgPremium) != null)
                AudioUtils.hideView(findViewById<AppCompatImageView>(R.id.imgPremium))
            if (loadExitDialogAdView != null)
                AudioUtils.hideView(loadExitDialogAdView!!)
            if (findViewById<FrameLayout>(R.id.adViewHome_320_50) != null)
                AudioUtils.hideAdLayout(findViewById<FrameLayout>(R.id.adViewHome_320_50))
        } else {
            if (findViewById<AppCompatImageView>(R.id.imgPremium) != null)
                AudioUtils.showView(findViewById<AppCompatImageView>(R.id.imgPremium))
        }

    }
}
