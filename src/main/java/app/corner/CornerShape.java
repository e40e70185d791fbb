package app.corner;

/**
 * A corner treatment of a shape, as AppDao's shape constructors name it.
 */
public class CornerShape {
}
