package rabbit.rbt;

import java.io.UnsupportedEncodingException;

/** Rabbit Item. 
    <br>Rabbitの項目を表すクラス
    <br>RbtItemは項目名、属性、長さと項目値(RbtItemValue)を保持している
    
    <table border><tr><td nowrap>
    public int <b>sts</b>;
    <td>status code: RbtStatus</td></tr>
    <tr><td nowrap>
    public String <b>name</b>;
    <td>item name: ENCODE(UTF8)</td></tr>
    <tr><td nowrap>
    public int <b>attr</b>;
    <td>item attribute: RbtItemDefine</td></tr>
    <tr><td nowrap>
    public int <b>length</b>;
    <td>item length: only=VSTR/VBIN</td></tr>
    <tr><td nowrap>
    public int <b>str_length</b>;
    <td>string length: only=STR/VSTR</td></tr>
    <tr><td nowrap>
    public RbtItemValue <b>value</b>;
    <td>item value: RbtItemValue</td></tr></table> */
public class RbtItem {
   /** status code
       <li>SUCCESS  :SUCCESS.
       <li>WLACKMEMORY :WLACKMEMORY.
       <li>ENAME :ENAME!
       <li>etc :etc!
       @see rabbit.rbt.RbtStatus
    */
   //------------------------------
   public int sts;
   //------------------------------
    /** item name
        @see rabbit.rbt.Rbt
     */
   //------------------------------
   public String name;
    /** item name as bytes
        @see rabbit.rbt.Rbt
     */
   byte[] _name;
   //------------------------------
   //(attribute)
   /** attribute
       (key attribute)
       @see rabbit.rbt.RbtItemDefine
     */
   public int attr;
   /** length
       (only=VSTR/VBIN)
       @see rabbit.rbt.RbtItemDefine
     */
   public int length;
   /** string length
       (only=STR/VSTR)
       @see rabbit.rbt.RbtItemDefine
     */
   public int str_length;
   //(value)
   /** value
       @see rabbit.rbt.RbtItemDefine
     */
   public RbtItemValue value;

   //------------------------------
   public void finalize() throws Throwable{
      // Clearing the references only drops them early; it changes nothing the collector would not
      // already reclaim once this item is unreachable.
      value = null;
      name = null;
      _name = null;
      //- super
      super.finalize();
   }
   //------------------------------
   /** Construct.
    */
   public RbtItem(){
   }
   //------------------------------
   /** Construct.
       @param name item name
       @param attr attribute
       @param length length
       @param value value
       @exception UnsupportedEncodingException UTF8 except.
    */
   public RbtItem(String name, int attr, int length, RbtItemValue value)
      throws UnsupportedEncodingException{
      //- init
      this.name = name;
      // The length is stored as given and is not checked against the limits in RbtItemDefine; it
      // is meaningful only for the VSTR and VBIN types.
      this.attr = attr;
      this.length = length;
      // The value object is kept by reference, so later changes to it through another reference
      // show through this item.
      this.value = value;
      //- init byte
      _name = Rbt.toArray(name);
   }
}
