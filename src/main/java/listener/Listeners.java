package listener;

/**
 * Checks for listener lists.
 */
public abstract class Listeners {
    /**
     * Throws NullPointerException when a list holds a null listener.
     */
    public static void check(Object listener) {
        if (listener == null) {
            throw new NullPointerException("null listener");
        }
    }
}
