/*
 * Searches backwards from starts 5, 21, 85, ...: for each value it finds every p = value*2^k below
 * POW_MAX with p-1 divisible by 3 and recurses into (p-1)/3. Results go into hash, keyed by each
 * level-0 answer, with a list holding the start and every answer found beneath it. hDuplicate
 * records each answer so that repeats are reported. Afterwards it prints the sorted keys, then
 * each list, then the duplicate answers that are also keys.
 */
package rabbit.math.collatz;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;

/*
既存のxをもとに、(2^n-1)/3 を逆にたどって、f(x)を求めたい．
*/

public class Reverse  {
	long POW_MAX=0xFFFFF;
	long _x;
	String _sx;
	static final int MAX_STEP=30;

	Hashtable<Long,ArrayList<Long>> hash=new Hashtable<Long,ArrayList<Long>>();
	Hashtable<Long,Long> hDuplicate=new Hashtable<Long,Long>();

	public static void main(String[] args) {
		new Reverse().execute();
	}

	public void execute() {
		long bit=4;
		// bit<<=2 runs before the add, so the steps are 16, 64, 256, ... and _x runs 5, 21, 85,
		// 341, each 4x+1 of the one before.
		for (_x=5;_x<POW_MAX;_x+=bit<<=2) {
			_sx=Long.toBinaryString(_x);

			loop(_x,0,null);

		}

		Enumeration<Long> enume=hash.keys();
		int len=hash.size();
		long[] keys=new long[len];
		int i=0;
		while(enume.hasMoreElements()) {

			keys[i]=(Long)enume.nextElement();
			i++;
		}
		// After the loop, _x is the first start at or above POW_MAX, so sx shows that value.
		String sx=Long.toBinaryString(_x);

		java.util.Arrays.sort(keys);

		for (i=0;i<len;i++) {
			ArrayList<Long> list=hash.get(keys[i]);

			System.out.println(i+": "+keys[i]+" "+Long.toBinaryString(list.get(0)));
		}

		for (i=0;i<len;i++) {

			ArrayList<Long> list=hash.get(keys[i]);

			String ss=Long.toBinaryString(list.get(0));
			System.out.println(i+": "+ss+"/"+sx+": "+keys[i]);
			int len2=list.size();
			for (int j=1;j<len2;j++) {

				// The "%<len>s" with "" pads the line with as many spaces as there are keys.
				System.out.println(
					String.format("%d: %s/%s: %"+len+"s "+j+": %s %d",i,ss,sx,"",Long.toBinaryString(list.get(j)),list.get(j)));
			}
		}

		enume=hDuplicate.keys();
		len=hDuplicate.size();
		long[] ikeys=new long[len];
		i=0;
		while(enume.hasMoreElements()) {
			ikeys[i]=(Long)enume.nextElement();
			i++;
		}

		java.util.Arrays.sort(ikeys);

		// Only duplicates that are also level-0 keys print, since hash.get gives null for the
		// others.
		for (i=0;i<len;i++) {
			ArrayList<Long> list=hash.get(ikeys[i]);

			if (list!=null) {
				System.out.println(i+"/"+len+": "+ikeys[i]+" "+Long.toBinaryString(list.get(0)));
			}
		}

	}


	private void loop(long pow, int level, ArrayList<Long> list) {
		boolean isPrint=false;
			// For pow=5, p=10 gives ans 3, p=20 is skipped because 19 is not divisible by 3, and
			// p=40 gives 13.
			for (long p=pow*2;p<POW_MAX;p*=2) {
				if (((p-1) % 3)==0) {
					long ans=(p-1)/3;
					if (hDuplicate.get(ans)==null) {
						hDuplicate.put(ans, ans);
					}
					else {
						System.err.println(String.format("Duplicate ans found! level %d: pow %d: p %d: ans %d",level,pow,p,ans));
					}

					isPrint=true;

					// Each level-0 answer opens a new list (start, then answer) stored under that
					// answer; deeper levels append to the list passed down.
					if (level==0) {
						list=new ArrayList<Long>();
						hash.put(ans, list);
						list.add(_x);
						list.add(ans);
					}
					else {
						list.add(ans);
					}

					if (isPrint) {
						System.out.println(String.format("%5d: _x %s: level %2d:%"+(level+2)+"s "+"pow(%d) p(%d) %d(%s) ", hash.size(),_sx,level,"",pow,p,ans,Long.toBinaryString(ans)));
						loop(ans,level+1,list);
					}

				}
			}
	}


}
