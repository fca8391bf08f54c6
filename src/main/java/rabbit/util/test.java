/*
 * Times two ways of telling whether an object is one of eight numeric types by running each ten
 * thousand times on a BigDecimal and printing both elapsed times. One way looks up the object's
 * exact class in a table filled once at class load and switches on the stored index. The other
 * chains instanceof tests.
 */
package rabbit.util;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Hashtable;

public class test {

   public static void main(String args[]) {
     Object o1 = new BigDecimal(777);

     int max = 10000;

     long btime = System.currentTimeMillis();
     int i;
     for(i=0;i<max;i++){
       checkHash(o1);
     }
     long btime2 = System.currentTimeMillis();
     for(i=0;i<max;i++) {
       checkInstance(o1);
     }
     long btime3 = System.currentTimeMillis();

     // Converting to double before dividing keeps the fraction, so 1234 ms prints as 1.234
     // seconds.
     System.out.println("Time "+(((double)btime2-btime)/1000)+": "+(((double)btime3-btime2)/1000));

    }

  static Hashtable<Class, Integer>hClass = new Hashtable<Class, Integer>();

  final static int ID_Integer=0;
  final static int ID_Long=1;
  final static int ID_Short=2;
  final static int ID_Float=3;
  final static int ID_Double=4;
  final static int ID_Byte=5;
  final static int ID_BigInteger=6;
  final static int ID_BigDecimal=7;
  final static int ID_String=8;

  static {
    Class[] classes = {Integer.class, Long.class, Short.class, Float.class,
      Double.class, Byte.class, BigInteger.class, BigDecimal.class, String.class};
    int len = classes.length;

    // Each class's array position becomes its ID, so the order must match the constants;
    // BigDecimal sits at 7, equal to ID_BigDecimal.
    for(int i=0;i<len;i++) {
      hClass.put(classes[i], new Integer(i));
    }
  }

  static boolean checkHash(Object o) {
    // String maps to 8, which no case matches, so it falls through to false.
    switch (hClass.get(o.getClass()).intValue()) {
      case ID_Integer:
      case ID_Long:
      case ID_Short:
      case ID_Float:
      case ID_Double:
      case ID_Byte:
      case ID_BigInteger:
      case ID_BigDecimal:
        return true;
    }
    return false;
  }

  static boolean checkInstance(Object o) {
    // Unlike the table lookup, instanceof also accepts subclasses of the non-final BigInteger and
    // BigDecimal.
    if(o instanceof Integer ||
      o instanceof Long ||
      o instanceof Short ||
      o instanceof Float ||
      o instanceof Double ||
      o instanceof Byte ||
      o instanceof BigInteger ||
      o instanceof BigDecimal) {
        return true;
      }
    return false;
  }




}
