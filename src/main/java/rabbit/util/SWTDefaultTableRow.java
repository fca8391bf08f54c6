/*
 * Holds one table row as an array of columns, each carrying a value plus its display state: up to
 * two images, an enabled flag, colours and a font. The table-facing getters read this state, with
 * disabled columns reporting shared grey colours and Boolean values choosing between an off image
 * and an on image. readFrom and writeTo encode the whole row in one binary layout, column by
 * column, so the field order in one must match the other exactly. readFrom replaces the current
 * columns only after the whole stream has been read.
 */
package rabbit.util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

/**
 * SWTDefaultTableRow
 * The default SWTTableRow implementation
 */
public class SWTDefaultTableRow implements SWTTableRow {
    /**
     * Tags written as one byte before each value in writeTo and switched on in readFrom; their
     * numbers are part of the stream layout, so changing one breaks reading of rows written
     * earlier.
     */
    public static final int TYPE_STRING = 0;
    public static final int TYPE_BOOLEAN = 1;
    public static final int TYPE_BYTE_ARRAY = 2;
    public static final int TYPE_BYTE = 3;
    public static final int TYPE_SHORT = 4;
    public static final int TYPE_CHARACTER = 5;
    public static final int TYPE_INTEGER = 6;
    public static final int TYPE_LONG = 7;
    public static final int TYPE_FLOAT = 8;
    public static final int TYPE_DOUBLE = 9;
    public static final int TYPE_BIG_INTEGER = 10;
    public static final int TYPE_BIG_DECIMAL = 11;

    /**
     * Per-column state; images, when present, holds the off image in slot 0 and the on image in
     * slot 1.
     */
    class Column {
        Object value;
        Image[] images;
        boolean isEnabled;
        Color background;
        Color foreground;
        Font font;
    }

    /**
     * Null after the no-argument constructor until readFrom fills it; every index-based method
     * expects it set and indexes it without bounds checks.
     */
    private Column[] _columns;
    private Object _data;

    public SWTDefaultTableRow() {
    }

    /**
     * Every column starts enabled with two empty image slots, so setImage can be used right away;
     * colours and font stay null, which getBackground, getForeground and getFont then return as
     * they are.
     */
    public SWTDefaultTableRow(Object[] columns) {
        int len = columns.length;
        _columns = new Column[len];
        for (int i=0; i<len; i++) {
            _columns[i]= new Column();
            _columns[i].value = columns[i];
            _columns[i].isEnabled = true;
            _columns[i].images = new Image[2];
        }
    }

    public SWTDefaultTableRow(Object[] columns, Object data) {
        this(columns);
        _data = data;
    }

    /**
     * When editors is not null it is read at the same index as columns, so it must be at least as
     * long. Only Button editors get an image array, and only radio and check styles fill it; other
     * columns keep images null, so getImage returns null for them.
     */
    public SWTDefaultTableRow(Object[] columns, Control[] editors) {
        int len = columns.length;
        _columns = new Column[len];
        for (int i=0; i<len; i++) {
            _columns[i]= new Column();
            _columns[i].value = columns[i];
            _columns[i].isEnabled = true;
            if (editors != null && editors[i] instanceof Button) {
                _columns[i].images = new Image[2];
                // Masking with the button kinds keeps just the kind bit, so a CHECK button that
                // also has other style bits set still matches the CHECK case.
                switch (((Button)editors[i]).getStyle() & (SWT.ARROW | SWT.CHECK | SWT.PUSH | SWT.RADIO | SWT.TOGGLE)) {
                case SWT.RADIO:
                    _columns[i].images[0] = SWTTableModel.getDeselectedImage();
                    _columns[i].images[1] = SWTTableModel.getSelectedImage();
                    break;
                case SWT.CHECK:
                    _columns[i].images[0] = SWTTableModel.getFalseImage();
                    _columns[i].images[1] = SWTTableModel.getTrueImage();
                    break;
                }
            }
        }
    }

    @Override
	public void setData(Object data) {
        _data = data;
    }

    @Override
	public Object getData() {
        return _data;
    }

    /**
     * Sets the off slot; the column must already have an image array from a constructor or
     * setImages.
     */
    void setImage(int index, Image image) {
        _columns[index].images[0] = image;
    }

