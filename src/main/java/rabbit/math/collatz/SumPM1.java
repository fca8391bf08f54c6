/*
 * For odd values from 3 upward, runs ope with subtraction and then with addition and sums the two
 * counts. A value whose subtraction run fails is counted as bad. The search stops after _times
 * good values, and the totals print to stdout, and also to the file at _path when one was given.
 */
package rabbit.math.collatz;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.math.BigInteger;
import java.util.Hashtable;

/*
3から始まる奇数について，ope の +1 と -1 の回数を合計する．
*/
public class SumPM1  {
	BigInteger _b3=new BigInteger("3");
	int _times;
	String _path;

	public static void main(String[] args) {
		try {
			if (args.length==0) {
				System.err.println("There is no number of operations!");
				System.exit(1);
			}
			new SumPM1(args).execute();
		}
		catch(IOException e) {
			e.printStackTrace();
			System.exit(1);
		}
		System.exit(0);
	}

	public SumPM1(String[] args) {
		_times=Integer.parseInt(args[0]);
		if (args.length>=2) {
			_path=args[1];
		}
	}

	/*
	3倍して±2^bitsをつけ，2のべきになれば回数を返す．ならなければ-1．
	*/
	int ope(BigInteger val,boolean isAdd) {
		// Holds the odd parts already seen; when one reappears, the run has cycled and ope returns
		// -1.
		Hashtable<BigInteger,BigInteger> hash=new Hashtable<BigInteger,BigInteger>();

		BigInteger tval=val;
		BigInteger b3=_b3;
		int bits=0;
		int bitLen=val.bitLength();
		int cnt=0;
		BigInteger oval;
		// 奇数部分が再び現れたら循環
		while (hash.get(oval=tval.shiftRight(tval.getLowestSetBit()))==null) {
			hash.put(oval, oval);
			// Each step adds or subtracts 2 to the power of the previous result's trailing zeros.
			// For val=3 with adding: 3*3+1=10 (one trailing zero), then 30+2=32, so ope returns 2.
			// With subtracting, 9-1=8 returns 1.
			BigInteger aval=BigInteger.ONE.shiftLeft(bits);//bits==0 -> 1
			
			if (isAdd) {
				tval=tval.multiply(b3).add(aval);
			}
			else {
				tval=tval.multiply(b3).subtract(aval);
			}
			
			bitLen=tval.bitLength();
			bits=tval.getLowestSetBit();

			// A positive value is a power of two exactly when its bit length is one more than its
			// lowest set bit.
			if (bitLen==bits+1) return cnt+1;//成功

			cnt++;

		}
		return -1;
	}
	
	public void execute() throws IOException {
		PrintWriter bw=null;
		if (_path!=null) {
			bw=new PrintWriter(
					 new BufferedWriter(
					 new FileWriter(
					  new File(_path))));
		}

		BigInteger mval=new BigInteger("-1");
		BigInteger pval=new BigInteger("6");

		int bcnt=0;
		int msum=0;
		int psum=0;

		int times=_times;
		int cnt=0;

		BigInteger val=_b3;
		while(cnt<times) {
			int mcnt;
			if ((mcnt=ope(val,false))>=0) {
				int pcnt=ope(val,true);
				psum+=pcnt;
				msum+=mcnt;
				cnt++;
			}
			else {
				bcnt++;
			}
			val=val.add(BigInteger.TWO);
		}
		System.out.println(String.format("%d times: +1(%d) -1(%d) bad(%d)",times,psum,msum,bcnt));


		if (bw!=null) {
			bw.println(String.format("%d times: +1(%d) -1(%d) bad(%d)",times,psum,msum,bcnt));
			bw.close();
		}
	}
}
