/*
 * Prints 20 terms, 1, 3, -9, -27, 81, ..., with their running sums in decimal and binary; the
 * index's low bit picks the multiplier 3 or -3.
 */
package rabbit.math.collatz;

import java.math.BigInteger;

/*
3, -3 を交互に掛けた値の累積和を表示する．
*/
public class SumPow11 {
	public static void main(String[] args) {
		new SumPow11().execute();
	}
	public void execute() {
		BigInteger b3=new BigInteger("3");
		BigInteger[] sb3={b3,b3.multiply(new BigInteger("-1"))};
		BigInteger dval=BigInteger.ZERO;
		BigInteger val=BigInteger.ONE;
		int len=20;
		for (int i=0;i<len;i++) {
			dval=dval.add(val);
			System.out.println(i+" "+val+" "+dval+" "+dval.toString(2));
		// The sums run 1, 4, -5, -32, 49; BigInteger shows negative binary values with a minus
		// sign.
		val=val.multiply(sb3[i & 0x01]);
		}
	}

}
