/*
 * Lays out buttons in a JPanel with BoxLayout instead of a tool bar, using the inherited
 * createButton, fullName and controler. Null entries become fixed two-pixel struts along the
 * layout axis. Every other entry becomes a button with an empty prefix, registered with the
 * controler and added in order. A final glue fills the remaining space, and the panel is reached
 * through getToolPane.
 */
package rabbit.util;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

public class ToolPaneCreator extends MenuBarCreator{
  JPanel toolPane;

  /**
   * The no-argument constructor builds no panel, so getToolPane returns null.
   */
  public ToolPaneCreator(){
  }

  public ToolPaneCreator(Object[] buttons, Object observer){
    this(buttons, observer, false, null, BoxLayout.X_AXIS);
  }

  public ToolPaneCreator(Object[] buttons, Object observer, boolean fullName){
    this(buttons, observer, fullName, null, BoxLayout.X_AXIS);
  }

  public ToolPaneCreator(Object[] buttons, Object observer, String name){
    this(buttons, observer, false, name, BoxLayout.X_AXIS);
  }

  public ToolPaneCreator(Object[] buttons, Object observer, int orientation){
    this(buttons, observer, false, null, orientation);
  }    

  public ToolPaneCreator(Object[] buttons, Object observer, boolean fullName,
                        String name){
    this(buttons, observer, fullName, name, BoxLayout.X_AXIS);
  }

  public ToolPaneCreator(Object[] buttons, Object observer, boolean fullName,
                        String name, int orientation){
    this.fullName = fullName;
    controler = new ButtonControler(observer);
    JPanel toolPane = new JPanel();
    if (name != null)
      toolPane.setName(name);
    // An orientation of 0, which equals BoxLayout.X_AXIS, lays out horizontally. Any other value,
    // such as BoxLayout.Y_AXIS, gives a vertical column.
    toolPane.setLayout(new BoxLayout(toolPane, orientation == 0 ?
                                                 BoxLayout.X_AXIS :
                                                 BoxLayout.Y_AXIS));
    int count = buttons.length;
    AbstractButton button;
    for (int i = 0; i < count; i++){
      if (buttons[i] == null)
        toolPane.add(orientation == 0 ? Box.createHorizontalStrut(2) :
                                        Box.createVerticalStrut(2));
      else{
        button = createButton("", (Object[])buttons[i]);
        controler.addCommand(button);
        toolPane.add(button);
      }
    }
    // The trailing glue takes the extra space, so the buttons stay packed at the start of the
    // axis.
    toolPane.add(Box.createGlue());    
    this.toolPane = toolPane;
  }

  public ButtonControler getControler(){
    controler = super.getControler();
    return controler;
  }

  public JPanel getToolPane(){
    return toolPane;
  }
}
