package unnamed;

/**
 * Marks a dispatcher that can run tasks after a delay.
 */
public interface DelayedDispatcher {
}
