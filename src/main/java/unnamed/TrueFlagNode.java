/*
 * A list node whose state always reports ready and never removed, and which is its own identity.
 */
package unnamed;

public final class TrueFlagNode extends ListNode implements IncompleteState {
    @Override
    public final boolean isReady() {
        return true;
    }

    @Override
    public final boolean isRemoved() {
        return false;
    }

    @Override
    public final TrueFlagNode identity() {
        return this;
    }
}
