/*
 * Wraps a native database engine. Static methods create, erase, validate and index databases by
 * name and directory. An instance opens one database and exchanges records with native code
 * through its shared items array. Every String argument is encoded with the charset in charsetName
 * before it crosses into native code, and string fields coming back are decoded with the same
 * charset. The handle hrbtInfo is zero until a database is open; most instance calls check it
 * first and return 130 (or null for lookups) when it is zero. open must succeed before any read or
 * write, because it computes the string counters that later loops rely on.
 */
package rabbit.rbt;

import java.io.UnsupportedEncodingException;

/**<PRE>
 * Rbt データベースをネイティブライブラリ経由で操作する抽象親クラス
 *
 * 文字列項目は charsetName の文字コードで byte[] と相互に変換される
 * キーの比較方法は子クラスで compare() を実装して決める
 */
public abstract class Rbt extends RbtItemDefine implements RbtStatus
{
    /**
     * Holds the last status code. open, close, resetItem(s), setDupType, the
     * get/add/replace/delete families and the description calls store their result here as well as
     * returning it.
     */
    public  int     sts    ; // ステータス番号
    public  int     errIdx ;
    
    public  int         cnt;
    /**
     * Record buffer shared with native code. A string search key is written into it before get,
     * fields are read back from it after a read, and add, replace and delete encode its str values
     * into _str first.
     */
    public  RbtItem[]items;  // 項目配列
    public  int      keyCnt; // キー数
    /**
     * Set by open. It bounds the conversion loops, so they stop as soon as this many string items
     * have been handled instead of scanning every item.
     */
    public  int      strCnt; // 文字列項目数
    /**
     * Set by open. It bounds the loop in delete that encodes only string key items.
     */
    public  int      strKeyCnt; // 文字列キー項目数
    public  int      type;
    public  boolean  isModify;

    public  String  name; // データベース名称
    /**
     * Byte form of the database name. After a successful _Nopen, open decodes it into name.
     */
    byte[] _name;
    
    public  float   fversion;

    /**
     * Filled once by the static initializer, after both native libraries are loaded.
     */
    static public float version;

    public  final static float   VERSION = 1.1F;
    /**
     * Native call, so it works only once the libraries have loaded.
     */
    public static float getVersion() {
    	return _NgetVersion(); 
    }
    public static native float _NgetVersion();
    
    // 2010/09/30
    public  final static int TRIAL_DATE = 20100930;
    public  final static int TRIAL_DAY  = 60;

    public  final static String HOME_PATH = "rbt";
    
    /**
     * ネイティブ側のハンドル(0 なら未オープン)
     */
    int hrbtInfo;

    // byte[]とStringの変換に使う文字コード
    static String charsetName;

    public  final static String   RBT_DATA_PATH = "RBT_DATA_PATH";
    public  final static String  RBT_INDEX_PATH = "RBT_INDEX_PATH";

    public  final static String    RBT_MODIFY   = "RBT_MODIFY";
    public  final static String        RBT_CRC  = "RBT_CRC";
    public  final static String    RBT_MEM_SIZE = "RBT_MEM_SIZE";

    public  final static int   NAME_MAX = 32;

    public  final static String   DATA_SUFFIX = ".dat";
    public  final static String  INDEX_SUFFIX = ".idx";

    public  final static int SIZE_TINY       =     8;
    public  final static int SIZE_SMALL      =    16;
    public  final static int SIZE_DEFAULT    =    16;
    public  final static int SIZE_MEDIUM     =    32;
    public  final static int SIZE_LARGE      =    64;
    public  final static int SIZE_HUGE       =    96;

    public  final static int BLOCK_SIZE      =  1024;

    public  final static int CREATE_MEM_SIZE =  2097152;
    public  final static int  OPEN_MEM_SIZE  =  4194304;

    public  final static int MAX_ITEM = 500; // 項目数の上限
    public  final static int  MAX_KEY = 50;
    public  final static int   DESCRIPTION_MAX = 255;

    // ファイル種別
    public  final static int KIND_NOTRBT = 0;
    /**
     * KIND_ALL is numerically KIND_DATA | KIND_INDEX (1 | 2 = 3).
     */
    public  final static int KIND_DATA   = 1;
    public  final static int KIND_INDEX  = 2;
    public  final static int KIND_ALL    = 3;

