/*
 * Prints the numbers 5, 21, 85, … made by repeatedly shifting two bits left and setting the low
 * bit, each mapped to an odd value by an exact division by 3: the value itself over 3, (4v−1)/3 or
 * (2v−1)/3, chosen by its remainder. execute first prints a recursive tree of short such runs
 * through rf, then a long run from 1, then keeps dividing the last mapped value by 3.
 */
package rabbit.math.collatz;

import java.math.BigInteger;
import java.util.ArrayList;

public class Div11 {
	public static void main(String[] args) {
		new Div11().execute();
	}

	public void execute() {
		rf(BigInteger.ONE,1,BigInteger.ONE);
		BigInteger b3=new BigInteger("3");
		BigInteger eval=null;

		BigInteger val=BigInteger.ONE;
		int len=100;
		int i;
		for (i=2;i<len;i++) {
			// Each step maps v to 4v+1, which is v+1 modulo 3, so remainders cycle 2, 0, 1: 5→2,
			// 21→0, 85→1, and the chosen formula always divides exactly.
			val = val.shiftLeft(2).or(BigInteger.ONE);
			BigInteger[] aval=val.divideAndRemainder(b3);
			if (aval[1].equals(BigInteger.ZERO)) {
				// 元の値が3の倍数なら3で除する
				eval=aval[0];
			} else if (aval[1].equals(BigInteger.ONE)) {
				// 余が1の場合
				eval = val.shiftLeft(2).subtract(BigInteger.ONE).divide(b3);
			} else {
				// 余が2の場合
				eval = val.shiftLeft(1).subtract(BigInteger.ONE).divide(b3);
			}
			System.out.println(String.format("%3d: %s(%s,%s)=>%s(%s)",i,val.toString(2),val.toString(),aval[1],eval.toString(2),eval.toString()));
		}
		i=1;
		val=eval;
		// Each quotient is printed after dividing, so the last line shows 0.
		while(val.compareTo(BigInteger.ZERO) >0) {
			val=val.divide(b3);
			System.out.println(String.format("%3d: %s(%s,%s)",i,val.toString(2),val.toString(),val.divideAndRemainder(b3)[1]));
			i++;
		}
	}

	static final int MAX_LEVEL=8;
	static final int MAX_LENGTH=8;
	/**
	 * Extends val six times (i=2..7) and recurses into each extension whose remainder is nonzero,
	 * passing its mapped value and remainder; with the period-3 remainder cycle four of the six
	 * qualify, so every call below MAX_LEVEL has four children.
	 */
	void rf(BigInteger val,int level,BigInteger rem) {
		if (level>MAX_LEVEL) return;
		ArrayList<BigInteger[]> list=new ArrayList<BigInteger[]>();
		System.out.println(String.format("%3d: %s(%s,%s)--------------------------",level,val.toString(2),val.toString(),rem));
		BigInteger b3=new BigInteger("3");
		BigInteger teval=null;
		BigInteger trem=null;
		int len=MAX_LENGTH;
		for (int i=2;i<len;i++) {
			val = val.shiftLeft(2).or(BigInteger.ONE);
			BigInteger[] aval=val.divideAndRemainder(b3);
			BigInteger eval;
			if (aval[1].equals(BigInteger.ZERO)) {
				// 元の値が3の倍数なら3で除する
				eval=aval[0];
			} else if (aval[1].equals(BigInteger.ONE)) {
				// 余が1の場合
				eval = val.shiftLeft(2).subtract(BigInteger.ONE).divide(b3);
			} else {
				// 余が2の場合
				eval = val.shiftLeft(1).subtract(BigInteger.ONE).divide(b3);
			}
			// The right-aligned binary field widens by two columns per level, 88 at level 1.
			System.out.println(String.format("%3d:%3d: %"+((43+level)*2)+"s=>%s(%s,%s)",level,i,val.toString(2),eval.toString(2),eval.toString(),aval[1].toString()));
			if (!aval[1].equals(BigInteger.ZERO));
			if (teval==null) {
				teval=eval;
				trem=aval[1];
			}
			if (!aval[1].equals(BigInteger.ZERO)) {
				list.add(new BigInteger[]{eval,aval[1]});
			}
		}
		if (level<MAX_LEVEL) {
			for (int j=0,jlen=list.size();j<jlen;j++) {
				BigInteger[] b=list.get(j);
				rf(b[0],level+1,b[1]);
			}
		}
	}
}
