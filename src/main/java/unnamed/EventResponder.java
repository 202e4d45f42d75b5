package unnamed;

/**
 * Handed in by the key-event sender; told once whether the event was handled.
 */
public interface EventResponder {
    void respond(boolean handled);
}
