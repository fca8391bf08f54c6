package rabbit.util;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;

/**
 * A class that creates Swing menus, tool bars, tool panes and popup menus
 * that share one controler.
 */
public class MultiMenuCreator extends MenuBarCreator {

    /**
     * The constructor.
     */
    public MultiMenuCreator() {

    }


    /**
     * The constructor.
     * 
     * @param obs The object to callback when a button is pressed.
     */
    public MultiMenuCreator(Object[] menuStuff, Object obs) {
        this(menuStuff, obs, false);
    }


    /**
     * The constructor.
     * 
     * @param obs The object to callback when a button is pressed.
     */
    public MultiMenuCreator(Object[] menuStuff, Object obs, boolean check) {
        // The base constructor runs first and sets up its own controler; the next line replaces
        // it, so every menu built later reports to one shared MultiButtonControler wrapping the
        // same observer.
        super(menuStuff, obs, check);

        // The creators below cast controler back to MultiButtonControler, so this assignment must
        // stay the last word on controler for those casts to hold.
        controler = (ButtonControler)(new MultiButtonControler(obs));
    }


    /**
     * A method that creates a {@link javax.swing.JToolBar JToolBar}.
     * 
     * @param menuStuff An array of objects used when to create the menus.
     * @return A JToolBar.
     */
    public JToolBar createToolBar(Object[] menuStuff) {
        // All the shorter overloads default to not disposable, no options file and orientation 0,
        // then delegate to the four-argument form.
        return createToolBar(menuStuff, false, null, 0);
    }


    /**
     * A method that creates a {@link javax.swing.JToolBar JToolBar}.
     * 
     * @param menuStuff An array of objects used when to create the menus.
     * @return A JToolBar.
     */
    public JToolBar createToolBar(Object[] menuStuff, boolean disposable) {
        return createToolBar(menuStuff, disposable, null, 0);
    }


    /**
     * A method that creates a {@link javax.swing.JToolBar JToolBar}.
     * 
     * @param menuStuff An array of objects used when to create the menus.
     * @return A JToolBar.
     */
    public JToolBar createToolBar(Object[] menuStuff, String optionsFile) {
        return createToolBar(menuStuff, false, optionsFile, 0);
    }


    /**
     * A method that creates a {@link javax.swing.JToolBar JToolBar}.
     * 
     * @param menuStuff An array of objects used when to create the menus.
     * @return A JToolBar.
     */
    public JToolBar createToolBar(Object[] menuStuff,
                                  boolean disposable,
                                  String optionsFile) {
        return createToolBar(menuStuff, disposable, optionsFile, 0);
    }


    /**
     * A method that creates a {@link javax.swing.JToolBar JToolBar}.
     * 
     * @param menuStuff An array of objects used when to create the menus.
     * @return A JToolBar.
     */
    public JToolBar createToolBar(Object[] menuStuff, int orientation) {
        return createToolBar(menuStuff, false, null, orientation);
    }


    /**
     * A method that creates a {@link javax.swing.JToolBar JToolBar}.
     * 
     * @param menuStuff An array of objects used when to create the menus.
     * @return A JToolBar.
     */
    public JToolBar createToolBar(Object[] menuStuff,
                                  boolean disposable,
                                  String optionsFile,
                                  int orientation) {
        // The new tool bar gets the observer taken from the shared controler, so its buttons call
        // back the same object as the menu bar.
        ToolBarCreator tb = new ToolBarCreator(menuStuff, controler.getObserver(),
                                               disposable, optionsFile, orientation);
        // The bar is built inside ToolBarCreator; its own controler is fetched after construction
        // and registered below.
        JToolBar toolBar = tb.getToolBar();

        ((MultiButtonControler)controler).addControler(tb.getControler(), toolBar);
        // Registering the child controler with its tool bar lets the shared controler reach this
        // bar's buttons as well as the menu bar's.
        return toolBar;
    }


    /**
     * A method that creates a {@link javax.swing.JPanel JPanel}.
     * 
     * @param menuStuff An array of objects used when to create the menus.
     * @return A JPanel.
     */
    public JPanel createToolPane(Object[] menuStuff) {
        // Same defaults as the tool bar overloads: not disposable, no options file, orientation 0.
        return createToolPane(menuStuff, false, null, 0);
    }


