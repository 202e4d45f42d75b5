/*
 * Static helpers that build a message by appending their arguments in order, then throw; none of
 * them returns normally. For example, throwIndexOutOfBoundsDetailed("Index ", 5, " of ", 3) throws
 * with the message "Index 5 of 3". throwIo declares its IOException. throwNoSuchField throws a
 * checked NoSuchFieldException without declaring it.
 */
package unnamed;

import java.io.IOException;

public final class ThrowHelper implements ThrowableHelper {
    public static void throwClassCast() {
        throw new ClassCastException();
    }

    public static void throwIllegalState(String str) {
        throw new IllegalStateException(str);
    }

    public static void throwIndexOutOfBounds(String text, int index) {
        throw new IndexOutOfBoundsException(new StringBuilder(text).append(index).toString());
    }

    public static void throwIllegalArgument(String prefix, int value, Object suffix) {
        throw new IllegalArgumentException(new StringBuilder(prefix).append(value).append(suffix).toString());
    }

    public static void throwIndexOutOfBoundsDetailed(String str, int i, Object obj, int i2) {
        throw new IndexOutOfBoundsException(new StringBuilder(str).append(i).append(obj).append(i2).toString());
    }

    public static void throwIndexOutOfBoundsFull(String str, int i, Object obj, int i2, Object obj2) {
        throw new IndexOutOfBoundsException(new StringBuilder(str).append(i).append(obj).append(i2).append(obj2).toString());
    }

    public static void throwIo(String prefix, Object cause) throws IOException {
        throw new IOException(new StringBuilder(prefix).append(cause).toString());
    }

    public static void throwIllegalArgumentMessage(String str) {
        throw new IllegalArgumentException(str);
    }

    public static void throwIllegalArgumentDetailed(String str, int i, Object obj, int i2) {
        throw new IllegalArgumentException(new StringBuilder(str).append(i).append(obj).append(i2).toString());
    }

    public static void throwIllegalArgumentWith(String str, Object obj) {
        throw new IllegalArgumentException(new StringBuilder(str).append(obj).toString());
    }

    public static void throwIllegalStateWith(String prefix, Object value) {
        throw new IllegalStateException(new StringBuilder(prefix).append(value).toString());
    }

    public static void throwNoSuchField(String prefix, Object value) {
        // sneakyThrow always throws, so this throw statement is never reached; it only satisfies
        // the compiler.
        throw ThrowHelper.<RuntimeException>sneakyThrow(new NoSuchFieldException(new StringBuilder(prefix).append(value).toString()));
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because T is erased, the cast is not checked at run time, and the caller infers
        // RuntimeException so it needs no throws clause.
        throw (T) thrown;
    }
}