    /** ファイル区切り文字 */
    static String _FS = System.getProperty("file.separator");
    /** アーキテクチャのビット数 */
    static String _ARCH_MODEL32 = "32";
    static String _ARCH_MODEL64 = "64";
    static String _ARCH_MODEL   = "64";
    /**
     * With _ARCH_MODEL fixed at "64", these names become rbt64.dll and jrbt64.dll.
     */
    static String _RBT_DLL_NAME = "rbt" +_ARCH_MODEL+".dll";
    static String _JRBT_DLL_NAME= "jrbt"+_ARCH_MODEL+".dll";
    static{
    	// ネイティブライブラリを user.dir からロードし、失敗時はライブラリパスから探す
    	String path = getDllPath(_RBT_DLL_NAME);
    	String jpath = getDllPath(_JRBT_DLL_NAME);
    	
        try
        {
        	// The absolute path under the working directory is tried first. An
        	// UnsatisfiedLinkError falls back to a lookup by name on the library path. If that
        	// also fails, the error escapes the static initializer and the class fails to
        	// initialize.
        	System.load(path);
        }
        catch (UnsatisfiedLinkError e1)
        {
        	System.loadLibrary(_RBT_DLL_NAME);
        }
        
        try
        {
        	System.load(jpath);
        }
        catch (UnsatisfiedLinkError e1)
        {
        	System.loadLibrary(_JRBT_DLL_NAME);
        }
        
        // getVersion is native, so it can only run after both loads above.
        Rbt.version     = Rbt.getVersion();
        // The default charset is the JVM's file.encoding. Because the field is static,
        // setCharsetName changes it for every instance.
        Rbt.charsetName = System.getProperty("file.encoding");
    }

    static String getDllPath(String name)
    {
        // For example, a user.dir of /opt/app gives /opt/app/rbt64.dll when the separator is "/".
        return System.getProperty("user.dir")+_FS+name;
    }

    @Override
    protected void finalize() throws Throwable
    {
        try{
            // close returns 130 without a native call when nothing is open. Any exception is
            // printed, so the clearing of references below still runs.
            close();
        }catch(Exception e){ e.printStackTrace(); }

        RbtItem[] itm=items; int u=itm.length;
        for ( int j=0;j<u;j++){
            itm[j] = null;
        }
        items = null;
        name  = null;
        _name = null;
        super.finalize();
    }

    /**
     * キーのバイト列を比較する
     */
    public abstract int compare(byte[] b1, int l1, byte[] b2, int l2, int aattr,Object o);
    
    /**
     * Codes 10 through 99 are warnings: 50 gives true, while 9 and 100 give false.
     */
    public static boolean isWarning(int ms)
    {
        if( ms<10 || ms>=100 ){
            return false;
        }
        return true;
    }

    public static boolean isError(int ms)
    {
        // Errors are 2, 3 and everything from 100 up. So 2 is an error though it is below 10, 50
        // is only a warning, and 0 is neither.
        if( ms==2 || ms==3 || ms>=100 ){
            return true;
        }
        return false;
    }

    public static RbtStatusMessage findMessage(int ms)
    {
        return RbtStatusMessage.find(ms);
    }

    /**
     * 文字列とbyte[]の変換に使う文字コードをセットする
     */
    public static void setCharsetName(String ccName)
    {
        // Rejecting null here gives a direct message, instead of a later failure inside getBytes
        // in toArray.
        if( ccName==null )
            throw new NullPointerException("charset name is null!");

        Rbt.charsetName = ccName;
    }

    /**
     * 文字列とbyte[]の変換に使う文字コードを取得する
     */
    public static String getCharsetName() { return Rbt.charsetName; }

    /**
     * 文字列を現在の文字コードでbyte[]に変換する
     */
    public static byte[] toArray(String s) throws UnsupportedEncodingException
    {
        // Null maps to null, so optional arguments reach native code as null arrays instead of
        // throwing.
        if( s==null ) return null;

        // Throws UnsupportedEncodingException when the current charset name is not known to the
        // JVM.
        return s.getBytes(getCharsetName());
    }

    // 型属性からプリミティブ型のバイト長を返す(該当しなければ 0)
    public static int getPrimitiveLength(int attr)
    {
        // The mask 0x7ff8 clears the low three bits and every bit above bit 14 before matching.
        // For example, attr 2579 masks to 2576 and yields 4. Any masked value not listed falls
        // through to 0.
        switch(attr&0x7ff8){
        case  512: { return  1; }
        case 1024: { return  1; }
        case 1552: { return  2; }
        case 2064: { return  2; }
        case 2576: { return  4; }
        case 3088: { return  4; }
        case 3600: { return  8; }
        case 4112: { return  8; }
        case 5136: { return  4; }
        case 5648: { return  8; }
        case 7184: { return  4; }
        }
        return  0;
    }

    public static native int _NcheckName( byte[] aname);

