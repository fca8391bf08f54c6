package rabbit.rbt;

/**
   RbtStatusインタフェース.
   <br>ステータス値の定数を定義。
 */
public interface RbtStatus{
   /**
    * Ordinary outcomes run from 0 to 3, warnings from 10 and errors from 100; callers can compare
    * against WARNING and ERROR to classify a code.
    */
   int SUCCESS = 0; /** ステータス:-SUCCESS. SUCCESS. */
   int DUPLICATE = 1; /** ステータス:-DUPLICATE. DUPLICATE! */
   int FOUND = 2; /** ステータス:-FOUND. FOUND! */
   int NFOUND = 3; /** ステータス:-NFOUND. NFOUND! */

   /**
    * WARNING and WNOLENGTH share the value 10, and ERROR and ENAME share 100; these are lower
    * bounds, not separate codes.
    */
   int WARNING = 10;
   int WNOLENGTH = 10; /** ステータス:-WNOLENGTH. WNOLENGTH. */
   int WLENGTH = 11; /** ステータス:-WLENGTH. WLENGTH. */
   int WLACKMEMORY = 12; /** ステータス:-WLACKMEMORY. WLACKMEMORY. */
   /**
    * The warning codes 50 and 70 leave gaps, so the codes are not dense.
    */
   int WDNOCRC = 50; /** ステータス:-WDNOCRC. WDNOCRC. */
   int WINOCRC = 70;        /** ステータス:-WINOCRC. WINOCRC. */



   int ERROR = 100;
   int ENAME = 100;                  /** ステータス:-ENAME. ENAME! */
   int ENAMELENGTH = 101;            /** ステータス:-ENAMELENGTH. ENAMELENGTH! */
   int ELENGTH = 102;                /** ステータス:-ELENGTH. ELENGTH! */
   int EPATHLENGTH = 103;            /** ステータス:-EPATHLENGTH. EPATHLENGTH! */
   int EITEMNAME = 104;              /** ステータス:-EITEMNAME. EITEMNAME! */
   int EITEMNAMELENGTH = 105;        /** ステータス:-EITEMNAMELENGTH. EITEMNAMELENGTH! */
   int EDUPITEMNAME = 106;           /** ステータス:-EDUPITEMNAME. EDUPITEMNAME! */
   int EITEMCOUNT = 107;             /** ステータス:-EITEMCOUNT. EITEMCOUNT! */
   int ENOTNULL = 108;               /** ステータス:-ENOTNULL. ENOTNULL! */
   int EKEYCOUNT = 109;              /** ステータス:-EKEYCOUNT. EKEYCOUNT! */
   int ENOTKEY = 110;                /** ステータス:-ENOTKEY. ENOTKEY! */
   int EDEFKEY = 111;                /** ステータス:-EDEFKEY. EDEFKEY! */
   int EONEKEY = 112;                /** ステータス:-EONEKEY. EONEKEY! */
   int EDUPPRIMARYKEY = 113;         /** ステータス:-EDUPPRIMARYKEY. EDUPPRIMARYKEY! */
   int EATTR = 114;                  /** ステータス:-EATTR. EATTR! */
   int EPGSIZE = 115;                /** ステータス:-EPGSIZE. EPGSIZE! */
   int ERANGE = 116;                 /** ステータス:-ERANGE. ERANGE! */
   int ENOCOMPARE = 117;             /** ステータス:-ENOCOMPARE. ENOCOMPARE! */
   int EEXIST = 118;                 /** ステータス:-EEXIST. EEXIST! */
   int ERDONLY = 119;                /** ステータス:-ERDONLY. ERDONLY! */
   int EKEYMODIFY = 120;             /** ステータス:-EKEYMODIFY. EKEYMODIFY! */
   int EDUPTYPE = 121;               /** ステータス:-EDUPTYPE. EDUPTYPE! */

   /**
    * Each new code must also get an entry in RbtStatusMessage._astatus, or find reports BADSTATUS
    * for it.
    */
   int ENODESCRIPTION = 122;         /** ステータス:-ENODESCRIPTION. ENODESCRIPTION! */



   int NOTOPEN = 130;                /** ステータス:-NOTOPEN. NOTOPEN! */
   int EALREADYOPEN = 131;           /** ステータス:-EALREADYOPEN. EALREADYOPEN! */


   int EMINIT = 140;                 /** ステータス:-EMINIT. EMINIT! */
   int EMALLOC = 141;                /** ステータス:-EMALLOC. EMALLOC! */
   int EMRECOVERY = 142;             /** ステータス:-EMRECOVERY. EMRECOVERY! */


