package unnamed;

/**
 * Its class loader is the one that finds the device's window parts.
 */
public final class StorageConfig {
}
