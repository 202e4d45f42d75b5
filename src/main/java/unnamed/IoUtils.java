package unnamed;

import java.io.Closeable;
import java.io.IOException;

public final class IoUtils {
    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    /**
     * Closes the resource. A failure to close is added to cause when there is one, else thrown.
     */
    public static void closeFinally(Closeable closeable, Throwable cause) throws IOException {
        try {
            closeable.close();
        } catch (Throwable closeFailure) {
            if (cause == null) {
                throw closeFailure;
            }
            cause.addSuppressed(closeFailure);
        }
    }
}
