/*
 * Comparator whose compare casts both arguments to Integer and returns 0, so every pair compares
 * as equal.
 */
package app.core;

import java.util.Comparator;

public final class NoOpComparator implements Comparator {

    public static final Comparator INSTANCE = new NoOpComparator();

    @Override
    public final int compare(Object pid1, Object pid2) {
        Integer first = (Integer) pid1;
        Integer second = (Integer) pid2;
        int[] values = SupportTables.VALUES;
        return 0;
    }
}
