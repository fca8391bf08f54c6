/*
 * For each odd start from 3 upward, repeatedly multiplies by 7 or 3 and adds the current value's
 * lowest set bit until the result is a power of two, then prints how many steps used each
 * multiplier, also to the file when a path is given. Multiplier 7 is chosen when 7x plus that bit,
 * without trailing zeros, has fewer bits than 2.5 times the step count. A value repeated within
 * one start ends the whole run.
 */
package rabbit.math.collatz;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.math.BigInteger;
import java.util.Hashtable;

public class Even73 {

	/**
	 * @param args [0]処理する値の個数 [1]結果を書き出すファイルのパス(省略可)
	 */
	public static void main(String[] args) {
		try {
			if (args.length==0) {
				System.err.println("There is no number of operations!");
				System.exit(1);
			}
			new Even73(args).execute();
		} catch (IOException e) {
			e.printStackTrace();
			System.exit(1);
		}
		System.exit(0);
	}
	BigInteger _b3=new BigInteger("3");
	BigInteger _b7=new BigInteger("7");
	public Even73(String[] args) {
		_times=Integer.parseInt(args[0]);
		if (args.length>=2) {
			_path=args[1];
		}
	}
	int _times;
	String _path;
	double LOG_2_3=1.584962501;
	double LOG_2_7=2.807354922;
	double TAIL3=2.5;
	double TAIL7=2.75;
	public void execute() throws IOException {
		StringBuffer sb=new StringBuffer();
		for (int i=0,len=10000;i<len;i++) {
			sb.append('0');
		}
		String ZEROS=sb.toString();
		BigInteger b3=_b3;
		BigInteger b7=_b7;
		PrintWriter bw=null;
		if (_path!=null) {
			bw=new PrintWriter(new BufferedWriter(new FileWriter(new File(_path))));
		}
		BigInteger bAdd;

		int times=_times;
		BigInteger val=_b3;
		for (int cnt=0;cnt<times;) {
			Hashtable<BigInteger,BigInteger> hash=new Hashtable<BigInteger, BigInteger>();
			int bits=0;
			int maxBits=-1;
			long cntLog23=0;
			long cntLog27=0;
			long cntAll=0;
			if (val.intValue()>25) {
				int II=0;
				II++;
			}
			for (BigInteger tval=val;;) {
				// bits holds the trailing-zero count of tval (0 at first, tval being odd), so aval
				// is its lowest set bit and can be at most 2^10000, the length of ZEROS.
				BigInteger aval=new BigInteger("1"+ZEROS.substring(0,bits),2);
				// 7倍
				BigInteger cval=tval.multiply(b7).add(aval);
				String bval=cval.toString(2);
				int nbit=bval.length();
				String sss=bval.replaceAll("0+$","");
				if ("".equals(sss)) {
					int II=0;
					II++;
				}
				bits=bval.replaceAll("0+$","").length();
				
				// From 3: 22 strips to 1011, 4 bits, not below 2.5, so 3 gives 10; 72 strips to
				// 1001, below 5, so 7 gives 72; 512 strips to 1, so 7 gives 512, printed as
				// add7(2) add3(1).
				if (bits<(TAIL3*(cntAll+1))) {
					bAdd=_b7;		cntLog27++;
				} else {
					bAdd=_b3;       cntLog23++;
				}
				cntAll++;

				if (hash.get(tval)!=null) {
					System.err.println("Circulated "+tval);
					if (bw!=null) bw.close();
					return;
				}
				hash.put(tval,tval);
				tval=tval.multiply(bAdd).add(aval);
				bval=tval.toString(2);
				nbit=bval.length();
				sss=bval.replaceAll("^.*[1]+","");
				if ("".equals(sss)) {
					int II=0;
					II++;
				}
				// The greedy pattern removes everything through the last 1, leaving the trailing
				// zeros, so nbit==bits+1 means tval is a power of two.
				bits=bval.replaceAll("^.*[1]+","").length();
				if (nbit==bits+1) {
					System.out.println(String.format("%s %d times: add7(%d) add3(%d)",val,cntAll,cntLog27,cntLog23));
					if (bw!=null) bw.println(String.format("%s %d times: add7(%d) add3(%d)",val,cntAll,cntLog27,cntLog23));
					break;
				}
				maxBits=Math.max(maxBits,nbit);
			}
			val=val.add(BigInteger.TWO);
			cnt++;
		}
		if (bw!=null) bw.close();
	}

}
