/*
 * Builds the binary number 0101…01 with the given count of pairs, prints it and its successive
 * integer quotients by 3 until the value is 1 or below, then prints its remainder mod 3.
 */
package rabbit.math.collatz;

import java.math.BigInteger;

/**
 * "01"を指定回数並べた2進数を、1以下になるまで3で除し続けて表示する
 */
public class Div11Repeat {

	public static void main(String[] args) {
		if (args.length==0) {
			System.err.println("01 count nothing!");
			System.exit(1);
		}
		new Div11Repeat(args[0]).execue();
	}
	int _max;
	public Div11Repeat(String str) {
		_max=Integer.parseInt(str);
	}
	public void execue() {
		StringBuffer sb=new StringBuffer();
		for (int i=0,len=_max;i<len;i++) {
			sb.append("01");
		}
		BigInteger b3=new BigInteger("3");
		BigInteger val=new BigInteger(sb.toString(),2);
		BigInteger rval=val.divideAndRemainder(b3)[1];
		int length=sb.length()+4;
		for (int i=0;;) {
			System.out.println(String.format("%5d: %"+length+"s(%s)",++i,val.toString(2),val.toString()));
			// With count 2 the value is 5, so it prints 5, then 1, and stops.
			if (val.doubleValue()<=1) break;
			val=val.divide(b3);
		}
		System.out.println(String.format("first rem %s",rval.toString()));
	}
}
