package app.core;

/**
 * Holds the one AppEnvironment of the process.
 */
public final class AppEnvironmentHolder {
    /**
     * Class initialization runs once, so every thread sees this same instance.
     */
    public static final AppEnvironment instance = new AppEnvironment();
}
