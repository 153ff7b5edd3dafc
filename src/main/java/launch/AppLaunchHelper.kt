package launch

import android.app.Activity
import android.content.Intent
import app.settings.AppSettings
import base.project.meservice.MeForegroundService

/** What the main screen does when the app is launched. */
object AppLaunchHelper {

    /**
     * Effects left on in an earlier run are on again at launch, so their sticky notification comes
     * back when that setting is on.
     */
    fun handleLaunch(activity: Activity, settings: AppSettings) {
        val anyEffectOn = settings.getLouderProgress() > 0 || settings.isEqualizerActive() ||
            settings.isBbIsActive() || settings.isVirtualizerActive()
        if (settings.isShowNotificationSticky() && anyEffectOn) {
            activity.startService(
                Intent(activity, MeForegroundService::class.java).setAction("base.projects.action.startforeground")
            )
        }
    }
}
