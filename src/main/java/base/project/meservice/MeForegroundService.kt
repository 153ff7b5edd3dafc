/*
 * Foreground service driven by two start actions: base.projects.action.startforeground posts an
 * ongoing, low-priority notification and promotes the service, and
 * base.projects.action.stopforeground removes the notification and stops the service. The
 * notification channel is created in onCreate, which runs before the first onStartCommand, so
 * startForeground finds its channel. Nothing binds to it, and onBind returns null.
 */
package base.project.meservice

import admost.sdk.R
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import base.project.meui.memain.MeMainActivityMe
import app.core.AppConstants

class MeForegroundService : Service() {

    var chanelId = "myChannelId"

    /**
     * Only Android 8 and later have channels; on older versions the builder ignores the channel
     * id.
     */
    fun createNotificationChannel() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = getString(R.string.app_name)
            val descriptionText = getString(equalizer.volumebooster.bassboster.soundbooster.R.string.equalizer_working)
            val importance = NotificationManager.IMPORTANCE_LOW
            val mChannel = NotificationChannel(chanelId, name, importance)
            mChannel.description = descriptionText
            val notificationManager = getSystemService(NotificationManager::class.java)
            notificationManager.createNotificationChannel(mChannel)
        }

    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        createNotificationChannel()
    }


    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {


        // equals on the nullable action gives false for a null action, so an intent without an
        // action falls through to the return.
        if (intent.action.equals("base.projects.action.startforeground")) {

            val notificationIntent = Intent(this, MeMainActivityMe::class.java)
            notificationIntent.action = "base.project.notification.sticky"
            notificationIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK

            // Tapping the notification relaunches MeMainActivityMe with the sticky action in a
            // fresh task. Android 12 and later need the explicit mutability flag.
            val pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.getActivity(
                    this,
                    0,
                    notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
                    PendingIntent.FLAG_MUTABLE
                )
            } else {
                PendingIntent.getActivity(
                    this,
                    0,
                    notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            }

            // Ongoing stops the user from swiping the notification away, and VISIBILITY_SECRET
            // hides it on the secure lock screen.
            val notification: Notification = NotificationCompat.Builder(this, chanelId)
                .setSmallIcon(equalizer.volumebooster.bassboster.soundbooster.R.drawable.app_icon)
                .setContentTitle(getString(equalizer.volumebooster.bassboster.soundbooster.R.string.equalizer_working))
                .setShowWhen(false)
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setVisibility(NotificationCompat.VISIBILITY_SECRET)
                .setOngoing(true)
                .build()

            startForeground(AppConstants.firstCode, notification)

        } else if (intent.action.equals("base.projects.action.stopforeground")) {
            // true removes the notification together with the foreground state.
            stopForeground(true)
            stopSelf()

        }
        // If the system kills the process, it restarts the service and redelivers the last intent,
        // so a start action is replayed.
        return START_REDELIVER_INTENT
    }


}