    public static int checkName(String name) throws UnsupportedEncodingException
    {
        return Rbt._NcheckName(toArray(name));
    }

    public static native int _NcheckRbt(int[] kind, byte[] apath);

    public static int checkRbt(int[] kind, String path) throws UnsupportedEncodingException
    {
        return Rbt._NcheckRbt(kind, toArray(path));
    }

    public static native int _NcheckItemInfo(RbtItemInfo itemInfo);

    public static int checkItemInfo(RbtItemInfo itemInfo) throws UnsupportedEncodingException
    {
        // When a string default is present, its bytes are filled in from str before the whole
        // itemInfo goes to the native check. A null str leaves _str untouched.
        if(itemInfo.defval.str != null){
            itemInfo.defval._str  = Rbt.toArray(itemInfo.defval.str );
        }
        return Rbt._NcheckItemInfo(itemInfo);
    }

    public static native int _Ncreate(
      byte[] aname,
      byte[] ddir,
      byte[] idir,
      int  type,    int pageN,
      int  bsize,
      RbtItemInfo[] itemInfos,
      int  memSize,
      byte[] _desc
    );

    public static int create(
      String name,
      String ddir,
      String idir,
      int  type,    int pageN,
      int  bsize,
      RbtItemInfo[] itemInfos,
      int  memSize,
      String desc
    )
      throws UnsupportedEncodingException
    {
        // Each String goes through toArray, so a null directory or description reaches native code
        // as null.
        return Rbt._Ncreate(
          toArray(name),
          toArray(ddir),
          toArray(idir),
          type,    pageN,
          bsize,
          itemInfos,
          memSize,
          toArray(desc)
        );
    }

    public static native int _Nerase(
      byte[] aname,
      byte[] ddir,
      byte[] idir
    );

    public static int erase(
      String name,
      String ddir,
      String idir
    )
      throws UnsupportedEncodingException
    {
        return Rbt._Nerase(
          toArray(name),
          toArray(ddir),
          toArray(idir)
        );
    }

    public static native int _NcreateIndex(
      byte[] aname,
      byte[] ddir,
      byte[] idir,
      int  itemIndex,
      int  attr,
      int  crcType,
      int  memSize,
      Object compareInfo
    );

    public static int createIndex(
      String name,
      String ddir,
      String idir,
      int  itemIndex,
      int  attr,
      int  crcType,
      int  memSize,
      Object compareInfo
    )
      throws UnsupportedEncodingException
    {
        // compareInfo is handed to native code unchanged, while the strings are encoded as in
        // create.
        return Rbt._NcreateIndex(
          toArray(name),
          toArray(ddir),
          toArray(idir),
          itemIndex,
          attr,
          crcType,
          memSize,
          compareInfo
        );
    }

    public static native int _NeraseIndex(
      byte[] aname,
      byte[] ddir,
      byte[] idir,
      int  itemIndex,
      int  crcType,
      int  memSize
    );

    public static int eraseIndex(
      String name,
      String ddir,
      String idir,
      int  itemIndex,
      int  crcType,
      int  memSize
    )
      throws UnsupportedEncodingException
    {
        return Rbt._NeraseIndex(
          toArray(name),
          toArray(ddir),
          toArray(idir),
          itemIndex,
          crcType,
          memSize
        );
    }

    public native int _Nopen(
      byte[] aname,
      byte[] ddir,
      byte[] idir,
      boolean isModify,
      int  type,
      int  memSize,
      Object compareInfo
    );

    public int open(
      String  name,
      String  ddir,
      String  idir,
      boolean isModify,
      int   type,
      int   memSize,
      Object compareInfo
    )
      throws UnsupportedEncodingException
    {
        // ms starts as the already-open code and is replaced by the native result only when the
        // handle is still zero.
        int ms=131;
        if( hrbtInfo != 0 ) // 既にオープンされている
        {
            return (sts=ms);
        }
        else{
            ms = _Nopen(
              toArray(name),
              toArray(ddir),
              toArray(idir),
              isModify,
              type,
              memSize,
              compareInfo
            );
            // Codes below 100 (success and warnings) count as opened. Only then are the name and
            // the string counters refreshed; on an error they keep their previous values.
            if( ms < 100 )
            {
                // This method never assigns _name or items itself, so both must hold values once
                // _Nopen returns.
                this.name = new String(_name, Rbt.getCharsetName());
                // 文字列とキー文字列の数をカウントアップする
                RbtItem[] itms = this.items;
                // Example: items with attributes string key, integer and plain string give strCnt
                // 2 and strKeyCnt 1.
                int i=0, c1=0, c2=0, u= itms.length;
                for ( ; i<u; i++ ){
                    if( isString(itms[i].attr) ){
                        if( isKey(itms[i].attr) ){ c2++; }
                        c1++;
                    }
                }
                // get, add, replace and delete use these counters to end their loops early.
                strCnt    = c1;
                strKeyCnt = c2;
            }
            return (sts=ms);
        }
    }

