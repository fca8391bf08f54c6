/*
 * Tests Sort.sort on an int array through SortCompare callbacks, and the range removal of
 * RemoveRangeList.
 */
package rabbit.util;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

public class SortTest {
    @Test
    public void sortsIntArrayThroughSortCompare() {
        int[] data = {5, 3, 9, 1, 5, 7, 2, 8, 0, 6};
        Sort.sort(data, data.length, new SortCompare() {
            // The sorter touches the data only through these callbacks; compare is negative when
            // element i goes first.
            public int compare(Object d, int i, int j) { return ((int[]) d)[i] - ((int[]) d)[j]; }
            public void swap(Object d, int i, int j) { int[] a = (int[]) d; int t = a[i]; a[i] = a[j]; a[j] = t; }
        });
        assertArrayEquals(new int[]{0, 1, 2, 3, 5, 5, 6, 7, 8, 9}, data);
    }

    @Test
    public void removeRangeListDropsRange() {
        RemoveRangeList<String> l = new RemoveRangeList<String>(Arrays.asList("a", "b", "c", "d", "e"));
        // The end is exclusive: (1, 3) drops "b" and "c", leaving a, d, e.
        l.removeRange(1, 3);
        assertEquals(Arrays.asList("a", "d", "e"), l);
    }
}
