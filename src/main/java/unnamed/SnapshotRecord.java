/*
 * Plain mutable record of an id, count, start and end values, done flag, state and name.
 */
package unnamed;

public final class SnapshotRecord {
    public long id;
    public int count;
    public long start;
    public long end;
    public boolean done;
    public int state;
    public String name;
}
