/*
 * Interface reporting readiness, removal and an identity object for its implementer.
 */
package unnamed;

public interface IncompleteState {
    boolean isReady();

    boolean isRemoved();

    Object identity();
}
