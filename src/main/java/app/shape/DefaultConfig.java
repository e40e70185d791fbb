package app.shape;

/**
 * An edge treatment that AppDao's shape constructors name.
 */
public final class DefaultConfig {
}
