/*
 * Describes toolbar entries as value objects and turns an array of them into SWT widgets inside a
 * CoolBar, either as ToolItems on one ToolBar (createToolItem) or as Buttons in a seven-column
 * grid (createButton). Each builder writes the created widget back into the entry, applies text,
 * tooltip, enabled and selected state, data and listeners, then wraps the container in a sized
 * CoolItem. When data is an Image[], setData normalises it to seven state slots that setPushImage
 * reads. Entries sharing a selection listener listed in the caller's hSelectionListener table are
 * grouped through SWTMenuInfo's static sync tables.
 */
package rabbit.util;

import java.util.ArrayList;
import java.util.Hashtable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.internal.SWTEventListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.CoolBar;
import org.eclipse.swt.widgets.CoolItem;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Widget;

public class SWTToolInfo {
    /**
     * Null until createToolItem or createButton stores the ToolItem or Button built from this
     * entry.
     */
    public Widget widget;
    /**
     * SWT style bits for the ToolItem or Button; CHECK, RADIO or TOGGLE also change how image
     * slots are filled and whether selection syncing is added.
     */
    public int style;
    public String toolTipText;
    public boolean isEnabled;
    public boolean isSelected;
    public String text;
    /**
     * An Image[] is expanded by setData into state images; any other non-null value is stored as
     * widget data unchanged.
     */
    public Object data;
    /**
     * Added to the widget before the builder's shared dispose listener.
     */
    DisposeListener disposeListener;
    public SelectionListener selectionListener;
    /**
     * Read only by createToolItem, which hands it to SWTToolItem.setMenuInfo; createButton does
     * not use it.
     */
    SWTMenuInfo[] menuInfo;

    /**
     * Every shorter constructor delegates to the full one at the bottom, filling what it omits
     * with SWT.PUSH style, null data and tooltip, enabled true, selected false and null listeners
     * or menu info.
     */
    public SWTToolInfo(
        String text, SelectionListener selectionListener
    ){
        this(text, null, SWT.PUSH, null, true, false, null, selectionListener, null);
    }

    public SWTToolInfo(
        String text, String ttext, SelectionListener selectionListener
    ){
        this(text, null, SWT.PUSH, ttext, true, false, null, selectionListener, null);
    }

    public SWTToolInfo(
        String text, String ttext, DisposeListener disposeListener, SelectionListener selectionListener
    ){
        this(text, null, SWT.PUSH, ttext, true, false, disposeListener, selectionListener, null);
    }

    public SWTToolInfo(
        String text, DisposeListener disposeListener, SelectionListener selectionListener
    ){
        this(text, null, SWT.PUSH, null, true, false, disposeListener, selectionListener, null);
    }

    public SWTToolInfo(
        String text, int style, SelectionListener selectionListener
    ){
        this(text, null, style, null, true, false, null, selectionListener, null);
    }

    public SWTToolInfo(
        String text, int style, SelectionListener selectionListener, SWTMenuInfo[] menuInfo
    ){
        this(text, null, style, null, true, false, null, selectionListener, menuInfo);
    }

    public SWTToolInfo(
        String text, int style, DisposeListener disposeListener, SelectionListener selectionListener
    ){
        this(text, null, style, null, true, false, disposeListener, selectionListener, null);
    }

    public SWTToolInfo(
        String text, int style, DisposeListener disposeListener, SelectionListener selectionListener, SWTMenuInfo[] menuInfo
    ){
        this(text, null, style, null, true, false, disposeListener, selectionListener, menuInfo);
    }

    public SWTToolInfo(
        String text, Object data, SelectionListener selectionListener
    ){
        this(text, data, SWT.PUSH, null, true, false, null, selectionListener, null);
    }

    public SWTToolInfo(
        String text, Object data, DisposeListener disposeListener, SelectionListener selectionListener
    ){
        this(text, data, SWT.PUSH, null, true, false, disposeListener, selectionListener, null);
    }

    public SWTToolInfo(
        String text, Object data, int style, SelectionListener selectionListener
    ){
        this(text, data, style, null, true, false, null, selectionListener, null);
    }

    public SWTToolInfo(
        String text, Object data, int style, SelectionListener selectionListener, SWTMenuInfo[] menuInfo
    ){
        this(text, data, style, null, true, false, null, selectionListener, menuInfo);
    }

