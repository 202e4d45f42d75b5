/*
 * Function1 predicate that returns true when a display feature's rectangle starts at the left edge
 * or the top edge, that is when left or top equals 0.
 */
package unnamed;

import androidx.window.sidecar.SidecarDisplayFeature;

public final class ZeroOriginFeatureFilter
extends FunctionBase
implements Function1 {
    public static final ZeroOriginFeatureFilter INSTANCE;

    static {
        INSTANCE = new ZeroOriginFeatureFilter(1);
    }

    public final Boolean isZeroOrigin(SidecarDisplayFeature feature) {
        return feature.getRect().left == 0 || feature.getRect().top == 0;
    }

    @Override
    public final Object invoke(Object object) {
        // An argument that is not a SidecarDisplayFeature fails the cast with a
        // ClassCastException.
        return this.isZeroOrigin((SidecarDisplayFeature)object);
    }

    /**
     * Passes arity 1 to the base, matching the single argument of invoke.
     */
    public ZeroOriginFeatureFilter(int arity) {
        super(arity);
    }
}
