package hiltcontext;

import android.content.Context;

public final class ContextFixSettings {
    private ContextFixSettings() {
    }

    /**
     * The app keeps Fragment's getContext contract (null after detach), so the fix is never
     * disabled.
     */
    public static boolean isGetContextFixDisabled(Context context) {
        return false;
    }
}
