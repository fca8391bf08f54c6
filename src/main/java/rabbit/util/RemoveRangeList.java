/*
 * An ArrayList that makes removeRange public. It removes elements from findex up to but not
 * including tindex, so (1, 3) on [a,b,c,d] leaves [a,d].
 */
package rabbit.util;

import java.util.ArrayList;
import java.util.Collection;

public class RemoveRangeList<E> extends ArrayList<E> {

	public RemoveRangeList() {
	}

	public RemoveRangeList(int initialCapacity) {
		super(initialCapacity);
	}

	public RemoveRangeList(Collection c) {
		super(c);
	}

	public void removeRange(int findex, int tindex) {
		super.removeRange(findex, tindex);
	}
}
