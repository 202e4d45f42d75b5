/*
 * Holds a single static int field, shared by all users of the class.
 */
package unnamed;

public final class WaitQueueLockState {
    public static int state;
}
