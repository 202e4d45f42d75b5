package unnamed;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Window layout through the sidecar, one for the whole process; its adapter is null where the
 * device has no usable sidecar.
 */
public final class FallbackListener implements ActivityListener {
    public static volatile FallbackListener instance;
    public static final ReentrantLock lock = new ReentrantLock();

    public final ExtensionAdapter adapter;

    public FallbackListener(ExtensionAdapter adapter) {
        this.adapter = adapter;
    }
}
