/*
 * Reads a gzip-compressed ObjectInputStream file of primes and per-even-number prime data,
 * printing prime gaps, sums of two primes for even numbers up to 1000 and statistics on stored
 * pair counts. main then runs an endless Collatz walk from a seed, factoring each odd value by
 * trial division against the loaded prime table. createPrime builds a prime list below a limit by
 * trial division and prints progress as it goes. The reads in load must follow the file's exact
 * layout: a prime count, the primes, a record count, then two counted lists per record.
 */
package rabbit.math;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.zip.GZIPInputStream;

public class Nilats {

    final static long _INIT_VALUE = 100000L;
    /**
     * Opened relative to the working directory.
     */
    final static String _PFILE_NAME = "prime.dat";

    public static void main(String[] args) {

        long value;
        if ( args.length >= 1) {
            // The seed comes from the first argument, or the current time in milliseconds when no
            // argument is given.
            value = Long.parseLong(args[0]);
        }else {
            value = System.currentTimeMillis();
        }
        
        ArrayList<Long> lPrime = null;
 
        try {
            lPrime = load();
            
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        int len = lPrime.size();
        int cnt = 0;
        long tvalue;
        int pcnt;
        // Collatz sequence, factorizing every odd value
        while ( true) {
            cnt++;
            if ( value%2 != 0) {
                
                tvalue = value;
                System.out.print("? "+tvalue+": ");
                pcnt = 0;
                // Trial division; once i passes the table's end with tvalue still above 1, the
                // remaining cofactor has no factor in the table and is reported as large.
                for (int i=0 ; tvalue>1 ; i++) {
                    if ( i >= len) {
                        System.err.println(tvalue+" large!");
                        break;
                    }
                    long pvalue = lPrime.get(i);
                    if ( tvalue%pvalue == 0) {
                        System.out.print(pvalue+",");
                        tvalue /= pvalue;
                        pcnt++;
                        // Resetting i lets the loop's i++ resume at index 1, so repeated factors
                        // are found again: 45 divides by the prime 3 to 15, then by 3 again to 5,
                        // then by 5 to 1, printing "3,3,5," with pcnt 3.
                        i = 0;
                    }
                }
                System.out.println(": pcnt "+pcnt);
                value = value*3+1;
            }else {
                value /= 2;
            }
            System.out.println(cnt+": value "+value);
            try {
                // The 100 ms pause paces the output of the endless loop.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns every prime below evalue, each odd candidate tested against all primes found so far;
     * i == len after the inner loop means no divisor was found.
     */
    public static ArrayList<Long> createPrime(long evalue) {
    
        ArrayList<Long> lPrime = new ArrayList<Long>();
        int len = 0;
        lPrime.add(2L);
        len++;
        long value;
        for (value = 3 ; value < evalue ; value += 2) {
            int i=0;
            for ( ; i < len; i++) {
                if ( value%lPrime.get(i) == 0) {
                    break;
                }
            }

            if (i == len) {
                lPrime.add(new Long(value));
                len ++;
            }

            if ( value%10001 == 0) {
                // Prime density as a percent with one decimal: 100 primes up to 1000 gives
                // round(100/1000*1000)/10.0 = 10.0%.
                System.out.println(value+"/"+evalue+": prime-number-count "+len+"("+(Math.round(len/(double)value*1000)/10.0)+"%)");
            }
        }
        // value here is the first odd number not below evalue, which ended the loop.
        System.out.println("max-number "+evalue+": prime-number-count "+len+
                "("+(Math.round(len/(double)value*1000)/10.0)+"%)");
        
        System.out.println("\nprime-numbers -------------------------------------------");
    
        return lPrime;
    
    }
    
    
    
    /**
     * Returns only the prime table; the other data read from the file is printed but not returned.
     */
    public static ArrayList<Long> load() throws FileNotFoundException, IOException {

        ArrayList<Long> lPrime = new ArrayList<Long>();
        Hashtable<Long, ArrayList<Long>> hPair = new Hashtable<Long, ArrayList<Long>>();
        Hashtable<Long, ArrayList<Long>> hNoPair = new Hashtable<Long, ArrayList<Long>>();
        ArrayList<Long> lPairSum = new ArrayList<Long>();
        ArrayList<long[]> lEvenPair = new ArrayList<long[]>();

        ObjectInputStream ois = new ObjectInputStream(new GZIPInputStream(new FileInputStream( new File(_PFILE_NAME)) ));

        int len = ois.readInt();
        long bpv, pv, pmax;
        bpv = 1;
        pmax = 0;
        int lcnt =0;
        long bpoffset = 0;
        for (int i=0 ; i<len ; i++) {
            pv = ois.readLong();
            lPrime.add(new Long(pv));
            if ( i < 1000000) {
                // The bracketed figure is the change in gap between consecutive primes: for
                // 2,3,5,7 it prints (1)2 (0)3 (1)5 (0)7, because bpoffset holds the previous gap.
                System.out.print(" ("+(pv-bpv-bpoffset)+")"+pv);
                lcnt++;
                if ( lcnt%10 == 0) {
                    System.out.println();
                }
            }
            bpoffset = pv-bpv;
            bpv = pv;
        }
        System.out.println("\n cnt "+lcnt);
        System.out.println("-------------------------------");

        // Lists the prime pairs summing to each even number up to 1000
        long en = 4L;
        StringBuffer sb = new StringBuffer();
          // Also stops once en/2 reaches the largest loaded prime.
          while ( en <= 1000 && en/2 < lPrime.get(lPrime.size()-1)) {
              int pcnt = 0;
              sb.setLength(0);
              // Relies on the table containing primes beyond en/2, which the while condition checks.
              for (int i=0; ; i++) {
                  pv = lPrime.get(i);
                  if ( pv > en/2L) {
                      // The header is inserted in front only after the loop knows the pair count.
                      sb.insert(0, "偶数("+en+": 素数の和 "+pcnt+"件) (");
                      sb.append(")");
                      System.out.println(sb.toString());
                      if ( pcnt ==0) {
                          System.err.println("素数の和　該当なし！");
                      }
                      break;
                  }
                  // en is twice pv, so the pair is pv with itself and no primality test is needed.
                  if ( pv == en-pv) {
                      if ( pcnt > 0) {
                          sb.append(",");
                          if ( pcnt%10 == 0) {
                              sb.append("\n\t\t");
                          }
                      }
                      sb.append(pv+"+"+(en-pv));
                      pcnt++;
                  }else {
                      // en-pv is prime if no prime up to en/2 divides it
                      for (int ii=0 ; ; ii++) {
                          long pv2 = lPrime.get(ii);
                          // Every prime up to en/2 was tried without dividing en-pv; since en-pv
                          // is at least en/2, this covers its square root. For en = 10 the pairs
                          // found are 3+7 (7 not divisible by 2, 3 or 5) and 5+5, while 2+8 is
                          // rejected.
                          if ( pv2 > en/2) {
                              if ( pcnt > 0) {
                                  sb.append(",");
                                  // Breaks the output line after every ten pairs.
                                  if ( pcnt%10 == 0) {
                                      sb.append("\n\t\t");
                                  }
                              }
                              sb.append(pv+"+"+(en-pv));
                              pcnt++;
                              break;
                          }
                          if ((en-pv)%pv2 == 0) {
                              break;
                          }
                      }
                  }
              }

              en += 2;
          }
          System.out.println("-------------------------------");

        long maxSnumber = Long.MIN_VALUE;
        long maxEnumber = Long.MIN_VALUE;
        long minPairEven = 0;
        long maxPairEven = 0;
        long minPair = Long.MAX_VALUE;
        long maxPair = Long.MIN_VALUE;
        len = ois.readInt();
        en = 4;
        // Record i belongs to the even number 4+2i, in order.
        for (int i=0 ; i<len ; i++) {
            int len2 = ois.readInt();
            ArrayList<Long> list = new ArrayList<Long>();
            for (int j=0 ; j<len2 ; j++) {
                list.add(new Long(ois.readLong()));
            }
            lPairSum.addAll(list);

            lEvenPair.add(new long[]{en,len2});


            // Minimum and maximum pair counts are tracked only from 100 upward.
            if ( en >= 100) {
                if (len2 == 1) {
                    System.err.println("load "+i+"/"+len+": "+en+": "+list.get(0)+" only!!!");
                }

                if ( minPair > len2) {
                    minPair = len2;
                    minPairEven = en;
                }
                if ( maxPair < len2) {
                    maxPair = len2;
                    maxPairEven = en;
                }
            }

            // The first entry of each pair list is taken as the record's largest member, so each
            // pair list must be non-empty; a new maximum is printed with its even number.
            long max = list.get(0);
            if ( max > maxSnumber) {
                maxSnumber = max;
                maxEnumber = en;
                // Percentages round to one decimal: 5 pairs for 100 gives 0.1*round(5*1000/100) =
                // 5.0%.
                System.out.println(i+"/"+len+": 偶数 "+en+": ペア "+len2+"("+(0.1*(Math.round(len2*1000d/en)))+"%)"+
                        " max-snumber("+maxSnumber+") ("+(0.1*(Math.round(maxSnumber*1000d/en)))+"%)"+
                        "---------------------");
            }
            hPair.put(en, list);
            if ( i%100 == 0) {
                System.out.println(i+"/"+len+": 偶数 "+en+": ペア "+len2+"("+(0.1*(Math.round(len2*1000d/en)))+"%)---------------------");
            }

            // The second counted list of each record comes right after the first and is only
            // stored in hNoPair.
            len2 = ois.readInt();
            list = new ArrayList<Long>();
            for (int j=0 ; j<len2 ; j++) {
                list.add(new Long(ois.readLong()));
            }
            hNoPair.put(en, list);

            en += 2;
        }
        System.out.println("load "+len+": minPair "+minPair+"("+minPairEven+"): maxPair "+maxPair+"("+maxPairEven+")");
        ois.close();

        System.out.println("load by! max-snumber("+maxSnumber+") even "+maxEnumber+
                " ("+(0.1*(Math.round(maxSnumber*1000d/maxEnumber)))+"%)");

        return lPrime;
    }
}
