/*
 * Null means not yet created, so a supplier that returns null runs again on every get; the first
 * non-null result is kept and returned from then on.
 */
package lazy;

import java.util.function.Supplier;

/** Creates its value on first use and returns that same value after. */
public final class LazyValue {
    private final Supplier<?> supplier;
    private Object value;

    public LazyValue(Supplier<?> supplier) {
        this.supplier = supplier;
    }

    public final Object get() {
        if (value == null) {
            value = supplier.get();
        }
        return value;
    }
}
