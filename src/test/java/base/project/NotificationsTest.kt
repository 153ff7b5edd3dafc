/*
 * Tests the app's notifications: the sticky foreground notification that runs while an effect is
 * on, starting the service through a foreground start when the app is in the background, and the
 * music notification that follows the audio session broadcasts of players. runStartedServices
 * plays the host's part, handing each queued start intent to one service controller and dropping
 * it once the service stops itself. The shadow below turns plain service starts into failures
 * while its flag is set.
 */
package base.project

import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.media.audiofx.AudioEffect
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.FragmentActivity
import app.core.AppConstants
import base.project.meservice.MeForegroundService
import base.project.meui.memain.MeMainActivityMe
import equalizer.volumebooster.bassboster.soundbooster.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowContextImpl

@RunWith(InstallProvidersTestRunner::class)
class NotificationsTest {
    @After
    fun tearDown() = AppHost.finishAll()

    /**
     * Getters, so each read uses the current test's application and notification manager.
     */
    private val app get() = RuntimeEnvironment.getApplication() as MeApp
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))
    /**
     * The running service, or null when none runs.
     */
    private var service: ServiceController<MeForegroundService>? = null

    /** The host's part: hands each started intent to the running service, starting it if none runs. */
    private fun runStartedServices() {
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: return
            // The service is created only once; later intents go to the same instance.
            val controller = service ?: Robolectric.buildService(MeForegroundService::class.java, intent).create()
            service = controller.withIntent(intent).startCommand(0, 1)
            // A service that stopped itself is destroyed and forgotten, so the next intent creates
            // a new one.
            if (shadowOf(controller.get()).isStoppedBySelf) service = controller.destroy().let { null }
        }
    }

    @Test
    fun stickyNotificationRunsWhileAnEffectIsOn() {
        val main = AppHost.follow(MeMainActivityMe::class.java) as FragmentActivity
        val eq = main.supportFragmentManager.findFragmentById(R.id.fragmentEqualizer)!!.requireView()
        // With the equalizer off no effect is on, so no service is left running.
        eq.findViewById<SwitchCompat>(R.id.swEqualizer).isChecked = false
        runStartedServices()
        assertNull(service)

        eq.findViewById<SwitchCompat>(R.id.swBassBoost).isChecked = true
        runStartedServices()
        val foreground = shadowOf(service!!.get()).lastForegroundNotification
        assertEquals(app.getString(R.string.equalizer_working), foreground.extras.getString(Notification.EXTRA_TITLE))
        assertTrue(foreground.flags and Notification.FLAG_ONGOING_EVENT != 0)
        val running = service!!.get()

        // Turning off the last effect stops the foreground state and the service, and removes the
        // firstCode notification.
        eq.findViewById<SwitchCompat>(R.id.swBassBoost).isChecked = false
        runStartedServices()
        assertNull(service)
        assertTrue(shadowOf(running).isForegroundStopped)
        assertNull(notifications.getNotification(AppConstants.firstCode))
    }

    /** The system once the app may not start background services: only foreground starts pass. */
    @Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
    class BackgroundContext : ShadowContextImpl() {
        /**
         * Throws only while the background flag is set; otherwise starts the service as usual.
         */
        @Implementation
        override fun startService(service: Intent): ComponentName? =
            if (background) throw IllegalStateException("app is in background") else super.startService(service)

        /**
         * Records the action and returns the component without starting anything.
         */
        @Implementation
        override fun startForegroundService(service: Intent): ComponentName {
            foregroundStarts.add(service.action)
            return service.component!!
        }

        companion object {
            /**
             * Companion fields are shared across tests in the JVM, so the flag is set only around
             * the switches.
             */
            var background = false
            val foregroundStarts = mutableListOf<String?>()
        }
    }

    @Test
    @Config(shadows = [BackgroundContext::class])
    fun inTheBackgroundOnlyTheStartGoesThroughAForegroundStart() {
        val main = AppHost.follow(MeMainActivityMe::class.java) as FragmentActivity
        val eq = main.supportFragmentManager.findFragmentById(R.id.fragmentEqualizer)!!.requireView()
        BackgroundContext.background = true
        // Both changes happen while plain starts throw; only the start action arrives, through a
        // foreground start.
        eq.findViewById<SwitchCompat>(R.id.swEqualizer).isChecked = false
        eq.findViewById<SwitchCompat>(R.id.swBassBoost).isChecked = true
        // Cleared before the assert, so a failing assert does not leave the flag on for tearDown.
        BackgroundContext.background = false
        assertEquals(listOf<String?>("base.projects.action.startforeground"), BackgroundContext.foregroundStarts)
    }

    /**
     * The package limits the broadcast to the app's own receivers; running the looper delivers it.
     */
    private fun session(action: String, sessionId: Int? = 7) {
        app.sendBroadcast(Intent(action).setPackage(app.packageName).apply {
            if (sessionId != null) putExtra(AudioEffect.EXTRA_AUDIO_SESSION, sessionId)
        })
        AppHost.idle()
    }

    @Test
    fun musicNotificationFollowsTheSessionsOfPlayers() {
        session(AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION)
        // Opening a session with an id shows the music notification under secondCode.
        val shown = notifications.getNotification(AppConstants.secondCode)
        assertEquals(app.getString(R.string.music_playing), shown.extras.getString(Notification.EXTRA_TITLE))

        // Closing the session removes it.
        session(AudioEffect.ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION)
        assertNull(notifications.getNotification(AppConstants.secondCode))

        // An open without a session id shows nothing.
        session(AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION, sessionId = null)
        assertNull(notifications.getNotification(AppConstants.secondCode))

        // With that setting off, an open session shows nothing.
        app.meSharedPrefManager.setShowNotificationStartedMusic(false)
        session(AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION)
        assertNull(notifications.getNotification(AppConstants.secondCode))
    }
}
