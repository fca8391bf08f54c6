/*
 * Prints 10000 rows, one per odd value starting at 3, showing the value and 3*value+1 in binary
 * and decimal.
 */
package rabbit.math.collatz;

import java.math.BigInteger;

/*
3から始まる奇数valについて，val x 11(z2) + 1 を2進と10進で表示する．
*/
public class Multip11p1  {

    public static void main(String[] args) {
		new Multip11p1().execute();
	}
	public void execute() {
		BigInteger b3=new BigInteger("3");

		BigInteger val=b3;
		int len=10000;
		for (int i=0;i<len;i++) {
			// The printed label "11" is 3 written in binary.
			BigInteger tval=val.multiply(b3).add(BigInteger.ONE);
			System.out.println(String.format("%5d: %30s(%5s) x 11 + 1 = %30s(%5s)",i,val.toString(2),val.toString(),tval.toString(2),tval.toString()));

			val=val.add(BigInteger.TWO);
		}
	}
}
