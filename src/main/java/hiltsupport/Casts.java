package hiltsupport;

public final class Casts {
    private Casts() {
    }

    /** Unchecked cast to the type the caller expects. */
    @SuppressWarnings("unchecked")
    public static <T> T cast(Object object) {
        return (T) object;
    }
}