    public native int _Nclose();

    public int close()
    {
        if( hrbtInfo == 0 ){
            // 未オープン
        	return (sts=130);
        }
        // The native close result becomes the return value and sts.
        return (sts=_Nclose());
    }

    /**
     * @param    items    RbtItem[]
     * @param    index  項目のインデックス番号
     */
    public native int _NresetItem(RbtItem[] items,int index);

    /**
     * @param    itemIndex  項目のインデックス番号
     */
    public  int resetItem(int itemIndex) throws UnsupportedEncodingException
    {
        // Works on the instance's shared items array.
        return resetItem(this.items,itemIndex);
    }

    /**
     * @param    items    RbtItem[]
     * @param    itemIndex  項目のインデックス番号
     */
    public  int resetItem(RbtItem[] items,int itemIndex)
    throws UnsupportedEncodingException
    {
        int ms;
        if( hrbtInfo == 0 ) {
        	
            return (sts=130); // 未オープン
        }
        // The native call is made only with a live handle.
        ms = _NresetItem( items,itemIndex);
        if( ms < 100){
            // On success or warning, the item's Java name is rebuilt from the bytes in _name. An
            // error code leaves name as it was.
            items[itemIndex].name = new String(items[itemIndex]._name, Rbt.getCharsetName());
        }
        return sts= ms;
    }

    /**
     * 現在の全ての項目をリセットする
     * @param    items    RbtItem[]
     */
    public native int _NresetItems(RbtItem[] items);

    public  int resetItems() throws UnsupportedEncodingException
    {
        return resetItems(this.items);
    }

    /**
     * 現在の全ての項目をリセットする
     * @param    items    RbtItem[]
     */
    public  int resetItems(RbtItem[] items) throws UnsupportedEncodingException
    {
        int ms;
        if( hrbtInfo == 0 ) {
        	
            return (sts= 130); // 未オープン
        }
        // On success or warning, every item's name is decoded again from its _name bytes.
        ms = _NresetItems( items );
        if( ms < 100){
            String charsetName=Rbt.getCharsetName();
            int i=0,u= items.length;
            for( ; i<u; i++){
                items[i].name=new String(items[i]._name,charsetName);
            }
        }
        return sts= ms;
    }

    public native RbtItemInfo[] _NgetItemInfo();

    public RbtItemInfo[] getItemInfo() throws UnsupportedEncodingException
    {
        RbtItemInfo[] _items;
        if( hrbtInfo == 0 ){
        	
            return null; // 未オープン
        }

        // A null result is passed straight through. Otherwise, each entry's name is decoded from
        // its bytes.
        _items = _NgetItemInfo();
        if( _items != null ){
            String charsetName=Rbt.getCharsetName();
            for( int i=0,u=_items.length; i<u; i++){
                    _items[i].name=new String(_items[i]._name,charsetName);
            }
        }
        return _items;
    }

    public native int _NsetDupType(int keyIndex,int dupType);

    /**
     * @param     keyIndex    キーのインデックス番号
     * @param     dupType     重複の種別
     */
    public int setDupType(int keyIndex,int dupType)
    {
        if( hrbtInfo == 0 ){
            return (sts=130); // 未オープン
        }
        // Native result for setting the duplicate handling of one key.
        return (sts=_NsetDupType(keyIndex,dupType));
    }

    public native int _NitemNameToIndex(byte[] name);

    /**
     * @param	 name   項目名称
     */
    public int itemNameToIndex(String name) throws UnsupportedEncodingException
    {
        // No handle check here, and the native result is not stored in sts.
        return _NitemNameToIndex(Rbt.toArray(name));
    }

    public native byte[] _NitemIndexToName(int index);

    /**
     * @param    itemIndex  項目のインデックス番号
     * @return    null / 項目が見つからない
     */
    public String itemIndexToName(int itemIndex) throws UnsupportedEncodingException
    {
        if( hrbtInfo == 0 ){
            return null; // 未オープン
        }
        // A null array from native code means no item at that index, and it is returned as null.
        byte[] aname = _NitemIndexToName(itemIndex);
        if( aname == null ){
            return null;
        }
        return new String(aname,Rbt.getCharsetName());
    }

    public native int _NkeyNameToIndex(byte[] name);

