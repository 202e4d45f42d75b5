/*
 * Holds one shared DEFAULT instance of an otherwise empty class.
 */
package unnamed;

public final class DispatchersHolder {
    public static final DispatchersHolder DEFAULT = new DispatchersHolder();
}
