package unnamed;

/**
 * Window layout below extensions level 1: reports nothing.
 */
public final class LayoutBackendStub implements ActivityListener {
}