    public SWTToolInfo(
        String text, Object data, int style, String ttext, SelectionListener selectionListener
    ){
        this(text, data, style, ttext, true, false, null, selectionListener, null);
    }

    public SWTToolInfo(
        String text, Object data, int style, String ttext, SelectionListener selectionListener, SWTMenuInfo[] menuInfo
    ){
        this(text, data, style, ttext, true, false, null, selectionListener, menuInfo);
    }

    public SWTToolInfo(
        String text, Object data, int style, DisposeListener disposeListener, SelectionListener selectionListener
    ){
        this(text, data, style, null, true, false, disposeListener, selectionListener, null);
    }

    public SWTToolInfo(
        String text, Object data, int style, DisposeListener disposeListener, SelectionListener selectionListener, SWTMenuInfo[] menuInfo
    ){
        this(text, data, style, null, true, false, disposeListener, selectionListener, menuInfo);
    }

    public SWTToolInfo(
        String text, Object data, boolean isEnabled, boolean isSelected, SelectionListener selectionListener
    ){
        this(text, data, SWT.PUSH, null, isEnabled, isSelected, null, selectionListener, null);
    }

    public SWTToolInfo(
        String text, Object data, boolean isEnabled, boolean isSelected, DisposeListener disposeListener, SelectionListener selectionListener
    ){
        this(text, data, SWT.PUSH, null, isEnabled, isSelected, disposeListener, selectionListener, null);
    }

    public SWTToolInfo(
        String text, Object data, int style, boolean isEnabled, boolean isSelected, SelectionListener selectionListener
    ){
        this(text, data, style, null, isEnabled, isSelected, null, selectionListener, null);
    }

    public SWTToolInfo(
        String text, Object data, int style, boolean isEnabled, boolean isSelected, SelectionListener selectionListener, SWTMenuInfo[] menuInfo
    ){
        this(text, data, style, null, isEnabled, isSelected, null, selectionListener, menuInfo);
    }

    public SWTToolInfo(
        String text, Object data, int style, boolean isEnabled, boolean isSelected, DisposeListener disposeListener, SelectionListener selectionListener
    ){
        this(text, data, style, null, isEnabled, isSelected, disposeListener, selectionListener, null);
    }

    public SWTToolInfo(
        String text, Object data, int style, boolean isEnabled, boolean isSelected, DisposeListener disposeListener, SelectionListener selectionListener, SWTMenuInfo[] menuInfo
    ){
        this(text, data, style, null, isEnabled, isSelected, disposeListener, selectionListener, menuInfo);
    }

    public SWTToolInfo(
        String text, Object data, int style, String toolTipText, boolean isEnabled, boolean isSelected, SelectionListener selectionListener
    ){
        this(text, data, style, toolTipText, isEnabled, isSelected, null, selectionListener, null);
    }

    public SWTToolInfo(
        String text, Object data, int style, String toolTipText, boolean isEnabled, boolean isSelected, SelectionListener selectionListener, SWTMenuInfo[] menuInfo
    ){
        this(text, data, style, toolTipText, isEnabled, isSelected, null, selectionListener, menuInfo);
    }

    /**
     * Stores arguments as given without checks; null text, tooltip, data or listeners are simply
     * skipped when the widget is built.
     */
    public SWTToolInfo(
        String text, Object data, int style, String toolTipText, boolean isEnabled, boolean isSelected, DisposeListener disposeListener, SelectionListener selectionListener, SWTMenuInfo[] menuInfo
    ){
        this.text = text;
        this.data = data;
        this.style = style;
        this.toolTipText = toolTipText;
        this.isEnabled = isEnabled;
        this.isSelected = isSelected;
        this.disposeListener = disposeListener;
        this.selectionListener = selectionListener;
        this.menuInfo = menuInfo;
    }

