/*
 * Connects the fragment to Hilt injection: on attach it builds a context wrapper tied to this
 * fragment, then injects fields through a lazily created component. getContext and the layout
 * inflater hand out wrapped contexts, so inflated views and context lookups see this fragment. The
 * wrapper and the injection are each done once per instance, whichever attach overload runs first.
 */
package base.project.mebase;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import hiltinjectors.MeBaseFragmentInjector;

public abstract class Hilt_MeBaseFragment extends Fragment implements GeneratedComponentManager<Object> {

    /**
     * Created on the first attach or getContext call and reused afterwards; never reset here.
     */
    private ContextWrapper componentContext;

    /**
     * Captured with the wrapper; when true, getContext keeps returning the wrapper even after the
     * host context is gone.
     */
    private boolean disableGetContextFix;

    private volatile FragmentComponentManager componentManager;

    private final Object componentManagerLock = new Object();

    private boolean injected = false;

    public Hilt_MeBaseFragment() {
    }

    public Hilt_MeBaseFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    @CallSuper
    @MainThread
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = componentContext;
        // Passes on the first attach or when reattached to the same activity; reattaching to a
        // different activity while the old wrapper is held fails here.
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        // The wrapper is set up before inject in both overloads.
        initializeComponentContext();
        inject();
    }

    private void initializeComponentContext() {
        if (componentContext == null) {
            // super.getContext is used because this class's getContext calls back into this method
            // and would recurse while componentContext is still null.
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }



    public GeneratedComponentManager<Object> componentManager() {
        return getOrCreateComponentManager();
    }

    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    public final FragmentComponentManager getOrCreateComponentManager() {
        // Same double-checked locking as the activity: the volatile read skips the lock once the
        // manager exists.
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
    @CallSuper
    public void onAttach(Context context) {
        // If both onAttach overloads run for one attach, the null check and the injected flag keep
        // it to one wrapper and one injection.
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    @Override
    public Context getContext() {
        // With no host context the fragment reports null, unless the fix is disabled, in which
        // case it falls through and returns the stored wrapper.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The inflater is cloned around a fragment-bound wrapper so views inflated here resolve to
        // this fragment's context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        ViewModelProvider.Factory superFactory = super.getDefaultViewModelProviderFactory();
        return DefaultViewModelFactories.getFragmentFactory(this, superFactory);
    }

    public void inject() {
        if (!injected) {
            // Set before injecting so a reentrant call is a no-op.
            injected = true;
            ((MeBaseFragmentInjector) generatedComponent()).injectMeBaseFragment(UnsafeCasts.unsafeCast(this));
        }
    }

}
