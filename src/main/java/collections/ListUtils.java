/*
 * Arrays.asList wraps the array without copying, so set writes through to it and add or remove
 * throw.
 */
package collections;

import java.util.Arrays;
import java.util.List;

public final class ListUtils {
    private ListUtils() {
    }

    /** The elements as a fixed-size list, in order. */
    public static <T> List<T> listOf(T[] elements) {
        return Arrays.asList(elements);
    }
}
