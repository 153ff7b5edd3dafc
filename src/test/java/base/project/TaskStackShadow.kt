package base.project

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.UserHandle
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowContextImpl

/**
 * Robolectric's own ContextImpl shadow, less one gap: its host drops startActivitiesAsUser, the
 * way TaskStackBuilder starts a new task. Here the host starts the task's top activity, the one
 * Android shows.
 */
@Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
class TaskStackShadow : ShadowContextImpl() {
    @RealObject
    private lateinit var realContext: Context

    @Implementation
    protected fun startActivitiesAsUser(intents: Array<Intent>, options: Bundle?, userHandle: UserHandle): Int {
        realContext.startActivity(Intent(intents.last()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), options)
        return 0
    }
}