    /**
     * Swaps push images while mouse button 1 is involved: a press shows a down image, a release an
     * up image, and dragging with the button held shows the down image only while the pointer
     * stays inside the control's bounds.
     */
    static Listener _pushListener = new Listener(){
        public void handleEvent(Event evt){
            Point p;
            boolean isDown, isButton1;
            if(evt.type == SWT.MouseMove){
                p = ((Control)evt.widget).getSize();
                // Coordinates are relative to the control: for a 24 by 24 control, x 23 counts as
                // inside and x 24 as outside.
                isDown = (evt.x >= 0 && evt.x < p.x) && (evt.y >= 0 && evt.y < p.y);
                isButton1 = (evt.stateMask&SWT.BUTTON1)!=0;
                if(isButton1){
                    System.out.println("SWTToolInfo: SWT.MouseMove inside? "+((Control)evt.widget).getSize()+": "+isDown+": "+evt);
                    isButton1 = true;
                }
            }
            else{
              // Any non-move event other than MouseDown, such as MouseUp, counts as not down.
              isDown = (evt.type == SWT.MouseDown);
              isButton1 = (evt.button == 1);
            }
            if(isButton1){
              System.out.println("SWTToolInfo: button1 "+isButton1+": _pushListener.handleEvent type "+evt.type+": SWT.MouseUp "+SWT.MouseUp);
              // For a ToolBar the item under the pointer is looked up, and no item or a disabled
              // item leaves images unchanged; any other widget is cast to Button.
              if(evt.widget instanceof ToolBar){
                  ToolBar toolBar = (ToolBar)evt.widget;
                  ToolItem toolItem = toolBar.getItem(new Point(evt.x, evt.y));
                  if(toolItem!=null && toolItem.isEnabled()) setPushImage(toolItem, isDown);
              }
              else{
                  Button button = (Button)evt.widget;
                  if(button.isEnabled()) setPushImage(button, isDown);
              }
            }
        }
    };

    /**
     * Picks from the seven slots set by setData: a selected item uses slot 6 when down and 2 when
     * up, an unselected one slot 1 when down and 0 when up; a null slot keeps the current image.
     * The item's data must be an Image[] of at least seven entries.
     */
    public static void setPushImage(ToolItem item, boolean isDown){
        Image[] images = (Image[])item.getData();
        Image image = (item.getSelection()) ?
            ((isDown) ?  images[6] : images[2]) : ((isDown) ? images[1] : images[0]);
        if(image!=null) item.setImage(image);
    }

    public static void createToolItem(
        CoolBar coolBar, SWTToolInfo[] info,
        DisposeListener disposeListener,
        Hashtable<SWTEventListener, ArrayList<Widget> > hSelectionListener
    ){
        // All entries share one horizontal ToolBar, which becomes the control of a single CoolItem
        // created after the loop.
        ToolBar toolBar = new ToolBar(coolBar, SWT.HORIZONTAL);
        int i, len = info.length;
        for(i=0;i<len;i++){
            // a null entry stands for a separator
            if(info[i]==null){
                new ToolItem(toolBar, SWT.SEPARATOR);
            }
            else{
                // The SWTToolItem wrapper creates the ToolItem and is used again below for menu
                // info.
                SWTToolItem swtToolItem = new SWTToolItem(toolBar, info[i].style);
                ToolItem toolItem;
                info[i].widget = toolItem = swtToolItem.toolItem;
                if(info[i].text!=null) toolItem.setText(info[i].text);
                if(info[i].toolTipText!=null){
                    System.out.println("SWTToolInfo.createToolItem: "
                        +i+"/"+len+
                        ": setToolTipText("+info[i].toolTipText+")");
                    toolItem.setToolTipText(info[i].toolTipText);
                }
                // Only departures from the defaults are applied, disabling and selecting.
                if(!info[i].isEnabled) toolItem.setEnabled(false);
                if(info[i].isSelected) toolItem.setSelection(true);
                // setData reads the item's style to decide which image slots to fill, and the
                // style is fixed when the item is created.
                if(info[i].data!=null) setData(toolItem, info[i].data);
                if(info[i].disposeListener!=null){
                    toolItem.addDisposeListener(info[i].disposeListener);
                }
                if(disposeListener!=null){
                    toolItem.addDisposeListener(disposeListener);
                }
                if(info[i].menuInfo!=null){
                    swtToolItem.setMenuInfo(info[i].menuInfo, null, hSelectionListener);
                }
                if(info[i].selectionListener!=null){
                    toolItem.addSelectionListener(info[i].selectionListener);
                    // Grouping happens only when the caller's table already holds a list for this
                    // exact listener object: the item is appended, check, radio and toggle items
                    // also get the sync selection listener, and the item is mapped to the group
                    // list in SWTMenuInfo's static table. Example: two entries built with the same
                    // listener L, where the table maps L to an empty list, both end up in that
                    // list.
                    if(hSelectionListener!=null){
                        ArrayList<Widget> lselectionListener =
                            hSelectionListener.get(info[i].selectionListener);
                        if(lselectionListener!=null){
                            System.out.println("SWTToolInfo.createToolItem: "
                                +i+"/"+len+
                                ": selectionListener "+
                                toolItem.getToolTipText());
                            lselectionListener.add(toolItem);
                            if((toolItem.getStyle()&(SWT.CHECK|SWT.RADIO|SWT.TOGGLE))!=0){
                                toolItem.addSelectionListener(SWTMenuInfo._syncSelectionListener);
                            }
                            SWTMenuInfo._hSyncSelectionListener.put(toolItem, lselectionListener);
                            toolItem.addDisposeListener(SWTMenuInfo._syncDisposeListener);
                        }
                    }
                }
            }
        }
        CoolItem item = new CoolItem(coolBar, SWT.NONE);
        item.setControl(toolBar);
        // The minimum size is set to the same value so the CoolItem cannot be shrunk below its
        // tools; the item's size adds its grabber trim, or the last tools would be cut off.
        Point p = toolBar.computeSize(SWT.DEFAULT, SWT.DEFAULT, false);
        item.setSize(item.computeSize(p.x, p.y));
        item.setMinimumSize(p);
    }

