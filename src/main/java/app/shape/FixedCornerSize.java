package app.shape;

/**
 * A fixed corner size that AppDao's shape constructors name.
 */
public final class FixedCornerSize {

    public FixedCornerSize(float size) {
    }
}
