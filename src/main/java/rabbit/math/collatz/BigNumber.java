package rabbit.math.collatz;

import java.math.BigInteger;

/**
 * Prints how the bit length and the count of trailing zero bits grow as 3^n is multiplied by 3
 * again and again.
 */
public class BigNumber
{

	/**
	 * Big number calc Main roop start
	 */
	public static void main(String[] args)
	{
		new BigNumber().execute();
	}
	
	/**
	 * Big number calc main roop execute
	 */
	public void execute()
	{
		int bc;
		int hbits2 = 1;
		int tbits2 = 1;
		
		bc = 1024;
		{
			// Starts from 3^1024 with the step count at 1024, so bcnt counts the exponent reached,
			// not the loop passes.
			BigInteger b3 = new BigInteger("3"),
				val = b3.pow(bc),
				val2 = val,
				tail2 = BigInteger.ONE,
				bcnt = new BigInteger(String.valueOf(bc)),
				bcnt2 = bcnt,
				max = bcnt;
			int tbits,hbits;

			// runs forever, printing a line each time the step count doubles
			while(true)
			{
				// A line is printed only when bcnt reaches max, which then doubles: at 1024, 2048,
				// 4096 and so on.
				if(bcnt.compareTo(max) >= 0)
				{
					tbits = val.getLowestSetBit();
					hbits = val.bitLength();
					// The third and sixth ratios compare the current bits per step with those of
					// the previous printed line.
					System.out.println(String.format("%10s %8d %f %f %d %f %f %f", bcnt.toString() ,hbits,
						hbits/bcnt.doubleValue(),
						hbits/bcnt.doubleValue()/(hbits2/bcnt2.doubleValue())
						,tbits,
						tbits/bcnt.doubleValue(),
						tbits/bcnt.doubleValue()/(tbits2/bcnt2.doubleValue())
						,hbits/bcnt.doubleValue()/((tbits+1)/bcnt.doubleValue())

							));
					val2 = val;
					bcnt2 = bcnt;
					tbits2 = tbits; hbits2 = hbits;
					max = max.multiply(BigInteger.TWO);
				}
				val = val.multiply(b3);
				tbits = val.getLowestSetBit();    // 2^n の倍数としてのビット
				// Adding 2^tbits clears the lowest set bit and carries upward, e.g. 12 (1100) + 4
				// = 16 (10000).
				val = val.add(BigInteger.TWO.pow(tbits)); // 2^nは消える
				
				bcnt = bcnt.add(BigInteger.ONE);
			}
		}
	}
}
