/*
 * Measures the bit length of powers of 3, first once for 3^10000000 and then in a loop with no
 * exit that multiplies by 3.
 */
package rabbit.math.collatz;

import java.math.BigInteger;

public class MultiSum {
	public static void main(String[] args) {
		(new MultiSum()).execute();
	}

	//3の積の行方
	public void execute() {
		int bc = 10000000;
		BigInteger bb = (new BigInteger("3")).pow(bc);
		System.out.println(String.format("%d: %s %f", bc, bb.bitLength(),
				bb.bitLength() / (double )bc));

		BigInteger b3 = new BigInteger("3");
		BigInteger val, val2;
		val  = b3;
		val2 = b3;
		BigInteger bcnt	 = BigInteger.ZERO;
		BigInteger bcnt2 = BigInteger.ZERO;
		BigInteger max	 = BigInteger.ONE;
		double tail = 2;
		double tv	= 0.5;
		System.out.println(String.format("     TIMES     BITS     HEAD RATIO-NP     TAIL RATIO-HT"));
		while (true) {
			bcnt = bcnt.add(BigInteger.ONE);
			// Rows print at n = 2, 3, 5, 9, 17, ...; on the first row bcnt2 is 0, so the previous
			// ratio is infinite and RATIO-NP shows 0.
			if (bcnt.compareTo(max) > 0) {
				System.out.println(String.format("%10s %8s %f %f %f %f", bcnt.toString(),
						val.bitLength(),
						val.bitLength() / bcnt.doubleValue(),
						(val.bitLength() / bcnt.doubleValue()) / (val2.bitLength() / bcnt2.doubleValue()),
						tail, (val.bitLength() / bcnt.doubleValue())/ tail));

				val2 = val;
				bcnt2= bcnt;
				max = max.multiply(BigInteger.TWO);
			}
			val  = val.multiply(b3);

			// tail starts at 2 and gains 1/4, 1/8, ..., nearing 2.5.
			tv /= 2;
			tail += tv;
		}
	}
}