    /**
     * @param	 name   キー項目名称
     */
    public int keyNameToIndex(String name) throws UnsupportedEncodingException
    {
        return _NkeyNameToIndex(Rbt.toArray(name));
    }

    public native byte[] _NkeyIndexToName(int keyIndex);

    /**
     * @param    keyIndex  キー項目のインデックス番号
     * @return    null / 指定のインデックス番号キー項目が存在しない
     */
    public String keyIndexToName(int keyIndex) throws UnsupportedEncodingException
    {
        if( hrbtInfo == 0 ){
            return null; // 未オープン
        }
        // As with item names, a null array from native code becomes a null result.
        byte[] aname = _NkeyIndexToName(keyIndex);
        if( aname == null ){
            return null;
        }
        return new String(aname,Rbt.getCharsetName());
    }

    public native int _NitemToKeyIndex(int index);

    /**
     * @param    itemIndex  項目のインデックス番号
     */
    public int itemToKeyIndex(int itemIndex)
    {
        // No handle check, and sts is not updated.
        return _NitemToKeyIndex(itemIndex);
    }

    public native int _NkeyToItemIndex(int index);

    /**
     * @param    keyIndex  キーのインデックス番号
     */
    public int keyToItemIndex(int keyIndex)
    {
        // No handle check, and sts is not updated; get and the cursor reads call this to find the
        // key's item.
        return _NkeyToItemIndex(keyIndex);
    }

    public native int _Nget(int index,boolean isData);

    /**
     * @param    keyIndex  キーのインデックス番号
     */
    public int get(int keyIndex, boolean isData) throws UnsupportedEncodingException
    {
        if( hrbtInfo == 0 ){
            return (sts= 130); // 未オープン
        }
        RbtItem[] items    = this.items;
        // A negative item index means the key index has no matching item.
        int      itemIndex = keyToItemIndex(keyIndex);
        int      ms,i,j,u;
        boolean  isStr = false;
        if( itemIndex < 0 ){
            // 116 is returned without any native call when the key index maps to no item.
            ms= 116;
        }else{
            // Only a string key needs encoding: the search value is taken from str and encoded
            // into _str before _Nget runs.
            if( isKey(items[itemIndex].attr)
              && isString(items[itemIndex].attr) ){
                // 検索キーの文字列をbyte[]に変換する
                items[itemIndex].value._str = Rbt.toArray(items[itemIndex].value.str);
                isStr = true;
            }
            // Fields are decoded only on full success (0) and only when record data was requested.
            // Warnings and key-only reads leave the str values of other items unchanged.
            if( (ms=_Nget(keyIndex,isData)) == 0 && isData )
            {
                // byteからstringに変換する文字列部を全てobjectへ
                String charsetName=Rbt.getCharsetName();
                // j starts at 1 when the key is a string, because the loop skips it (its str
                // already holds the search value). Example: strCnt 3 with a string key stops after
                // decoding two other strings.
                i=0; j=(isStr?1:0); u= items.length;
                for( ; i<u && j < strCnt; i++ ){
                    if( i != itemIndex && isString(items[i].attr) )
                    {
                        if( isVariable(items[i].attr) ){
                            // Variable items are decoded over length bytes and fixed ones over
                            // str_length bytes, so bytes past those lengths do not enter the
                            // String.
                            items[i].value.str = new String(items[i].value._str,0,items[i].length,charsetName);
                        }else{
                            items[i].value.str = new String(items[i].value._str,0,items[i].str_length,charsetName);
                        }
                        j++;
                    }
                }
            }
        }
        return (sts= ms);
    }

    public native int _NgetCur(int index,boolean isData);

    /**
     * 現在のカーソル位置のレコードを取得する
     *
     * @param    keyIndex  キーのインデックス番号
     */
    public int getCur(int keyIndex,boolean isData) throws UnsupportedEncodingException
    {
        if( hrbtInfo == 0 ){
        	
            return (sts= 130); // 未オープン
        }
        int ms,i,j,u;
        // Unlike get, nothing is encoded first, because the position comes from the current cursor
        // and not from a search value.
        ms= _NgetCur(keyIndex,isData);
        if( ms == 0 )
        {
            String charsetName=Rbt.getCharsetName();
            RbtItem[] items = this.items;
            int      itemIndex = keyToItemIndex(keyIndex);
            boolean  isStr = false;
            // The key item is decoded even for key-only reads, because moving the cursor replaces
            // the key value in items.
            if( isString(items[itemIndex].attr) )
            {
                // byteからstringに変換する文字列部を全てobjectへ
                if( isVariable(items[itemIndex].attr) ){
                    items[itemIndex].value.str = new String(items[itemIndex].value._str,0,items[itemIndex].length,charsetName);
                }else{
                    items[itemIndex].value.str = new String(items[itemIndex].value._str,0,items[itemIndex].str_length,charsetName);
                }
                // isStr marks the key as already decoded, so the loop below counts it and skips
                // it.
                isStr = true;
            }
            if( isData )
            {
                // byteからstringに変換する文字列部を全てobjectへ
                i=0; j=(isStr?1:0); u= items.length;
                // Stops as soon as j reaches strCnt, so trailing non-string items are never
                // scanned.
                for( ; i<u && j < strCnt; i++ ){
                    if( i != itemIndex && isString(items[i].attr) )
                    {
                        if( isVariable(items[i].attr) ){
                            items[i].value.str = new String(items[i].value._str,0,items[i].length,charsetName);
                        }else{
                            items[i].value.str = new String(items[i].value._str,0,items[i].str_length,charsetName);
                        }
                        j++;
                    }
                }
            }
        }
        return (sts= ms);
    }

