/*
 * A thin wrapper giving typed reads and writes over one private SharedPreferences file named after
 * the app's package. Writes use apply, which updates memory at once and saves to disk in the
 * background.
 */
package app.settings

import android.content.Context
import android.content.SharedPreferences

class PrefsStore(context: Context) {
    private var prefs: SharedPreferences? =
        context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)

    fun getInt(key: String, defValue: Int): Int =
        prefs?.getInt(key, defValue)!!

    fun getString(key: String, defaultValue: String): String =
        prefs?.getString(key, defaultValue)!!

    fun getBoolean(key: String, defValue: Boolean): Boolean =
        prefs?.getBoolean(key, defValue)!!

    fun putInt(key: String, value: Int) {
        // Each put opens its own editor for one key, so consecutive puts are separate commits.
        prefs?.edit()?.putInt(key, value)?.apply()
    }

    fun putString(key: String, value: String) {
        prefs?.edit()?.putString(key, value)?.apply()
    }

    fun putBoolean(key: String, value: Boolean) {
        prefs?.edit()?.putBoolean(key, value)?.apply()
    }
}
