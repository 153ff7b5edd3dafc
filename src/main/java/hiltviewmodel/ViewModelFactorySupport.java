package hiltviewmodel;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

/**
 * The app has no injected view models: each one (MeViewModel) is built by the default factory,
 * which is handed back as it is.
 */
public final class ViewModelFactorySupport {
    private ViewModelFactorySupport() {
    }

    public static ViewModelProvider.Factory activityFactory(ComponentActivity activity, ViewModelProvider.Factory delegate) {
        return delegate;
    }

    public static ViewModelProvider.Factory fragmentFactory(Fragment fragment, ViewModelProvider.Factory delegate) {
        return delegate;
    }
}
