/*
 * Lets SWT drag-and-drop and clipboard carry table rows as one registered custom byte-array type.
 * javaToNative flattens one SWTTableRowType or an array of them into a row count followed by each
 * row's writeTo output, then hands the bytes to ByteArrayTransfer; nativeToJava reads the count
 * and that many rows back with readFrom. A single shared instance serves every caller.
 */
package rabbit.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.eclipse.swt.dnd.ByteArrayTransfer;
import org.eclipse.swt.dnd.TransferData;

public class SWTTableRowTransfer extends ByteArrayTransfer {
    private static final String TABLE_ROW_TYPE_NAME = "swt_table_row_type_name";
    /**
     * registerType runs during static initialization; since this field is declared above
     * _instance, the id exists before the instance is built.
     */
    private static final int
        TABLE_ROW_TYPE_ID = registerType(TABLE_ROW_TYPE_NAME);

    private static SWTTableRowTransfer _instance = new SWTTableRowTransfer();

    private SWTTableRowTransfer() {
    }

    public static SWTTableRowTransfer getInstance(){
        return _instance;
    }

    protected String[] getTypeNames() {
        return new String[]{ TABLE_ROW_TYPE_NAME };
    }

    protected int[] getTypeIds() {
        return new int[]{ TABLE_ROW_TYPE_ID };
    }

    /**
     * Matches on the type id alone, the same id getTypeIds and getSupportedTypes report.
     */
    public boolean isSupportedType(TransferData transferData){
        if(transferData.type==TABLE_ROW_TYPE_ID){
         return true;
        }
        return false;
    }

    public TransferData[] getSupportedTypes(){
        TransferData tdata = new TransferData();
        tdata.type = TABLE_ROW_TYPE_ID;
        return new TransferData[]{ tdata };
    }

    /**
     * Anything other than SWTTableRowType or an array of it is refused; javaToNative checks for
     * null first because getClass would throw on null.
     */
    protected boolean validate(Object object){
        System.out.println("SWTTableRowTransfer.validate: "+object.getClass().getName());
        if(object instanceof SWTTableRowType ||
           object instanceof SWTTableRowType[]
        ){
            return true;
        }
        return false;
    }

    /**
     * Accepts a single SWTTableRowType or an array of them; the rows of an array are written one
     * after another under a single row count.
     */
    public void javaToNative(Object object, TransferData transferData){
        if(object==null || !validate(object)) return;
        if(isSupportedType(transferData)){
            SWTTableRowType[] rowTypes = object instanceof SWTTableRowType[]
                ? (SWTTableRowType[])object
                : new SWTTableRowType[]{ (SWTTableRowType)object };
            try {
                //write data to a byte array and then ask super to convert to pMedium
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(baos);
                // Example: two row types holding 2 and 3 rows give len 5, so the buffer is the int
                // 5 followed by five rows, with no record of where the first type ended.
                int i, j, len = 0;
                for(i=0;i<rowTypes.length;i++){
                  len += rowTypes[i].rows.length;
                }
                dos.writeInt(len);
                for(i=0;i<rowTypes.length;i++){
                  for(j=0;j<rowTypes[i].rows.length;j++){
                    rowTypes[i].rows[j].writeTo(dos);
                  }
                }
                byte[] buffer = baos.toByteArray();
                dos.close();

                super.javaToNative(buffer, transferData);
                return;
            } catch (IOException e) {
              // On failure nothing reaches super, so no native data is set.
              e.printStackTrace();
            }
        }
    }

    public Object nativeToJava(TransferData transferData){
      if (isSupportedType(transferData)) {
        byte[] buffer = (byte[])super.nativeToJava(transferData);
        if (buffer == null) return null;

        // Grows by exactly one entry below, so a successful read returns a one-element array whose
        // single SWTTableRowType holds every row.
        SWTTableRowType[] rowTypes = new SWTTableRowType[0];

        try {
          DataInputStream dis = new DataInputStream(
              new ByteArrayInputStream(buffer));
          // A buffer too short for the count makes readInt throw EOFException, an IOException, so
          // null is returned.
          int len = dis.readInt();
          SWTDefaultTableRow[] rows = new SWTDefaultTableRow[len];
          for(int i=0;i<len;i++) {
            rows[i] = (new SWTDefaultTableRow()).readFrom(dis);
          }
          SWTTableRowType rowType = new SWTTableRowType(rows);

          SWTTableRowType[] trowTypes =
            new SWTTableRowType[rowTypes.length+1];
          System.arraycopy(rowTypes, 0, trowTypes, 0,
                        rowTypes.length);
          trowTypes[rowTypes.length] = rowType;
          rowTypes = trowTypes;

          dis.close();

          return rowTypes;
        }
        catch (IOException ex) {
          return null;
        }
      }
      return null;
    }
}