    public native int _NgetFirst(int index,boolean isData);

    /**
     * 索引の先頭のレコードを取得する
     *
     * @param    keyIndex  キーのインデックス番号
     */
    public int getFirst(int keyIndex,boolean isData) throws UnsupportedEncodingException
    {
        if( hrbtInfo == 0 ){
            return (sts= 130); // 未オープン
        }
        int ms,i,j,u;
        // Moves to the first entry of the key's index. After a 0 status, decoding follows getCur:
        // the key item always, the other strings only when isData is set.
        ms= _NgetFirst(keyIndex,isData);
        if( ms == 0 )
        {
            String charsetName=Rbt.getCharsetName();
            RbtItem[] items = this.items;
            int      itemIndex = keyToItemIndex(keyIndex);
            boolean  isStr = false;
            if( isString(items[itemIndex].attr) )
            {
                // byteからstringに変換する文字列部を全てobjectへ
                if( isVariable(items[itemIndex].attr) ){
                    items[itemIndex].value.str = new String(items[itemIndex].value._str,0,items[itemIndex].length,charsetName);
                }else{
                    items[itemIndex].value.str = new String(items[itemIndex].value._str,0,items[itemIndex].str_length,charsetName);
                }
                isStr = true;
            }
            if( isData )
            {
                // byteからstringに変換する文字列部を全てobjectへ
                i=0; j=(isStr?1:0); u= items.length;
                for( ; i<u && j < strCnt; i++ ){
                    if( i != itemIndex && isString(items[i].attr) )
                    {
                        if( isVariable(items[i].attr) ){
                            items[i].value.str = new String(items[i].value._str,0,items[i].length,charsetName);
                        }else{
                            items[i].value.str = new String(items[i].value._str,0,items[i].str_length,charsetName);
                        }
                        j++;
                    }
                }
            }
        }
        return (sts= ms);
    }

    public native int _NgetLast(int index,boolean isData);

    /**
     * 索引の末尾のレコードを取得する
     *
     * @param    keyIndex  キーのインデックス番号
     */
    public int getLast(int keyIndex,boolean isData) throws UnsupportedEncodingException
    {
        if( hrbtInfo == 0 ){
            return (sts= 130); // 未オープン
        }
        int ms,i,j,u;
        // Moves to the last entry of the key's index. Decoding on success is the same as in
        // getFirst.
        ms= _NgetLast(keyIndex,isData);
        if( ms == 0 )
        {
            String charsetName=Rbt.getCharsetName();
            RbtItem[] items = this.items;
            int      itemIndex = keyToItemIndex(keyIndex);
            boolean  isStr = false;
            if( isString(items[itemIndex].attr) )
            {
                // byteからstringに変換する文字列部を全てobjectへ
                if( isVariable(items[itemIndex].attr) ){
                    items[itemIndex].value.str = new String(items[itemIndex].value._str,0,items[itemIndex].length,charsetName);
                }else{
                    items[itemIndex].value.str = new String(items[itemIndex].value._str,0,items[itemIndex].str_length,charsetName);
                }
                isStr = true;
            }
            if( isData )
            {
                // byteからstringに変換する文字列部を全てobjectへ
                i=0; j=(isStr?1:0); u= items.length;
                for( ; i<u && j < strCnt; i++ ){
                    if( i != itemIndex && isString(items[i].attr) )
                    {
                        if( isVariable(items[i].attr) ){
                            items[i].value.str = new String(items[i].value._str,0,items[i].length,charsetName);
                        }else{
                            items[i].value.str = new String(items[i].value._str,0,items[i].str_length,charsetName);
                        }
                        j++;
                    }
                }
            }
        }
        return (sts= ms);
    }

