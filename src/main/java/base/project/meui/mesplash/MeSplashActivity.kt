package base.project.meui.mesplash

import android.content.Intent
import android.os.Bundle
import app.ads.AdDismissCallback
import app.ads.AdManager
import base.project.mebase.MeBaseActivity
import base.project.meui.memain.MeMainActivityMe
import equalizer.volumebooster.bassboster.soundbooster.R

/**
 * The launcher: it starts the app-open ad flow and opens the main screen once the flow ends. The
 * launch action is passed on, so the main screen counts the launch.
 */
class MeSplashActivity : MeBaseActivity(R.layout.activity_me_splash), AdDismissCallback {

    private var mainOpened = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // AdManager starts no ad for a premium user, so nothing would end the flow.
        if (meSharedPrefManager.isPremium) {
            appAdDismiss()
        } else {
            AdManager.loadAppOpenAd()
        }
    }

    /** Both the ad's close and its failure end here, possibly more than once. */
    override fun appAdDismiss() {
        if (mainOpened) return
        mainOpened = true
        startActivity(Intent(this, MeMainActivityMe::class.java).setAction(intent.action))
        finish()
    }
}
