/*
 * Parses the starting number and derives from its bit length a value of the form (4^k−1)/3, binary
 * 1010…101.
 */
package rabbit.math.collatz;

import java.math.BigInteger;

public class FindNumber {
	public static void main(String[] args) {
		if (args.length==0) {
			System.err.println("Initial number nothing!");
			System.exit(1);
		}
		new FindNumber(args[0]).execute();
	}
	BigInteger _val;
	public FindNumber(String s) {
		_val = new BigInteger(CollatzCalcPane.toBigNumberText(s, false, 10));
	}

	public void execute() {
		BigInteger b3=new BigInteger("3");
		
		int plen=_val.bitLength();

		// Clearing the low bit keeps the exponent even, so 2^e−1 divides by 3 exactly: a 4-bit
		// input gives e=6 and 21.
		BigInteger cval=BigInteger.ONE.shiftLeft(((plen*3+1)/2+1)&(~1)).subtract(BigInteger.ONE).divide(b3);
		
		while (true) {
			int cmp;
			if ((cmp=cval.compareTo(_val))>=0) {
			}
		}
	}
}