    /**
     * A method that creates a {@link javax.swing.JPanel JPanel}.
     * 
     * @param menuStuff An array of objects used when to create the menus.
     * @return A JPanel.
     */
    public JPanel createToolPane(Object[] menuStuff, boolean disposable) {
        return createToolPane(menuStuff, disposable, null, 0);
    }


    /**
     * A method that creates a {@link javax.swing.JPanel JPanel}.
     * 
     * @param menuStuff An array of objects used when to create the menus.
     * @return A JPanel.
     */
    public JPanel createToolPane(Object[] menuStuff, String optionsFile) {
        return createToolPane(menuStuff, false, optionsFile, 0);
    }


    /**
     * A method that creates a {@link javax.swing.JPanel JPanel}.
     * 
     * @param menuStuff An array of objects used when to create the menus.
     * @return A JPanel.
     */
    public JPanel createToolPane(Object[] menuStuff,
                                 boolean disposable,
                                 String optionsFile) {
        return createToolPane(menuStuff, disposable, optionsFile, 0);
    }


    /**
     * A method that creates a {@link javax.swing.JPanel JPanel}.
     * 
     * @param menuStuff An array of objects used when to create the menus.
     * @return A JPanel.
     */
    public JPanel createToolPane(Object[] menuStuff, int orientation) {
        return createToolPane(menuStuff, false, null, orientation);
    }

    /**
     * A method that creates a {@link javax.swing.JPanel JPanel}.
     * 
     * @param menuStuff An array of objects used when to create the menus.
     * @return A JPanel.
     */
    public JPanel createToolPane(Object[] menuStuff,
                                 boolean disposable,
                                 String optionsFile,
                                 int orientation) {
        // Like createToolBar, the pane is wired to the shared observer and its controler is added
        // to the shared one before returning.
        ToolPaneCreator tp = new ToolPaneCreator(menuStuff, controler.getObserver(),
                                                 disposable, optionsFile, orientation);

        JPanel toolPane = tp.getToolPane();

        ((MultiButtonControler)controler).addControler(tp.getControler(), toolPane);

        return toolPane;
    }


    /**
     * A method that creates a {@link javax.swing.JPopupMenu JPopupMenu}.
     * 
     * @param menuStuff An array of objects used when to create the menus.
     * @return The <CODE>JPopupMenu</CODE> this class creates.
     */
    public JPopupMenu createPopupMenu(Object[] menuStuff) {
        // Popup menus take no orientation; the shorter overloads default to not disposable and no
        // options file.
        return createPopupMenu(menuStuff, false, null);
    }


    /**
     * A method that creates a {@link javax.swing.JPopupMenu JPopupMenu}.
     * 
     * @param menuStuff An array of objects used when to create the menus.
     * @return The <CODE>JPopupMenu</CODE> this class creates.
     */
    public JPopupMenu createPopupMenu(Object[] menuStuff, boolean disposable) {
        return createPopupMenu(menuStuff, disposable, null);
    }


    /**
     * A method that creates a {@link javax.swing.JPopupMenu JPopupMenu}.
     * 
     * @param menuStuff An array of objects used when to create the menus.
     * @return The <CODE>JPopupMenu</CODE> this class creates.
     */
    public JPopupMenu createPopupMenu(Object[] menuStuff, String optionsFile) {
        return createPopupMenu(menuStuff, false, optionsFile);
    }


    /**
     * A method that creates a {@link javax.swing.JPopupMenu JPopupMenu}.
     * 
     * @param menuStuff An array of objects used when to create the menus.
     * @return The <CODE>JPopupMenu</CODE> this class creates.
     */
    public JPopupMenu createPopupMenu(Object[] menuStuff, boolean disposable, String optionsFile) {
        // Each popup gets its own PopupMenuCreator but the same observer, and its controler joins
        // the shared one paired with the popup.
        PopupMenuCreator pmc = new PopupMenuCreator(menuStuff, controler.getObserver(),
                                                    disposable, optionsFile);
        JPopupMenu popup = pmc.getPopupMenu();
        ((MultiButtonControler)controler).addControler(pmc.getControler(), popup);

        return popup;
    }

}
