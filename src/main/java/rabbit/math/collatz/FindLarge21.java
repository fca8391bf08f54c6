/*
 * Walks powers of two from 16 upward without end; for each, starts from (2^k−1)/3 rounded down and
 * replaces c by floor((2c−1)/3) until it reaches 1, printing each c whose 2c−1 divides by 3, with
 * the quotient and any exact (2^j·q−1)/3 for j from 1 to 9.
 */
package rabbit.math.collatz;

import java.math.BigInteger;

public class FindLarge21 {
	static final String _DEFAULT="010101";
	public static void main(String[] args) {
		new FindLarge21(args.length==0?_DEFAULT:args[0]).execute();
	}
	public void execute() {
		BigInteger b3=new BigInteger("3");
		
		BigInteger bval=BigInteger.ONE.shiftLeft(4);
		BigInteger  val=bval;
		System.out.println(val.toString(2)+" "+val.toString());
		for (;true;val=val.shiftLeft(1)) {
			BigInteger mval=val.subtract(BigInteger.ONE);
			BigInteger[] aval=mval.divideAndRemainder(b3);
			// For 16: c=5 gives exact 3, printed as 101 5 11 3; then 3 falls to 1 and the next
			// power starts.
			for (BigInteger cval=aval[0];;cval=aval[0]){
				if (cval.equals(BigInteger.ONE)) break;
				for (int bits=1;bits<2;bits++) {
					aval=cval.shiftLeft(bits).subtract(BigInteger.ONE).divideAndRemainder(b3);
					if (aval[1].intValue()==0) {
						System.out.println(cval.toString(2)+" "+cval.toString()+" "+aval[0].toString(2)+" "+aval[0].toString());
						for (int bits2=1;bits2<10;bits2++) {
							BigInteger[] aval2=aval[0].shiftLeft(bits2).subtract(BigInteger.ONE).divideAndRemainder(b3);
							if (aval2[1].intValue()==0) {
								System.out.println(aval[0].toString(2)+" "+aval[0].toString()+" "+aval2[0].toString(2)+" "+aval2[0].toString());
							}
						}
					}
				}
			}
		}
	}

	public FindLarge21(String val) {
		_val=new BigInteger(val,2);
	}
	BigInteger _val;
}