    public native int _NgetNext(int index,boolean isData);

    /**
     * 索引でカーソル位置の次のレコードを取得する
     *
     * @param    keyIndex  キーのインデックス番号
     */
    public int getNext(int keyIndex,boolean isData) throws UnsupportedEncodingException
    {
        if( hrbtInfo == 0 ){
            return (sts= 130); // 未オープン
        }
        int ms,i,j,u;
        // Advances from the current cursor position. A non-zero status, such as reaching the end,
        // leaves every str value unchanged.
        ms= _NgetNext(keyIndex,isData);
        if( ms == 0 )
        {
            String charsetName=Rbt.getCharsetName();
            RbtItem[] items = this.items;
            int      itemIndex = keyToItemIndex(keyIndex);
            boolean  isStr = false;
            if( isString(items[itemIndex].attr) )
            {
                // byteからstringに変換する文字列部を全てobjectへ
                if( isVariable(items[itemIndex].attr) ){
                    items[itemIndex].value.str = new String(items[itemIndex].value._str,0,items[itemIndex].length,charsetName);
                }else{
                    items[itemIndex].value.str = new String(items[itemIndex].value._str,0,items[itemIndex].str_length,charsetName);
                }
                isStr = true;
            }
            if( isData )
            {
                // byteからstringに変換する文字列部を全てobjectへ
                i=0; j=(isStr?1:0); u= items.length;
                for( ; i<u && j < strCnt; i++ ){
                    if( i != itemIndex && isString(items[i].attr) )
                    {
                        if( isVariable(items[i].attr) ){
                            items[i].value.str = new String(items[i].value._str,0,items[i].length,charsetName);
                        }else{
                            items[i].value.str = new String(items[i].value._str,0,items[i].str_length,charsetName);
                        }
                        j++;
                    }
                }
            }
        }
        return (sts= ms);
    }

    public native int _NgetPrev(int index,boolean isData);

    /**
     * 索引でカーソル位置の前のレコードを取得する
     *
     * @param    keyIndex  キーのインデックス番号
     */
    public int getPrev(int keyIndex,boolean isData) throws UnsupportedEncodingException
    {
        if( hrbtInfo == 0 ){
            return (sts= 130); // 未オープン
        }
        int ms,i,j,u;
        // Steps back from the current cursor position. As in getNext, only a 0 status triggers
        // decoding.
        ms= _NgetPrev(keyIndex,isData);
        if( ms == 0 )
        {
            String charsetName=Rbt.getCharsetName();
            RbtItem[] items = this.items;
            int      itemIndex = keyToItemIndex(keyIndex);
            boolean  isStr = false;
            if( isString(items[itemIndex].attr) )
            {
                // byteからstringに変換する文字列部を全てobjectへ
                if( isVariable(items[itemIndex].attr) ){
                    items[itemIndex].value.str = new String(items[itemIndex].value._str,0,items[itemIndex].length,charsetName);
                }else{
                    items[itemIndex].value.str = new String(items[itemIndex].value._str,0,items[itemIndex].str_length,charsetName);
                }
                isStr = true;
            }
            if( isData )
            {
                // byteからstringに変換する文字列部を全てobjectへ
                i=0; j=(isStr?1:0); u= items.length;
                for( ; i<u && j < strCnt; i++ ){
                    if( i != itemIndex && isString(items[i].attr) )
                    {
                        if( isVariable(items[i].attr) ){
                            items[i].value.str = new String(items[i].value._str,0,items[i].length,charsetName);
                        }else{
                            items[i].value.str = new String(items[i].value._str,0,items[i].str_length,charsetName);
                        }
                        j++;
                    }
                }
            }
        }
        return (sts= ms);
    }

    public native int _Nadd();

    public int add() throws UnsupportedEncodingException
    {
        if( hrbtInfo == 0 ){
        	
            return (sts= 130); // 未オープン
        }
        RbtItem[] items = this.items;
        // k is strCnt, so the loop ends right after the last string item. Every string item is
        // encoded, and a null str becomes a null _str.
        int    i=0,j=0,k=strCnt,u= items.length;
        for( ; i<u && j<k; i++){
            if( isString(items[i].attr) ){
                // 文字列項目を予めbyte[]に変換する
                items[i].value._str = Rbt.toArray(items[i].value.str);
                j++;
            }
        }
        // The native add reads the prepared _str values from items.
        return (sts= _Nadd());
    }

    public native int _Nreplace(int index);

