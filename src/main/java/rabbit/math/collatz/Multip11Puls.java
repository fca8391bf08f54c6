/*
 * Repeats 9999 times a step that turns val into 3*val plus its lowest set bit. Each value is
 * printed in binary and ternary with its counts of 0 and 1 bits. Run lengths of equal bits over
 * all values go into two lists, printed after the final decimal value.
 */
package rabbit.math.collatz;

import java.math.BigInteger;
import java.util.ArrayList;

public class Multip11Puls {
	BigInteger _val;

	public static void main(String[] args) {
		(new Multip11Puls(args.length == 0 ? "1" : args[0])).execute();
	}

	public void execute() {
		BigInteger b3 = new BigInteger("3");

		StringBuffer sb = new StringBuffer();
		BigInteger val = _val;
		ArrayList<Long> zlist = new ArrayList<Long>();
		ArrayList<Long> wlist = new ArrayList<Long>();

		int i;
		for (i = 1; i < 10000; i++) {
			sb.setLength(0);
			val.toString();
			String bstr = val.toString(2);	//base 2
			String tstr = val.toString(3);	//base 3

			boolean isWone = true;
			long ww = 0;
			long zw = 0;
			int jlen = bstr.length();
			int wcnt = 0;
			for (int j = 0; j < jlen; j++) {
				if (bstr.charAt(j) == '1') {
					if (! isWone) {
						if (zw > 0) {
							zlist.add(zw);
						}
						isWone = true;
					}
					wcnt++;
					ww++;
					zw = 0;
				} else {
					if (isWone) {
						if (ww > 0) {
							wlist.add(ww);
						}
						isWone = false;
					}
					zw++;
					ww = 0;
				}
			}

			if (zw > 0) {
				zlist.add(zw);
				isWone = true;
			}

			if (ww > 0) {
				wlist.add(ww);
				isWone = false;
			}

			// pos is one past the last 1, so jlen - pos counts the trailing zeros.
			int pos = bstr.lastIndexOf('1') + 1;

			System.out.println((i + 1) + " Zeros " + (jlen - wcnt) + " Ones " + wcnt
						+ " " + "(" + bstr + ")" + " " + "(" + tstr + ")");

			val = val.multiply(b3);
			// From 3: 11 becomes 9+1 = 1010, then 30+2 = 100000. From any 2^k the step gives 3*2^k
			// + 2^k = 2^(k+2), so after that each value stays a power of two with one 1 bit.
			val = val.add(BigInteger.ONE.shiftLeft(jlen - pos));	// 最下位の1ビットを加える
		}

		System.out.println("Dec. " + val);
		System.out.print("Zeros ");
		int len = zlist.size();
		for (i = 0; i < len; i++) {
			System.out.print(zlist.get(i) + ":");
		}
		System.out.println();

		System.out.print("Ones  ");
		len = wlist.size();
		for (i = 0; i < len; i++) {
			System.out.print(wlist.get(i) + ":");
		}
		System.out.println();
	}

	public Multip11Puls(String val) {
		_val = new BigInteger(val);
	}
}
