/*
 * Collects activity listeners in a copy-on-write list, so readers can iterate while others add.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ListenerRegistry {
    public final List<ActivityListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(ActivityListener listener) {
        this.listeners.add(listener);
    }
}
