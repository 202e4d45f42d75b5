/*
 * Final class declared with an empty body.
 */
package unnamed;

public final class PlatformViewStore {
}
