/*
 * Typed getters and setters for the app's saved preferences. Each one reads or writes one fixed
 * key through PrefsStore, with its own default. Most values are read from storage on every call,
 * so a setter's change is seen by the next getter. The five slider levels are the exception: they
 * are cached in an array at construction. setBandLevel updates both the cache and storage, while
 * setSliderLevel writes storage only. Slider accessors ignore indexes outside 0 to 4, but band
 * accessors throw on them.
 */
package app.settings

import android.content.Context
import app.core.ThemeNames

class AppSettings(context: Context) {

    /**
     * Every read and write goes through this store; the slider array is the only other state.
     */
    private val store = PrefsStore(context)

    // In-memory copy of the five slider levels, loaded once at construction
    private var sliderValues = IntArray(5)

    /**
     * Preference key strings. Renaming one leaves the value saved under the old key unreachable,
     * and the getter then returns its default.
     */
    companion object {
        // [START] Keys
        private const val keyThemeName = "theme_name"
        private const val keyVibrateOnOff = "vibrate_on_off"
        private const val keyHighVolumeWarning = "high_volume_warning"
        private const val keyShowNotificationSticky = "show_notification_sticky"
        private const val keyShowNotificationStartedMusic = "show_notification_started_music"

        private const val keyBbIsActive = "bb_is_active"
        private const val keyVirtualizerIsActive = "virtualizer_is_active"
        private const val keyEqualizerIsActive = "equalizer_is_active"

        private const val keyLouderProgress = "louder_progress"
        private const val keyBbProgress = "bb_progress"
        private const val keyVirtualizerProgress = "virtualizer_progress"

        private const val keySlider0 = "slider0"
        private const val keySlider1 = "slider1"
        private const val keySlider2 = "slider2"
        private const val keySlider3 = "slider3"
        private const val keySlider4 = "slider4"

        private const val keySelectedPresetIndex = "selected_preset_index"

        // Unlike the other keys, this one is in mixed case; keys match exactly, so it must stay as
        // written.
        private const val keyThemeIndex = "ThemeIndex"
        // This key and the next differ only by Click versus Clicked. Their getters default to 5
        // and 0, so swapping them would mix two separate values.
        private const val keyVolumeButtonClickCountForShowAd =
            "volume_button_click_count_for_show_Ad"
        private const val keyVolumeButtonClickedCountForShowAd =
            "volume_button_clicked_count_for_show_Ad"

        private const val keyGeneralClickCountForShowAd = "general_click_count_for_show_Ad"
        private const val keyGeneralClickedCountForShowAd = "general_clicked_count_for_show_Ad"
        private const val keyRateUsViewIsActive = "rate_us_view_is_active"
        private const val keyRateUsShowCountClick = "rate_us_show_count_click"
        private const val keyForceUpdateVersionCode = "force_update_version_code"
        private const val keyForceUpdateVersionName = "force_update_version_name"
        private const val keyForceUpdateIsActive = "force_update_is_active"

        private const val keyOpenPaywallPageIsActive = "open_paywall_page_is_active"
        private const val keyOpenPaywallPageShowCount = "open_paywall_page_show_count"

        private const val keyOpenAppCountForPaywallPage = "open_app_count_for_paywall_page"

        private const val keyIsPremium = "is_premium"
    }

    /**
     * Runs after store and sliderValues are set, because property initializers run first in
     * declaration order. A slider never saved, e.g. slot 2, loads as 0.
     */
    init {
        for (i in 0 until 5) {
            sliderValues[i] = getSliderLevel(i)
        }
    }

    /**
     * Returns the cached level, not the stored one, so a value written through setSliderLevel is
     * not seen here until a new AppSettings is built. An i outside 0..4 throws
     * ArrayIndexOutOfBoundsException.
     */
    fun getBandLevel(i: Int): Int {
        return sliderValues[i]
    }

