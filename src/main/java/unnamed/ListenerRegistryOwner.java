package unnamed;

/**
 * An activity that keeps a registry of its listeners.
 */
public interface ListenerRegistryOwner {
    ListenerRegistry getListenerRegistry();
}
