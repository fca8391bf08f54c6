package rabbit.rbt;

import java.io.UnsupportedEncodingException;

/**
   項目情報.
   <br>項目名、属性、長さ、デフォルト値を保持する。
   <br>項目属性、デフォルト値の詳細は{@link rabbit.rbt.RbtItemDefine RbtItemDefine}参照。

   <table border><tr>
   <td nowrap>public String <b>name</b>;</td>
   <td>item name: ENCODE(UTF8)</td>
   </tr>
   <tr>
   <td nowrap>public int <b>attr</b>;</td>
   <td>item attribute: RbtItemDefine</td>
   </tr>
   <tr>
   <td nowrap>public int <b>length</b>;</td>
   <td>item length: only=VSTR/VBIN</td>
   </tr>
   <tr>
   <td nowrap>public RbtItemValue <b>defval</b>;</td>
   <td>item default value: RbtItemValue</td>
   </tr>
   </table>
*/
public class RbtItemInfo {
   //------------------------------
   public int sts;
   //------------------------------
   /** item name
       @see rabbit.rbt.Rbt
     */
   public String name;
    /** item name as bytes
        @see rabbit.rbt.Rbt
     */
   byte[] _name;

   //------------------------------
   //(attribute)
   /** attribute
       (key & notnull attribute)
       @see rabbit.rbt.RbtItemDefine
     */
   public int attr;
   /** length
       (only=VSTR/VBIN)
       @see rabbit.rbt.RbtItemDefine
     */
   public int length;

   //(default value)
   /** default value
       @see rabbit.rbt.RbtItemDefine
     */
   public RbtItemValue defval;


   //------------------------------
   public void finalize() throws Throwable{
      defval = null;
      name = null;
      _name = null;
      //- super
      super.finalize();
   }
   //------------------------------
   /**
      コンストラクタ.
      引数attrは{@link rabbit.rbt.RbtItemDefine RbtItemDefine}から適切なものを選択する。<br>
      @param attr attribute
      @param length length
      @param value default value
      @param name item name
      @exception UnsupportedEncodingException UTF8 except.
    */
   public RbtItemInfo(int attr, int length, RbtItemValue value, String name) 
      throws UnsupportedEncodingException{
      //- init
      this.attr = attr;
      // This takes the same fields as RbtItem but in a different argument order, so the name comes
      // last.
      this.length = length;
      // The default value is kept by reference and is not copied.
      this.defval = value;
      this.name = name;
      //- init byte[]
      _name = Rbt.toArray(name);
   }
}
