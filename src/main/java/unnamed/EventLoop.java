/*
 * Empty abstract base; ThreadEventLoop extends it with its thread.
 */
package unnamed;

public abstract class EventLoop {
}
