/*
 * Builds or reuses a gzip-compressed table of primes in prime.dat and prints a series of
 * experiments on it. main prints fixed sums of small primes, then passes the search limit and
 * print count from its arguments to execute. execute gets the table from loadPrime, extends it
 * with createPrime when it stops short of the limit, and saves it with savePrime when needed. The
 * rest of execute works only on this in-memory table.
 */
package rabbit.math;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class PrintPrime {
    static final long _MAX_EVEN = 1000L;
    static final int _MAX_COUNT = 1000;
    static final String _PFILE_NAME = "prime.dat";
    public static void main(final String [] args) {
	int [] ap = new int [] {3, 5, 7, 11, 13,
				17, 19, 23, 29, 31};
	// Indexed by II directly; the largest II is 101*31+31 = 3162, well inside the 20000 slots.
	int [] acnt = new int [20000];
	int II;
	for (int ii = 0; ii < ap.length; ++ii) {
	    for (int jj = 0; jj < ap.length; ++jj) {
		for (int kk = 3; kk <= 101; kk += 2) {
		    II = kk * ap[jj] + ap[ii];
		    // Pads II with leading zeros to six digits, so 3*3+3 = 12 prints as 2N=000012.
		    System.out.println
			("2N="
			 + ((10 > II) ? "00000" :
			       ((100 > II) ? "0000" :
				((1000 > II) ? "000" :
				 ((10000 > II) ? "00" :
				  ((100000 > II) ? "0" :
				   "")))))
			 + II
			 + ",(2N-" + ap[ii]
			 + ")/" + ap[jj] + "="
			 + kk);
		    ++acnt[II];
		}
	    }
	}
	for (int ii = 0; ii < acnt.length; ++ii) {
	    if (0 != acnt[ii]) {
		System.out.println("2N=" + ii + ": " + acnt[ii]);
	    }
	}
	System.out.println("823.0/3=274.3333333333333");
	System.out.println("823.0/5=164.6");
	System.out.println("823.0/7=117.57142857142857");
	System.out.println("823.0/11=74.81818181818181");
	System.out.println("823.0/13=63.30769230769231");
	System.out.println("823.0/17=48.411764705882355");
	System.out.println("823.0/19=43.31578947368421");
	System.out.println("823.0/23=35.78260869565217");
	System.out.println("823.0/29=28.379310344827587");
	System.out.println("823.0/31=26.548387096774192");
	System.out.println("823.0/37=22.243243243243242");
	System.out.println("823.0/41=20.073170731707318");
	System.out.println("823.0/43=19.13953488372093");
	System.out.println("823.0/47=17.51063829787234");
	System.out.println("823.0/53=15.528301886792454");
	long evalue = _MAX_EVEN;
	int printcnt = Integer.MAX_VALUE;
	try {
	    if (1 <= args.length) {
		evalue = Long.parseLong(args[0]);// 素数検索最大値
	    }
	    if (2 <= args.length) {
		printcnt = Integer.parseInt(args[1]);// 表示件数
	    }
	} catch(NumberFormatException E) {
	    E.printStackTrace();
	    System.exit(1);
	}
	try {
	    new PrintPrime().execute(evalue, printcnt);
	} catch (FileNotFoundException E) {
	    E.printStackTrace();
	} catch (IOException E) {
	    E.printStackTrace();
	    System.exit(1);
	}
	System.exit(0);
    }
    public void execute(final long evalue,
			final int printcnt)
	throws FileNotFoundException, IOException {
	boolean createfile = false;
	long [] aprime = null;
	File file = new File(_PFILE_NAME);
	if (file.exists()) {
	    aprime = loadPrime(evalue);// 素数を読み込む
	}
	long bn, nn, pvalue;
	// The loaded table holds only primes not above evalue. It is extended only when its largest
	// prime plus one is still below evalue, so createPrime resumes from that prime rather than
	// starting over.
	if (null == aprime || aprime[aprime.length - 1] + 1 < evalue) {
	    int olen = (null == aprime) ? 0 : aprime.length;
	    aprime = createPrime(evalue, aprime);
	    createfile = aprime.length > olen;
	}
	bn = 7868;
	System.out.println(bn + ": N-P = 素数+倍数");
	// Writes 7868 - p for each table prime p below 7868 as its smallest table prime factor times
	// the cofactor, e.g. 7868-3 = 7865 = 5*1573.
	for (int j = 0; j < aprime.length && aprime[j] < bn; ++j) {
	    nn = bn - aprime[j];
	    System.out.print(bn + "-" + aprime[j] + ": " + (bn - aprime[j]) + "=");
	    // Trial division finds the smallest prime factor of nn; a table that ends before any factor
	    // of nn (evalue below 7790) is reported as large rather than read past its end.
	    for (int i = 0; aprime[i] <= nn; ++i) {
		if (0 == nn % aprime[i]) {
		    System.out.println(aprime[i] + "*" + nn / aprime[i]);
		    break;
		}
		if (i + 1 == aprime.length) {
		    System.out.println(nn + " large!");
		    break;
		}
	    }
	}
	System.out.println("-----------------");
	// An existing file is rewritten only when createPrime added primes, so a run with a smaller
	// evalue leaves the longer stored table intact.
	if (false == file.exists() || createfile) {// ファイル生成が必要か？
	    savePrime(aprime);
 	}
	int cnt;
	int plen = aprime.length;
	int len, offset;
	ArrayList<Integer> lProgression = new ArrayList<Integer>();
	len = 0;
	System.out.println("\nprime-numbers -------------------------------------------");
	cnt = 0;
	pvalue = 0;
	long bpvalue = 0;
	long ofs = 0;
	int pcnt = 0;
	int II;
	for (int i = 0; i < plen; ++i) {
	    pvalue = aprime[i];
	    // Counts the odd numbers strictly between consecutive primes, so ofs is the number of odd
	    // composites up to pvalue. From 7 to 11 it adds (11-7-2)/2 = 1 for 9, and from 2 to 3
	    // integer division turns -1/2 into 0.
	    ofs += (pvalue - bpvalue - 2) / 2;
	    if (plen - i <= printcnt) {
		if (0 < cnt && 0 == cnt % 10) {
		    System.out.println();
		}
		System.out.print("(+" + (pvalue - bpvalue) + ")" + pvalue
				 + "("
				 + (Math.round(((double)ofs / (pvalue + 1) * 1000.)) / 10.) + "%)"
				 + " P(" + (i+1) + "/" + (pvalue + 1) + ")"
				 + (Math.round(((double)(i+1) / (pvalue + 1) * 1000.)) / 10.) + "%,");
		++cnt;
	    }
	    bpvalue = pvalue;
	    if (854 > pvalue) {
		++pcnt;
	    }
	}
	System.out.println("\nofs " + ofs + "/" + evalue + " "
			   + (Math.round(((double)ofs / evalue * 1000.)) / 10.) + "%)"
			   + " prime(" + plen + "/" + evalue + ")"
			   + (Math.round(((double)plen / evalue * 1000.)) / 10.) + "%");
	long primenumber = 3, tprime;
	boolean isprime, bp;
	pcnt = 0;
	long tvalue, sum;
	sum = 0;
	bp = false;
	cnt = 0;
	// Walks even values from 6 and asks whether value-3 is in the table, skipping 2 at index 0.
	// The inner scan stops at the first prime above tvalue because the table ascends.
	for (long value = Math.max(6, primenumber + 1); value <= evalue; value += 2) {
	    tvalue = value - primenumber;
	    isprime = true;
	    for (int i = 1; i < plen; ++i) {// 0を除外
		tprime = aprime[i];
		if (tprime > tvalue) {
		    break;
		}
		if (tvalue == tprime) {
		    isprime = false;
		    break;
		}
	    }
	    // Run-length encodes the sequence of isprime values. bp starts false and value 6 gives the
	    // prime 3, so the first entry is an empty non-prime run of 0; later entries alternate.
	    if (isprime == bp) {
		++pcnt;
	    } else {
		lProgression.add(pcnt);
		sum += pcnt;
		pcnt = 1;
		bp = isprime;
		++cnt;
		if (cnt % 10000 == 0) {
		    System.out.println(cnt + ": " + value + "/" + evalue
				       + ": sum(" + sum + ")");
		}
	    }
	}
	// Flushes the last run, so sum equals the number of values tested; for evalue 1000 that is
	// 498, and sum*2+4 gives back 1000.
	sum += pcnt;
	lProgression.add(pcnt);
	System.out.println("\nprime-number-progression: cnt(" + cnt
			   + ") N(" + (sum * 2 + 4) + ") = sum(" + sum + ") * 2 + 4-------------------");
	sum = 0;
	cnt = 0;
	len = lProgression.size();
	offset = Math.max(0, len - printcnt);
	for (int i = 0; i < len; ++i) {
	    if (0 < cnt && 0 == cnt % 10) {
		System.out.println();
	    }
	    tvalue = lProgression.get(i).intValue();
	    sum += tvalue;
	    if (i >= offset) {
		System.out.print((i+1) + "("
				 + ((i&1) == 0 ? "P:" :"")
				 + tvalue + ":" + sum
				 + "),");
		++cnt;
	    }
	    bp = false;
	}
	System.out.println();

	System.out.println("2^n-1--------------------------------");
	ArrayList<Long> lprogressions = new ArrayList<Long>();
	long prime = 4;
	len = 0;
	// prime holds the smallest power of two not below value. Each time value reaches it, that
	// power minus one is added, so lprogressions grows in ascending order as 3, 7, 15, 31.
	for (long value = 4; value <= evalue; value += 2) {
	    while (prime < value) {
		prime *= 2;
	    }
	    if (prime == value) {
		lprogressions.add(new Long(prime - 1));
		++len;
	    }
	    long lp, up;
	    cnt = 0;
	    lpoop:
	    for (int i = 0; i < len; ++i) {
		lp = (long) lprogressions.get(i);
		if (lp > value / 2) {
		    break;
		}
		if (lp == value / 2) {
		    if (cnt++ == 0) {
			System.out.print(value + ": ");
		    }
		    System.out.print(lp + "*2,");
		    break lpoop;
		}
		if (62 == value) {
		    II = 0;
		    ++II;
		}
		upoop:
		for (int j = len -1; j >= 0; --j) {
		    up = lprogressions.get(j).longValue();
		    if (up <= value / 2) {
			break upoop;
		    }
		    if (up + lp == value) {
			if (cnt++ == 0) {
			    System.out.print(value + ": ");
			}
			System.out.print(up + "+" + lp + ",");
			break upoop;
		    }
		}
	    }
	    if (cnt > 0) {
		System.out.println();
	    }
	}
	System.out.println("\nPrintPrime.execute: by!");
    }
    void savePrime(final long [] aprime) throws IOException {
	ObjectOutputStream oos = new ObjectOutputStream(new GZIPOutputStream(new FileOutputStream(new File(_PFILE_NAME))));
	Long key;
	int len = aprime.length;
	oos.writeInt(len);
	for (int i = 0; i < len; ++i) {
	    key = Long.valueOf(aprime[i]);
	    oos.writeLong(key);
	}
	oos.close();
    }
	
    /**
     * Extends the table to all primes below evalue by trial division against every prime found so
     * far. A null table starts from 2 with room for 8192 entries and tests 3 onward; a given table
     * resumes at its last prime plus 2.
     */
    public static long [] createPrime(final long evalue, long [] aprime) {
	long btime = System.currentTimeMillis();
	int plen;
	long value;
	if (null == aprime) {
	    aprime = new long [8192];
	    aprime[0] = 2;
	    plen = 1;
	   value = 3;
	} else {
	    plen = aprime.length;
	    value = aprime[plen - 1] + 2;
	}
	long [] nprime;
	boolean flag;
	int psize = aprime.length;
	for(; value < evalue; value += 2) {
	    flag = true;
	    for (int i = 0; i < plen; ++i) {
		if (0 == value % (aprime[i])) {// 割り切れるか？
		    flag = false;// 素数でない
		    break;
		}
	    }
	    if (flag) {// 素数か？
		// Doubles capacity when full; a loaded table has no spare room, so its first new prime
		// always triggers a copy.
		if (plen >= psize) {
		    psize *= 2;
		    nprime = new long [psize];
		    System.arraycopy(aprime, 0, nprime, 0, plen);
		    aprime = nprime;
		}
		aprime[plen++] = value;
	    }
	    if (0 == value % 10001) {
		System.out.println(value + "/" + evalue
				   + ": prime-number-count " + plen + "("
				   + (Math.round(((double)plen / value * 1000.)) / 10.) + "%)");
	    }
	}
	// Trims to the exact count, so callers can treat length as the prime count and the last
	// element as the largest prime.
	if (plen < psize) {
	    nprime = new long [plen];
	    System.arraycopy(aprime, 0, nprime, 0, plen);
	    aprime = nprime;
	}
	long ttime = System.currentTimeMillis();
	System.out.println("max-number " + evalue
			   + ": prime-number-count " + plen
			   + "("
			   + (Math.round(((double)plen / value * 1000.)) / 10.) + "%) "
			   + ((ttime - btime) / (60 * 1000)) + "min "
			   + (Math.round(((double)ttime - btime) / 100.)) / 10. + " sec");
	return aprime;
    }
    /**
     * Reads the count and values in the order savePrime wrote them, keeping primes up to evalue.
     * Each printed prime shows its gap's change from the previous gap, and a running sum that
     * telescopes to the current gap: for 2, 3, 5, 7 the changes are 1, 0, 1, 0 and the sums are 1,
     * 1, 2, 2.
     */
    public static long [] loadPrime(final long evalue) throws FileNotFoundException, IOException {
	ObjectInputStream ois = new ObjectInputStream(new GZIPInputStream(new FileInputStream(new File(_PFILE_NAME))));
	int len = ois.readInt();
	long [] aprime = new long [len];
	int cnt;
	long pv, bpv, bpoffset = 0, sum;
	bpv = 1L;
	cnt = 0;
	sum = 0;
	for (int i = 0; i < len; ++i) {
	    pv = ois.readLong();
	    // The stored primes ascend, so the first one above evalue ends reading and the array is
	    // cut to the i primes before it.
	    if (pv > evalue) {
		long [] nprime = new long [i];
		System.arraycopy(aprime, 0, nprime, 0, i);
		aprime = nprime;
		break;
	    }
	    aprime[i] = pv;
	    sum += pv - bpv - bpoffset;
	    if (i < 1000000) {
		System.out.print(" (" + (pv - bpv - bpoffset)  + ":" + sum + ")" + pv);
		++cnt;
		if (0 == cnt % 10) {
		    System.out.println();
		}
	    }
	    bpoffset = (pv  - bpv);
	    bpv = pv;
	}
	System.out.println("\n cnt " + cnt);
	System.out.println("-------------------------------");
	ois.close();
	ArrayList<Long> lsix = new ArrayList<Long>();
	long msix = 6;
	len = aprime.length;
	// msix moves to the largest multiple of 6 below each prime. A prime at msix+1 whose
	// predecessor is two smaller completes a twin pair around msix, such as 11 and 13 around 12.
	for(int i = 0; i < len; ++i) {
	    if (aprime[i] > msix ) {
		while(aprime[i] > msix + 6) {
		    msix += 6;
		}
		if (aprime[i] == msix + 1
		    && aprime[i] == aprime[i-1] + 2) {
		    System.out.println(aprime[i-1] + "," + aprime[i]);
		    lsix.add(Long.valueOf(aprime[i-1]));
		    lsix.add(Long.valueOf(aprime[i]));
		} else if (aprime[i] == aprime[i-1] + 2) {
		    System.out.println(aprime[i-1] + "," + aprime[i] + "*"
				       + ((aprime[i] - 1.) / 6.));
		}
	    }
	}
	len = lsix.size();
	boolean [] ab = new boolean [(int)(lsix.get(len -1).longValue() + 1)];
	for (int i = 0; i < len; ++i) {
	    ab[(int)lsix.get(i).longValue()] = true;
	}
	ab[5] = true;
	ab[3] = true;
	len = ab.length;
	// Reports each even 2i from 8 upward that is not the sum of two different marked numbers i-j
	// and i+j; 8 = 3+5 is found at j = 1. Because i+j < 2i < ab.length, the indices stay in range.
	for (int i = 4; i < len / 2; ++i) {
	    boolean flag = false;
	    for (int j = 1; i - j  > 0; ++j) {
		if (ab[i - j] && ab[i + j]) {
		    flag = true;
		    break;
		}
	    }
	    if (false == flag) {
		System.out.println((i * 2) + " " + ": Not-found!");
	    }
	}
	System.out.println("loadPrime by!");
	return aprime;
    }
}
