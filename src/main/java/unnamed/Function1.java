/*
 * One-argument function interface taking and returning Object.
 */
package unnamed;

public interface Function1 {
    Object invoke(Object argument);
}
