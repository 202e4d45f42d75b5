/*
 * Carries one static, mutable int field and nothing else.
 */
package unnamed;

public final class MetricsCalculator {
    public static int mode;
}
