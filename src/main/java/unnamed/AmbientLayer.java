package unnamed;

/**
 * A key and its value, as handed to MapUtils.mapOf.
 */
public final class AmbientLayer {
    public final Object first;
    public final Object second;

    public AmbientLayer(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
