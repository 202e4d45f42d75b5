package unnamed;

/**
 * Receives an activity's window layout.
 */
public interface ActivityListener {
}
