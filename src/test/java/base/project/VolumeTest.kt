/*
 * Robolectric tests of the volume tab on the main screen. Moving the boost seek bar sets the
 * target gain and enabled state of MeApp.loudnessEnhancer. The media bar sets the STREAM_MUSIC
 * volume, and both values are shown again after the screen reopens. A high boost shows a warning
 * toast only while that setting is on.
 */
package base.project

import android.app.Activity
import android.media.AudioManager
import android.view.View
import android.widget.SeekBar
import androidx.fragment.app.FragmentActivity
import base.project.meui.memain.MeMainActivityMe
import equalizer.volumebooster.bassboster.soundbooster.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowToast

@RunWith(InstallProvidersTestRunner::class)
class VolumeTest {
    @After
    fun tearDown() = AppHost.finishAll()

    /**
     * Finds the volume fragment by its container id. requireView throws if the fragment has no
     * view yet.
     */
    private fun volView(main: Activity): View =
        (main as FragmentActivity).supportFragmentManager.findFragmentById(R.id.fragmentVolume)!!.requireView()

    @Test
    fun boostAndMediaVolumeApplyAndBoostSurvivesReopening() {
        var main = AppHost.follow(MeMainActivityMe::class.java)
        // Tapping the volume tab shows the volume fragment and hides the equalizer.
        main.findViewById<View>(R.id.tvVolume).performClick()
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.fragmentVolume).visibility)
        assertEquals(View.GONE, main.findViewById<View>(R.id.fragmentEqualizer).visibility)

        val boost = volView(main).findViewById<SeekBar>(R.id.sbBoost)
        // Setting progress in code still calls the seek bar's change listener, and the test
        // depends on that. It expects 30 to give a gain of 600 and 60 to give 1200.
        boost.progress = 30
        assertEquals(600f, MeApp.loudnessEnhancer!!.targetGain)
        boost.progress = 60
        assertEquals(1200f, MeApp.loudnessEnhancer!!.targetGain)
        assertTrue(MeApp.loudnessEnhancer!!.enabled)
        volView(main).findViewById<SeekBar>(R.id.sbMediaVolume).progress = 9
        assertEquals(9, MeApp.audioManager!!.getStreamVolume(AudioManager.STREAM_MUSIC))

        // After reopening, both bars and the enhancer's gain must come back from the stored
        // values.
        AppHost.finishAll()
        main = AppHost.follow(MeMainActivityMe::class.java)
        assertEquals(60, volView(main).findViewById<SeekBar>(R.id.sbBoost).progress)
        assertEquals(1200f, MeApp.loudnessEnhancer!!.targetGain)
        assertEquals(9, volView(main).findViewById<SeekBar>(R.id.sbMediaVolume).progress)
    }

    @Test
    fun highBoostWarnsOnlyWithTheWarningSettingOn() {
        val main = AppHost.follow(MeMainActivityMe::class.java) as MeMainActivityMe
        val boost = volView(main).findViewById<SeekBar>(R.id.sbBoost)
        // The warning starts above 79: 79 shows no toast and 85 shows one.
        boost.progress = 79
        assertEquals(0, ShadowToast.shownToastCount())
        boost.progress = 85
        assertEquals(main.getString(R.string.high_volume_warning), ShadowToast.getTextOfLatestToast())

        main.meSharedPrefManager.setHighVolumeWarning(false)
        // With the warning off, going from 0 to 90 adds no toast, so the count stays at 1. Going
        // back to 0 disables the enhancer.
        boost.progress = 0
        boost.progress = 90
        assertEquals(1, ShadowToast.shownToastCount())
        boost.progress = 0
        assertFalse(MeApp.loudnessEnhancer!!.enabled)
    }
}
