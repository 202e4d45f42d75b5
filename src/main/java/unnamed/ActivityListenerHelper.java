/*
 * Adds a listener to an activity's registry when the activity is a ListenerRegistryOwner with a
 * non-null registry; any other activity is skipped silently.
 */
package unnamed;

import android.app.Activity;

public abstract class ActivityListenerHelper {
    public static void registerListener(Activity activity, ActivityListener listener) {
        ListenerRegistry registry;
        if (!(activity instanceof ListenerRegistryOwner) || (registry = ((ListenerRegistryOwner) activity).getListenerRegistry()) == null) {
            return;
        }
        registry.addListener(listener);
    }
}