    /**
     * Replaces the column's images with a fresh pair chosen by button style, as in the editor
     * constructor; styles other than radio and check leave both slots empty.
     */
    void setImages(int style, int index) {
        _columns[index].images = new Image[2];
        switch (style & (SWT.ARROW | SWT.CHECK | SWT.PUSH | SWT.RADIO | SWT.TOGGLE)) {
        case SWT.RADIO:
            _columns[index].images[0] = SWTTableModel.getDeselectedImage();
            _columns[index].images[1] = SWTTableModel.getSelectedImage();
            break;
        case SWT.CHECK:
            _columns[index].images[0] = SWTTableModel.getFalseImage();
            _columns[index].images[1] = SWTTableModel.getTrueImage();
            break;
        }
    }

    @Override
	public int getColumnCount() {
        return _columns.length;
    }

    @Override
	public Object getValueAt(int index) {
        return _columns[index].value;
    }

    /**
     * A class mismatch is only printed as a stack trace and the new value is stored anyway. Both
     * the stored value and obj must be non-null, since getClass is called on each.
     */
    @Override
	public void setValueAt(Object obj, int index) {
        if  (_columns[index].value.getClass() != obj.getClass()) {
            new Exception("Class unmatch! (" + _columns[index].value.getClass() +")!=("
                + obj.getClass() +')').printStackTrace();
        }
        _columns[index].value = obj;
    }

    /**
     * The key is the column value itself, the same object getValueAt returns.
     */
    @Override
	public Object getKeyAt(int index) {
        return _columns[index].value;
    }

    @Override
	public boolean isEnabled(int index) {
        return _columns[index].isEnabled;
    }

    public void setEnabled(boolean isEnabled, int index) {
        _columns[index].isEnabled = isEnabled;
    }

    /**
     * Applies one flag to every column.
     */
    public void setEnabled(boolean isEnabled) {
        int len = _columns.length;
        for (int i=0; i<len; i++) {
            _columns[i].isEnabled = isEnabled;
        }
    }


    /**
     * Shared by every row and created once, with no device given. getBackground and getForeground
     * return them for disabled columns instead of the column's own colours, which stay stored and
     * come back when the column is enabled again.
     */
    static Color disabledBackground = new  Color(null, new RGB(224, 224, 224));
    static Color disabledForeground = new Color(null, new RGB(80, 80, 80));

    @Override
	public Image getImage(int index) {
        // A Boolean value picks slot 1 when true and slot 0 when false, so a check column holding
        // TRUE shows the true image; any other value uses slot 0. The chosen slot may itself be
        // null.
        return (_columns[index].images == null ? null :
            (_columns[index].value instanceof Boolean ?
                    _columns[index].images[(((Boolean)_columns[index].value).booleanValue() ? 1 : 0)] :
                    _columns[index].images[0]));
    }

    @Override
	public Color getBackground(int index) {
        return (_columns[index].isEnabled ? _columns[index].background : disabledBackground);
    }

    public void setBackground(int index, Color color) {
        _columns[index].background = color;
    }

    @Override
	public Color getForeground(int index) {
        return (_columns[index].isEnabled ? _columns[index].foreground : disabledForeground);
    }

    public void setForeground(int index, Color color) {
        _columns[index].foreground = color;
    }

    @Override
	public Font getFont(int index) {
        return _columns[index].font;
    }

    public void setFont(int index, Font font) {
        _columns[index].font = font;
    }

