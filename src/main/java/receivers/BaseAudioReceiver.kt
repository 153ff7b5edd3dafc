package receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import base.project.mereceivers.MeAudioSessionReceiver
import hiltinjectors.AppComponent
import dagger.hilt.internal.GeneratedComponentManager

/**
 * Injects the receiver from the app's component on each broadcast, as Hilt's generated receiver
 * base does; subclasses call super.onReceive first.
 */
abstract class BaseAudioReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val component = (context.applicationContext as GeneratedComponentManager<*>).generatedComponent()
        (component as AppComponent).injectMeAudioSessionReceiver(this as MeAudioSessionReceiver)
    }
}
