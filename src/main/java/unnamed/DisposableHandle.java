/*
 * Single-method interface for something that can be disposed.
 */
package unnamed;

public interface DisposableHandle {
    void dispose();
}