    /**
     * Normalises an Image[] into exactly seven slots: entries past the seventh are dropped and
     * missing ones stay null until filled below. Slot 3 always falls back to slot 0; for CHECK,
     * RADIO and TOGGLE styles slot 4 then falls back to 3, 1 to 0, 5 to 4, 2 to 1 and 6 to 1, an
     * order in which each copy reads a slot already filled.
     */
    public static void setData(ToolItem toolItem, Object data){
        if(data instanceof Image[]){
            Image[] images = (Image[])data;
            Image[] _images = new Image[7];
            System.arraycopy(images, 0, _images, 0, Math.min(_images.length, images.length));
            if(_images[3]==null) _images[3] = _images[0];
            // Example: a check item given only {a} ends with a in every slot, whereas a push item
            // given {a, b} gets slot 3 set to a and slots 2, 4, 5 and 6 left null, which
            // setPushImage then skips.
            if((toolItem.getStyle()&(SWT.CHECK|SWT.RADIO|SWT.TOGGLE))!=0){
                if(_images[4]==null) _images[4] = _images[3];
                if(_images[1]==null) _images[1] = _images[0];
                if(_images[5]==null) _images[5] = _images[4];
                if(_images[2]==null) _images[2] = _images[1];
                if(_images[6]==null) _images[6] = _images[1];
            }
            // Removing before adding keeps repeated setData calls from registering the image
            // listener a second time.
            toolItem.removeSelectionListener(SWTMenuInfo._imageSelectionListener);
            toolItem.addSelectionListener(SWTMenuInfo._imageSelectionListener);
            // The normalised copy, not the caller's array, becomes the item's data.
            toolItem.setData(_images);
            SWTMenuInfo.setImage(toolItem);
        }
        else toolItem.setData(data);
    }

    /**
     * Reads the same seven slots as the ToolItem overload, but a selected button uses slot 1 when
     * down and 0 when up, and an unselected one slot 6 when down and 2 when up; the button is
     * redrawn after the change.
     */
    public static void setPushImage(Button button, boolean isDown){
        Image[] images = (Image[])button.getData();
        Image image = (button.getSelection()) ?
            ((isDown) ?  images[1] : images[0]) : ((isDown) ? images[6] : images[2]);
        if(image!=null) {
            System.out.println("SWTToolInfo.setPushImage selection? "+
                button.getSelection()+
                ": isDown? "+isDown+": image "+image.hashCode());
            button.setImage(image);
            button.redraw();
        }
    }

