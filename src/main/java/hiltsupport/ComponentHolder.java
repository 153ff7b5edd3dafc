package hiltsupport;

import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Something that holds a component: the application, an activity or a fragment, and their
 * component managers. Hilt's own managers (FragmentComponentManager) are of the same type.
 */
public interface ComponentHolder extends GeneratedComponentManager<Object> {
}
