/*
 * Robolectric tests of the settings and theme screens, reached from the main screen through
 * AppHost. Switch taps must be written to meSharedPrefManager and read back into the switches when
 * the screen opens again. Choosing a theme stores its name and brings back a new theme screen
 * styled with it, with only that theme marked. A premium flag set before resume removes the theme
 * screen's banner.
 */
package base.project

import android.app.Activity
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import app.core.ThemeNames
import base.project.meui.mechoosetheme.MeChooseThemeActivity
import base.project.meui.memain.MeMainActivityMe
import base.project.meui.mesettings.MeSettingsActivity
import equalizer.volumebooster.bassboster.soundbooster.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(InstallProvidersTestRunner::class)
class SettingsThemeTest {
    @After
    fun tearDown() = AppHost.finishAll()

    /**
     * Opens settings the way a user does: launch main, tap the settings icon, then take the
     * activity that was started.
     */
    private fun openSettings(): MeSettingsActivity {
        AppHost.follow(MeMainActivityMe::class.java).findViewById<View>(R.id.imgSettings).performClick()
        return AppHost.startNext() as MeSettingsActivity
    }

    private fun Activity.switch(id: Int) = findViewById<SwitchCompat>(id)

    @Test
    fun switchesStoreTheirFlagsAndShowThemAfterReopening() {
        var settings = openSettings()
        // Each switch starts checked, so one tap turns it off. The high volume warning is not
        // tapped and must stay on.
        settings.switch(R.id.swVibrate).performClick()
        settings.switch(R.id.swMusicNotification).performClick()
        assertFalse(settings.meSharedPrefManager.isVibrateOnOff())
        assertFalse(settings.meSharedPrefManager.isShowNotificationStartedMusic())
        assertTrue(settings.meSharedPrefManager.isHighVolumeWarning())

        // Finishing everything and reopening forces the switches to be loaded from storage. The
        // sticky notification switch, never touched, must show its default of on.
        AppHost.finishAll()
        settings = openSettings()
        assertFalse(settings.switch(R.id.swVibrate).isChecked)
        assertFalse(settings.switch(R.id.swMusicNotification).isChecked)
        assertTrue(settings.switch(R.id.swHighVolumeWarning).isChecked)
        assertTrue(settings.switch(R.id.swStickyNotification).isChecked)
    }

    /** Taps theme [index]; the ad finds no fill, so the choice is stored and the task reopened. */
    private fun choose(themes: Activity, index: Int): MeChooseThemeActivity {
        val list = themes.findViewById<RecyclerView>(R.id.rvItemThemesList)
        list.findViewHolderForAdapterPosition(index)!!.itemView.findViewById<View>(R.id.imgThemeImage).performClick()
        // Runs the no-fill failure the ad posts to the main looper, since the choice is stored and
        // the task reopened only after that callback.
        AppHost.idle()
        // The returned activity is a new instance at the top of the reopened task, not the one
        // that was tapped.
        return AppHost.startNext() as MeChooseThemeActivity
    }

    private fun assertTheme(themes: Activity, index: Int, color: Int) {
        // Resolves colorPrimary against the activity's own theme, so it shows the theme applied
        // when the activity was created. recycle() gives the TypedArray back.
        val attrs = themes.theme.obtainStyledAttributes(intArrayOf(R.attr.colorPrimary))
        assertEquals(color, attrs.getColor(0, 0))
        attrs.recycle()
        val list = themes.findViewById<RecyclerView>(R.id.rvItemThemesList)
        // Checks eight rows. All must be bound, or the !! fails, and only the chosen index shows
        // the selected mark.
        for (i in 0 until 8) {
            val mark = list.findViewHolderForAdapterPosition(i)!!.itemView.findViewById<View>(R.id.imgSelectedTheme)
            assertEquals(if (i == index) View.VISIBLE else View.GONE, mark.visibility)
        }
    }

    @Test
    fun chosenThemeIsStoredAndTheReopenedTaskCarriesIt() {
        val settings = openSettings()
        settings.findViewById<View>(R.id.llChooseTheme).performClick()
        var themes = AppHost.startNext() as MeChooseThemeActivity

        // The list is zero-based and the names are one-based: index 2 stores theme3Name and index
        // 5 stores theme6Name.
        themes = choose(themes, 2)
        assertEquals(ThemeNames.theme3Name, themes.meSharedPrefManager.getThemeName())
        assertTheme(themes, 2, 0xFF2E7D32.toInt())

        themes = choose(themes, 5)
        assertEquals(ThemeNames.theme6Name, themes.meSharedPrefManager.getThemeName())
        assertTheme(themes, 5, 0xFF00838F.toInt())

        // A user who has gone premium since gets no banner when the screen comes back.
        themes.meSharedPrefManager.setPremium(true)
        // Resuming makes the screen read the premium flag again and hide its banner.
        AppHost.resume(themes)
        assertEquals(View.GONE, themes.findViewById<View>(R.id.adViewSelectTheme_320_50).visibility)
    }
}
