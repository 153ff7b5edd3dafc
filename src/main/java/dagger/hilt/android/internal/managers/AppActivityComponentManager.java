package dagger.hilt.android.internal.managers;

import android.app.Activity;

import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Component manager of an activity: its component is the one the application holds, which
 * injects activities and builds the fragments' component.
 */
public class AppActivityComponentManager implements GeneratedComponentManager<Object> {
    private final Activity activity;

    public AppActivityComponentManager(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Object generatedComponent() {
        return ((GeneratedComponentManager<?>) activity.getApplication()).generatedComponent();
    }
}
