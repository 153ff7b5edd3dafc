/*
 * Robolectric tests of the premium screen and the paths that lead to it, each launched through
 * AppHost, with tearDown finishing all activities after every test so the next one starts with
 * none. The screen lists four products and keeps one selected, and a purchase the store rejects
 * leaves the user unpaid. With its product cache cleared it fetches products again, and offline it
 * shows its error view. The main screen opens the paywall on the fifth launch, a restore finding
 * no active subscription clears a stored premium flag, and premium hides the premium icon and the
 * ads.
 */
package base.project

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.core.PaywallManager
import app.settings.AppSettings
import base.project.meui.memain.MeMainActivityMe
import base.project.meui.mepremium.MePremiumActivity
import equalizer.volumebooster.bassboster.soundbooster.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit
import android.widget.TextView

@RunWith(InstallProvidersTestRunner::class)
class PremiumTest {
    @After
    fun tearDown() = AppHost.finishAll()

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Idles the main looper so the list lays out and binds its rows.
     * findViewHolderForAdapterPosition gives null for a row that is not bound, and the !! then
     * fails the test.
     */
    private fun RecyclerView.row(i: Int): View {
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        return findViewHolderForAdapterPosition(i)!!.itemView
    }

    @Test
    fun productsAreListedAndOnlyOneIsSelectedButNotPaidFor() {
        val main = AppHost.follow(MeMainActivityMe::class.java)
        main.findViewById<View>(R.id.imgPremium).performClick()
        val premium = AppHost.startNext() as MePremiumActivity
        val rows = premium.findViewById<RecyclerView>(R.id.rvSubProducts)
        assertEquals(View.VISIBLE, premium.findViewById<View>(R.id.llSubProduct).visibility)
        assertEquals(4, rows.adapter!!.itemCount)
        assertEquals(premium.getString(R.string.lifetime), rows.row(3).findViewById<TextView>(R.id.tvSubName).text)

        // With no product chosen yet, Continue only shows the select_packet toast.
        premium.findViewById<View>(R.id.crdSubContinue).performClick()
        assertEquals(premium.getString(R.string.select_packet), ShadowToast.getTextOfLatestToast())

        // Tapping row 1 and then row 2 must leave only row 2 marked, so a new choice clears the
        // old one.
        rows.row(1).findViewById<View>(R.id.rootProduct).performClick()
        rows.row(2).findViewById<View>(R.id.rootProduct).performClick()
        AppHost.idle()
        assertEquals(listOf(false, false, true, false), (0..3).map { rows.row(it).findViewById<View>(R.id.imgSelectUnSelect).isSelected })

        // Selnodex.makePurchase posts an error to the main looper, and idle() runs it, so the
        // premium flag stays false and the screen stays open.
        premium.findViewById<View>(R.id.crdSubContinue).performClick()
        AppHost.idle()
        assertFalse(premium.meSharedPrefManager.isPremium)
        assertFalse(premium.isFinishing)

        // The close button is hidden at first. It is tapped only after three seconds of looper
        // time, and that tap finishes the screen.
        assertEquals(View.GONE, premium.findViewById<View>(R.id.imgSubClosePremiumPage).visibility)
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        premium.findViewById<View>(R.id.imgSubClosePremiumPage).performClick()
        assertTrue(premium.isFinishing)
    }

    @Test
    fun withoutCacheTheScreenFetchesAndOfflineItShowsTheError() {
        // Clearing the cached products makes the screen fetch them, which fills the cache with the
        // four products.
        PaywallManager.products = null
        val premium = AppHost.start(Intent(app, MePremiumActivity::class.java))
        assertEquals(View.VISIBLE, premium.findViewById<View>(R.id.llSubProduct).visibility)
        assertEquals(4, PaywallManager.products!!.size)

        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network makes the device look offline. The second launch then shows the
        // error view, even though the first launch cached the products.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val offline = AppHost.start(Intent(app, MePremiumActivity::class.java))
        assertEquals(View.VISIBLE, offline.findViewById<View>(R.id.llSubErrorView).visibility)
        assertEquals(View.GONE, offline.findViewById<View>(R.id.llSubProduct).visibility)
    }

    @Test
    fun everyFifthCountedLaunchOpensThePaywall() {
        for (launch in 1..5) {
            AppHost.follow(MeMainActivityMe::class.java)
            // nextStartedActivity takes the next queued start intent, or null if nothing was
            // started.
            val started = shadowOf(app).nextStartedActivity
            // Launches one to four start nothing, and the fifth starts MePremiumActivity.
            if (launch < 5) assertNull(started) else assertEquals(MePremiumActivity::class.java.name, started.component!!.className)
            // Finishing all activities between rounds makes each follow() a fresh launch.
            AppHost.finishAll()
        }
    }

    @Test
    fun storeClearsAnUnpaidPremiumAndPremiumHidesTheAds() {
        // The premium flag is set before launch. Selnodex.restorePurchases answers with an empty
        // subscription map, so the flag is cleared.
        AppSettings(app).setPremium(true)
        val main = AppHost.follow(MeMainActivityMe::class.java)
        // ON_START restored the purchases: the store knows of no active subscription.
        assertFalse(main.meSharedPrefManager.isPremium)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.imgPremium).visibility)

        // Resuming after the flag changes makes the screen check premium again, and that check
        // hides the icon, the banner and the dialog's ad.
        main.meSharedPrefManager.setPremium(true)
        AppHost.resume(main)
        assertEquals(View.GONE, main.findViewById<View>(R.id.imgPremium).visibility)
        assertEquals(View.GONE, main.findViewById<View>(R.id.adViewHome_320_50).visibility)
        assertEquals(View.GONE, main.questionDialog!!.findViewById<View>(R.id.adViewQuestion_300_250)!!.visibility)
    }
}
