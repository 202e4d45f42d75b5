/*
 * Pairs an int kind with an owner object, both fixed at construction.
 */
package unnamed;

public final class ObserverHandler {
    public final int kind;
    public final Object owner;

    public ObserverHandler(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }
}
