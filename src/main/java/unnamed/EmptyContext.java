/*
 * A context with no members and one shared INSTANCE.
 */
package unnamed;

public final class EmptyContext implements CoroutineContext {
    public static final EmptyContext INSTANCE = new EmptyContext();
}
