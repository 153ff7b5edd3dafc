/*
 * Base activity that every screen extends: before the window is built it locks portrait
 * orientation, lets the layout extend past the screen bounds and applies the stored theme, then
 * after super.onCreate it initialises AdManager with the injected settings. Because the theme can
 * only be set before super.onCreate, a theme change shows only on activities created afterwards.
 */
package base.project.mebase

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.WindowManager
import androidx.fragment.app.Fragment
import app.ads.AdManager
import app.core.ThemeNames
import dagger.hilt.android.AndroidEntryPoint
import equalizer.volumebooster.bassboster.soundbooster.R
import app.settings.AppSettings
import javax.inject.Inject

@AndroidEntryPoint
abstract class MeBaseActivity(layoutResId: Int) : Hilt_MeBaseActivity(layoutResId) {

    @Inject
    lateinit var meSharedPrefManager: AppSettings

    /**
     * Builds its own AppSettings because it runs before super.onCreate, where Hilt fills
     * meSharedPrefManager. A stored name that matches none of the eight cases leaves the
     * activity's declared theme in place.
     */
    private fun loadTheme() {
        val themeName = AppSettings(this).getThemeName()
        when (themeName) {
            ThemeNames.theme1Name -> setTheme(R.style.Theme1)
            ThemeNames.theme2Name -> setTheme(R.style.Theme2)
            ThemeNames.theme3Name -> setTheme(R.style.Theme3)
            ThemeNames.theme4Name -> setTheme(R.style.Theme4)
            ThemeNames.theme5Name -> setTheme(R.style.Theme5)
            ThemeNames.theme6Name -> setTheme(R.style.Theme6)
            ThemeNames.theme7Name -> setTheme(R.style.Theme7)
            ThemeNames.theme8Name -> setTheme(R.style.Theme8)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )
        // The theme has to be applied before super.onCreate creates the views.
        loadTheme()
        super.onCreate(savedInstanceState)
        AdManager.init(this, meSharedPrefManager)
    }

    fun replaceFragment(resId: Int, fragment: Fragment) {
        supportFragmentManager.beginTransaction().replace(resId, fragment).commit()
    }

}
