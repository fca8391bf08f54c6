package rabbit.math.collatz;

import java.math.BigInteger;

/**
 * Calc roop check (binary search)
 */
public class BinSearch {
	BigInteger _val;
	/**
	 * Calc roop check main roop start
	 */
	public static void main(String [] args)
	{
		// With no argument it exits with status 1 before any parsing.
		if(args.length==0)
		{
			System.err.println("Big number nothing!");
			System.exit(1);
		}
		
		new BinSearch(args[0]).execute();

		System.exit(0);
	}
	
	/**
	 * Calc roop check main roop
	 */
	public void execute()
	{
		BigInteger b3 = new BigInteger("3"),
			bval = _val,
			tval = _val;
		
		while(true)
		{
			tval.divideAndRemainder(b3);
		}
	}
	
	/**
	 * Calc roop check constructor
	 */
	public BinSearch(String arg)
	{
		// The argument is read as a decimal integer; text that is not a number throws
		// NumberFormatException.
		_val = new BigInteger(arg);
	}
}
