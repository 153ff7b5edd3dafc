package hiltsupport;

public final class StateChecks {
    private StateChecks() {
    }

    /** Throws IllegalStateException with message when expression is false. */
    public static void checkState(boolean expression, String message) {
        if (!expression) {
            throw new IllegalStateException(message);
        }
    }
}
