/*
 * Runs the 3x+1 step backwards from a start value given in binary. While the value is not
 * divisible by 3, it picks a shift so that (val<<bits)-1 divides by 3, divides, strips trailing
 * zeros and prints the step. With no arguments it runs 100 generated starts; otherwise each
 * argument is one start.
 */
package rabbit.math.collatz;

import java.math.BigInteger;

/*
計算を reverse する．
*/
public class RevCal  {
	BigInteger _val;

	public static void main(String[] args) {
		if (args.length == 0) {
			StringBuffer sb=new StringBuffer("01");
			System.err.println("Initial number nothing!");
			int len=100;

			for (int i=0;i<len;i++) {
				System.out.println("-------------------------------------------------------------");

				// The first start is 1001 (9), which is divisible by 3, so only its header line
				// prints; the next is 101001 (41).
				sb.insert(0, "10");//"01"->"1001"->"101001"
				new RevCal(sb.toString()).execute();

			}

		}
		else {
			int len=args.length;
			for (int i=0;i<len;i++) {
				System.out.println("-------------------------------------------------------------");

				new RevCal(args[i]).execute();
			}
		}
		System.exit(0);
	}

	public RevCal(String str) {
		_val=new BigInteger(str,2);
	}

	public void execute() {
		BigInteger b3=new BigInteger("3");

		BigInteger val=_val;
		System.out.println(String.format("%30s(%5s)",val.toString(2),val.toString()));
		int cnt=0;
		BigInteger[] rem;
		// 3で割り切れるまで繰り返す
		while(!(rem=val.divideAndRemainder(b3))[1].equals(BigInteger.ZERO)) {

			// If val mod 3 is 1, then 4*val-1 divides by 3; if it is 2, then 2*val-1 does. For
			// example, val=5 has remainder 2, giving (10-1)/3=3, and the loop then stops.
			int bits=(rem[1].equals(BigInteger.ONE))?2:1;
			BigInteger tval=val.shiftLeft(bits).subtract(BigInteger.ONE).divide(b3);
			System.out.println(String.format("%5d: ((%30s(%5s) << (%d)) - 1) / 11 = %30s(%5s)",cnt,val.toString(2),val.toString(),bits,tval.toString(2),tval.toString()));

			// 末尾の0を取り除く
			val=tval.shiftRight(tval.getLowestSetBit());
			
			cnt++;
		}
	}

}
