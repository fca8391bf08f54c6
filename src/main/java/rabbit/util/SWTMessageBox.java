/*
 * Shows modal message dialogs in two ways. Static helpers wrap the native SWT MessageBox, and an
 * instance builds its own shell with an icon label, a message area that an SWTMessageOwner fills,
 * and a row of push buttons. On the instance path, a public show method sets the title and icon,
 * createButton makes the buttons and maps each to an SWT result code in _hButtons, the owner adds
 * its widgets, and open() sizes and centers the shell and runs an event loop. That loop ends when
 * buttonSelected stores the code in _result and disposes the shell. Titles, button labels and
 * icons are static, so the setters affect every later dialog.
 */
package rabbit.util;

import java.util.Hashtable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

public class SWTMessageBox extends Dialog {

  public static final int I_YES = 0;
  public static final int I_NO = 1;
  public static final int I_CANCEL = 2;

  /**
   * Buttons from the latest createButton call, in creation order; null until a show method has
   * run.
   */
  Button[]			 _buttons;

  static final int ALPHA_VALUE = 0x00ffffff;

  /**
   * Indexes into _images, in the order the static block loads them: information, question,
   * warning, error.
   */
  static final int IICON = 0;
  static final int QICON = 1;
  static final int WICON = 2;
  static final int EICON = 3;

  /**
   * Passed to createButton to pick the result code for each button position; any other value maps
   * only the first button, to SWT.OK.
   */
  static final int TYPE_OK_CANCEL			 = 1;
  static final int TYPE_RETRY_CANCEL			 = 2;
  static final int TYPE_YES_NO_CANCEL			 = 3;
  static final int TYPE_ABORT_RETRY_IGNORE		 = 4;

  /**
   * Shared by the static and instance paths; the set...Title methods replace them.
   */
  static String _informationTitle = "情報";
  static String _questionTitle = "質問";
  static String _warningTitle = "警告";
  static String _errorTitle = "エラー";

  static Image[] _images;

  /**
   * Label used by the single-button dialogs when their ok argument is null.
   */
  static String _ok = "OK";
  /**
   * A '&' marks the following character as the SWT mnemonic. The second entry also sets the width
   * of the single button in createButton(String).
   */
  static String[] _okCancel
    = new String[] {
	"&OK", "キャンセル(&C)" };

  static String[] _yesNoCancel
    = new String[] {
	"はい(&Y)", "いいえ(&N)", "キャンセル(&C)" };

  static String[] _retryCancel
    = new String[] {
	"再試行(&R)", "キャンセル(&C)" };

  /**
   * Order matters: createButton maps the first entry to SWT.ABORT, the second to SWT.RETRY and the
   * third to SWT.IGNORE.
   */
  static String[] _retryIgnoreAbort
    = new String[] {
	"中止(&A)", "再試行(&R)", "無視(&I)" };

  Shell				 _shell;
  CLabel				 _lIcon;
  Composite			 _cMessage;
  Composite			 _cTail;

  /**
   * Filled by createButton and read by buttonSelected to turn the pressed button into its SWT
   * code.
   */
  Hashtable<Button, Integer>	 _hButtons = new Hashtable<Button, Integer>();
  /**
   * Keeps its default 0 if the shell is closed without a button press, because buttonSelected is
   * then never called.
   */
  int				 _result;
  SelectionListener		 _selectionListener;

  /**
   * Default shell style is application-modal, with a title bar and a resizable frame.
   */
  public SWTMessageBox(Shell parent) {
    this(parent, SWT.APPLICATION_MODAL | SWT.DIALOG_TRIM | SWT.RESIZE);
  }