    public static void createButton(
        CoolBar coolBar, SWTToolInfo[] info,
        DisposeListener disposeListener,
        Hashtable<SWTEventListener, ArrayList<Widget> > hSelectionListener
    ){
        // All buttons share one Composite; with seven columns, the eighth non-null entry starts a
        // second row.
        Composite compo = new Composite(coolBar, SWT.NONE);
        compo.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL|GridData.VERTICAL_ALIGN_CENTER));
        /*
        new GridLayout() creates a GridLayout with numColumns == 1 and makeColumnsEqualWidth == false.

        So if you don't want to lay out your table in an equal grid:
        make one cell and some child cells merge horizontally and vertically.
        using GridData#horizontalSpan and #verticalSpan and put table in that cell
        */
        GridLayout glp = new GridLayout(7, false);
        glp.marginWidth = 2;
        glp.marginHeight = 0;
        // Negative spacing pulls neighbouring cells one pixel into each other.
        glp.verticalSpacing = -1;
        glp.horizontalSpacing = -1;
        compo.setLayout(glp);
        int i, len = info.length;
        for(i=0;i<len;i++){
            // Null entries are skipped outright, so unlike createToolItem they leave no separator
            // or empty grid cell.
            if(info[i]==null) continue;
                Button button;
                info[i].widget = button = new Button(compo, info[i].style);
                if(info[i].text!=null) button.setText(info[i].text);
                if(info[i].toolTipText!=null){
                    System.out.println("SWTToolInfo.createButton: "
                        +i+"/"+len+
                        ": setToolTipText("+info[i].toolTipText+")");
                    button.setToolTipText(info[i].toolTipText);
                }
                if(!info[i].isEnabled) button.setEnabled(false);
                if(info[i].isSelected) button.setSelection(true);
                if(info[i].data!=null) setData(button, info[i].data);
                if(info[i].disposeListener!=null){
                    button.addDisposeListener(info[i].disposeListener);
                }
                if(disposeListener!=null){
                    button.addDisposeListener(disposeListener);
                }
                // As in createToolItem, the item's own selection listener is added with or
                // without hSelectionListener.
                if(info[i].selectionListener!=null){
                    button.addSelectionListener(info[i].selectionListener);
                    // A null table and a listener missing from it are treated alike: the button
                    // keeps its own listener but joins no sync group.
                    ArrayList<Widget> lselectionListener = hSelectionListener==null ? null :
                        hSelectionListener.get(info[i].selectionListener);
                    if(lselectionListener!=null){
                        System.out.println("SWTToolInfo.createButton: "
                            +i+"/"+len+
                            ": selectionListener "+
                            button.getToolTipText());
                        lselectionListener.add(button);
                        if((button.getStyle()&(SWT.CHECK|SWT.RADIO|SWT.TOGGLE))!=0){
                            button.addSelectionListener(SWTMenuInfo._syncSelectionListener);
                        }
                        SWTMenuInfo._hSyncSelectionListener.put(button, lselectionListener);
                        button.addDisposeListener(SWTMenuInfo._syncDisposeListener);
                    }
                }
        }
        // DROP_DOWN lets the CoolItem show a chevron when it is narrower than its content; sizing
        // then follows createToolItem.
        CoolItem item = new CoolItem(coolBar, SWT.DROP_DOWN);
        item.setControl(compo);
        Point p = compo.computeSize(SWT.DEFAULT, SWT.DEFAULT, false);
        item.setSize(item.computeSize(p.x, p.y));
        item.setMinimumSize(p);
    }

    /**
     * Same seven-slot normalisation as the ToolItem overload, applied to a Button.
     */
    public static void setData(Button button, Object data){
        if(data instanceof Image[]){
            Image[] images = (Image[])data;
            Image[] _images = new Image[7];
            System.arraycopy(images, 0, _images, 0, Math.min(_images.length, images.length));
            if(_images[3]==null) _images[3] = _images[0];
            if((button.getStyle()&(SWT.CHECK|SWT.RADIO|SWT.TOGGLE))!=0){
                if(_images[4]==null) _images[4] = _images[3];
                if(_images[1]==null) _images[1] = _images[0];
                if(_images[5]==null) _images[5] = _images[4];
                if(_images[2]==null) _images[2] = _images[1];
                if(_images[6]==null) _images[6] = _images[1];
            }
            button.removeSelectionListener(SWTMenuInfo._imageSelectionListener);
            button.addSelectionListener(SWTMenuInfo._imageSelectionListener);
            button.setData(_images);
            SWTMenuInfo.setImage(button);
        }
        else button.setData(data);
    }
}
