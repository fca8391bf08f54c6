/*
 * Lets Sort order data by position: compare is negative when element idx0 belongs before idx1, and
 * swap exchanges the two elements.
 */
package rabbit.util;

public interface SortCompare {

	public int compare(Object data, int idx0, int idx1);
	public void swap(Object data, int idx0, int idx1);
}
