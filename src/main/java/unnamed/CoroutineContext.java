package unnamed;

/**
 * What a task runs in; dispatchers are part of it.
 */
public interface CoroutineContext {
}
