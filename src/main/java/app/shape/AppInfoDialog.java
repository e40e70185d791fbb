package app.shape;

import app.corner.CornerShape;

/**
 * A corner treatment that AppDao's shape constructors name.
 */
public final class AppInfoDialog extends CornerShape {
}
