package unnamed;

import java.util.LinkedHashMap;

public final class MapUtils {
    /**
     * Keeps the pairs in the given order.
     */
    @SuppressWarnings("unchecked")
    public static <K, V> LinkedHashMap<K, V> mapOf(AmbientLayer[] pairs) {
        LinkedHashMap<K, V> map = new LinkedHashMap<>(mapCapacity(pairs.length));
        for (AmbientLayer pair : pairs) {
            map.put((K) pair.first, (V) pair.second);
        }
        return map;
    }

    /**
     * A capacity that holds size entries at the default load factor without growing.
     */
    public static int mapCapacity(int size) {
        return (int) (size / 0.75f) + 1;
    }
}