    /**
     * Updates the cache first, then storage; an out-of-range i throws before anything is written.
     */
    fun setBandLevel(bandLevel: Int, i: Int) {
        sliderValues[i] = bandLevel
        setSliderLevel(bandLevel, i)
    }

    // [START] Settings Int
    fun getSliderLevel(i: Int): Int {
        // Maps an index to its key; any other index, e.g. 7 or -1, yields 0 without touching
        // storage.
        return when (i) {
            0 -> store.getInt(keySlider0, 0)
            1 -> store.getInt(keySlider1, 0)
            2 -> store.getInt(keySlider2, 0)
            3 -> store.getInt(keySlider3, 0)
            4 -> store.getInt(keySlider4, 0)
            else -> 0
        }
    }

    /**
     * Writes storage only and leaves sliderValues unchanged; indexes outside 0..4 match no branch
     * and are silently ignored.
     */
    fun setSliderLevel(level: Int, i: Int) {
        when (i) {
            0 -> store.putInt(keySlider0, level)
            1 -> store.putInt(keySlider1, level)
            2 -> store.putInt(keySlider2, level)
            3 -> store.putInt(keySlider3, level)
            4 -> store.putInt(keySlider4, level)
        }
    }
// [END] Settings Int

    // [START] Settings Int
    fun getBbProgress(): Int {
        // This and the other two progress levels read as 0 until first saved.
        return store.getInt(keyBbProgress, 0)
    }

    fun setBbProgress(level: Int) {
        store.putInt(keyBbProgress, level)
    }

    fun getVirtualizerProgress(): Int {
        return store.getInt(keyVirtualizerProgress, 0)
    }

    fun setVirtualizerProgress(level: Int) {
        store.putInt(keyVirtualizerProgress, level)
    }

    fun getLouderProgress(): Int {
        return store.getInt(keyLouderProgress, 0)
    }

    fun setLouderProgress(level: Int) {
        store.putInt(keyLouderProgress, level)
    }

    fun getSelectedPresetIndex(): Int {
        // No range check is made here; whatever index was saved is returned as is.
        return store.getInt(keySelectedPresetIndex, 0)
    }

    fun setSelectedPresetIndex(level: Int) {
        store.putInt(keySelectedPresetIndex, level)
    }

    fun getThemeIndex(): Int {
        return store.getInt(keyThemeIndex, 0)
    }

    fun setThemeIndex(index: Int) {
        store.putInt(keyThemeIndex, index)
    }

    fun getVolumeButtonClickCountForShowAd(): Int {
        // Defaults to 5 when nothing has been saved, unlike the 0 default of the clicked counter
        // below.
        return store.getInt(keyVolumeButtonClickCountForShowAd, 5)
    }

    fun setVolumeButtonClickCountForShowAd(count: Int) {
        store.putInt(keyVolumeButtonClickCountForShowAd, count)
    }

    fun getVolumeButtonClickedCountForShowAd(): Int {
        return store.getInt(keyVolumeButtonClickedCountForShowAd, 0)
    }

    fun setVolumeButtonClickedCountForShowAd(count: Int) {
        store.putInt(keyVolumeButtonClickedCountForShowAd, count)
    }

    fun getGeneralClickCount(): Int {
        // An unset general click count reads as 10; its clicked counterpart reads as 0.
        return store.getInt(keyGeneralClickCountForShowAd, 10)
    }

    fun setGeneralClickCount(count: Int) {
        store.putInt(keyGeneralClickCountForShowAd, count)
    }

    fun getGeneralClickedCount(): Int {
        return store.getInt(keyGeneralClickedCountForShowAd, 0)
    }

    fun setGeneralClickedCount(count: Int) {
        store.putInt(keyGeneralClickedCountForShowAd, count)
    }

    fun getRateUsShowCount(): Int {
        // An unset value reads as 10.
        return store.getInt(keyRateUsShowCountClick, 10)
    }

    fun setRateUsShowCount(count: Int) {
        store.putInt(keyRateUsShowCountClick, count)
    }

