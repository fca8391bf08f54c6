/*
 * Sorts any indexable data in place with a recursive quicksort that never touches the data itself:
 * every comparison and exchange goes through a SortCompare by index, so the same code serves
 * primitive and object arrays. sort covers positions 0 to length-1 and does nothing for a length
 * below 2.
 */
package rabbit.util;

public class Sort {

    /**
     * 機能：数値配列、オブジェクト配列の並び替え
     *
     * @param data
     * @param length
     * @param sortCompare
     */
    public static void sort(Object data, int length, SortCompare sortCompare) {
        if (length >= 2) {
            qsort(data, 0, length - 1, sortCompare);
        }
    }

    /**
     * protected 機能：qsort
     *
     * @param data
     * @param left
     * @param right
     * @param sc
     */
    protected static void qsort(Object data, int left, int right,
                                SortCompare sc) {
        // The middle element is swapped to left and used as pivot, and smaller elements are
        // gathered just after it, so last ends on the pivot's final place. For 3,1,2: the swap
        // gives 1,3,2, nothing is below 1, last stays 0, and only 1..2 is sorted further.
        sc.swap(data, left, (left + right) / 2);
        int last = left;

        for (int i = left + 1; i <= right; i++) {
            if (sc.compare(data, i, left) < 0) {
                last++;
                sc.swap(data, last, i);
            }
        }

        sc.swap(data, left, last);

        // Ranges of fewer than two elements are not recursed into.
        if (left < last - 1) {
            qsort(data, left, last - 1, sc);
        }

        if (last + 1 < right) {
            qsort(data, last + 1, right, sc);
        }
    }
}