    public int replace(int keyIndex) throws UnsupportedEncodingException
    {
        if( hrbtInfo == 0 ){
        	
            return (sts= 130); // 未オープン
        }
        RbtItem[] items = this.items;
        // Same encoding as add; keyIndex is passed on to select the key used by the native
        // replace.
        int    i=0,j=0,k=strCnt,u= items.length;
        for( ; i<u && j<k; i++){
            if( isString(items[i].attr) ){
                // 文字列項目を予めbyte[]に変換する
                items[i].value._str = Rbt.toArray(items[i].value.str);
                j++;
            }
        }
        return (sts= _Nreplace(keyIndex));
    }

    public native int _Ndelete();

    public int delete() throws UnsupportedEncodingException
    {
        if( hrbtInfo == 0 ){
        	
            return (sts= 130); // 未オープン
        }
        RbtItem[] items = this.items;
        // Only string key items are encoded, bounded by strKeyCnt. Non-key strings keep whatever
        // _str they had.
        int    i=0,j=0,k=strKeyCnt,u= items.length;
        for( ; i<u && j<k; i++){
            if( isKey(items[i].attr) && isString(items[i].attr) ){
                // 文字列キー項目を全てbyte[]に変換する
                items[i].value._str = Rbt.toArray(items[i].value.str);
                j++;
            }
        }
        return (sts= _Ndelete());
    }

    public native int _Nflush();

    public int flush()
    {
        if( hrbtInfo == 0 ){
            return (sts= 130); // 未オープン
        }
        return (sts= _Nflush());
    }

    public native int _NgetDescription(byte[][] abdescription);

    /**
     * データベースの説明文を取得する
     *
     * @param	aspdescription  説明文を受け取る配列([0]にセットされる)
     */
    public int getDescription(String[] aspdescription)
      throws UnsupportedEncodingException
    {
        if( hrbtInfo == 0 ){
            return (sts= 130); // 未オープン
        }
        int ms;
        // The one-slot holder lets native code hand the description bytes back in bdesc[0].
        byte[][] bdesc = new byte[1][];
        ms = _NgetDescription( bdesc );
        if( ms==0 ){
            // aspdescription needs at least one slot. It is written only when the status is 0.
            aspdescription[0] = new String(bdesc[0],Rbt.getCharsetName());
        }
        return (sts= ms);
    }

    public native int _NputDescription(byte[] thedescription);

    /**
     * データベースに説明文を登録する
     */
    public int putDescription(String theDescription)
      throws UnsupportedEncodingException
    {
        if( hrbtInfo == 0 ){
        	
            return (sts= 130); // 未オープン
        }
        // A null description is passed to native code as a null array by toArray.
        return (sts= _NputDescription( Rbt.toArray(theDescription) ));
    }

    public native int _NeraseDescription();

    /**
     * データベースの説明文を削除する
     */
    public int eraseDescription()
    {
        if( hrbtInfo == 0 ){
        	
            return (sts= 130); // 未オープン
        }
        return (sts= _NeraseDescription());
    }

    public int getKey(int keyIndex) throws UnsupportedEncodingException
    {
        // Key-only read: with isData false, no non-key field is decoded after the search.
        return get(keyIndex,false);
    }

    public int getCurKey(int keyIndex) throws UnsupportedEncodingException
    {
        // Key-only cursor read: the key item is still decoded, but the other fields are not.
        return getCur(keyIndex,false);
    }

    public int getFirstKey(int keyIndex) throws UnsupportedEncodingException
    {
        return getFirst(keyIndex,false);
    }

    public int getLastKey(int keyIndex) throws UnsupportedEncodingException
    {
        return getLast(keyIndex,false);
    }

    public int getNextKey(int keyIndex) throws UnsupportedEncodingException
    {
        return getNext(keyIndex,false);
    }

    public int getPrevKey(int keyIndex) throws UnsupportedEncodingException
    {
        return getPrev(keyIndex,false);
    }

    public int getData(int keyIndex) throws UnsupportedEncodingException
    {
        // Full read: every other string field is decoded after a 0 status.
        return get(keyIndex,true);
    }

    public int getCurData(int keyIndex) throws UnsupportedEncodingException
    {
        // Full cursor read: the key and all other string fields are decoded on a 0 status.
        return getCur(keyIndex,true);
    }

    public int getFirstData(int keyIndex) throws UnsupportedEncodingException
    {
        return getFirst(keyIndex,true);
    }

    public int getLastData(int keyIndex) throws UnsupportedEncodingException
    {
        return getLast(keyIndex,true);
    }

    public int getNextData(int keyIndex) throws UnsupportedEncodingException
    {
        return getNext(keyIndex,true);
    }

    public int getPrevData(int keyIndex) throws UnsupportedEncodingException
    {
        return getPrev(keyIndex,true);
    }
}
