/*
 * Connects the activity to Hilt dependency injection: once the activity has a context, its
 * generated component injects the activity's fields. The component manager is created lazily, at
 * most once, and every component lookup goes through it. The default ViewModel factory is wrapped
 * so Hilt can supply ViewModels.
 */
package base.project.mebase;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.AppActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import hiltinjectors.MeBaseActivityInjector;

public abstract class Hilt_MeBaseActivity extends AppCompatActivity implements GeneratedComponentManager<Object> {

    /**
     * Volatile so the double-checked locking in getOrCreateComponentManager hands other threads a
     * fully built manager.
     */
    private volatile AppActivityComponentManager componentManager;
    private final Object componentManagerLock = new Object();

    /**
     * Keeps injection to a single run per instance, however often inject is called.
     */
    private boolean injected = false;

    public Hilt_MeBaseActivity() {
        _initHiltInternal();
    }

    public Hilt_MeBaseActivity(int contentLayoutId) {
        super(contentLayoutId);
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        // Injection is deferred to the context-available callback instead of running in the
        // constructor.
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    public GeneratedComponentManager<Object> componentManager() {
        return getOrCreateComponentManager();
    }

    /**
     * Factory hook used once by getOrCreateComponentManager; overriding it changes which manager
     * backs the component.
     */
    public AppActivityComponentManager createComponentManager() {
        return new AppActivityComponentManager(this);
    }

    /**
     * Lazily creates the component manager, guarded by double-checked locking.
     */
    public final AppActivityComponentManager getOrCreateComponentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return getOrCreateComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        ViewModelProvider.Factory superFactory = super.getDefaultViewModelProviderFactory();
        // Hilt's factory is layered over the framework default, which stays available as the
        // fallback.
        return DefaultViewModelFactories.getActivityFactory(this, superFactory);
    }

    public void inject() {
        if (!injected) {
            // The flag is set before injecting, so a reentrant call during injection does nothing.
            injected = true;
            ((MeBaseActivityInjector) generatedComponent()).injectMeBaseActivity(UnsafeCasts.unsafeCast(this));
        }
    }
}
