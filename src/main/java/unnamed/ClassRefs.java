package unnamed;

public final class ClassRefs {
    public static Class<?> of(Class<?> type) {
        return type;
    }
}
