/*
 * Shows and edits the cells of one SortedTable column, acting as both the cell renderer and the
 * cell editor. A static table maps the column's class to a type code, and the constructor uses
 * that code to pick a private Swing component placed inside the wrapper panel bpanel. When
 * rendering, the cell value is copied into that component or into this label, bpanel is coloured
 * by selection, focus, modification and editability, and bpanel is returned. When editing, the
 * value is loaded into the text field or the matching component. stopCellEditing parses or copies
 * the result back into the model before telling the table that editing stopped.
 */
package rabbit.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.EventObject;
import java.util.Hashtable;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

/** This class is a SortedTableCellRenderer class.
    This class works like an editor. */
public class SortedTableCellRenderer extends DefaultTableCellRenderer
  implements TableCellEditor
{
  /**
   * Ways to show a Boolean column, read from prop.booleanTypes. STRING shows "true" or "false" and
   * edits them in the text field; the others use a check box, radio button or toggle button.
   */
  public static final int BOOLEAN_TYPE_STRING        = 0;
  public static final int BOOLEAN_TYPE_CHECK_BOX     = 1;
  public static final int BOOLEAN_TYPE_RADIO_BUTTON  = 2;
  public static final int BOOLEAN_TYPE_TOGGLE_BUTTON = 3;

  /**
   * Codes returned by hClasses; every switch in this class dispatches on them. Each code is the
   * position of its class in binaryClasses.
   */
  public static final int CLASS_TYPE_BOOLEAN        =  0;
  public static final int CLASS_TYPE_BYTE           =  1;
  public static final int CLASS_TYPE_SHORT          =  2;
  public static final int CLASS_TYPE_CHARACTER      =  3;
  public static final int CLASS_TYPE_INTEGER        =  4;
  public static final int CLASS_TYPE_LONG           =  5;
  public static final int CLASS_TYPE_FLOAT          =  6;
  public static final int CLASS_TYPE_DOUBLE         =  7;
  public static final int CLASS_TYPE_BIG_INTEGER    =  8;
  public static final int CLASS_TYPE_BIG_DECIMAL    =  9;
  public static final int CLASS_TYPE_LABEL          = 10;
  public static final int CLASS_TYPE_BUTTON         = 11;
  public static final int CLASS_TYPE_TOGGLE_BUTTON  = 12;
  public static final int CLASS_TYPE_CHECK_BOX      = 13;
  public static final int CLASS_TYPE_RADIO_BUTTON   = 14;
  public static final int CLASS_TYPE_COMBO_BOX      = 15;
  public static final int CLASS_TYPE_SPINNER        = 16;
  public static final int CLASS_TYPE_PANEL          = 17;
  public static final int CLASS_TYPE_TEXT_FIELD     = 18;
  public static final int CLASS_TYPE_TEXT_AREA      = 19;

  /**
   * Shared by all instances and filled once by the static initializer below; keys are column
   * classes and values are Integer codes. A class not in the table, such as String, gives null,
   * and each method then treats the cell as plain text.
   */
  static Hashtable hClasses;
  static {
    // One-element primitive arrays let a model hold a value that stopCellEditing can change in
    // place instead of replacing through setValueAt.
    Class[] binaryClasses = {
      boolean[]               .class, // 0
      byte[]                  .class, // 1
      short[]                 .class, // 2
      char[]                  .class, // 3
      int[]                   .class, // 4
      long[]                  .class, // 5
      float[]                 .class, // 6
      double[]                .class, // 7
      java.math.BigInteger    .class, // 8
      java.math.BigDecimal    .class, // 9
      javax.swing.JLabel      .class, // 10
      javax.swing.JButton     .class, // 11
      javax.swing.JToggleButton.class,// 12
      javax.swing.JCheckBox   .class, // 13
      javax.swing.JRadioButton.class, // 14
      javax.swing.JComboBox   .class, // 15
      javax.swing.JSpinner    .class, // 16
      javax.swing.JPanel      .class, // 17
      javax.swing.JTextField  .class, // 18
      javax.swing.JTextArea   .class, // 19
    };
    // Covers only codes 0 to 9; wrapper values are replaced in the model when an edit is stored.
    Class[] objectClasses = {
      Boolean         .class, // 0
      Byte            .class, // 1
      Short           .class, // 2
      Character       .class, // 3
      Integer         .class, // 4
      Long            .class, // 5
      Float           .class, // 6
      Double          .class, // 7
      java.math.BigInteger.class, // 8
      java.math.BigDecimal.class, // 9
    };
    // Maps each supported column class to its CLASS_TYPE_ code. A primitive array and its wrapper
    // share one code, so int[] and Integer both give 4. The positions in binaryClasses must match
    // the CLASS_TYPE_ constants.
    Hashtable hash = hClasses = new Hashtable();
    int len, i;
    len = binaryClasses.length;
    for(i = 0; i < len; i++) {
      hash.put(binaryClasses[i], new Integer(i));
    }
    len = objectClasses.length;
    for(i = 0; i < len; i++) {
      // BigInteger and BigDecimal are in both arrays, so this loop stores them again under the
      // same codes 8 and 9 and changes nothing.
      hash.put(objectClasses[i], new Integer(i));
    }
  }

  /**
   * Read once in the constructor for its column, so one instance serves a single column; set only
   * when the model is a SortedTableModel.
   */
  Class thisClass;
  /**
   * Consulted only for CLASS_TYPE_BOOLEAN. A value outside the four BOOLEAN_TYPE_ codes creates no
   * button, sets nothing when rendering, and takes the text path in stopCellEditing.
   */
  int booleanType;

  /**
   * col indexes the model's per-column property arrays and alignment, so it must lie within them.
   */
  public SortedTableCellRenderer(SortedTable table, int col)
  {
    fTable = table;
    // The colours are static, so each new instance writes them again for every instance.
    setColors();

    //focus and selection panel
    bpanel = new JPanel() {
      public void paint(Graphics g) {
        super.paint(g);
        // && binds tighter than ||, so the border is drawn when this cell has focus, or when the
        // table itself lacks focus and this is the cell whose row and column the table reports as
        // its focus cell.
        if(hasFocus ||
        !fTable.hasFocus() &&
          (frow == fTable.getFocusRow() &&
           fcol == fTable.getFocusColumn())) {
          Dimension d = getSize();
          g.setColor(focusLine);
          g.drawRect(0, 0, d.width -1, d.height -1);
        }
      }
    //end of panel
    };
    // GridBagLayout lets the single child added at the end of the constructor stretch across the
    // cell's width.
    bpanel.setLayout(new GridBagLayout());

    //for editor
    TableModel model = table.getModel();
    // With any other model, bpanel stays empty, no components are made, and thisClass stays unset.
    if(model instanceof SortedTableModel) {
      SortedTableModel smodel = (SortedTableModel) model;
      setHorizontalAlignment(smodel.getHorizontalAlignment(col));

      SortedTableProperties prop = smodel.getProperties();

      thisClass = prop.columnClasses[col];
      booleanType = prop.booleanTypes[col];

      // The text field edits every text-like code and every class missing from hClasses;
      // stopCellEditing parses its text back.
      vtextField  = new JTextField();
      etextField = new DefaultCellEditor(vtextField);
      // Enter in the field ends an edit started with the mouse, as a click on another cell does.
      vtextField.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          stopCellEditing();
        }
      });
      setHorizontalAlignment(LEFT);

      // comp stays as this label for classes with no matching case, such as the numeric types,
      // JLabel and JTextField. Those cells render through setText on this renderer.
      Component comp = this;
      // An unmapped class leaves comp as this label.
      Object obj = hClasses.get(prop.columnClasses[col]);
      if(obj != null) {
        // A component field is created only for the codes that use it, and the render, edit and
        // stop switches touch a field only under the same code. For example, vcheckBox exists only
        // for CLASS_TYPE_CHECK_BOX, or for CLASS_TYPE_BOOLEAN with BOOLEAN_TYPE_CHECK_BOX.
        switch(((Integer) obj).intValue()) {
        case CLASS_TYPE_BOOLEAN:
          switch(booleanType) {
          case BOOLEAN_TYPE_CHECK_BOX:
            comp = vcheckBox    = new JCheckBox();
            break;
          case BOOLEAN_TYPE_RADIO_BUTTON:
            comp = vradioButton = new JRadioButton();
            break;
          case BOOLEAN_TYPE_TOGGLE_BUTTON:
            comp = vtoggleButton= new JToggleButton();
            break;
          }
          // With BOOLEAN_TYPE_STRING comp is still this label, so the label itself gets the
          // zero-alpha background; in every case bpanel's state colour shows through.
          comp.setBackground(new Color(0,true)); // transparent
          break;
        case CLASS_TYPE_LABEL:
          break;
        case CLASS_TYPE_BUTTON:
          comp = vbutton      = new JButton();
          break;
        case CLASS_TYPE_TOGGLE_BUTTON:
          comp = vtoggleButton= new JToggleButton();
          break;
        case CLASS_TYPE_CHECK_BOX:
          comp = vcheckBox    = new JCheckBox();
          break;
        case CLASS_TYPE_RADIO_BUTTON:
          comp = vradioButton = new JRadioButton();
          break;
        case CLASS_TYPE_COMBO_BOX:
          comp = vcomboBox    = new JComboBox();
          break;
        case CLASS_TYPE_SPINNER:
          comp = vspinner     = new JSpinner();
          break;
        case CLASS_TYPE_PANEL:
          comp = vpanel       = new JPanel();
          break;
        case CLASS_TYPE_TEXT_FIELD:
          break;
        case CLASS_TYPE_TEXT_AREA:
          comp = vtextArea    = new JTextArea();
          break;
        }
      }
      // Places comp in the panel's first grid cell, filling horizontally and anchored west. When
      // comp is this label, the label becomes bpanel's child, which is what the null branch of the
      // render method checks with getParent.
      SetLayout.constraint (bpanel, comp,
        0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST,
        0, 4, 0, 0, 0, 0);
    }
    //end of constructor
  }

  /**
   * Sets one foreground and background pair for each state the render method tells apart, plus the
   * focus border colour used by bpanel.
   */
  void setColors() {
    //focus border line
    focusLine = Color.yellow;
    //focused, unmodified cell
    focusForeground = new Color(0xF0F0FF);
    focusBackground = new Color(0x6050FF);
    //focused, modified cell
    focusModifierForeground = Color.white;
    focusModifierBackground = new Color(0x20A020);
    //selected, unmodified cell
    selectedForeground = new Color(0xD0D0E0);
    selectedBackground = new Color(0x504080);
    //selected, modified cell
    selectedModifierForeground = Color.white;
    selectedModifierBackground = new Color(0x208020);

    //modified cell
    modifierForeground  = Color.black;
    modifierBackground  = new Color(0xC8C0FF);
    //non-editable
    uneditableForeground = Color.darkGray;
    uneditableBackground = new Color(0xC0C0D8);
    //editable
    editableForeground  = new Color(0x080810);
    editableBackground  = new Color(0xE0E0FF);
  }

  /**
   * Loads the value into the label or the component, colours bpanel by cell state, records the
   * cell for the focus border, and returns bpanel. The same components are reused for every cell
   * of the column.
   */
  public Component getTableCellRendererComponent(JTable table, Object value,
    boolean isSelected, boolean hasFocus, int row, int col)
  {
    // A null value is set on the plain DefaultTableCellRenderer label, shown through bpanel when
    // the label sits in it, and gets none of the state colours below.
    if(value == null) {
      // Calls the superclass once to print its result to standard output; the call on the next
      // line is the one whose result is used.
      System.out.println("SortedTableCellRenderer.getTableCellRendererComponent: "
         + super.getTableCellRendererComponent(
           table, value, isSelected, hasFocus, row, col));
      Component comp = super.getTableCellRendererComponent(
        table, value, isSelected, hasFocus, row, col);
      // The label is inside bpanel only when the constructor added it there, so otherwise the bare
      // label is returned.
      return getParent() == bpanel ? bpanel : comp;
    }

    // The table must be a SortedTable, or this cast throws ClassCastException.
    SortedTable stable = (SortedTable) table;
    Object obj = hClasses.get(thisClass);
    // Unmapped classes show the value's toString text on the label.
    if(obj == null) {
      setText(value.toString());
    }
    else {
      // CLASS_TYPE_PANEL and CLASS_TYPE_TEXT_AREA have no case here, so their cells show the
      // component made in the constructor without loading the value.
      switch(((Integer) obj).intValue()) {
      case CLASS_TYPE_BOOLEAN:
        {
        // A boolean[] cell holds its value at index 0; any other type that is not a Boolean throws
        // ClassCastException.
        boolean flag =
          value instanceof Boolean ? ((Boolean) value).booleanValue()
                                   : ((boolean[]) value)[0];
        switch(booleanType) {
        case BOOLEAN_TYPE_STRING:
          setText(String.valueOf(flag));
          break;
        case BOOLEAN_TYPE_CHECK_BOX:
          vcheckBox   .setSelected(flag);
          break;
        case BOOLEAN_TYPE_RADIO_BUTTON:
          vradioButton.setSelected(flag);
          break;
        case BOOLEAN_TYPE_TOGGLE_BUTTON:
          vtoggleButton.setSelected(flag);
          break;
        }
        }
        break;
      // Both branches are cast to int so the conditional has a single type and prints as a signed
      // decimal, for example byte -5 gives "-5".
      case CLASS_TYPE_BYTE:
        setText(String.valueOf(
          value instanceof byte[] ? (int) ((byte[]) value)[0]
                                  : (int) ((Byte) value).byteValue()));
        break;
      case CLASS_TYPE_SHORT:
        setText(String.valueOf(
          value instanceof short[] ? (int) ((short[]) value)[0]
                                   : (int) ((Short) value).shortValue()));
        break;
      // Both branches are char, so String.valueOf gives a one-character string.
      case CLASS_TYPE_CHARACTER:
        setText(String.valueOf(
          value instanceof char[] ? ((char[]) value)[0]
                                  : ((Character) value).charValue()));
        break;
      case CLASS_TYPE_INTEGER:
        setText(String.valueOf(
          value instanceof int[] ? ((int[]) value)[0]
                                 : ((Integer) value).intValue()));
        break;
      case CLASS_TYPE_LONG:
        setText(String.valueOf(
          value instanceof long[] ? ((long[]) value)[0]
                                  : ((Long) value).longValue()));
        break;
      case CLASS_TYPE_FLOAT:
        setText(String.valueOf(
          value instanceof float[] ? ((float[]) value)[0]
                                   : ((Float) value).floatValue()));
        break;
      case CLASS_TYPE_DOUBLE:
        setText(String.valueOf(
          value instanceof double[] ? ((double[]) value)[0]
                                    : ((Double) value).doubleValue()));
        break;
      // String.valueOf(Object) already gives the value's toString text, for example
      // "12345678901234567890", and toString on that String returns it unchanged.
      case CLASS_TYPE_BIG_INTEGER:
        setText(String.valueOf(
          (java.math.BigInteger) value).toString());
        break;
      case CLASS_TYPE_BIG_DECIMAL:
        setText(String.valueOf(
          (java.math.BigDecimal) value).toString());
        break;
      // Label and text field cells show only their text, drawn by this label.
      case CLASS_TYPE_LABEL:
        setText(((JLabel) value).getText());
        break;
      case CLASS_TYPE_TEXT_FIELD:
        setText(((JTextField) value).getText());
        break;
      // Component cells copy their state onto this renderer's own instance, so the model's
      // component is never itself placed in the table.
      case CLASS_TYPE_BUTTON:
        vbutton.setText((((JButton) value).getText()));
        vbutton.setIcon((((JButton) value).getIcon()));
        break;
      case CLASS_TYPE_TOGGLE_BUTTON:
        vtoggleButton.setText(         ((JToggleButton) value).getText());
        vtoggleButton.setSelected(     ((JToggleButton) value).isSelected());
        break;
      case CLASS_TYPE_CHECK_BOX:
        vcheckBox.setText(             ((JCheckBox) value).getText());
        vcheckBox.setSelected(         ((JCheckBox) value).isSelected());
        break;
      case CLASS_TYPE_RADIO_BUTTON:
        vradioButton.setText(          ((JRadioButton) value).getText());
        vradioButton.setSelected(      ((JRadioButton) value).isSelected());
        break;
      case CLASS_TYPE_COMBO_BOX:
        // The render combo takes the cell's model object itself, so setting the same index on it
        // leaves the cell's selection as it was.
        vcomboBox.setModel(            ((JComboBox) value).getModel());
        vcomboBox.setSelectedIndex(    ((JComboBox) value).getSelectedIndex());
        break;
      case CLASS_TYPE_SPINNER:
        vspinner.setModel(             ((JSpinner) value).getModel());
        // The model is set before the value, so the value is written only into the cell's own
        // model.
        vspinner.setValue(             ((JSpinner) value).getValue());
        break;
      }
    }

    // Modification and editability are looked up by model column, because the view may show
    // columns in a different order.
    int mcol = table.convertColumnIndexToModel(col);
    SortedTableModel smodel = null;
    TableModel model = table.getModel();
    if(model instanceof SortedTableModel) {
      smodel = (SortedTableModel) model;
    }
    // Colours are chosen in this order: selected and focused, selected, modified, not editable,
    // then editable. An unselected cell that is modified gets the modified colours even when it is
    // not editable.
    if(isSelected) {
      if(hasFocus) {
        // Passes the focused cell's view row and column to the table each time that cell is
        // rendered.
        stable.setMovedFocus(row, col);
        if(smodel != null && smodel.isModified(row, mcol)) {
          //focus & modified
          bpanel.setForeground(focusModifierForeground);
          bpanel.setBackground(focusModifierBackground);
        }
        else {
          //focus & unmodified
          bpanel.setForeground(focusForeground);
          bpanel.setBackground(focusBackground);
        }
      }
      else {
        if(smodel != null && smodel.isModified(row, mcol)) {
          //select & modified
          bpanel.setForeground(selectedModifierForeground);
          bpanel.setBackground(selectedModifierBackground);
        }
        else {
          //select & unmodified
          bpanel.setForeground(selectedForeground);
          bpanel.setBackground(selectedBackground);
        }
      }
    }
    else {
      if(smodel != null && smodel.isModified(row, mcol)) {
        //non-selection & modified
        bpanel.setForeground(modifierForeground);
        bpanel.setBackground(modifierBackground);
      }
      else if(!stable.getModel().isCellEditable(row, mcol)) {
        //non-selection non-editable cell
        bpanel.setForeground(uneditableForeground);
        bpanel.setBackground(uneditableBackground);
      }
      else {
        //non-selection editable cell
        bpanel.setForeground(editableForeground);
        bpanel.setBackground(editableBackground);
      }
    }
    // Stores the cell last rendered, for the focus border drawn by bpanel.
    this.hasFocus  = hasFocus;
    this.frow = row;
    this.fcol = col;

    // The table paints whatever is returned right after this call, so bpanel's paint sees the
    // frow, fcol and hasFocus just stored.
    return bpanel;
  }

  /**
   * The last cell rendered, read by bpanel's paint to decide on the focus border.
   */
  protected int frow, fcol;
  protected boolean hasFocus;
  SortedTable fTable;

  /**
   * All colours are static, shared by every instance and reset by setColors.
   */
  protected static Color focusLine;

  protected static Color focusForeground;

  protected static Color focusBackground;

  protected static Color focusModifierForeground;

  protected static Color focusModifierBackground;

  protected static Color selectedForeground;

  protected static Color selectedBackground;

  protected static Color selectedModifierForeground;

  protected static Color selectedModifierBackground;

  protected static Color modifierForeground;

  protected static Color modifierBackground;

  protected static Color uneditableForeground;

  protected static Color uneditableBackground;

  protected static Color editableForeground;

  protected static Color editableBackground;

  /**
   * Holds the listeners given through RabbitEventMulticaster; stopCellEditing and
   * cancelCellEditing report to fTable directly.
   */
  CellEditorListener multiCellEditorListener;

  /** Component */
  private JButton         vbutton;
  /** Component */
  private JToggleButton   vtoggleButton;
  /** Component */
  private JCheckBox       vcheckBox;
  /** Component */
  private JRadioButton    vradioButton;
  /** Component */
  private JComboBox       vcomboBox;
  /** Component */
  private JSpinner        vspinner;
  /** Component */
  private JPanel          vpanel;
  /** Component */
  private JTextField      vtextField;
  /** Component */
  private DefaultCellEditor etextField;
  /** Component */
  private JTextArea       vtextArea;
  /**
   * Wrapper returned for every non-null rendered cell; it carries the state colours and the focus
   * border.
   */
  private JPanel          bpanel;

  //TableCellEditor
  public Component getTableCellEditorComponent(
    JTable table, Object value, boolean isSelected, int row, int col)
  {
    // The text field is the editor unless a case below chooses another component.
    Component comp = vtextField;
    table.getModel();
    Object obj = hClasses.get(thisClass);
    // Unmapped classes edit their toString text, with a null value giving an empty field.
    if(obj == null) {
      ((JTextField) comp).setText(value == null ? "" : value.toString());
    }
    else {
      switch(((Integer) obj).intValue()) {
      case CLASS_TYPE_BOOLEAN:
        {
        boolean flag =
          value instanceof Boolean ? ((Boolean) value).booleanValue()
                                   : ((boolean[]) value)[0];
        switch(booleanType) {
        case BOOLEAN_TYPE_STRING:
          // The text field shows "true" or "false", which stopCellEditing reads back with
          // Boolean.valueOf.
          vtextField  .setText(String.valueOf((boolean) flag));
          break;
        case BOOLEAN_TYPE_CHECK_BOX:
          vcheckBox   .setSelected(flag);
          comp = vcheckBox;
          break;
        case BOOLEAN_TYPE_RADIO_BUTTON:
          vradioButton.setSelected(flag);
          comp = vradioButton;
          break;
        case BOOLEAN_TYPE_TOGGLE_BUTTON:
          vtoggleButton.setSelected(flag);
          comp = vtoggleButton;
          break;
        }
        }
        break;
      // Numeric cells edit their decimal text; stopCellEditing parses it back into the same type.
      case CLASS_TYPE_BYTE:
        vtextField  .setText(String.valueOf(
          value instanceof byte[] ? (int) ((byte[]) value)[0]
                                  : (int) ((Byte) value).byteValue()));
        break;
      case CLASS_TYPE_SHORT:
        vtextField  .setText(String.valueOf(
          value instanceof short[] ? (int) ((short[]) value)[0]
                                   : (int) ((Short) value).shortValue()));
        break;
      case CLASS_TYPE_CHARACTER:
        vtextField  .setText(String.valueOf(
          value instanceof char[] ? ((char[]) value)[0]
                                  : ((Character) value).charValue()));
        break;
      case CLASS_TYPE_INTEGER:
        vtextField  .setText(String.valueOf(
          value instanceof int[] ? ((int[]) value)[0]
                                 : ((Integer) value).intValue()));
        break;
      case CLASS_TYPE_LONG:
        vtextField  .setText(String.valueOf(
          value instanceof long[] ? ((long[]) value)[0]
                                  : ((Long) value).longValue()));
        break;
      case CLASS_TYPE_FLOAT:
        vtextField  .setText(String.valueOf(
          value instanceof float[] ? ((float[]) value)[0]
                                   : ((Float) value).floatValue()));
        break;
      case CLASS_TYPE_DOUBLE:
        vtextField  .setText(String.valueOf(
          value instanceof double[] ? ((double[]) value)[0]
                                    : ((Double) value).doubleValue()));
        break;
      case CLASS_TYPE_BIG_INTEGER:
        vtextField  .setText(String.valueOf(
          (java.math.BigInteger) value).toString());
        break;
      case CLASS_TYPE_BIG_DECIMAL:
        vtextField  .setText(String.valueOf(
          (java.math.BigDecimal) value).toString());
        break;
      case CLASS_TYPE_LABEL:
        vtextField  .setText(((JLabel) value).getText());
        break;
      // Component cells load a copy of their state into the private instance and return it, so
      // edits change only that copy until stopCellEditing copies them back.
      case CLASS_TYPE_BUTTON:
        vbutton.setText((((JButton) value).getText()));
        vbutton.setIcon((((JButton) value).getIcon()));
        comp = vbutton;
        break;
      case CLASS_TYPE_TOGGLE_BUTTON:
        vtoggleButton.setText(         ((JToggleButton) value).getText());
        vtoggleButton.setSelected(     ((JToggleButton) value).isSelected());
        comp = vtoggleButton;
        break;
      case CLASS_TYPE_CHECK_BOX:
        vcheckBox.setText(             ((JCheckBox) value).getText());
        vcheckBox.setSelected(         ((JCheckBox) value).isSelected());
        comp = vcheckBox;
        break;
      case CLASS_TYPE_RADIO_BUTTON:
        vradioButton.setText(          ((JRadioButton) value).getText());
        vradioButton.setSelected(      ((JRadioButton) value).isSelected());
        comp = vradioButton;
        break;
      case CLASS_TYPE_COMBO_BOX:
        vcomboBox.setModel(            ((JComboBox) value).getModel());
        vcomboBox.setSelectedIndex(    ((JComboBox) value).getSelectedIndex());
        comp = vcomboBox;
        break;
      case CLASS_TYPE_SPINNER:
        vspinner.setModel(             ((JSpinner) value).getModel());
        vspinner.setValue(             ((JSpinner) value).getValue());
        comp = vspinner;
        break;
      case CLASS_TYPE_PANEL:
        break;
      case CLASS_TYPE_TEXT_FIELD:
        vtextField  .setText(((JTextField) value).getText());
        break;
      case CLASS_TYPE_TEXT_AREA:
        comp = vtextArea;
        break;
      }
    }
    // The returned component is one of the shared instances, so the next call reloads it.
    return comp;
  }

  //CellEditor
  public void addCellEditorListener(CellEditorListener listener) {
    System.out.println("SortedTableCellRenderer.addCellEditorListener");
    // The multicaster returns the combined listener, which replaces the stored one.
    multiCellEditorListener = RabbitEventMulticaster.add(multiCellEditorListener, listener);
  }

  //CellEditor
  public void removeCellEditorListener(CellEditorListener listener) {
      System.out.println("SortedTableCellRenderer.removeCellEditorListener");
    multiCellEditorListener = RabbitEventMulticaster.remove(multiCellEditorListener, listener);
  }

  public void cancelCellEditing() {
    // Writes nothing back; the editor keeps its content until the next getTableCellEditorComponent
    // call reloads it.
    fTable.editingCanceled(new ChangeEvent(this));
  }

  /**
   * The edited cell's value after stopCellEditing stored the edit; a label or field cell gives
   * its text, since the table writes this value back through setValueAt.
   */
  public Object getCellEditorValue() {
    // Reads through the table with view row and column; JTable.getValueAt converts the column to
    // the model's.
    Object value = fTable.getValueAt(fTable.getEditingRow(), fTable.getEditingColumn());
    return value instanceof JLabel ? ((JLabel) value).getText()
         : value instanceof JTextField ? ((JTextField) value).getText() : value;
  }

  /**
   * Any event may start editing; JTable still checks isCellEditable on the table first, so cells
   * the model marks as not editable are not edited.
   */
  public boolean isCellEditable(EventObject evt) {
    return true;
  }

  /**
   * The cell being edited also becomes selected.
   */
  public boolean shouldSelectCell(EventObject evt) {
    return true;
  }

  /**
   * Writes the edited value back to the cell being edited. Immutable values such as String,
   * Boolean, BigInteger and BigDecimal are replaced through setValueAt. For one-element arrays and
   * Swing components the existing value is changed in place, so the model gets no setValueAt call
   * for them.
   */
  public boolean stopCellEditing() {
    // Changed below to the component that did the editing; the ChangeEvent sent at the end carries
    // it as its source.
    Object source = vtextField;
    TableModel model = fTable.getModel();
    // The editing column is converted to the model's index, because model.getValueAt and
    // setValueAt take model coordinates.
    int frow = fTable.getEditingRow(), fcol = fTable.convertColumnIndexToModel(fTable.getEditingColumn());
    Object obj = hClasses.get(thisClass);
    // Unmapped classes store the typed text as a String.
    if(obj == null) {
      model.setValueAt(vtextField.getText(),   frow, fcol);
    }
    else {
      // The current value decides the path: a wrapper is replaced through setValueAt, and an array
      // or component is changed in place.
      Object value = model.getValueAt(frow, fcol);
      // Parsing happens before any assignment, so bad text leaves the cell unchanged. For example,
      // "abc" in an Integer column throws here, false is returned, and the table stays in editing.
      try {
      switch(((Integer) obj).intValue()) {
      case CLASS_TYPE_BOOLEAN:
        {
        boolean flag =
          value instanceof Boolean ? ((Boolean) value).booleanValue()
                                   : ((boolean[]) value)[0];
        switch(booleanType) {
        // BOOLEAN_TYPE_STRING and any unknown booleanType share this path. Boolean.valueOf gives
        // true only for "true" in any case, so text such as "yes" stores false without an
        // exception.
        case BOOLEAN_TYPE_STRING:
        default:
          if(value instanceof Boolean) {
            model.setValueAt(Boolean.valueOf(vtextField.getText()), frow, fcol);
          }
          else {
            ((boolean[]) value)[0] = Boolean.valueOf(vtextField.getText()).booleanValue();
          }
          break;
        case BOOLEAN_TYPE_CHECK_BOX:
          if(value instanceof Boolean) {
            model.setValueAt(new Boolean(vcheckBox.isSelected()), frow, fcol);
          }
          else {
            ((boolean[]) value)[0] = vcheckBox   .isSelected();
          }
          source = vcheckBox;
          break;
        case BOOLEAN_TYPE_RADIO_BUTTON:
          if(value instanceof Boolean) {
            model.setValueAt(new Boolean(vradioButton.isSelected()), frow, fcol);
          }
          else {
            ((boolean[]) value)[0] = vradioButton.isSelected();
          }
          source = vradioButton;
          break;
        case BOOLEAN_TYPE_TOGGLE_BUTTON:
          if(value instanceof Boolean) {
            model.setValueAt(new Boolean(vtoggleButton.isSelected()), frow, fcol);
          }
          else {
            ((boolean[]) value)[0] = vtoggleButton.isSelected();
          }
          source = vtoggleButton;
          break;
        }
        }
        break;
      case CLASS_TYPE_BYTE:
        if(value instanceof Byte) {
          // Text outside -128 to 127, for example "200", throws NumberFormatException and the edit
          // is refused.
          model.setValueAt(new Byte(vtextField.getText()), frow, fcol);
        }
        else {
          ((byte[]) value)[0] = (byte)   Byte   .parseByte(   vtextField  .getText());
        }
        break;
      case CLASS_TYPE_SHORT:
        if(value instanceof Short) {
          model.setValueAt(new Short(vtextField.getText()), frow, fcol);
        }
        else {
          ((short[]) value)[0] = (short)  Short  .parseShort( vtextField  .getText());
        }
        break;
      case CLASS_TYPE_CHARACTER:
        {
        String str = vtextField.getText();
        // Only the first character is kept, so "xyz" stores 'x'; an empty field stores '\0'.
        char ch = str.length() == 0 ? '\0' : str.charAt(0);
        if(value instanceof Character) {
          model.setValueAt(new Character(ch), frow, fcol);
        }
        else {
          ((char[]) value)[0] = ch;
        }
        }
        break;
      case CLASS_TYPE_INTEGER:
        if(value instanceof Integer) {
          // Values outside the int range, for example "3000000000", throw NumberFormatException
          // and the edit is refused.
          model.setValueAt(new Integer(vtextField.getText()), frow, fcol);
        }
        else {
          ((int[]) value)[0] = (int)    Integer.parseInt( vtextField  .getText());
        }
        break;
      case CLASS_TYPE_LONG:
        if(value instanceof Long) {
          model.setValueAt(new Long(vtextField.getText()), frow, fcol);
        }
        else {
          ((long[]) value)[0] = (long)  Long   .parseLong(  vtextField.getText());
        }
        break;
      case CLASS_TYPE_FLOAT:
        if(value instanceof Float) {
          model.setValueAt(new Float(vtextField.getText()), frow, fcol);
        }
        else {
          ((float[]) value)[0] = (float)  Float  .parseFloat( vtextField  .getText());
        }
        break;
      case CLASS_TYPE_DOUBLE:
        if(value instanceof Double) {
          model.setValueAt(new Double(vtextField.getText()), frow, fcol);
        }
        else {
          ((double[]) value)[0] = (double) Double .parseDouble(vtextField  .getText());
        }
        break;
      case CLASS_TYPE_BIG_INTEGER:
        // Empty or non-digit text throws NumberFormatException, so the edit is refused.
        model.setValueAt(new java.math.BigInteger(vtextField.getText()), frow, fcol);
        break;
      case CLASS_TYPE_BIG_DECIMAL:
        // BigDecimal keeps the scale as typed, so "1.50" is stored with scale 2.
        model.setValueAt(new java.math.BigDecimal(vtextField.getText()), frow, fcol);
        break;
      case CLASS_TYPE_LABEL:
        ((JLabel) value).setText(vtextField  .getText());
        break;
      case CLASS_TYPE_BUTTON:
        ((JButton) value).setText(vbutton.getText());
        ((JButton) value).setIcon(vbutton.getIcon());
        source = vbutton;
        break;
      case CLASS_TYPE_TOGGLE_BUTTON:
        ((JToggleButton) value).setText(     vtoggleButton.getText());
        ((JToggleButton) value).setSelected( vtoggleButton.isSelected());
        source = vtoggleButton;
        break;
      case CLASS_TYPE_CHECK_BOX:
        ((JCheckBox) value).setText(         vcheckBox.getText());
        ((JCheckBox) value).setSelected(     vcheckBox.isSelected());
        source = vcheckBox;
        break;
      case CLASS_TYPE_RADIO_BUTTON:
        ((JRadioButton) value).setText(      vradioButton.getText());
        ((JRadioButton) value).setSelected(  vradioButton.isSelected());
        source = vradioButton;
        break;
      case CLASS_TYPE_COMBO_BOX:
        ((JComboBox) value).setSelectedIndex( vcomboBox.getSelectedIndex());
        source = vcomboBox;
        break;
      case CLASS_TYPE_SPINNER:
        ((JSpinner) value).setValue(         vspinner.getValue());
        source = vspinner;
        break;
      // Panel and text area cells copy nothing back; only the event source changes.
      case CLASS_TYPE_PANEL:
        source = vpanel;
        break;
      case CLASS_TYPE_TEXT_FIELD:
        ((JTextField) value).setText(vtextField  .getText());
        break;
      case CLASS_TYPE_TEXT_AREA:
        source = vtextArea;
        break;
      }
      } catch(NumberFormatException e) {
        return false;
      }
    }
    // The model is updated before this call, so getCellEditorValue, which reads the cell through
    // the table, sees the new value.
    fTable.editingStopped(new ChangeEvent(source));
    return true;
  }

}