    /**
     * A read-only property with a separate setter; each access re-reads storage, defaulting to 5.
     */
    val openPaywallPageShowCount: Int
        get() = store.getInt(keyOpenPaywallPageShowCount, 5)

    fun setOpenPaywallPageShowCount(showCount: Int) {
        store.putInt(keyOpenPaywallPageShowCount, showCount)
    }

    val openAppCountForPaywall: Int
        get() = store.getInt(keyOpenAppCountForPaywallPage, 0)

    fun setOpenAppCountForPaywall(openAppCount: Int) {
        store.putInt(keyOpenAppCountForPaywallPage, openAppCount)
    }
// [END] Settings Int

    // [START] Settings Boolean
    fun isBbIsActive(): Boolean {
        // Off by default, as is the virtualizer flag; the equalizer flag below defaults to on.
        return store.getBoolean(keyBbIsActive, false)
    }

    fun setBbIsActive(active: Boolean) {
        store.putBoolean(keyBbIsActive, active)
    }

    fun isVirtualizerActive(): Boolean {
        return store.getBoolean(keyVirtualizerIsActive, false)
    }

    fun setVirtualizerIsActive(active: Boolean) {
        store.putBoolean(keyVirtualizerIsActive, active)
    }

    fun isEqualizerActive(): Boolean {
        // Defaults to true, so on a fresh install the equalizer reads as active.
        return store.getBoolean(keyEqualizerIsActive, true)
    }

    fun setEqualizerIsActive(active: Boolean) {
        store.putBoolean(keyEqualizerIsActive, active)
    }

    fun isVibrateOnOff(): Boolean {
        // This flag, and the warning, notification and rate-us flags after it, all default to true
        // until saved.
        return store.getBoolean(keyVibrateOnOff, true)
    }

    fun setVibrateOnOff(active: Boolean) {
        store.putBoolean(keyVibrateOnOff, active)
    }

    fun isHighVolumeWarning(): Boolean {
        return store.getBoolean(keyHighVolumeWarning, true)
    }

    fun setHighVolumeWarning(active: Boolean) {
        store.putBoolean(keyHighVolumeWarning, active)
    }

    fun isShowNotificationSticky(): Boolean {
        return store.getBoolean(keyShowNotificationSticky, true)
    }

    fun setShowNotificationSticky(active: Boolean) {
        store.putBoolean(keyShowNotificationSticky, active)
    }

    fun isShowNotificationStartedMusic(): Boolean {
        return store.getBoolean(keyShowNotificationStartedMusic, true)
    }

    fun setShowNotificationStartedMusic(active: Boolean) {
        store.putBoolean(keyShowNotificationStartedMusic, active)
    }

    fun isRateUsViewActive(): Boolean {
        return store.getBoolean(keyRateUsViewIsActive, true)
    }

    fun setRateUsViewActive(active: Boolean) {
        store.putBoolean(keyRateUsViewIsActive, active)
    }

    /**
     * A property getter defaulting to true; the paired setter exists because a val has no setter
     * of its own.
     */
    val isOpenPaywallPageActive: Boolean
        get() = store.getBoolean(keyOpenPaywallPageIsActive, true)

    fun setOpenPaywallPageActive(active: Boolean) {
        store.putBoolean(keyOpenPaywallPageIsActive, active)
    }

    val isPremium: Boolean
        get() = store.getBoolean(keyIsPremium, false)

    fun setPremium(premium: Boolean) {
        store.putBoolean(keyIsPremium, premium)
    }
// [END] Settings Boolean

    // [START] Settings String
    fun getThemeName(): String {
        // Falls back to the System entry's themeName() when no name was saved; a saved value is
        // not checked against ThemeNames.
        return store.getString(keyThemeName, ThemeNames.System.themeName())
    }

    fun setThemeName(value: String) {
        store.putString(keyThemeName, value)
    }
    // [END] Settings String
}