   int EDCREATE = 150;               /** ステータス:-EDCREATE. EDCREATE! */
   int EDNOTEXIST = 151;             /** ステータス:-EDNOTEXIST. EDNOTEXIST! */
   int EDOPEN = 152;                 /** ステータス:-EDOPEN. EDOPEN! */
   int EDCLOSE = 153;                /** ステータス:-EDCLOSE. EDCLOSE! */
   int EDRVFMAGIC = 154;             /** ステータス:-EDRVFMAGIC. EDRVFMAGIC! */
   int EDEOC = 155;                  /** ステータス:-EDEOC. EDEOC! */
   int EDEOF = 156;                  /** ステータス:-EDEOF. EDEOF! */
   int EDUNEXPEOF = 157;             /** ステータス:-EDUNEXPEOF. EDUNEXPEOF! */
   int EDSEEK = 158;                 /** ステータス:-EDSEEK. EDSEEK! */
   int EDREAD = 159;                 /** ステータス:-EDREAD. EDREAD! */
   int EDWRITE = 160;                /** ステータス:-EDWRITE. EDWRITE! */
   int EDREMOVE = 161;               /** ステータス:-EDREMOVE. EDREMOVE! */
   int EDRVF = 162;                  /** ステータス:-EDRVF. EDRVF! */
   int EDRWMODE = 163;               /** ステータス:-EDRWMODE. EDRWMODE! */
   int EDCRC = 164;                  /** ステータス:-EDCRC. EDCRC! */


   int EICREATE = 170;               /** ステータス:-EICREATE. EICREATE! */
   int EINOTEXIST = 171;             /** ステータス:-EINOTEXIST. EINOTEXIST! */
   int EIOPEN = 172;                 /** ステータス:-EIOPEN. EIOPEN! */
   int EICLOSE = 173;                /** ステータス:-EICLOSE. EICLOSE! */
   int EIRVFMAGIC = 174;             /** ステータス:-EIRVFMAGIC. EIRVFMAGIC! */
   int EIEOC = 175;                  /** ステータス:-EIEOC. EIEOC! */
   int EIEOF = 176;                  /** ステータス:-EIEOF. EIEOF! */
   int EIUNEXPEOF = 177;             /** ステータス:-EIUNEXPEOF. EIUNEXPEOF! */
   int EISEEK = 178;                 /** ステータス:-EISEEK. EISEEK! */
   int EIREAD = 179;                 /** ステータス:-EIREAD. EIREAD! */
   int EIWRITE = 180;                /** ステータス:-EIWRITE. EIWRITE! */
   int EIREMOVE = 181;               /** ステータス:-EIREMOVE. EIREMOVE! */
   int EIRVF = 182;                  /** ステータス:-EIRVF. EIRVF! */
   int EIRWMODE = 183;               /** ステータス:-EIRWMODE. EIRWMODE! */
   int EICRC = 184;                  /** ステータス:-EICRC. EICRC! */





   int EINTERNAL1 = 191;             /** ステータス:-EINTERNAL1. EINTERNAL1! */
   int EINTERNAL2 = 192;             /** ステータス:-EINTERNAL2. EINTERNAL2! */
   int EINTERNAL3 = 193;             /** ステータス:-EINTERNAL3. EINTERNAL3! */
   int EINTERNAL4 = 194;             /** ステータス:-EINTERNAL4. EINTERNAL4! */
   int EINTERNAL5 = 195;             /** ステータス:-EINTERNAL5. EINTERNAL5! */
   int EINTERNAL6 = 196;             /** ステータス:-EINTERNAL6. EINTERNAL6! */
   int EINTERNAL7 = 197;             /** ステータス:-EINTERNAL7. EINTERNAL7! */

   /**
    * The JNI codes from 500 and the environment codes from 900 sit far above the I/O groups so
    * that every group stays in ascending order.
    */
   int EJNI_FIND_CLASS = 500;
   int EJNI_NEW_BYTE_ARRAY = 501;
   int EJNI_NEW_OBJECT_ARRAY = 502;
   int EJNI_ALLOC_OBJECT = 503;
   int EJNI_NEW_GLOBAL_REF = 504;

   int EHOMEPATH = 900;
   int ETRIALDAY = 901;
   int ETRIALDATE = 902;
   int EPASSWD = 903;
   int EREGISTER = 904;
   int EFERRMODIFY = 905;
   
}
