/*
 * Keeps shared audio effect objects for the whole process and starts paywall and ad work whenever
 * the app comes to the foreground. Each create method builds a new effect, stores it in its
 * companion field and returns it; on failure it records the exception and stores and returns null.
 * attachBaseContext sets instance, which appContext and createAudioManager rely on.
 */
package base.project

import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioManager
import android.media.audiofx.BassBoost
import android.media.audiofx.Equalizer
import android.media.audiofx.LoudnessEnhancer
import android.media.audiofx.Virtualizer

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDex

import app.ads.AdManager
import app.base.BaseApplication
import app.context.AppContextHolder
import app.core.PaywallManager
import app.ext.toAppInstance
import app.settings.AppSettings

class MeApp : BaseApplication() {

    companion object {
        var bassBoost: BassBoost? = null
        var virtualizer: Virtualizer? = null
        var loudnessEnhancer: LoudnessEnhancer? = null
        var audioManager: AudioManager? = null
        var equalizer: Equalizer? = null
        /**
         * Session id passed to the BassBoost, Equalizer and Virtualizer constructors; nothing in
         * the companion changes it.
         */
        private var sessionId = Int.MAX_VALUE

        @SuppressLint("StaticFieldLeak")
        var instance: MeApp? = null

        /**
         * Throws a NullPointerException if read before attachBaseContext has set instance.
         */
        val appContext: Context get() = instance!!.applicationContext

        fun createBassBoost(): BassBoost? {
            // A constructor failure, for example an unsupported effect, is caught so callers get
            // null instead of a crash.
            try {
                bassBoost = BassBoost(sessionId, 0)
            } catch (e: Exception) {
                bassBoost = null
                AppContextHolder.toAppInstance().recordException(e)
            }
            return bassBoost
        }

        fun createEqualizer(): Equalizer? {
            try {
                equalizer = Equalizer(sessionId, 0)
            } catch (e: Exception) {
                equalizer = null
                AppContextHolder.toAppInstance().recordException(e)
            }
            return equalizer


        }

        fun createLoudnessEnhancer(): LoudnessEnhancer? {
            try {
                loudnessEnhancer = LoudnessEnhancer(0)
            } catch (e: Exception) {
                loudnessEnhancer = null
                AppContextHolder.toAppInstance().recordException(e)
            }

            return loudnessEnhancer
        }

        fun createVirtualizer(): Virtualizer? {
            try {
                virtualizer = Virtualizer(sessionId, 0)
            } catch (e: Exception) {
                virtualizer = null
                AppContextHolder.toAppInstance().recordException(e)
            }
            return virtualizer

        }

        fun createAudioManager(): AudioManager? {
            // Fetches the system service on every call and overwrites the stored field, so it
            // needs appContext to be ready.
            audioManager = appContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
            return audioManager
        }

    }

    lateinit var meSharedPrefManager: AppSettings

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
        // Set here, before onCreate runs, so appContext already works during onCreate.
        instance = this
    }

    override fun onCreate() {
        super.onCreate()
        PaywallManager.initialize(applicationContext)
        MultiDex.install(this)

        // The observer field is already initialised here, because property initialisers run during
        // construction wherever they appear in the class.
        ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleObserver)
    }

    private val lifecycleObserver: LifecycleEventObserver =
        LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_START) {

                // Reads meSharedPrefManager, which must be assigned before the first foreground
                // start or this throws UninitializedPropertyAccessException.
                PaywallManager.restorePurchases(meSharedPrefManager)
                PaywallManager.loadPaywall()
                AdManager.showAppOpenAd()
                AdManager.loadInterstitialAd()
            }
        }
}
