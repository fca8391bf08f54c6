/*
 * Maps an integer status code to a name and message through a static table of entries, kept in
 * ascending code order, which find searches by binary search. Implementing RbtStatus lets the
 * table name the status constants without qualification. The constructor is package-private, so
 * entries are built only in this package. Codes absent from the table still get a result: find
 * builds a new BADSTATUS entry instead of returning null.
 */
package rabbit.rbt;

/**
   RbtStatusMessageクラス.
   <br>ステータス値、ステータス名、メッセージを保持。
 */

public class RbtStatusMessage implements RbtStatus{
   /**
    * The status code this entry describes and the key that find compares against; for table
    * entries it must not be changed, or the search order breaks.
    */
   public int sts;
   /**
    * Short symbolic name, equal to the constant's name for every table entry.
    */
   public String name;
   /**
    * Human-readable text; in the table it is the name followed by "." for SUCCESS and the warning
    * codes and by "!" for the other codes.
    */
   public String message;

   //------------------------------
   public void finalize() throws Throwable{
      // Drops the string references before the superclass finalizer runs.
      name = null;
      message = null;
      //- super
      super.finalize();
   }
   //------------------------------
   RbtStatusMessage(int sts, String name, String message){
      // Stores the arguments as given; nothing here checks that the code exists in RbtStatus.
      this.sts = sts;
      this.name = name;
      this.message = message;
   }
   //------------------------------
   /**
      ステータス値からRbtStatusMessageを検索。
      @param sts ステータス値
      @return RbtStatusMessage
    */
   public static RbtStatusMessage find(int sts){
      // Half-open binary search over [min, max); the loop ends when the range is empty. Tracing
      // find(2) on the 85-entry table: index 42 holds 155, so max becomes 42; index 21 holds 112,
      // max 21; index 10 holds 101, max 10; index 5 holds 11, max 5; index 2 holds 2 and is
      // returned.
      for(int min=0, max=_astatus.length; min<max; ){
         int index = (min+max)/2;
         // Entry code too large, so keep only the lower half, excluding index.
         if(_astatus[index].sts>sts){
            max = index;
         }
         else if(_astatus[index].sts<sts){
            // Entry code too small, so the match can only lie after index.
            min = index+1;
         }
         else{
            // Returns the shared table entry itself, so a caller that edits its fields changes the
            // result for every later lookup.
            return(_astatus[index]);
         }
      }
      // Reached when the range empties, e.g. for 999; a fresh object is built per call, and its
      // sts keeps the unknown code.
      return(new RbtStatusMessage(sts, "BADSTATUS", "BADSTATUS!"));
   }



