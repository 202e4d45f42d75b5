/*
 * Exposes the fold test on sidecar display features as a shared one-argument function; apply casts
 * its argument and returns isInvalidFold's result.
 */
package unnamed;

import androidx.window.sidecar.SidecarDisplayFeature;

public final class FoldFeaturePredicate extends FunctionBase implements ResultFunction {
    public static final FoldFeaturePredicate INSTANCE = new FoldFeaturePredicate(1);

    public FoldFeaturePredicate(int arity) {
        super(arity);
    }

    // True when the feature is not of type 1 or has empty bounds.
    public final Boolean isInvalidFold(SidecarDisplayFeature feature) {
        return feature.getType() != 1 || feature.getRect().width() == 0 || feature.getRect().height() == 0;
    }

    @Override
    public final Object apply(Object obj) {
        // An argument that is not a SidecarDisplayFeature fails the cast with a
        // ClassCastException.
        return isInvalidFold((SidecarDisplayFeature) obj);
    }
}
