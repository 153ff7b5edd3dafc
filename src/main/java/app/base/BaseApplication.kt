package app.base

import android.app.Application
import base.project.MeApp
import hiltinjectors.AppComponent
import dagger.hilt.internal.GeneratedComponentManager
import app.settings.AppSettings

/**
 * Holds the app's component, as Hilt's generated application base does, and injects the app
 * before its onCreate body runs.
 */
abstract class BaseApplication : Application(), GeneratedComponentManager<Any> {

    private val component by lazy { AppComponent(this, AppSettings(this)) }

    override fun generatedComponent(): Any = component

    override fun onCreate() {
        component.injectMeApp(this as MeApp)
        super.onCreate()
    }
}
