package rabbit.rbt;

/** Rabbit Item Value. 
    項目の値情報を保持するクラス。
    RbtItemDefineで定義された項目属性にあった
    データ型を値として保持する。<br>
    <table border><tr><td nowrap>
    public byte c; 
    <tr><td nowrap>
    public short s;
    <tr><td nowrap>
    public short uc;
    <tr><td nowrap>
    public int us;
    <tr><td nowrap>
    public int l;
    <tr><td nowrap>
    public long ul;
    <tr><td nowrap>
    public long ll;
    <tr><td nowrap>
    public long ull;
    <tr><td nowrap>
    public float f;
    <tr><td nowrap>
    public double d;
    <tr><td nowrap>
    public long date;
    <tr><td nowrap>
    public String str; (ENCODE(UTF8))
    <tr><td nowrap>
    public byte[] bin;
    </table> */
public class RbtItemValue {
   public byte c; 
   public short s; 
   public short uc; 
   public int us; 
   public int l; 
   public long ul; 
   public long ll; 
   public long ull; 
   public float f; 
   public double d;
   public long date; 
   public String str; // ENCODE / UTF8
   byte[] _str;
   public byte[] bin;

   //------------------------------
   public void finalize() throws Throwable{
      str = null;
      _str = null;
      bin = null;
      //- super
      super.finalize();
   }
   //------------------------------
   /** Construct.
       @param str string: use UTF8
    */
   public RbtItemValue(String str){
      this.str = str;
   }
   //------------------------------
   /** Construct.
       @param bin binary
    */
   public RbtItemValue(byte[] bin){
      // The binary is copied, so later changes to the caller's array do not reach the value; a
      // null array throws NullPointerException.
      this.bin = (byte[])bin.clone();
   }
   //------------------------------
   /** Construct.
       @param value int:attr=ATTR_INT32
    */
   public RbtItemValue(int value){
      // This one-argument int form always fills l, the INT32 slot; the two-argument form is needed
      // for the narrower types.
      this.l = value;
   }
   /** Construct.
       @param value int
       @param attr attribute
       (only=CHAR8/UCHAR8/INT16/UINT16/INT32)
       @exception RbtAttributeException attribute except
    */
   public RbtItemValue(int value, int attr) throws RbtAttributeException{
      // Masking with ATTR_ITEM drops key, notnull and duplicate bits, so ATTR_INT16|ATTR_KEY still
      // matches ATTR_INT16.
      switch(attr&RbtItemDefine.ATTR_ITEM){
      case RbtItemDefine.ATTR_UCHAR8:
         // UCHAR8 is kept in a short and UINT16 in an int, so the unsigned range fits; value 200
         // stays 200 here.
         uc = (short)value;
         break;
      case RbtItemDefine.ATTR_INT16:
         // The cast drops high bits; 70000 as INT16 is stored as 4464.
         s = (short)value;
         break;
      case RbtItemDefine.ATTR_UINT16:
         us = value;
         break;
      case RbtItemDefine.ATTR_INT32:
         l = value;
         break;
      case RbtItemDefine.ATTR_CHAR8:
         // Here too the high bits are dropped; 300 as CHAR8 is stored as 44.
         c = (byte)value;
         break;
      default:
         // Types that are not listed here, including FLOAT32 and strings, are rejected with the
         // attribute in octal.
         throw new RbtAttributeException(
            "Illegal attribute: "+attr
            +"(oct: 0"+Integer.toOctalString(attr)+")");
      }
   }
   //------------------------------
   /** Construct.
       @param value long:attr=ATTR_INT64
    */
   public RbtItemValue(long value){
      this.ll = value;
   }
   /** Construct.
       @param value long
       @param attr attribute
       (only=UINT32/INT64/UINT64/DATE)
       @exception RbtAttributeException attribute except
    */
   public RbtItemValue(long value, int attr) throws RbtAttributeException{
      // UINT32 is kept in a long, so values up to 4294967295 fit. UINT64 shares the signed long
      // bits.
      switch(attr&RbtItemDefine.ATTR_ITEM){
      case RbtItemDefine.ATTR_INT64:
         ll = value;
         break;
      case RbtItemDefine.ATTR_UINT64:
         ull = value;
         break;
      case RbtItemDefine.ATTR_UINT32:
         ul = value;
         break;
      case RbtItemDefine.ATTR_DATE:
         date = value;
         break;
      default:
         throw new RbtAttributeException(
            "Illegal attribute: "+attr
            +"(oct: 0"+Integer.toOctalString(attr)+")");
      }
   }
   //------------------------------
   /** Construct.
       @param value float:attr=ATTR_FLOAT32
    */
   public RbtItemValue(float value){
      this.f = value;
   }
   //------------------------------
   /** Construct.
       @param value double:attr=ATTR_FLOAT64
    */
   public RbtItemValue(double value){
      this.d = value;
   }
}
