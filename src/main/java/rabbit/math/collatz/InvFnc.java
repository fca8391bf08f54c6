/*
 * Builds an inverse Collatz tree: for a value v it finds odd n with 3n+1 = v*2^k and records each
 * new n in _hValue, mapped to the v it leads to. execute seeds fifty roots (v, 4v+1, 16v+5, and so
 * on) and calls calChildDepth on each; that method recurses through predecessors while limits on
 * value, depth and count allow. Counters it updates in shared fields are printed at the end.
 * execute then sorts every key and lists the odd numbers missing between them.
 */
package rabbit.math.collatz;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

public class InvFnc {
	private static final int _MAX_LEVEL	= 500;
	private static final int _MAX_GLEVEL= 50;
	private static final int _MAX_COUNT	= 100000000;
	private static final int _MAX_GCOUNT= 10000000;
	private static final int _MAX_LCOUNT= 10000000;
	private static final int _MAX_SHIFT	= 30;
	private static final int _MAX_HIT	= 20;

	private static final int I_EVEN = 0;
	private static final int I_ODD	= 1;

	/**
	 * No value above this is explored or recorded as a predecessor.
	 */
	BigInteger _mval		= new BigInteger("100000000");		//値の上限
	BigInteger _MAX_PRINT	= new BigInteger("10000");

	int	_max_level;
	int	_max_gcnt;
	int	_max_shift;
	int	_bad_shift;
	int	_max_hit;
	int _top3;
	int _top3_stack;

	BigInteger _max_val = BigInteger.ZERO;

	int _gcnt;
	int _rcnt;

	BigInteger	_val;
	BigInteger	_b3 = new BigInteger("3");

	/**
	 * Indexed [residue][shift parity]: the first index is 0 when the value leaves remainder 2 mod
	 * 3 and 1 when it leaves 1; the second is 0 for even shifts and 1 for odd. _eo_shift_ counts
	 * every shift tried, _eo_shift_div_ only shifts giving a new predecessor.
	 */
	int[][] _eo_shift_		= new int[2][2];
	int[][] _eo_shift_div_	= new int[2][2];

	/**
	 * Maps each predecessor to the value it came from, and each root to itself; its keys are the
	 * set of reached numbers and serve for duplicate detection.
	 */
	Hashtable<BigInteger, BigInteger> _hValue = new Hashtable<BigInteger, BigInteger>();
	ArrayList<BigInteger> _duplicate = new ArrayList<BigInteger>();

	public static void main(String[] args) {
		new InvFnc(args.length == 0 ? "1" : args[0]).execute();
	}

	public InvFnc(String val) {
		_val = new BigInteger(val);
	}

	static final int T_BREADTH	= 0;
	static final int T_DEPTH	= 1;

