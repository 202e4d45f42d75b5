package unnamed;

/**
 * A function object that knows how many arguments it takes.
 */
public abstract class FunctionBase {
    public final int arity;

    public FunctionBase(int arity) {
        this.arity = arity;
    }
}
