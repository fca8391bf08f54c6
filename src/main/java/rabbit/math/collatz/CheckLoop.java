/*
 * Runs each odd start from 5 below _bval through a 3x step minus (plus, if _subtruct is false) the
 * previous value's lowest set bit, until the value reaches _bval; any value equal to the start
 * times a power of two is counted in _ecnt and kept in _list.
 */
package rabbit.math.collatz;

import java.math.BigInteger;
import java.util.ArrayList;

/**
 * Calc check Big number loop
 */
public class CheckLoop
{
	BigInteger _bval = new BigInteger("99999999999999999999"); // 20 digit
	long _ecnt;
	// Main roop start
	public static void main(String[] args)
	{
		new CheckLoop().execute();
	}

	boolean _subtruct = true;
	long _cnt;
	// Main roop execute
	public void execute()
	{
		BigInteger
			b3 = new BigInteger("3"),
			val = b3,
			tval = val;

		for(tval=tval.add(BigInteger.TWO);tval.compareTo(_bval)<0;tval = tval.add(BigInteger.TWO))
		{
			loop(tval);
		}
		System.out.print("err " + _ecnt);
	}
ArrayList<String> _list = new ArrayList<String>();
	void loop(BigInteger val)
	{
		BigInteger cval;
		int col = 0;
		BigInteger b3 = new BigInteger("3");
		BigInteger tval = val;
		BigInteger sbit = _subtruct ? BigInteger.ONE.negate() : BigInteger.ONE;
		// With val 5 and subtraction: 5*3-1 = 14, whose lowest bit is 2, so the next value is
		// 14*3-2 = 40.
		for(tval = tval.multiply(b3).add(sbit);tval.compareTo(_bval)<0;tval = tval.multiply(b3).add(sbit))
		{
			if(++_cnt % 1000 == 0)
			{
				System.out.print(val + "->" + tval + " " + _cnt + ": err " + _ecnt);
				if(++col % 10 == 0)
					System.out.println();
			}
			if((cval = findNVal(val, tval)).compareTo(tval) == 0)
			{
				System.err.println(val + " *2n = " + tval + " found! error " + ++_ecnt);
				_list.add(val + " *2n = " + tval + " found! error " + _ecnt);
				if(_ecnt==77)
				{
					int II = 0;
					II++;
				}
			}
			sbit = _subtruct
                ? BigInteger.ONE.shiftLeft(tval.getLowestSetBit()).negate()
				: BigInteger.ONE.shiftLeft(tval.getLowestSetBit());
		}
		if(col % 10 != 0)
			System.out.println();
	}
	// find n val
	BigInteger findNVal(BigInteger val, BigInteger tval)
	{
		BigInteger cval;

		// Doubling from 2*val until reaching tval means the result equals tval only when tval is
		// val times 2^k with k >= 1; val 5, tval 14 gives 20.
		for(cval = val.multiply(BigInteger.TWO);cval.compareTo(tval)<0;cval = cval.multiply(BigInteger.TWO));
		return cval;
	}
}
