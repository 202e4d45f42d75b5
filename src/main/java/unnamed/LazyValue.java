package unnamed;

/**
 * Creates its value on first use, once for all threads, and keeps it, null included.
 */
public final class LazyValue {
    private ValueFactory factory;
    private Object value;

    public LazyValue(ValueFactory factory) {
        this.factory = factory;
    }

    public synchronized Object getValue() {
        if (this.factory != null) {
            this.value = this.factory.create();
            this.factory = null;
        }
        return this.value;
    }
}
