/*
 * Explores a tree of odd numbers by recursion in f: each value not divisible by 3 is mapped to
 * (v·2^k−1)/3 for every k making the division exact, even k for remainder 1 and odd k for
 * remainder 2, while multiples of 3 end a branch. Every visited value is kept in _hval, and
 * afterwards the odd numbers below _mval that were never visited are printed.
 */
package rabbit.math.collatz;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;

public class Gen01 {
	public static void main(String[] args) {
		new Gen01().execute();
	}

	public void execute() {
		BigInteger val=new BigInteger("101",2);
		// f returns true only for a multiple of 3, and 5 is not one, so the loop ends once the
		// first call returns.
		for (;;val=val.shiftLeft(2).or(BigInteger.ONE)) {
			System.out.println(val.toString(2)+" =====================================================");
			if (!f(val,1)) break;
		}
		
		Enumeration enume=_hval.keys();
		ArrayList<BigInteger> list=new ArrayList<BigInteger>();
		while (enume.hasMoreElements()) {
			list.add((BigInteger)enume.nextElement());
		}
		int size;
		BigInteger[] keys=list.toArray(new BigInteger[size=list.size()]);
		Arrays.sort(keys,new Comparator<BigInteger>() {
			public int compare(BigInteger o1, BigInteger o2) {
				return o1.compareTo(o2);
			}
		});
		BigInteger bval=BigInteger.ONE;
		// With keys 5, 7, 11 it prints 3 and 9; each new start adds 2, stepping over the key just
		// reached.
		for (int i=0;i<size;i++) {
			// Prints every odd number below each sorted key, up to _mval, that is not itself a key.
			for (bval=bval.add(BigInteger.TWO);bval.compareTo(keys[i])<0 && bval.compareTo(_mval)<0;bval=bval.add(BigInteger.TWO)) {
				System.out.println(bval.toString()+"!!!");
			}
		}
	}
	Hashtable<BigInteger,BigInteger> _hval=new Hashtable<BigInteger, BigInteger>();
	int _maxl=500;
	BigInteger _mval=new BigInteger("100000000");
	BigInteger b3=new BigInteger("3");
	/**
	 * The k loop ends only by returning false, so a value not divisible by 3 never yields true;
	 * depth beyond _maxl stops a branch with false.
	 */
	boolean f(BigInteger val,int level) {
		if (_hval.get(val)==null) {
			_hval.put(val,val);
		} else {
			// A repeat is only reported; it is still explored again.
			System.err.println("Duplicate! "+val);
		}
		BigInteger adiv[]=val.divideAndRemainder(b3);
		System.out.println(String.format("%"+level+"s%s(%s,%s)","",val.toString(2),val,adiv[1]));

		if (adiv[1].equals(BigInteger.ZERO)) {
			System.out.println("------------------------------------------------");
			return true;
		} else if (level>=_maxl) {
			System.out.println("max------------------------------------------------");
			return false;
		}
		boolean isOne=adiv[1].equals(BigInteger.ONE);
		for (int k=1;;k++) {
			if (isOne) {
				if ((k&1)!=0) continue;
				BigInteger nval=val.shiftLeft(k).subtract(BigInteger.ONE).divide(b3);
				if (!nval.equals(BigInteger.ONE) &&
					!f(nval,level+1)) return false;
			} else {
				if ((k&1)==0) continue;
				BigInteger nval=val.shiftLeft(k).subtract(BigInteger.ONE).divide(b3);
				if (!f(nval,level+1)) return false;
			}
		}
	}
}
