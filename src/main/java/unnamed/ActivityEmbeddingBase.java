/*
 * Declares an empty abstract base type that inherits everything from AbstractComponent and adds no
 * members.
 */
package unnamed;

public abstract class ActivityEmbeddingBase extends AbstractComponent {}
