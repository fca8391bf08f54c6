/*
 * Concrete Rbt whose keys are ordered as unsigned bytes in dictionary order, with a shorter prefix
 * sorting first.
 */
package rabbit.rbt;

public class RbtDefault extends Rbt
{
    // バイト列を符号なしで辞書順に比較する
    @Override
    public int compare(byte[] b1,int l1,byte[] b2,int l2,int aattr,Object o)
    {
        int len,i,b1b,b2b;

        i=0;     len=(l1 <= l2 ? l1 : l2);
        for( ;i<len; i++ )
        {
            // Example: 0x80 against 0x7f gives 128 - 127 = 1, where signed bytes would compare the
            // other way.
            b1b = b1[i]&0xff; b2b = b2[i]&0xff;
            if( b1b != b2b ){ return (b1b - b2b); }
        }
        return (l1 - l2);
    }
}
