/*
 * Tests the launch path from the launcher intent to the main screen and the question asked on
 * back. The first test checks that the equalizer tab is selected, that app and activity share one
 * injected AppSettings, and that the process reached STARTED, running the observer that restores
 * purchases and loads paywall products.
 */
package base.project

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import app.core.PaywallManager
import base.project.meui.memain.MeMainActivityMe
import equalizer.volumebooster.bassboster.soundbooster.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

@RunWith(InstallProvidersTestRunner::class)
class AppStartTest {
    @After
    fun tearDown() = AppHost.finishAll()

    @Test
    fun launcherReachesMainScreenWithEqualizerTab() {
        // Cleared first, so the non-null check below proves the launch loaded them.
        PaywallManager.products = null
        val main = AppHost.follow(MeMainActivityMe::class.java)
        val app = RuntimeEnvironment.getApplication() as MeApp

        assertTrue(main.findViewById<TextView>(R.id.tvEqualizer).isSelected)
        assertFalse(main.findViewById<TextView>(R.id.tvVolume).isSelected)
        // One AppSettings object, held by the app component, is injected into both the app and the
        // activity.
        assertSame(app.meSharedPrefManager, main.meSharedPrefManager)
        assertTrue(ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED))
        // ON_START ran the observer: restored purchases (unpaid) and loaded the paywall products.
        assertFalse(app.meSharedPrefManager.isPremium)
        assertNotNull(PaywallManager.products)
        assertEquals(2, PaywallManager.weeklyPrice)
    }

    @Test
    fun backAsksBeforeLeavingTheMainScreen() {
        val main = AppHost.follow(MeMainActivityMe::class.java)
        // Back shows a question sheet instead of finishing; cancel closes it and the activity
        // stays.
        main.onBackPressed()
        val sheet = main.questionDialog!!
        assertTrue(sheet.isShowing)
        sheet.findViewById<View>(R.id.tvCancel)!!.performClick()
        assertFalse(sheet.isShowing)
        assertFalse(main.isFinishing)

        main.onBackPressed()
        // Confirming on the sheet finishes the activity.
        sheet.findViewById<View>(R.id.tvPositiveButton)!!.performClick()
        assertTrue(main.isFinishing)
    }
}
