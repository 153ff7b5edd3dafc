/*
 * Robolectric tests of ad behaviour inside the running app: banner containers with and without
 * premium, the click counter that asks for an interstitial, and ScarAdapter's map of loaded ads.
 * Each test reaches the main screen from the launcher intent through AppHost.follow. Ad answers
 * arrive only when the main looper runs, so the tests check state before and after AppHost.idle.
 */
package base.project

import ads.scar.ScarAdapter
import adformats.InterstitialAdHandle
import adformats.RewardedAdHandle
import adrequest.AdRequestInfo
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import app.ads.AdManager
import base.project.meui.memain.MeMainActivityMe
import com.unity3d.scar.adapter.common.AdapterConfig
import com.unity3d.scar.adapter.common.ScarInterstitialAdListener
import com.unity3d.scar.adapter.common.ScarRewardedAdListener
import equalizer.volumebooster.bassboster.soundbooster.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(InstallProvidersTestRunner::class)
class AdsTest {
    /**
     * Destroys every activity AppHost started and resets the database and startup state, so each
     * test starts from a fresh launch.
     */
    @After
    fun tearDown() = AppHost.finishAll()

    @Test
    fun bannersWithoutFillHideAndPremiumUsersAskForNone() {
        val main = AppHost.follow(MeMainActivityMe::class.java) as MeMainActivityMe
        assertEquals(View.GONE, main.findViewById<View>(R.id.adViewHome_320_50).visibility)

        val asked = FrameLayout(main)
        AdManager.showBanner320x50(asked, AdManager.bannerHomeTag)
        // The container is shown while the request is pending; running the looper delivers the
        // failed answer, which hides it.
        assertEquals(View.VISIBLE, asked.visibility)
        AppHost.idle()
        assertEquals(View.GONE, asked.visibility)

        // No request is made: the container is hidden at once, before any answer could come.
        main.meSharedPrefManager.setPremium(true)
        val notAsked = FrameLayout(main)
        AdManager.showBanner300x250(notAsked, AdManager.bannerSavePresetTag)
        assertEquals(View.GONE, notAsked.visibility)
    }

    @Test
    fun everyTenthEqualizerTapAsksForTheInterstitialOfWhatWasDone() {
        val main = AppHost.follow(MeMainActivityMe::class.java) as MeMainActivityMe
        val eq = (main as FragmentActivity).supportFragmentManager.findFragmentById(R.id.fragmentEqualizer)!!.requireView()
        // Cleared first, so the empty tag after nine taps shows that none of them asked for an ad.
        AdManager.lastTag = ""
        repeat(9) { eq.findViewById<View>(R.id.swEqualizer).performClick() }
        assertEquals("", AdManager.lastTag)
        assertEquals(9, main.meSharedPrefManager.getGeneralClickedCount())

        ShadowLog.reset()
        // The tenth tap, on a different switch, asks for the interstitial tagged for that switch
        // and resets the counter from 9 to 0.
        eq.findViewById<View>(R.id.swVirtualizer).performClick()
        assertEquals(AdManager.interstitialVirtActiveTag, AdManager.lastTag)
        assertEquals(0, main.meSharedPrefManager.getGeneralClickedCount())
        AppHost.idle()
        // The load fails in the test environment, and the failure is logged under the AdManager
        // tag.
        assertTrue(ShadowLog.getLogsForTag("AdManager").any { it.msg.startsWith("Ad_Interstitial onFail") })

        main.meSharedPrefManager.setPremium(true)
        main.meSharedPrefManager.setGeneralClickedCount(9)
        eq.findViewById<View>(R.id.swBassBoost).performClick()
        // The tag stays at the virtualizer's, so at count 9 a premium user's tenth tap asks for no
        // interstitial.
        assertEquals(AdManager.interstitialVirtActiveTag, AdManager.lastTag)
    }

    @Test
    fun scarAdapterStoresEachLoadedAdUnderItsKey() {
        val adapter = ScarAdapter(object : AdapterConfig {}, "unit")
        val context = RuntimeEnvironment.getApplication()
        adapter.loadInterstitialAd(context, AdRequestInfo("a"), object : ScarInterstitialAdListener {})
        adapter.loadRewardedAd(context, AdRequestInfo("b"), object : ScarRewardedAdListener {})
        // Nothing is stored until the looper runs and the loads finish.
        assertTrue(adapter.loadedAds.isEmpty())

        AppHost.idle()
        // Each ad is stored under the key of its AdRequestInfo, as a handle of its own format.
        assertTrue(adapter.loadedAds["a"] is InterstitialAdHandle)
        assertTrue(adapter.loadedAds["b"] is RewardedAdHandle)
    }
}
