/*
 * Supplies a StorageResult for a context, taking its listener from a lazily computed value when
 * that value is not null. Otherwise it builds a FallbackListener once per process, using
 * double-checked locking on FallbackListener.lock. That fallback gets an ExtensionAdapter only
 * when the current extension version is at least the minimum and the adapter validates. Any
 * failure along the way leaves the adapter null.
 */
package unnamed;

import android.content.Context;

import java.math.BigInteger;
import java.util.Objects;
import java.util.concurrent.locks.ReentrantLock;

public final class StorageProvider {
    public static final StorageProvider INSTANCE = new StorageProvider();

    public static final LazyValue storageLazy;
    public static final DispatchersHolder defaultScope;

    static {
        storageLazy = new LazyValue(WindowAdapterFactory.INSTANCE);
        defaultScope = DispatchersHolder.DEFAULT;
    }

    public static StorageResult getStorage(Context context) {
        ActivityListener activityListener = (ActivityListener) storageLazy.getValue();
        if (activityListener == null) {
            // The unlocked check skips the lock once the fallback exists; the check inside the
            // lock stops two threads from both building it.
            if (FallbackListener.instance == null) {
                ReentrantLock lock = FallbackListener.lock;
                lock.lock();
                try {
                    if (FallbackListener.instance == null) {
                        ExtensionAdapter adapter = null;
                        try {
                            ExtensionVersion version = ExtensionVersions.current();
                            if (version != null) {
                                ExtensionVersion minimum = ExtensionVersion.MINIMUM;
                                BigInteger current = (BigInteger) version.number.getValue();
                                BigInteger required = (BigInteger) minimum.number.getValue();
                                // The versions are compared as BigInteger values.
                                if (current.compareTo(required) >= 0) {
                                    ExtensionAdapter candidate = new ExtensionAdapter(context);
                                    if (candidate.validate()) {
                                        adapter = candidate;
                                    }
                                }
                            }
                        } catch (Throwable e) {
                            // An unusable extension leaves the adapter empty.
                        }
                        // The fallback is stored even with a null adapter, so the version check
                        // and validation run only once.
                        FallbackListener.instance = new FallbackListener(adapter);
                    }
                } finally {
                    lock.unlock();
                }
            }
            activityListener = Objects.requireNonNull(FallbackListener.instance);
        }
        // Reading the field makes sure its class is initialized.
        int mode = MetricsCalculator.mode;
        return new StorageResult(
                activityListener
        );
    }
}
