/*
 * From the given binary number, 21 by default, each round traces c to floor((2c−1)/3) until 2c−1
 * divides by 3, records that c against twice the round's start, then starts the next round from
 * that doubled value. A value already recorded is reported instead of stored. After 1000 hits the
 * map is printed in ascending key order.
 */
package rabbit.math.collatz;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;

public class FindLarge21B {
	static final String _DEFAULT="010101";
	public static void main(String[] args) {
		new FindLarge21B(args.length==0?_DEFAULT:args[0]).execute();
	}

	Hashtable<BigInteger,BigInteger> hPair=new Hashtable<BigInteger,BigInteger>();
	public void execute() {
		BigInteger b3=new BigInteger("3");
		boolean isInit=false;
		long cnt=0;
		BigInteger val=_val;
		System.out.print(val.toString(2)+" "+val.toString()+" ");
		BigInteger cval=val;
		for (;;) {
			BigInteger sval=cval.shiftLeft(1);
			BigInteger[] aval=sval.subtract(BigInteger.ONE).divideAndRemainder(b3);
			// (2x-1)/3 が割り切れる値に至るまでたどる
			while (!cval.equals(BigInteger.ONE)) {
				// From 21: 41 gives 13, 25 gives 8, and 15 is exact, so 8 is recorded against 42.
				aval=cval.shiftLeft(1).subtract(BigInteger.ONE).divideAndRemainder(b3);
				if (aval[1].intValue()!=0) {
					cval=aval[0];
					continue;
				}
				BigInteger tval=hPair.get(cval);
				if (tval!=null) {
					System.out.println(cval.toString(2)+" "+cval.toString()+" "+aval[0].toString(2)+" "+aval[0].toString()+" => "+tval.toString(2)+" "+tval.toString()+" "+cval.toString(2)+" "+cval.toString());
				} else {
					hPair.put(cval,sval);
					if (isInit==false) {
						System.out.println(cval.toString(2)+" "+cval.toString());
						isInit=true;
					}
					// Runs the chain down to 1 without printing; cval is reset from sval
					// afterwards anyway.
					do {
						cval=aval[0];
						aval=cval.shiftLeft(1).subtract(BigInteger.ONE).divideAndRemainder(b3);
					} while (!cval.equals(BigInteger.ONE));
				}
				System.out.println((cnt+1)+": "+sval+" --------------------------------------------");
				// A round that reaches 1 with no exact step neither prints this line nor counts.
				if (++cnt>=1000) {
					printFit();
					return;
				}
				break;
			}
			cval=sval;
		}
	}
	/**
	 * Prints each recorded value, sorted naturally, with the doubled start it was first stored
	 * under.
	 */
	void printFit() {
		BigInteger[] aint=new BigInteger[hPair.size()];
		Enumeration<BigInteger> enume=hPair.keys();
		for (int i=0,len=aint.length;i<len;i++) {
			aint[i]=enume.nextElement();
		}
		Arrays.sort(aint,new Comparator<BigInteger>() {
				public int compare(BigInteger o1, BigInteger o2) {
					return o1.compareTo(o2);
				}
			});
		for (int i=0,len=aint.length;i<len;i++) {
			BigInteger pval=hPair.get(aint[i]);
			System.out.println((i+1)+"/"+len+": "+aint[i].toString(2)+" "+aint[i].toString()+" -> "+pval.toString(2)+" "+pval.toString());
		}
	}
	
	public FindLarge21B(String val) {
		_val=new BigInteger(val,2);
	}
	BigInteger _val;
}