	/**
	 * T_DEPTH recurses at once on each child; T_BREADTH gathers a value's children and recurses
	 * after its shift loop.
	 */
	int _type = T_DEPTH;
	/**
	 * Tries shifts 1 through 29, forming val*2^pos - 1 and using a third of it as a predecessor.
	 * It stops at the value limit, after 20 new predecessors in this call, or on reaching 1. With
	 * val 5, shift 1 gives 9/3 = 3 and shift 3 gives 39/3 = 13, because 40 = 3*13+1.
	 */
	void calChildDepth(BigInteger val, int level) {
		int all = _hValue.size();

		if (val.compareTo(_mval) > 0) {	//値の上限
			return;
		}

		if (level > _MAX_LEVEL) {
			return;
		}

		// execute resets _gcnt for every root, so this cap applies to each root's tree separately.
		if (_gcnt >= _MAX_GCOUNT) {
			return;
		}

		if (all >= _MAX_COUNT) {
			return;
		}

		ArrayList<BigInteger> vlist = null;

		if (_type == T_BREADTH) {
			 vlist = new ArrayList<BigInteger>();
		}

		int ip = 0;
		int iv = 0;
		BigInteger nval = val;
		// The residue of val mod 3 is the same for every shift and supplies the [iv] index.
		BigInteger[] ndval = nval.divideAndRemainder(_b3);
		int bpos = 0;
		// 子供のシフト回数
		for (int pos = 1, cnt = 0; cnt < _MAX_HIT && pos < _MAX_SHIFT; pos++) {
			// cnt counts only new predecessors found in this call.
			BigInteger cval = nval.shiftLeft(pos);

			if (cval.compareTo(_mval) > 0) {	//値の上限
				break;
			}

			if (! ndval[1].equals(BigInteger.ZERO)) {
				if (ndval[1].equals(BigInteger.TWO)) {
					iv = I_EVEN;
				} else {
					iv = I_ODD;
				}

				if ((pos & 1) == 0) {
					ip = I_EVEN;
				} else {
					ip = I_ODD;
				}
				_eo_shift_[iv][ip]++;
			}

			// When this divides by 3, the quotient n satisfies 3n+1 = val*2^pos.
			BigInteger sval = cval.subtract(BigInteger.ONE);	// -1
			BigInteger[] dval;
			if ((dval = sval.divideAndRemainder(_b3))[1] == BigInteger.ZERO) {	//3の倍数
				BigInteger kval;
				// A key already present was reached earlier; it is logged and added to _duplicate
				// without being overwritten, though the steps below still run for it.
				if ((kval = _hValue.get(dval[0])) == null) {
					_hValue.put(dval[0], val);

					cnt++;
					_gcnt++;
					all++;

					_max_level	= Math.max(_max_level, level);
					_max_gcnt	= Math.max(_max_gcnt, _gcnt);
					_max_shift	= Math.max(_max_shift, pos);
					_max_hit	= Math.max(_max_hit, cnt);
					if (dval[0].compareTo(_max_val) > 0) {
						_max_val = dval[0];
					}

					// Counts new predecessors whose shift is not exactly two past the previous new
					// one in this call; bpos 0 means there is none yet.
					if (bpos > 0 && bpos + 2 != pos) {
						_bad_shift++;
					}

					bpos = pos;

					_eo_shift_div_[iv][ip]++;
				} else {
					System.out.println(level + ": pos " + pos + ": cnt " + cnt + ": all " + all + ": "
									+ kval.toString() + " " + kval.toString(2) + " duplicate!");

					_duplicate.add(dval[0]);
				}

				// Indents by level+1 spaces and shows the derivation in binary and decimal with
				// residues mod 3; _rcnt notes the print so a separator follows later.
				if (dval[0].compareTo(_MAX_PRINT) <= 0) {	//10000以下まで表示する
					System.out.println(String.format("%" + (level + 1) + "s" +		// left print
							"%s" +		"(%s, %d)" +	" x %s(2^%d) - 1 = %s(%s), ",	//val
							"",
							nval.toString(2), nval, nval.divideAndRemainder(_b3)[1].intValue(),
							(new BigInteger(String.valueOf(1 << pos))).toString(2), pos,	//2^nの2進数
							sval.toString(2), sval) +									//2^n - 1
							String.format(
							"%s / 11(3) = %s(%s, %d)",									//val / 11(3)
							sval.toString(2),											//2^n - 1
							dval[0].toString(2), dval[0], dval[0].divideAndRemainder(_b3)[1].intValue()));

					_rcnt++;
				}

				// A predecessor of 1 ends this value's loop; root 1 meets it at shift 2, since 3/3
				// = 1 and 1 is already a key.
				if (dval[0].equals(BigInteger.ONE)) {			// 1に戻る 100 / 11 => 1
					System.out.println("-------------------------------------------------------------------------------");
					break;										// loop end
				}

				// A predecessor divisible by 3 is a leaf: n*2^k - 1 is then 2 mod 3, so nothing
				// leads into it. It is counted in _top3.
				if (dval[0].divideAndRemainder(_b3)[1] == BigInteger.ZERO) {	//3の倍数は子を辿らない
					if (_rcnt != 0) {
						System.out.println("-------------------------------------------------------------------------------");
						_rcnt = 0;
					}
					_top3++;
				} else {
					if (_type == T_BREADTH) {
						vlist.add(dval[0]);
					} else {
						calChildDepth(dval[0], level + 1);
					}
				}

				// Recursion may have added many entries, so the size is read again.
				all = _hValue.size();
			}
		}

		// Breadth mode recurses into gathered children once all shifts of this value are done.
		if (_type == T_BREADTH) {
			int len = vlist.size();
			for (int i = 0; i < len; i++) {
				BigInteger bval = vlist.get(i);
				if (bval.divideAndRemainder(_b3)[1] != BigInteger.ZERO) {
					calChildDepth(bval, level + 1);
				}
			}
		}
	}

