/*
 * ArrayList subclass whose three constructors pass straight to ArrayList's, so it behaves like a
 * plain ArrayList; its main method does nothing.
 */
package rabbit.util;

import java.util.ArrayList;
import java.util.Collection;

public class RArrayList<E> extends ArrayList<E> {
	
	public static void main(String[] args) {
	}
	
	/**
	 * ArrayList<E>コンストラクタ<br>
	 */
	public RArrayList() {
		super();
	}

	/**
	 * ArrayList<E>コンストラクタ<br>
	 * @param initialCapacity 初期キャパシティ
	 */
	public RArrayList(int initialCapacity) {
		super(initialCapacity);
	}

	/**
	 * ArrayList<E>コンストラクタ<br>
	 * @param c Collection
	 */
	public RArrayList(Collection<? extends E> c) {
		super(c);
	}
}
