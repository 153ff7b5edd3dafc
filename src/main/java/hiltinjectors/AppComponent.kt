package hiltinjectors

import android.app.Application
import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import app.settings.AppSettings
import base.project.MeApp
import base.project.mebase.MeBaseActivity
import base.project.mebase.MeBaseFragment
import base.project.mereceivers.MeAudioSessionReceiver
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponent

/**
 * The app's component, written by hand where Hilt's compiler would generate it: it holds the one
 * AppSettings and injects it into the app, activities, fragments and the receiver. It is also the
 * fragments' component that Hilt's FragmentComponentManager builds through it. The app keeps
 * Fragment's getContext contract (null after detach), so Hilt's getContext fix is never disabled.
 * The app has no injected view models, so Hilt's view model factory hands each one (MeViewModel)
 * to the default factory.
 */
class AppComponent(private val app: Application, private val settings: AppSettings) : GeneratedComponent, MeBaseActivityInjector,
    MeBaseFragmentInjector, FragmentComponentManager.FragmentComponentBuilderEntryPoint,
    FragmentComponentBuilder, FragmentComponent, FragmentGetContextFix.FragmentGetContextFixEntryPoint,
    DefaultViewModelFactories.ActivityEntryPoint, DefaultViewModelFactories.FragmentEntryPoint,
    ViewModelComponentBuilder, ViewModelComponent {

    fun injectMeApp(app: MeApp) {
        app.meSharedPrefManager = settings
    }

    fun injectMeAudioSessionReceiver(receiver: MeAudioSessionReceiver) {
        receiver.meSharedPrefManager = settings
    }

    override fun injectMeBaseActivity(activity: MeBaseActivity) {
        activity.meSharedPrefManager = settings
    }

    override fun injectMeBaseFragment(fragment: MeBaseFragment) {
        fragment.meSharedPrefManager = settings
    }

    override fun fragmentComponentBuilder(): FragmentComponentBuilder = this

    override fun fragment(fragment: Fragment): FragmentComponentBuilder = this

    override fun build(): AppComponent = this

    override fun getDisableFragmentGetContextFix(): Set<Boolean> = setOf(false)

    override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory =
        DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(app, emptySet(), this)

    override fun savedStateHandle(handle: SavedStateHandle): ViewModelComponentBuilder = this
}
