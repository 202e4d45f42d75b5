/*
 * Single-method interface taking a cancellation cause and answering a boolean.
 */
package unnamed;

public interface ChildHandle {
    boolean childCancelled(Throwable cause);
}
