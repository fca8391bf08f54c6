package rabbit.rbt;

/**
   項目定義.
   <br>項目の属性値を設定/参照するための定数を格納している。
 */

public class RbtItemDefine{
   //==============================
   // define / item name
   //==============================------------------------------
   /** item name max length */
   public static final int ITEM_NAME_MAX = 30;

   //==============================
   // define / item length
   //==============================------------------------------
   /** string max length */
   public static final int STR_MAX_LENGTH = (8*1024-2);
   /**
    * Each variable limit is 4 MiB, while the fixed limit for the same kind is 8 KiB; strings keep
    * two bytes less than the binary and user limits.
    */
   public static final int VSTR_MAX_LENGTH = (4*1024*1024-2);
   /** binary max length */
   public static final int BIN_MAX_LENGTH = 8*1024;
   public static final int VBIN_MAX_LENGTH = 4*1024*1024;
   /** user max length */
   public static final int USER_MAX_LENGTH = 8*1024;
   public static final int VUSER_MAX_LENGTH = 4*1024*1024;

   //==============================
   // define / item attribute & type & crc
   //==============================
   // attribute / crc
   public static final int ATTR_CRCREAD = 4*1024*1024;
   /**
    * The CRC bits sit above the duplicate bits: 4 MiB and 8 MiB, so CRCRW equals 12 MiB.
    */
   public static final int ATTR_CRCWRITE = 8*1024*1024;
   public static final int ATTR_CRCRW = ATTR_CRCREAD+ATTR_CRCWRITE;
   /**
    * 14 MiB is 2 MiB plus 4 MiB plus 8 MiB, so this mask also covers the 2 MiB bit, one above the
    * highest bit that ATTR_ATTR keeps.
    */
   public static final int ATTR_CRC = 14*1024*1024;
   // type
   public static final int TYPE_CRCREAD = ATTR_CRCREAD;
   public static final int TYPE_CRCWRITE = ATTR_CRCWRITE;
   public static final int TYPE_CRCRW = ATTR_CRCRW;
   public static final int TYPE_CRC = ATTR_CRC;
   // attribute / dup
   public static final int ATTR_DUPFIRST = 256*1024;
   /**
    * The duplicate bits are 256 KiB, 512 KiB and 1 MiB; ATTR_DUP is their sum and serves as the
    * mask for the duplicate policy.
    */
   public static final int ATTR_DUPDEFAULT = ATTR_DUPFIRST;
   public static final int ATTR_DUPLAST = 512*1024;
   public static final int ATTR_DUPCURRENT = 1024*1024;
   public static final int ATTR_DUP = ATTR_DUPFIRST+ATTR_DUPLAST+ATTR_DUPCURRENT;
   // attribute / notnull
   public static final int ATTR_NOTNULL = 32*1024;
   // attribute / op
   public static final int ATTR_OP = 7*32*1024;

   // attribute / key attribute
   public static final int ATTR_KEY         = 1;
   public static final int ATTR_UNIQUE      = 2;
   public static final int ATTR_PRIMARY     = 4;
   /**
    * The low three bits hold the key flags KEY, UNIQUE and PRIMARY; 7 masks all three.
    */
   public static final int ATTR_KATTR       = 7;
   // attribute / item external attribute
   public static final int ATTR_IVARIABLE      = 8;
   public static final int ATTR_IBYTEORDER     = 16;
   public static final int ATTR_IPOINTER       = 32;
   public static final int ATTR_ISTRING        = 64;
   public static final int ATTR_IUSER         = 256;
   /**
    * 504 equals 8+16+32+64+128+256, the bits from IVARIABLE up to IUSER, including bit 128, which
    * has no named constant here.
    */
   public static final int ATTR_IATTR          = 504;
   /**
    * 4095*8 is 32760, bits 3 to 14, which hold the external flags and the type number; callers
    * mask with it before comparing a type, so key and option bits do not break the match.
    */
   public static final int ATTR_ITEM           = 4095*8;
   /**
    * 2 MiB minus 1 keeps every bit below the 2 MiB bit, so it removes all CRC bits and keeps the
    * key, item, notnull, op and duplicate fields.
    */
   public static final int ATTR_ATTR           = 2*1024*1024-1;

   // attribute / item type (type number * 512 + external attributes)
   public static final int ATTR_CHAR8       = 1*512;
   public static final int ATTR_UCHAR8      = 2*512;

   /**
    * The fixed-size number types carry IBYTEORDER; the one-byte CHAR8 and UCHAR8 do not.
    */
   public static final int ATTR_INT16       = 3*512+ATTR_IBYTEORDER;
   public static final int ATTR_UINT16      = 4*512+ATTR_IBYTEORDER;
   public static final int ATTR_INT32       = 5*512+ATTR_IBYTEORDER;
   public static final int ATTR_UINT32      = 6*512+ATTR_IBYTEORDER;
   public static final int ATTR_INT64       = 7*512+ATTR_IBYTEORDER;
   public static final int ATTR_UINT64      = 8*512+ATTR_IBYTEORDER;
   /**
    * DATE uses type number 14 with byte order, so it follows FLOAT64 at 11 in the number space.
    */
   public static final int ATTR_DATE        = 14*512+ATTR_IBYTEORDER;