	/**
	 * For each generation, _gcnt is reset, the root is stored as its own parent and explored, and
	 * val becomes 4*val+1.
	 */
	public void execute() {
		Date btime = new Date();

		BigInteger val = _val;

		int max_glevel = 0;
		int gall = 0;
		_top3_stack = 0;
		for (int i = 1; i <= _MAX_GLEVEL; i++) {
			_gcnt = 0;

			_hValue.put(val, val);
			_gcnt++;

			int gcnt = _gcnt;

			calChildDepth(val, 0);

			// Remembers the last generation whose root gave at least one new predecessor.
			if (_gcnt > gcnt) {
				max_glevel = i;
			}

			// gcnt is 1 here, so this adds _gcnt: the root plus its new predecessors.
			gall += _gcnt - gcnt + 1;

			System.out.println("g" + i + "(" + (_gcnt - gcnt + 1) + ") gsum(" + gall + ")"
					+ "==============================================================");

			val = ((val.shiftLeft(2)).add(BigInteger.ONE));	// *4 + 1
		}

		int len = _hValue.size();
		BigInteger akey[] = new BigInteger[len];
		Enumeration<BigInteger> enume = _hValue.keys();
		int i = 0;
		while (enume.hasMoreElements()) {
			akey[i++] = enume.nextElement();
		}

		Arrays.sort(akey, new Comparator<BigInteger>() {
			@Override
			public int compare(BigInteger o1, BigInteger o2) {
				return o1.compareTo(o2);
			}
		});

		ArrayList<BigInteger> list = new ArrayList<BigInteger>();
		// The scan starts from the value stored for the smallest key; with the default root 1 that
		// is 1.
		BigInteger cval = _hValue.get(akey[0]);
		int cnt = 0;
		for (i = 0; i < len; i++) {
			// Steps by 2 because every predecessor is odd (an even product minus 1, then divided
			// by 3) and so is every 4v+1 root. Keys 13 and 21 yield 15, 17 and 19. Collection
			// stops after _MAX_GCOUNT values in all.
			BigInteger tval = cval.add(BigInteger.TWO);
			// 隣り合うキーの間に抜けている値を集める
			while (cnt < _MAX_GCOUNT && tval.compareTo(akey[i]) < 0) {
				list.add(tval);
				cnt++;
				tval = tval.add(BigInteger.TWO);
			}
			cval = akey[i];
		}

		System.out.println("gap:");
		len = list.size();
		cnt = 0;
		// Only the first 100 gaps are printed, ten per line; len keeps the full count.
		for (i = 0; i < 100 && i < len; i++) {
			System.out.print(list.get(i) + " ");
			cnt++;

			if ((cnt % 10) == 0) {
				System.out.println();
			}
		}

		Date etime = new Date();

		// Elapsed whole seconds.
		System.out.println("time " + (etime.getTime() - btime.getTime()) / 1000);
		System.out.println("count " + _hValue.size());
		System.out.println("max_glevel " + max_glevel);
		System.out.println("max_level " + _max_level);
		System.out.println("max_gcnt " + _max_gcnt);
		System.out.println("bad_shift " + _bad_shift);
		System.out.println("max_shift " + _max_shift);
		System.out.println("max_hit " + _max_hit);
		System.out.println("max_val " + _max_val);
		System.out.println("gap count " + len);
		System.out.println("top 3 " + _top3);
		System.out.println("even/odd value even(e(" + _eo_shift_[0][0] + "): o(" + _eo_shift_[0][1] + ")) "
							+ "odd(e(" + _eo_shift_[1][0] + "): o(" + _eo_shift_[1][1] + "))");
		System.out.println("even/odd value div even(e(" + _eo_shift_div_[0][0] + "): o(" + _eo_shift_div_[0][1] + ")) "
							+ "odd(e(" + _eo_shift_div_[1][0] + "): o(" + _eo_shift_div_[1][1] + "))");

		System.out.println("duplicate:");
		len = _duplicate.size();
		cnt = 0;
		// Every duplicate predecessor is printed, ten per line.
		for (i = 0; i < len; i++) {
			System.out.print(_duplicate.get(i) + " ");
			cnt++;

			if ((cnt % 10) == 0) {
				System.out.println();
			}
		}
	}
}
