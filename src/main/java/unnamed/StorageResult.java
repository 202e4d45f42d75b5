package unnamed;

/**
 * The window layout backend that StorageProvider chose.
 */
public final class StorageResult {
    public final ActivityListener listener;

    public StorageResult(ActivityListener listener) {
        this.listener = listener;
    }
}