   /**
    * Must stay sorted by sts in ascending order with one entry per code, or find can miss an entry
    * and report BADSTATUS. WARNING and ERROR share 10 and 100 with WNOLENGTH and ENAME and have no
    * entries, so find(10) returns the WNOLENGTH entry. The WINOCRC entry uses the literal 70,
    * which matches its constant.
    */
   static RbtStatusMessage _astatus[] = {
   //
   // status code (must be ordered by sts for the binary search)
   //
   new RbtStatusMessage(SUCCESS, "SUCCESS",
      "SUCCESS."),
   new RbtStatusMessage(DUPLICATE, "DUPLICATE",
      "DUPLICATE!"),
   new RbtStatusMessage(FOUND, "FOUND",
      "FOUND!"),
   new RbtStatusMessage(NFOUND, "NFOUND",
      "NFOUND!"),

   new RbtStatusMessage(WNOLENGTH, "WNOLENGTH",
      "WNOLENGTH."),
   new RbtStatusMessage(WLENGTH, "WLENGTH",
      "WLENGTH."),
   new RbtStatusMessage(WLACKMEMORY, "WLACKMEMORY",
      "WLACKMEMORY."),
   new RbtStatusMessage(WDNOCRC, "WDNOCRC",
      "WDNOCRC."),
   new RbtStatusMessage(70, "WINOCRC",
      "WINOCRC."),


   new RbtStatusMessage(ENAME, "ENAME", 
      "ENAME!"),
   new RbtStatusMessage(ENAMELENGTH, "ENAMELENGTH", 
      "ENAMELENGTH!"),
   new RbtStatusMessage(ELENGTH, "ELENGTH", 
      "ELENGTH!"),
   new RbtStatusMessage(EPATHLENGTH, "EPATHLENGTH", 
      "EPATHLENGTH!"),
   new RbtStatusMessage(EITEMNAME, "EITEMNAME", 
      "EITEMNAME!"),
   new RbtStatusMessage(EITEMNAMELENGTH, "EITEMNAMELENGTH", 
      "EITEMNAMELENGTH!"),
   new RbtStatusMessage(EDUPITEMNAME, "EDUPITEMNAME", 
      "EDUPITEMNAME!"),
   new RbtStatusMessage(EITEMCOUNT, "EITEMCOUNT", 
      "EITEMCOUNT!"),
   new RbtStatusMessage(ENOTNULL, "ENOTNULL", 
      "ENOTNULL!"),
   new RbtStatusMessage(EKEYCOUNT, "EKEYCOUNT", 
      "EKEYCOUNT!"),
   new RbtStatusMessage(ENOTKEY, "ENOTKEY", 
      "ENOTKEY!"),
   new RbtStatusMessage(EDEFKEY, "EDEFKEY", 
      "EDEFKEY!"),
   new RbtStatusMessage(EONEKEY, "EONEKEY", 
      "EONEKEY!"),
   new RbtStatusMessage(EDUPPRIMARYKEY, "EDUPPRIMARYKEY", 
      "EDUPPRIMARYKEY!"),
   new RbtStatusMessage(EATTR, "EATTR", 
      "EATTR!"),
   new RbtStatusMessage(EPGSIZE, "EPGSIZE", 
      "EPGSIZE!"),
   new RbtStatusMessage(ERANGE, "ERANGE", 
      "ERANGE!"),
   new RbtStatusMessage(ENOCOMPARE, "ENOCOMPARE", 
      "ENOCOMPARE!"),
   new RbtStatusMessage(EEXIST, "EEXIST", 
      "EEXIST!"),
   new RbtStatusMessage(ERDONLY, "ERDONLY", 
      "ERDONLY!"),
   new RbtStatusMessage(EKEYMODIFY, "EKEYMODIFY", 
      "EKEYMODIFY!"),
   new RbtStatusMessage(EDUPTYPE, "EDUPTYPE", 
      "EDUPTYPE!"),
   new RbtStatusMessage(ENODESCRIPTION, "ENODESCRIPTION",
      "ENODESCRIPTION!"),


   new RbtStatusMessage(NOTOPEN, "NOTOPEN", 
      "NOTOPEN!"),
   new RbtStatusMessage(EALREADYOPEN, "EALREADYOPEN", 
      "EALREADYOPEN!"),


   new RbtStatusMessage(EMINIT, "EMINIT", 
      "EMINIT!"),
   new RbtStatusMessage(EMALLOC, "EMALLOC", 
      "EMALLOC!"),
   new RbtStatusMessage(EMRECOVERY, "EMRECOVERY", 
      "EMRECOVERY!"),


   new RbtStatusMessage(EDCREATE, "EDCREATE", 
      "EDCREATE!"),
   new RbtStatusMessage(EDNOTEXIST, "EDNOTEXIST", 
      "EDNOTEXIST!"),
   new RbtStatusMessage(EDOPEN, "EDOPEN", 
      "EDOPEN!"),
   new RbtStatusMessage(EDCLOSE, "EDCLOSE", 
      "EDCLOSE!"),
   new RbtStatusMessage(EDRVFMAGIC, "EDRVFMAGIC", 
      "EDRVFMAGIC!"),
   new RbtStatusMessage(EDEOC, "EDEOC", 
      "EDEOC!"),
   new RbtStatusMessage(EDEOF, "EDEOF", 
      "EDEOF!"),
   new RbtStatusMessage(EDUNEXPEOF, "EDUNEXPEOF", 
      "EDUNEXPEOF!"),
   new RbtStatusMessage(EDSEEK, "EDSEEK", 
      "EDSEEK!"),
   new RbtStatusMessage(EDREAD, "EDREAD", 
      "EDREAD!"),
   new RbtStatusMessage(EDWRITE, "EDWRITE", 
      "EDWRITE!"),
   new RbtStatusMessage(EDREMOVE, "EDREMOVE", 
      "EDREMOVE!"),
   new RbtStatusMessage(EDRVF, "EDRVF", 
      "EDRVF!"),
   new RbtStatusMessage(EDRWMODE, "EDRWMODE", 
      "EDRWMODE!"),
   new RbtStatusMessage(EDCRC, "EDCRC", 
      "EDCRC!"),


   new RbtStatusMessage(EICREATE, "EICREATE", 
      "EICREATE!"),
   new RbtStatusMessage(EINOTEXIST, "EINOTEXIST", 
      "EINOTEXIST!"),
   new RbtStatusMessage(EIOPEN, "EIOPEN", 
      "EIOPEN!"),
   new RbtStatusMessage(EICLOSE, "EICLOSE", 
      "EICLOSE!"),
   new RbtStatusMessage(EIRVFMAGIC, "EIRVFMAGIC", 
      "EIRVFMAGIC!"),
   new RbtStatusMessage(EIEOC, "EIEOC", 
      "EIEOC!"),
   new RbtStatusMessage(EIEOF, "EIEOF", 
      "EIEOF!"),
   new RbtStatusMessage(EIUNEXPEOF, "EIUNEXPEOF", 
      "EIUNEXPEOF!"),
   new RbtStatusMessage(EISEEK, "EISEEK", 
      "EISEEK!"),
   new RbtStatusMessage(EIREAD, "EIREAD", 
      "EIREAD!"),
   new RbtStatusMessage(EIWRITE, "EIWRITE", 
      "EIWRITE!"),
   new RbtStatusMessage(EIREMOVE, "EIREMOVE", 
      "EIREMOVE!"),
   new RbtStatusMessage(EIRVF, "EIRVF", 
      "EIRVF!"),
   new RbtStatusMessage(EIRWMODE, "EIRWMODE", 
      "EIRWMODE!"),
   new RbtStatusMessage(EICRC, "EICRC", 
      "EICRC!"),


   new RbtStatusMessage(EINTERNAL1, "EINTERNAL1",
      "EINTERNAL1!"),
   new RbtStatusMessage(EINTERNAL2, "EINTERNAL2",
      "EINTERNAL2!"),
   new RbtStatusMessage(EINTERNAL3, "EINTERNAL3",
      "EINTERNAL3!"),
   new RbtStatusMessage(EINTERNAL4, "EINTERNAL4",
      "EINTERNAL4!"),
   new RbtStatusMessage(EINTERNAL5, "EINTERNAL5",
      "EINTERNAL5!"),
   new RbtStatusMessage(EINTERNAL6, "EINTERNAL6",
      "EINTERNAL6!"),
   new RbtStatusMessage(EINTERNAL7, "EINTERNAL7",
      "EINTERNAL7!"),

   new RbtStatusMessage(EJNI_FIND_CLASS, "EJNI_FIND_CLASS",
      "EJNI_FIND_CLASS!"),
   new RbtStatusMessage(EJNI_NEW_BYTE_ARRAY, "EJNI_NEW_BYTE_ARRAY",
      "EJNI_NEW_BYTE_ARRAY!"),
   new RbtStatusMessage(EJNI_NEW_OBJECT_ARRAY, "EJNI_NEW_OBJECT_ARRAY",
      "EJNI_NEW_OBJECT_ARRAY!"),
   new RbtStatusMessage(EJNI_ALLOC_OBJECT, "EJNI_ALLOC_OBJECT",
      "EJNI_ALLOC_OBJECT!"),
   new RbtStatusMessage(EJNI_NEW_GLOBAL_REF, "EJNI_NEW_GLOBAL_REF",
      "EJNI_NEW_GLOBAL_REF!"),

   new RbtStatusMessage(EHOMEPATH, "EHOMEPATH",
      "EHOMEPATH!"),
   new RbtStatusMessage(ETRIALDAY, "ETRIALDAY",
      "ETRIALDAY!"),
   new RbtStatusMessage(ETRIALDATE, "ETRIALDATE",
      "ETRIALDATE!"),
   new RbtStatusMessage(EPASSWD, "EPASSWD",
      "EPASSWD!"),
   new RbtStatusMessage(EREGISTER, "EREGISTER",
      "EREGISTER!"),
   new RbtStatusMessage(EFERRMODIFY, "EFERRMODIFY",
      "EFERRMODIFY!"),

   };
}