  /**
   * The Dialog superclass only gets APPLICATION_MODAL; the caller's style goes to the shell that
   * is actually shown. A base composite fills the shell and holds a body row (icon plus message
   * composite) above a tail composite for the buttons.
   */
  public SWTMessageBox(Shell parent, int style) {
    super(parent, SWT.APPLICATION_MODAL);

    _shell = new Shell(parent, style);
    GridLayout gl = new GridLayout(1, true);
    gl.verticalSpacing = 0;
    gl.horizontalSpacing = 0;
    gl.marginHeight = 0;
    gl.marginWidth = 0;
    gl.marginRight = 0;
    gl.marginBottom = 0;
    gl.marginLeft = 0;
    gl.marginTop = 0;
    _shell.setLayout(gl);
    Composite cBase = new Composite(_shell, SWT.NONE);
    GridData data = new GridData(GridData.FILL_BOTH);
    cBase.setLayoutData(data);
    gl = new GridLayout(1, true);
    gl.verticalSpacing = 0;
    gl.horizontalSpacing = 0;
    gl.marginHeight = 0;
    gl.marginWidth = 0;
    gl.marginRight = 0;
    gl.marginBottom = 0;
    gl.marginLeft = 0;
    gl.marginTop = 0;
    cBase.setLayout(gl);

    // message area
    Composite cBody = new Composite(cBase, SWT.NONE);
    data = new GridData(GridData.FILL_BOTH);
    cBody.setLayoutData(data);
    // Two unequal columns: the icon in the first, the message composite taking the rest.
    gl = new GridLayout(2, false);
    gl.verticalSpacing = 0;
    gl.horizontalSpacing = 0;
    // marginHeight and marginWidth of 16 with the per-side margins at 0 give 16 px of space on
    // every side of the body.
    gl.marginHeight = 16;
    gl.marginWidth = 16;
    gl.marginRight = 0;
    gl.marginBottom = 0;
    gl.marginLeft = 0;
    gl.marginTop = 0;
    cBody.setLayout(gl);
    _lIcon = new CLabel(cBody, SWT.LEFT);
    data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
    _lIcon.setLayoutData(data);
    _cMessage = new Composite(cBody, SWT.NONE);
    data = new GridData(GridData.FILL_BOTH);
    _cMessage.setLayoutData(data);
    gl = new GridLayout(1, true);
    gl.verticalSpacing = 0;
    gl.horizontalSpacing = 0;
    gl.marginHeight = 0;
    gl.marginWidth = 0;
    gl.marginRight = 0;
    gl.marginBottom = 0;
    gl.marginLeft = 0;
    gl.marginTop = 0;
    _cMessage.setLayout(gl);

    // button area
    _cTail = new Composite(cBase, SWT.NONE);
    _cTail.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_END));
    // Starts with one column; createButton(String[], ...) changes it to one column per button so
    // they sit in one row.
    gl = new GridLayout(1, false);
    gl.verticalSpacing = 8;
    gl.horizontalSpacing = 8;
    gl.marginHeight = 0;
    gl.marginWidth = 0;
    gl.marginTop = 12;
    gl.marginBottom = 8;
    gl.marginRight = 16;
    gl.marginLeft = 16;
    _cTail.setLayout(gl);

    // One listener shared by every button of this dialog; it only forwards to buttonSelected.
    _selectionListener = new SelectionAdapter() {

	      @Override
	      public void widgetSelected(SelectionEvent evt) {
		SWTMessageBox.this.buttonSelected(evt);
	      }
	    };
  }

  public static String[] getOkCancelOption() {
    return _okCancel;
  }

  /**
   * Arrays shorter than the kind needs are ignored without notice. The caller's array itself is
   * kept, not a copy, so later edits to it show in later dialogs.
   */
  public static void setOkCancelOption(String[] options) {
    if (options.length >= 2)
      _okCancel = options;
  }

  public static String[] getYesNoCancelOption() {
    return _yesNoCancel;
  }

  public static void setYesNoCancelOption(String[] options) {
    if (options.length >= 3)
      _yesNoCancel = options;
  }

  public static String[] getRetryCancelOption() {
    return _retryCancel;
  }

  public static void setRetryCancelOption(String[] options) {
    if (options.length >= 2)
      _retryCancel = options;
  }

  public static String[] getRetryIgnoreAbortOption() {
    return _retryIgnoreAbort;
  }

  public static void setRetryIgnoreAbortOption(String[] options) {
    if (options.length >= 3)
      _retryIgnoreAbort = options;
  }

  /**
   * Returns the previous title so a caller can put it back.
   */
  public static String setInformationTitle(String title) {
    String oldTitle = _informationTitle;
    _informationTitle = title;
    return oldTitle;
  }

  public static String setQuestionTitle(String title) {
    String oldTitle = _questionTitle;
    _questionTitle = title;
    return oldTitle;
  }

  public static String setWarningTitle(String title) {
    String oldTitle = _warningTitle;
    _warningTitle = title;
    return oldTitle;
  }

  public static String setErrorTitle(String title) {
    String oldTitle = _errorTitle;
    _errorTitle = title;
    return oldTitle;
  }

  
  /**
   * The Throwable overloads show the throwable's toString(), by default its class name followed by
   * its message.
   */
  public static void informationMessage(Shell shell, Throwable message) {
    informationMessage(shell, message.toString(), 0);
  }
  
  public static void informationMessage(Shell shell, Throwable message, int style) {
    informationMessage(shell, message.toString(), style);
  }
  
  public static void informationMessage(Shell shell, String message) {
    informationMessage(shell, message, 0);
  }

  public static void informationMessage(Shell shell, String message, int style) {
    MessageBox dlg
	    = new MessageBox(shell, style | SWT.ICON_INFORMATION | SWT.OK);
    dlg.setText(_informationTitle);
    dlg.setMessage(message);
    dlg.open();
  }
  
  public static int questionMessage(Shell shell, Throwable message) {
    return questionMessage(shell, message.toString(), 0);
  }
  
  public static int questionMessage(Shell shell, Throwable message, int style) {
    return questionMessage(shell, message.toString(), style);
  }
  
  public static void questionMessage(Shell shell, String message) {
    questionMessage(shell, message, 0);
  }

  /**
   * MessageBox.open() returns the id of the pressed button, SWT.OK or SWT.CANCEL here.
   */
  public static int questionMessage(Shell shell, String message, int style) {
    MessageBox dlg
	    = new MessageBox(shell, style | SWT.ICON_QUESTION | SWT.OK | SWT.CANCEL);
    dlg.setText(_questionTitle);
    dlg.setMessage(message);
    return dlg.open();
  }
  
  public static void warningMessage(Shell shell, Throwable message) {
    warningMessage(shell, message.toString(), 0);
  }
  
  public static void warningMessage(Shell shell, Throwable message, int style) {
    warningMessage(shell, message.toString(), style);
  }
  
  public static void warningMessage(Shell shell, String message) {
    warningMessage(shell, message.toString(), 0);
  }

  public static void warningMessage(Shell shell, String message, int style) {
    MessageBox dlg
	    = new MessageBox(shell, style | SWT.ICON_WARNING | SWT.OK);
    dlg.setText(_warningTitle);
    dlg.setMessage(message);
    dlg.open();
  }
  
  public static void errorMessage(Shell shell, Throwable message) {
    errorMessage(shell, message.toString(), 0);
  }

  public static void errorMessage(Shell shell, Throwable message, int style) {
    errorMessage(shell, message.toString(), style);
  }

  public static void errorMessage(Shell shell, String message) {
    errorMessage(shell, message, 0);
  }

  public static void errorMessage(Shell shell, String message, int style) {
    MessageBox dlg
	    = new MessageBox(shell, style | SWT.ICON_ERROR | SWT.OK);
    dlg.setText(_errorTitle);
    dlg.setMessage(message);
    dlg.open();
  }

  public static int select2Message(Shell shell, String message, int style) {
    MessageBox dlg
	    = new MessageBox(shell, style | SWT.OK | SWT.CANCEL);
    // The title follows the icon bits. Example: style = SWT.ICON_WARNING | SWT.APPLICATION_MODAL
    // masks to ICON_WARNING and gives the warning title. ICON_QUESTION is outside the mask, and
    // several icon bits at once match no case; both fall through to the question title.
    int iconType = style & (SWT.ICON_ERROR | SWT.ICON_INFORMATION | SWT.ICON_WARNING);
    dlg.setText(iconType == SWT.ICON_ERROR ? _errorTitle
					   : iconType == SWT.ICON_WARNING ? _warningTitle
									  : iconType == SWT.ICON_INFORMATION ? _informationTitle
													     : _questionTitle);
    dlg.setMessage(message);
    return dlg.open();
  }

  public static int select2RetryMessage(Shell shell, String message) {
    MessageBox dlg
	    = new MessageBox(shell, SWT.ICON_ERROR | SWT.RETRY | SWT.CANCEL);
    dlg.setText(_questionTitle);
    dlg.setMessage(message);
    return dlg.open();
  }

  public static int select3Message(Shell shell, String message, int style) {
    MessageBox dlg
	    = new MessageBox(shell, style | SWT.YES | SWT.NO | SWT.CANCEL);
    int iconType = style & (SWT.ICON_ERROR | SWT.ICON_INFORMATION | SWT.ICON_WARNING);
    dlg.setText(iconType == SWT.ICON_ERROR ? _errorTitle
					   : iconType == SWT.ICON_WARNING ? _warningTitle
									  : iconType == SWT.ICON_INFORMATION ? _informationTitle
													     : _questionTitle);
    dlg.setMessage(message);
    return dlg.open();
  }

  public static int select3AbortMessage(Shell shell, String message) {
    return select3AbortMessage(shell, message, 0);
  }

  /**
   * Error icon with retry, ignore and abort buttons; open() returns the id of the one pressed.
   */
  public static int select3AbortMessage(Shell shell, String message, int style) {
    MessageBox dlg
	    = new MessageBox(shell, style | SWT.ICON_ERROR | SWT.RETRY | SWT.IGNORE | SWT.ABORT);
    dlg.setText(_errorTitle);
    dlg.setMessage(message);
    return dlg.open();
  }

  static {
    // Runs when the class loads. Display.getDefault() and getSystemImage need the display's UI
    // thread, so the class must first be used from that thread.
    Display display = Display.getDefault();
    _images
      = new Image[] {
	display.getSystemImage(SWT.ICON_INFORMATION), display.getSystemImage(SWT.ICON_QUESTION),
	display.getSystemImage(SWT.ICON_WARNING), display.getSystemImage(SWT.ICON_ERROR) };
  }

  /**
   * -1 means open() uses the packed size for that side.
   */
  int _width = -1;
  int _height = -1;

  /**
   * Call before a show method; open() still caps the values at 80% of the screen width and 90% of
   * its height.
   */
  public void setSize(int width, int height) {
    _width = width;
    _height = height;
  }

  private int open() {
    // Sizing example: on a 1920x1080 screen with a packed size of 500x300 and no setSize, w =
    // min(1536, 500) = 500 and h = min(972, 300) = 300. After setSize(2000, 400), w = 1536 and h =
    // 400.
    _shell.setText(getText());
    _shell.setImage(getParent().getImage());

    // pack() lays out the widgets the owner added, so computeSize(-1, -1), SWT.DEFAULT for both
    // sides, returns their preferred size.
    _shell.pack();

    Point sp = SWTRabbitConstants._getScreenSize(null);
    Point cp = _shell.computeSize(-1, -1);
    int w = Math.min(Math.round(sp.x * 0.8f), _width == -1 ? cp.x : _width);
    int h = Math.min(Math.round(sp.y * 0.9f), _height == -1 ? cp.y : _height);
    _shell.setSize(w, h);

    SWTMoveWindow.toCenter(_shell);

    _shell.open();

    Display display = getParent().getDisplay();
    // Blocks the caller while still dispatching UI events, until the shell is disposed by
    // buttonSelected or by closing the window.
    while (!_shell.isDisposed()) {
      if (!display.readAndDispatch()) display.sleep();
    }

    return _result;
  }

  public Shell getShell() {
    return _shell;
  }

  /**
   * Reads the pressed button's code before disposing the shell. Disposing it ends the loop in
   * open(), which then returns _result.
   */
  void buttonSelected(SelectionEvent evt) {
    _result = (_hButtons.get((Button)evt.getSource())).intValue();
    _shell.setVisible(false);
    _shell.close();
    _shell.dispose();
  }

  /**
   * The index must be below the length of _buttons, which createButton last set.
   */
  public Button getButton(int index) {
    return _buttons[index];
  }

  public Button[] getButtons() {
    return _buttons;
  }

  /**
   * The array gets three slots, but only slot 0 is filled; slots 1 and 2 stay null.
   */
  void createButton(String ok) {
    if (ok == null) ok = _ok;

    _buttons = new Button[3];

    Button bOk = _buttons[0] = new Button(_cTail, SWT.PUSH);
    bOk.setText(ok);
    bOk.addSelectionListener(_selectionListener);

    // Width hint = pixel width of the second _okCancel label in the button's font plus 16.
    // Example: a label measuring 60 px gives a hint of 76, whatever the button's own text.
    GC gcb = new GC(bOk);
    int len = _okCancel[1].length();
    int cw = 0;
    for (int i = 0; i < len; i++)
      cw += gcb.getAdvanceWidth(_okCancel[1].charAt(i));
    gcb.dispose();

    GridData gd = new GridData(GridData.GRAB_VERTICAL | GridData.GRAB_HORIZONTAL
			       | GridData.HORIZONTAL_ALIGN_CENTER | GridData.VERTICAL_ALIGN_END);
    gd.widthHint = cw + 16;
    bOk.setLayoutData(gd);

    _hButtons.put(bOk, SWT.OK);
  }

  /**
   * values needs at least one entry. TYPE_OK_CANCEL and TYPE_RETRY_CANCEL read two buttons and the
   * other two types read three, so a shorter array throws ArrayIndexOutOfBoundsException. A
   * non-negative defaultIndex must be below values.length.
   */
  void createButton(String[] values, int defaultIndex, int type) {
    String text = values[0];
    int tlen = text.length();
    int len = values.length;
    Button[] buttons = _buttons = new Button[len]; 
    for (int i = 0; i < len; i++) {
      buttons[i] = new Button(_cTail, SWT.PUSH);
      buttons[i].setText(values[i]);
      buttons[i].addSelectionListener(_selectionListener);
      int clen = values[i].length();
      // The longest label is chosen by character count, not by pixel width; its measured width
      // then sizes every button the same.
      if (tlen < clen) {
	text = values[i];
	tlen = clen;
      }
    }

    GridLayout gl = (GridLayout)_cTail.getLayout();
    gl.numColumns = len;

    GC gcb = new GC(buttons[0]);
    len = text.length();
    int cw = 0;
    for (int i = 0; i < len; i++)
      cw += gcb.getAdvanceWidth(text.charAt(i));
    gcb.dispose();

    // With two buttons, the first is right-aligned and the second left-aligned in grabbing cells,
    // so the pair meets near the middle. With three, the middle one is centered and does not grab
    // extra width. Any button past the third gets no layout data.
    GridData gd = new GridData(GridData.GRAB_VERTICAL | GridData.GRAB_HORIZONTAL
			       | GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_END);
    gd.widthHint = cw + 16;
    buttons[0].setLayoutData(gd);
    if (values.length == 2) {
      gd = new GridData(GridData.GRAB_VERTICAL | GridData.GRAB_HORIZONTAL
			| GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_END);
      gd.widthHint = cw + 16;
      buttons[1].setLayoutData(gd);
    }
    else if (values.length >= 3) {
      gd = new GridData(GridData.GRAB_VERTICAL | GridData.HORIZONTAL_ALIGN_CENTER | GridData.VERTICAL_ALIGN_END);
      gd.widthHint = cw + 16;
      buttons[1].setLayoutData(gd);
      gd = new GridData(GridData.GRAB_VERTICAL | GridData.GRAB_HORIZONTAL
			| GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_END);
      gd.widthHint = cw + 16;
      buttons[2].setLayoutData(gd);
    }

    switch (type) {
    case TYPE_OK_CANCEL:
      _hButtons.put(buttons[0], SWT.OK);
      _hButtons.put(buttons[1], SWT.CANCEL);
      break;
    case TYPE_RETRY_CANCEL:
      _hButtons.put(buttons[0], SWT.RETRY);
      _hButtons.put(buttons[1], SWT.CANCEL);
      break;
    case TYPE_YES_NO_CANCEL:
      _hButtons.put(buttons[0], SWT.YES);
      _hButtons.put(buttons[1], SWT.NO);
      _hButtons.put(buttons[2], SWT.CANCEL);
      break;
    case TYPE_ABORT_RETRY_IGNORE:
      _hButtons.put(buttons[0], SWT.ABORT);
      _hButtons.put(buttons[1], SWT.RETRY);
      _hButtons.put(buttons[2], SWT.IGNORE);
      break;
    default:
      _hButtons.put(buttons[0], SWT.OK);
    }

    // A negative defaultIndex leaves no default button and no initial focus.
    if (defaultIndex >= 0) {
      _shell.setDefaultButton(buttons[defaultIndex]);
      buttons[defaultIndex].setFocus();
    }
  }

  /**
   * The owner fills _cMessage before open() so that pack() measures its widgets.
   */
  public void informationMessage(String ok, SWTMessageOwner owner) {
    setText(_informationTitle);
    _lIcon.setImage(_images[IICON ]);
    createButton(ok);
    owner.setWidgets(_cMessage);
    open();
  }

  /**
   * Returns SWT.OK or SWT.CANCEL, or 0 if the window is closed without a button press.
   */
  public int questionMessage(String[] okCancel, int defaultIndex, SWTMessageOwner owner) {
    setText(_questionTitle);
    _lIcon.setImage(_images[QICON ]);
    createButton(okCancel == null ? _okCancel : okCancel, defaultIndex, TYPE_OK_CANCEL);
    owner.setWidgets(_cMessage);
    return open();
  }

  public void warningMessage(String ok, SWTMessageOwner owner) {
    setText(_warningTitle);
    _lIcon.setImage(_images[WICON ]);
    createButton(ok);
    owner.setWidgets(_cMessage);
    open();
  }

  public void errorMessage(String ok, SWTMessageOwner owner) {
    setText(_errorTitle);
    _lIcon.setImage(_images[EICON ]);
    createButton(ok);
    owner.setWidgets(_cMessage);
    open();
  }

  /**
   * style is compared as a whole value, so ICON_ERROR combined with other bits matches no case and
   * gets the information title and icon.
   */
  void setIconType(int style) {
    String title;
    int index;
    switch (style) {
    case SWT.ICON_ERROR:
      title = _errorTitle;
      index = EICON;
      break;
    case SWT.ICON_WARNING:
      title = _warningTitle;
      index = WICON;
      break;
    case SWT.ICON_QUESTION:
      title = _questionTitle;
      index = QICON;
      break;
    default:
      title = _informationTitle;
      index = IICON;
      break;
    }
    setText(title);
    _lIcon.setImage(_images[index ]);
  }

  /**
   * iconType goes through setIconType; a null okCancel uses the shared _okCancel labels.
   */
  public int select2Message(int iconType, String[] okCancel, int defaultIndex, SWTMessageOwner owner) {
    setIconType(iconType);
    createButton(okCancel == null ? _okCancel : okCancel, defaultIndex, TYPE_OK_CANCEL);
    owner.setWidgets(_cMessage);
    return open();
  }

  public int select2RetryMessage(String[] retryCancel, int defaultIndex, SWTMessageOwner owner) {
    // Always uses the error title and icon, whatever the labels say.
    setText(_errorTitle);
    _lIcon.setImage(_images[EICON ]);
    createButton(retryCancel == null ? _retryCancel : retryCancel, defaultIndex, TYPE_RETRY_CANCEL);
    owner.setWidgets(_cMessage);
    return open();
  }

  /**
   * Returns SWT.YES, SWT.NO or SWT.CANCEL, by button position.
   */
  public int select3Message(int iconType, String[] yesNoCancel, int defaultIndex, SWTMessageOwner owner) {
    setIconType(iconType);
    createButton(yesNoCancel == null ? _yesNoCancel : yesNoCancel, defaultIndex, TYPE_YES_NO_CANCEL);
    owner.setWidgets(_cMessage);
    return open();
  }

  /**
   * Returns SWT.ABORT, SWT.RETRY or SWT.IGNORE, by position in the label array.
   */
  public int select3AbortMessage(String[] retryIgnoreAbort, int defaultIndex, SWTMessageOwner owner) {
    setText(_errorTitle);
    _lIcon.setImage(_images[EICON ]);
    createButton(retryIgnoreAbort == null ? _retryIgnoreAbort : retryIgnoreAbort, defaultIndex,
		 TYPE_ABORT_RETRY_IGNORE);
    owner.setWidgets(_cMessage);
    return open();
  }
}