   public static final int ATTR_FLOAT32     = 10*512+ATTR_IBYTEORDER;
   public static final int ATTR_FLOAT64     = 11*512+ATTR_IBYTEORDER;

   /**
    * STR is 16*512+64+32, which is 8288; the variable form VSTR also adds IVARIABLE, which is 8.
    */
   public static final int ATTR_STR         = 16*512+ATTR_ISTRING+ATTR_IPOINTER;
   public static final int ATTR_BIN         = 17*512+ATTR_IPOINTER;
   public static final int ATTR_VSTR        = 18*512+ATTR_ISTRING+ATTR_IPOINTER+ATTR_IVARIABLE;
   public static final int ATTR_VBIN        = 19*512+ATTR_IPOINTER+ATTR_IVARIABLE;

   /**
    * 2048*5 is 10240, which is type number 20 times 512.
    */
   public static final int ATTR_RESERVEB    = 2048*5;
   public static final int ATTR_RESERVEE    = 15928;

   /**
    * USER1 is 32*512+256+32, which is 16672; the user types start at type number 32.
    */
   public static final int ATTR_USER1       = 32*512+ATTR_IUSER+ATTR_IPOINTER;
   public static final int ATTR_USER2       = 33*512+ATTR_IUSER+ATTR_IPOINTER;
   public static final int ATTR_USER3       = 34*512+ATTR_IUSER+ATTR_IPOINTER;
   public static final int ATTR_USER4       = 35*512+ATTR_IUSER+ATTR_IPOINTER;

   public static final int ATTR_VUSER1      = 36*512+ATTR_IUSER+ATTR_IPOINTER+ATTR_IVARIABLE;
   public static final int ATTR_VUSER2      = 37*512+ATTR_IUSER+ATTR_IPOINTER+ATTR_IVARIABLE;
   public static final int ATTR_VUSER3      = 38*512+ATTR_IUSER+ATTR_IPOINTER+ATTR_IVARIABLE;
   public static final int ATTR_VUSER4      = 39*512+ATTR_IUSER+ATTR_IPOINTER+ATTR_IVARIABLE;
   
   
   //==============================
   // function
   //==============================
   /** key item.
       @param attr attribute
       @return true -> key item
    */
   public static boolean isKey(int attr){
      // Each isX test checks for a single bit; when given a whole mask such as ATTR_KATTR, isAttr
      // returns true if any bit of that mask is set.
      if((attr&ATTR_KEY)!=0){
         return(true);
      }
      return(false);
   }
   /** unique item.
       @param attr attribute
       @return true -> unique item
    */
   public static boolean isUnique(int attr){
      if((attr&ATTR_UNIQUE)!=0){
         return(true);
      }
      return(false);
   }
   /** primary item.
       @param attr attribute
       @return true -> primary item
    */
   public static boolean isPrimary(int attr){
      if((attr&ATTR_PRIMARY)!=0){
         return(true);
      }
      return(false);
   }
   /** variable item.
       @param attr attribute
       @return true -> variable item
    */
   public static boolean isVariable(int attr){
      if((attr&ATTR_IVARIABLE)!=0){
         return(true);
      }
      return(false);
   }
   /** byte order item.
       @param attr attribute
       @return true -> byte order item
    */
   public static boolean isByteOrder(int attr){
      if((attr&ATTR_IBYTEORDER)!=0){
         return(true);
      }
      return(false);
   }
   /** pointer item.
       @param attr attribute
       @return true -> pointer item
    */
   public static boolean isPointer(int attr){
      if((attr&ATTR_IPOINTER)!=0){
         return(true);
      }
      return(false);
   }
   /** string item.
       @param attr attribute
       @return true -> string item
    */
   public static boolean isString(int attr){
      if((attr&ATTR_ISTRING)!=0){
         return(true);
      }
      return(false);
   }
   /** user item.
       @param attr attribute
       @return true -> user item
    */
   public static boolean isUser(int attr){
      if((attr&ATTR_IUSER)!=0){
         return(true);
      }
      return(false);
   }
   /** item by attribute.
       @param attr attribute
       @param iattr item attribute
       <li>ITEM: RbtItemDefine.ATTR_KEY, etc
       <li>OP: RbtItemDefine.ATTR_NOTNULL, etc
       @return true -> iattr item
    */
   public static boolean isAttr(int attr, int iattr){
      if((attr&iattr)!=0){
         return(true);
      }
      return(false);
   }
}
