/*
 * Builds a JToolBar from a flat array of button descriptions, using the inherited createButton,
 * fullName and controler. A null entry becomes a separator. Every other entry is created with an
 * empty prefix, registered with the controler and added to the bar, with no action listener
 * attached here and no toggle grouping. The bar is reached through getToolBar once the constructor
 * has run.
 */
package rabbit.util;

import javax.swing.AbstractButton;
import javax.swing.JToolBar;

public class ToolBarCreator extends MenuBarCreator{
  JToolBar toolBar;

  /**
   * The no-argument constructor builds no bar, so getToolBar returns null.
   */
  public ToolBarCreator(){
  }

  public ToolBarCreator(Object[] buttons, Object observer){
    this(buttons, observer, false, null, JToolBar.HORIZONTAL);
  }

  public ToolBarCreator(Object[] buttons, Object observer, boolean fullName){
    this(buttons, observer, fullName, null, JToolBar.HORIZONTAL);
  }

  public ToolBarCreator(Object[] buttons, Object observer, String name){
    this(buttons, observer, false, name, JToolBar.HORIZONTAL);
  }

  public ToolBarCreator(Object[] buttons, Object observer, int orientation){
    this(buttons, observer, false, null, orientation);
  }    

  public ToolBarCreator(Object[] buttons, Object observer, boolean fullName,
                        String name){
    this(buttons, observer, fullName, name, JToolBar.HORIZONTAL);
  }

  public ToolBarCreator(Object[] buttons, Object observer, boolean fullName,
                        String name, int orientation){
    this.fullName = fullName;
    controler = new ButtonControler(observer);
    JToolBar toolBar = null;
    // On older JDKs the bar is built without the name, which is otherwise the title of the bar
    // when it floats.
    if (RabbitConstants.isOldJDK())
      toolBar = new JToolBar(orientation);
    else
      toolBar = new JToolBar(name, orientation);
    int count = buttons.length;
    AbstractButton button;
    for (int i = 0; i < count; i++){
      if (buttons[i] == null)
        toolBar.addSeparator();
      else{
        button = createButton("", (Object[])buttons[i]);
        controler.addCommand(button);
        toolBar.add(button);
      }
    }
    this.toolBar = toolBar;
  }

  public ButtonControler getControler(){
    // The field is replaced by what the superclass returns before it is handed out.
    controler = super.getControler();
    return controler;
  }

  public JToolBar getToolBar(){
    return toolBar;
  }
}