    /**
     * Layout per column: type tag byte and value, image count byte and images, enabled flag,
     * background, foreground, font. A tag outside the known set leaves the value null without
     * reading anything for it.
     */
    public SWTDefaultTableRow readFrom(DataInputStream dis) throws IOException {
        int len = dis.readInt();
        // Built apart from _columns so the current columns stay in place if reading throws
        // partway.
        Column[] columns = new Column[len];
        // read values
        for (int i=0; i<len; i++) {
            columns[i] = new Column();
            byte[] bytes;
            switch (dis.read()) {
            case TYPE_STRING:
                columns[i].value = dis.readUTF();
                break;
            case TYPE_BOOLEAN:
                columns[i].value = new Boolean(dis.readBoolean());
                break;
            case TYPE_BYTE_ARRAY:
                int length = dis.readInt();
                bytes = new byte[length];
                dis.readFully(bytes);
                columns[i].value = bytes;
                break;
            case TYPE_BYTE:
                columns[i].value = (Object)new Byte(dis.readByte());
                break;
            case TYPE_SHORT:
                columns[i].value = (Object)new Short(dis.readShort());
                break;
            case TYPE_CHARACTER:
                columns[i].value = (Object)new Character(dis.readChar());
                break;
            case TYPE_INTEGER:
                columns[i].value = (Object)new Integer(dis.readInt());
                break;
            case TYPE_LONG:
                columns[i].value = (Object)new Long(dis.readLong());
                break;
            case TYPE_FLOAT:
                columns[i].value = (Object)new Float(dis.readFloat());
                break;
            case TYPE_DOUBLE:
                columns[i].value = (Object)new Double(dis.readDouble());
                break;
            case TYPE_BIG_INTEGER:
                columns[i].value = new BigInteger(dis.readUTF());
                break;
            case TYPE_BIG_DECIMAL:
                columns[i].value = new BigDecimal(dis.readUTF());
                break;
            }
            // read images
            int len3 = dis.read();
            // The count is one byte, 0 to 255; zero leaves images null, matching a column that was
            // written with no image array.
            if (len3 > 0) {
                columns[i].images = new Image[len3];
            }
            for (int k=0; k<len3; k++) {
                int width = dis.readInt();
                // a negative width marks an empty image slot
                if (width < 0) continue;
                int height = dis.readInt();
                int depth = dis.readInt();
                int len2 = dis.readInt();
                // Clamped to zero for a negative count, so the colour loop does not run and the
                // masks are read next.
                RGB[] rgb = new RGB[Math.max(len2, 0)];
                for (int j=0; j<len2; j++) {
                    int r = dis.readInt();
                    int g = dis.readInt();
                    int b = dis.readInt();
                    rgb[j] = new RGB(r, g, b);
                }
                // A negative colour count marks a direct palette; its three masks follow.
                PaletteData palette = (len2 < 0 ? new PaletteData(dis.readInt(), dis.readInt(), dis.readInt()) : new PaletteData(rgb));
                int scanlinePad = dis.readInt();
                len2 = dis.readInt();
                byte[] data = new byte[len2];
                // readFully fills the whole array, as it does for byte arrays.
                dis.readFully(data);
                // Each decoded image is created on the default display.
                columns[i].images[k] = new Image(Display.getDefault(),
                        new ImageData(width, height, depth, palette, scanlinePad, data));
            }

            columns[i].isEnabled = dis.readBoolean();

            // A red of -1 marks a missing colour; otherwise green and blue follow, so -1 gives a
            // null background while 255, 0, 0 gives red.
            int red = dis.readInt();
            if (red >= 0) {
                columns[i].background = new Color(null, red, dis.readInt(), dis.readInt());
            }

            red = dis.readInt();
            if (red >= 0) {
                columns[i].foreground = new Color(null, red, dis.readInt(), dis.readInt());
            }

            // an empty name means no font was written
            String name = dis.readUTF();
            if (name.length() > 0) {
                // Height and style follow the name only when it is non-empty.
                columns[i].font = new Font(null, name, dis.readInt(), dis.readInt());
            }
        }

        // Disposes the old images only after the new columns are complete, then swaps them in.
        clearColumns();
        _columns = columns;
        return this;
    }

    /**
     * Disposes every image in the current columns and nulls its slot, skipping columns without
     * images and empty slots; does nothing while _columns is null.
     */
    private void clearColumns() {
        Column[] columns = _columns;
        if (columns == null) {
            return;
        }
        int len = columns.length;
        for (int i=0; i<len; i++) {
            if (columns[i].images == null) {
                continue;
            }
            int len2 = columns[i].images.length;
            for (int j=0; j<len2; j++) {
                if (columns[i].images[j] != null) {
                    columns[i].images[j].dispose();
                    columns[i].images[j] = null;
                }
            }
        }
    }

