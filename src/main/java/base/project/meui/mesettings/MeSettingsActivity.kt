/*
 * The settings screen. Four switches show stored AppSettings values and write each change back at
 * once. One row opens the theme chooser, the header acts as back, and a 320x50 banner is requested
 * on creation.
 */
package base.project.meui.mesettings

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.SwitchCompat
import app.ads.AdManager
import base.project.mebase.MeBaseActivity
import base.project.meui.mechoosetheme.MeChooseThemeActivity
import equalizer.volumebooster.bassboster.soundbooster.R

class MeSettingsActivity : MeBaseActivity(R.layout.activity_me_settings) {

    /**
     * The stored state is set before the listener is attached, so showing it writes nothing. After
     * that, every toggle, from a tap or from code, calls store with the new state.
     */
    private fun bindSwitch(switchId: Int, checked: Boolean, store: (Boolean) -> Unit) {
        val switch = findViewById<SwitchCompat>(switchId)
        switch.isChecked = checked
        switch.setOnCheckedChangeListener { _, isChecked -> store(isChecked) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Setter references go straight to the settings as the store callback.
        bindSwitch(R.id.swVibrate, meSharedPrefManager.isVibrateOnOff(), meSharedPrefManager::setVibrateOnOff)
        bindSwitch(R.id.swHighVolumeWarning, meSharedPrefManager.isHighVolumeWarning(), meSharedPrefManager::setHighVolumeWarning)
        bindSwitch(R.id.swStickyNotification, meSharedPrefManager.isShowNotificationSticky(), meSharedPrefManager::setShowNotificationSticky)
        bindSwitch(R.id.swMusicNotification, meSharedPrefManager.isShowNotificationStartedMusic(), meSharedPrefManager::setShowNotificationStartedMusic)
        findViewById<LinearLayoutCompat>(R.id.llChooseTheme).setOnClickListener {
            startActivity(Intent(this, MeChooseThemeActivity::class.java))
        }
        findViewById<LinearLayoutCompat>(R.id.llHeader).setOnClickListener {
            // The header row does what the system back does.
            onBackPressed()
        }
        AdManager.showBanner320x50(findViewById<FrameLayout>(R.id.adViewSetting_320_50), AdManager.bannerSettingTag)
    }
}
