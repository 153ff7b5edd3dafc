package base.project

import ads.scar.ScarAdapter
import adformats.InterstitialAdHandle
import adformats.RewardedAdHandle
import adrequest.AdRequestInfo
import android.view.View
import android.widget.FrameLayout
import app.ads.AdManager
import base.project.meui.memain.MeMainActivityMe
import com.unity3d.scar.adapter.common.d_2
import com.unity3d.scar.adapter.common.g_2
import com.unity3d.scar.adapter.common.h_2
import equalizer.volumebooster.bassboster.soundbooster.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

@RunWith(InstallProvidersTestRunner::class)
class AdsTest {
    @After
    fun tearDown() = AppHost.finishAll()

    @Test
    fun bannersWithoutFillHideAndPremiumUsersAskForNone() {
        val main = AppHost.follow(MeMainActivityMe::class.java) as MeMainActivityMe
        assertEquals(View.GONE, main.findViewById<View>(R.id.adViewHome_320_50).visibility)

        val asked = FrameLayout(main)
        AdManager.showBanner320x50(asked, AdManager.bannerHomeTag)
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
    fun scarAdapterStoresEachLoadedAdUnderItsKey() {
        val adapter = ScarAdapter(object : d_2 {}, "unit")
        val context = RuntimeEnvironment.getApplication()
        adapter.d(context, AdRequestInfo("a"), object : g_2 {})
        adapter.e(context, AdRequestInfo("b"), object : h_2 {})
        assertTrue(adapter.b_3.isEmpty())

        AppHost.idle()
        assertTrue(adapter.b_3["a"] is InterstitialAdHandle)
        assertTrue(adapter.b_3["b"] is RewardedAdHandle)
    }
}
