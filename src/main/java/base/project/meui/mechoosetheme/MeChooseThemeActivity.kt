/*
 * Theme picker screen. It lists eight themes in MeThemesAdapter, scrolled to the stored theme
 * index, and on a tap it shows an interstitial ad or starts loading one. When the ad is dismissed,
 * appAdDismiss turns the stored index back into a theme name, saves it and rebuilds the task,
 * because MeBaseActivity reads the theme name only in onCreate.
 */
package base.project.meui.mechoosetheme

import android.app.TaskStackBuilder
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.widget.ContentLoadingProgressBar
import androidx.recyclerview.widget.RecyclerView
import app.ads.AdDismissCallback
import app.ads.AdManager
import app.core.AdViewHelper
import app.core.ThemeNames
import model.ThemeItem
import base.project.mebase.MeBaseActivity
import base.project.meui.mechoosetheme.meadapter.MeThemesAdapter
import equalizer.volumebooster.bassboster.soundbooster.R

class MeChooseThemeActivity : MeBaseActivity(R.layout.activity_me_choose_theme),
    MeThemesAdapter.OnThemesClickListener, AdDismissCallback {

    private val themeList: MutableList<ThemeItem> = mutableListOf()

    /**
     * Each item's index is the list size before it is added, so the eight themes get indices 0
     * through 7 in display order. These match the stored index used for scrolling and in
     * appAdDismiss.
     */
    private fun getData() {
        themeList.add(ThemeItem(R.drawable.theme1, ThemeNames.theme1Name, themeList.size))
        themeList.add(ThemeItem(R.drawable.theme2, ThemeNames.theme2Name, themeList.size))
        themeList.add(ThemeItem(R.drawable.theme3, ThemeNames.theme3Name, themeList.size))
        themeList.add(ThemeItem(R.drawable.theme4, ThemeNames.theme4Name, themeList.size))
        themeList.add(ThemeItem(R.drawable.theme5, ThemeNames.theme5Name, themeList.size))
        themeList.add(ThemeItem(R.drawable.theme6, ThemeNames.theme6Name, themeList.size))
        themeList.add(ThemeItem(R.drawable.theme7, ThemeNames.theme7Name, themeList.size))
        themeList.add(ThemeItem(R.drawable.theme8, ThemeNames.theme8Name, themeList.size))

        val storedAdapter = MeThemesAdapter(themeList, meSharedPrefManager)
        storedAdapter.setOnThemesClickListener(this)

        findViewById<RecyclerView>(R.id.rvItemThemesList).adapter = storedAdapter
        findViewById<RecyclerView>(R.id.rvItemThemesList).scrollToPosition(meSharedPrefManager.getThemeIndex())


    }

    private fun previousPage() {
        findViewById<LinearLayoutCompat>(R.id.llHeader).setOnClickListener {
            onBackPressed()
        }
    }


    // Restarts the task so the newly selected theme is applied.
    private fun reOpenApp() {
        TaskStackBuilder.create(this).addNextIntentWithParentStack(intent).startActivities()
    }

    /**
     * This class reads the theme index but never writes it. The name saved is that of the item
     * whose index equals it: a stored index of 2 saves theme3Name. An index outside 0 to 7 matches
     * nothing and leaves the name unchanged.
     */
    override fun appAdDismiss() {

        AdManager.canShowInterstitial = false
        AdViewHelper.hide(findViewById<ContentLoadingProgressBar>(R.id.progressBarSelectTheme))

        for (item in themeList) {
            if (item.index == meSharedPrefManager.getThemeIndex()) {
                meSharedPrefManager.setThemeName(item.name)
            }
        }

        reOpenApp()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getData()
        previousPage()
        AdManager.showBanner320x50(
            findViewById<FrameLayout>(R.id.adViewSelectTheme_320_50),
            AdManager.bannerSelectThemeTag
        )

    }

    /**
     * The banner is requested in onCreate whether or not the user is premium, so for premium users
     * its container is hidden here on each resume.
     */
    override fun onResume() {
        super.onResume()

        if (meSharedPrefManager.isPremium) {
            if (findViewById<FrameLayout?>(R.id.adViewSelectTheme_320_50) != null) {
                AdViewHelper.hide(findViewById<FrameLayout>(R.id.adViewSelectTheme_320_50))
            }
        }

    }

    override fun onThemesClick(themes: ThemeItem) {

        // If no ad is loaded, the progress bar stays visible while one loads; this class hides it
        // only in appAdDismiss.
        AdManager.canShowInterstitial = true

        if (AdManager.isInterstitialAdLoaded()) {
            AdManager.showInterstitial(AdManager.interstitialThemeTag)
        } else {
            AdViewHelper.showLoading(findViewById<ContentLoadingProgressBar>(R.id.progressBarSelectTheme))
            AdManager.loadInterstitialAd()
        }

    }
}
