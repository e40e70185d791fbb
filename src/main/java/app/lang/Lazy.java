package app.lang;

import java.util.function.Supplier;

/**
 * Computes its value on the first getValue and returns that same value afterwards.
 */
public final class Lazy {
    private Supplier initializer;
    private volatile Object value;

    public Lazy(Supplier initializer) {
        this.initializer = initializer;
    }

    public Object getValue() {
        if (initializer != null) {
            synchronized (this) {
                if (initializer != null) {
                    value = initializer.get();
                    initializer = null;
                }
            }
        }
        return value;
    }
}
