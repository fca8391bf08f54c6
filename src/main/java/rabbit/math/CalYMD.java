/*
 * Computes inclusive month spans for a fixed list of year/month ranges written as "YYYY年M月
 * YYYY年M月" and prints each one. main passes each hard-coded range to cal, which reads years and
 * months from fixed character positions and prints the span.
 */
package rabbit.math;

public class CalYMD {
    public static void main(String[] args) {
        String[] date = new String[] {
        "1985年3月 1994年2月",
        "1985年3月 1985年10月",
        "1985年11月 1986年9月",
        "1986年10月 1987年7月",
        "1987年8月 1988年3月",
        "1988年4月 1992年3月",
        "1992年4月 1994年2月",
        "1994年3月 2002年3月",
        "1994年3月 1995年3月",
        "1995年4月 1995年9月",
        "1995年10月 1997年9月",
        "1997年10月 2002年3月",
        "2002年4月 2009年4月",
        "2002年4月 2005年9月",
        "2005年10月 2007年6月",
        "2007年7月 2009年4月",
        "2009年5月 2014年9月",
        "2009年5月 2011年2月",
        "2011年3月 2013年6月",
        "2013年7月 2014年9月"
        };

        int len = date.length;
        
        for ( int i=0 ; i<len ; i++) {
            cal(date[i]);
        }
        
    }
    
    // Prints the number of months from the first to the second year/month, both included
    public static void cal( String line) {
        
        String[] args = line.split(" ");

        String[] ym = args[0].split("(年月)");
        // Years come from the first four characters, so each half must start with a four-digit
        // year.
        int year0 = Integer.parseInt(args[0].substring(0, 4));
        int year1 = Integer.parseInt(args[1].substring(0, 4));
        
        int val = (year1-year0)*12;
        
        int month0 = Integer.parseInt(args[0].substring(5, args[0].indexOf('月')));
        int month1 = Integer.parseInt(args[1].substring(5, args[1].indexOf('月')));
        // Adding 1 counts both end months, e.g. "1985年3月 1985年10月" gives 0*12+(10-3)+1 = 8, and
        // "1985年3月 1994年2月" gives 9*12+(2-3)+1 = 108.
        val += (month1-month0)+1;

        System.out.println(line+": "+val+"カ月");
    }
}
