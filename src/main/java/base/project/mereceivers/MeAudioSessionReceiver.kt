/*
 * Reacts to the system audio-effect session broadcasts. When a player opens a session it posts a
 * high-importance notification that opens MeMainActivityMe, and when the session closes it cancels
 * that notification. onReceive stores the NotificationManager in a field before it calls
 * showMusicNotification, which needs it. Both paths use AppConstants.secondCode as the
 * notification id, so the close broadcast removes what the open broadcast posted.
 */
package base.project.mereceivers

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.audiofx.AudioEffect
import android.os.Build
import androidx.core.app.NotificationCompat
import base.project.meui.memain.MeMainActivityMe
import app.core.AppConstants
import equalizer.volumebooster.bassboster.soundbooster.R
import receivers.BaseAudioReceiver
import app.settings.AppSettings
import javax.inject.Inject

class MeAudioSessionReceiver : BaseAudioReceiver() {

    lateinit var notificationManager: NotificationManager

    @Inject
    lateinit var meSharedPrefManager: AppSettings

    fun showMusicNotification(context: Context) {

        // The user setting can switch the notification off; the close broadcast still cancels,
        // which has no effect when nothing was posted.
        if (!meSharedPrefManager.isShowNotificationStartedMusic()) return

        val title = context.getString(R.string.music_playing)
        val desc = context.getString(R.string.notification_desc)

        val intent = Intent(context, MeMainActivityMe::class.java).apply {
            action = "base.project.notification.musicisplaying"
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }

        // From Android 12 a PendingIntent must state its mutability, so FLAG_MUTABLE is used there
        // and older versions use FLAG_UPDATE_CURRENT. Request code 0 is shared with the service's
        // notification intent, but the differing actions keep the two PendingIntents separate.
        val pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getActivity(
                context,
                0,
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
                PendingIntent.FLAG_MUTABLE
            )
        } else {
            PendingIntent.getActivity(
                context,
                0,
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        }

        val builder =
            NotificationCompat.Builder(context, "musicIsPlaying")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(desc)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)

        // Notification channels exist only from Android 8, and creating one whose id already
        // exists just re-registers the same channel on each notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                "musicIsPlaying",
                "MusicIsPlaying",
                NotificationManager.IMPORTANCE_HIGH
            )
            notificationManager.createNotificationChannel(channel)
        }

        notificationManager.notify(AppConstants.secondCode, builder.build())
    }

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)

        // -1 is the default returned when the extra is absent.
        val sessionId = intent.getIntExtra(AudioEffect.EXTRA_AUDIO_SESSION, -1)

        // Broadcasts without an audio session are ignored.
        if (sessionId == -1) {
            return
        }

        notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        when (intent.action) {
            AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION -> {

                showMusicNotification(context)

            }

            AudioEffect.ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION -> {

                notificationManager.cancel(AppConstants.secondCode)

            }
        }

    }
}