    /**
     * Writes the layout readFrom expects and returns this row for chaining.
     */
    public SWTDefaultTableRow writeTo(DataOutputStream dos) throws IOException {
        // write length
        int len = _columns.length;
        dos.writeInt(len);
        // write values
        for (int i=0; i<len; i++) {
            if (_columns[i].value instanceof String) {
                dos.write(TYPE_STRING);
                dos.writeUTF((String)_columns[i].value);
            } else if (_columns[i].value instanceof Boolean) {
                dos.write(TYPE_BOOLEAN);
                dos.writeBoolean(((Boolean)_columns[i].value).booleanValue());
            } else if (_columns[i].value instanceof byte[]) {
                dos.write(TYPE_BYTE_ARRAY);
                dos.writeInt(((byte[])_columns[i].value).length);
                dos.write((byte[])_columns[i].value);
            } else if (_columns[i].value instanceof Byte) {
                dos.write(TYPE_BYTE);
                dos.writeByte(((Byte)_columns[i].value).byteValue());
            } else if (_columns[i].value instanceof Short) {
                dos.write(TYPE_SHORT);
                dos.writeShort(((Short)_columns[i].value).shortValue());
            } else if (_columns[i].value instanceof Character) {
                dos.write(TYPE_CHARACTER);
                dos.writeChar(((Character)_columns[i].value).charValue());
            } else if (_columns[i].value instanceof Integer) {
                dos.write(TYPE_INTEGER);
                dos.writeInt(((Integer)_columns[i].value).intValue());
            } else if (_columns[i].value instanceof Long) {
                dos.write(TYPE_LONG);
                dos.writeLong(((Long)_columns[i].value).longValue());
            } else if (_columns[i].value instanceof Float) {
                dos.write(TYPE_FLOAT);
                dos.writeFloat(((Float)_columns[i].value).floatValue());
            } else if (_columns[i].value instanceof Double) {
                dos.write(TYPE_DOUBLE);
                dos.writeDouble(((Double)_columns[i].value).doubleValue());
            } else if (_columns[i].value instanceof BigInteger) {
                dos.write(TYPE_BIG_INTEGER);
                dos.writeUTF(((BigInteger)_columns[i].value).toString());
            } else if (_columns[i].value instanceof BigDecimal) {
                dos.write(TYPE_BIG_DECIMAL);
                dos.writeUTF(((BigDecimal)_columns[i].value).toString());
            } else {
                dos.write(TYPE_STRING);
                dos.writeUTF((String)_columns[i].value);
            }

            // write images
            if (_columns[i].images != null) {
                int len3 = _columns[i].images.length;
                // The count goes out as a single byte, matching the single-byte read in readFrom.
                dos.write(len3);
                for (int k=0; k<len3; k++) {
                    // write image data; an empty slot is written as width -1 only
                    if (_columns[i].images[k] == null) {
                        dos.writeInt(-1);
                        continue;
                    }
                    ImageData idata = _columns[i].images[k].getImageData();
                    dos.writeInt(idata.width);
                    dos.writeInt(idata.height);
                    dos.writeInt(idata.depth);
                    PaletteData pdata = idata.palette;
                    // A direct palette writes -1, then its red, green and blue masks and no
                    // colours; an indexed palette writes its colour count, then three ints per
                    // colour, so 2 colours take 1 + 6 ints.
                    int len2 = (pdata.isDirect ? 0 : pdata.colors.length);
                    dos.writeInt(pdata.isDirect ? -1 : len2);
                    if (pdata.isDirect) {
                        dos.writeInt(pdata.redMask);
                        dos.writeInt(pdata.greenMask);
                        dos.writeInt(pdata.blueMask);
                    }
                    for (int j=0; j<len2; j++) {
                        dos.writeInt(pdata.colors[j].red);
                        dos.writeInt(pdata.colors[j].green);
                        dos.writeInt(pdata.colors[j].blue);
                    }
                    dos.writeInt(idata.scanlinePad);
                    // The pixel bytes are prefixed by their length so readFrom can size its buffer
                    // before readFully.
                    dos.writeInt(idata.data.length);
                    dos.write(idata.data);
                }
            } else {
                // write O length
                dos.write(0);
            }

            dos.writeBoolean(_columns[i].isEnabled);

            // write colors
            if (_columns[i].background == null) {
                // -1 marks a null colour; readFrom reads green and blue only when red is not
                // negative.
                dos.writeInt(-1);
            } else {
                dos.writeInt(_columns[i].background.getRed());
                dos.writeInt(_columns[i].background.getGreen());
                dos.writeInt(_columns[i].background.getBlue());
            }

            if (_columns[i].foreground == null) {
                dos.writeInt(-1);
            } else {
                dos.writeInt(_columns[i].foreground.getRed());
                dos.writeInt(_columns[i].foreground.getGreen());
                dos.writeInt(_columns[i].foreground.getBlue());
            }

            // write font
            if (_columns[i].font == null) {
                dos.writeUTF("");
            } else {
                // Only the first FontData entry is written; its name, height and style are all
                // readFrom rebuilds the font from.
                FontData[] fdata = _columns[i].font.getFontData();
                dos.writeUTF(fdata[0].getName());
                dos.writeInt(fdata[0].getHeight());
                dos.writeInt(fdata[0].getStyle());
            }
        }
        return this;
    }
}
