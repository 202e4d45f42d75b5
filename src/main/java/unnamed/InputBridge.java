/*
 * Final class declared without any fields or methods.
 */
package unnamed;

public final class InputBridge {
}
