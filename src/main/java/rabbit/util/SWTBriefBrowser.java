/*
 * Hosts an SWT Browser in the given shell, with a URL history combo, back, forward, refresh, stop
 * and clear buttons, and a read-only status line, all placed in a ten-column grid. The constructor
 * builds the widgets and wires the listeners; openBrowser then runs the event loop until the shell
 * is disposed. Before each navigation, locationChanging opens a connection to the target and
 * vetoes the move if that fails. After each navigation, locationChanged normalizes the URL and
 * setList updates the combo history and a private back/forward list of frame-path snapshots.
 * prevPage and nextPage put setList into a move mode that the next location events complete.
 */
package rabbit.util;

import java.awt.Insets;
import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.text.html.HTML;

import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.CloseWindowListener;
import org.eclipse.swt.browser.LocationEvent;
import org.eclipse.swt.browser.LocationListener;
import org.eclipse.swt.browser.ProgressEvent;
import org.eclipse.swt.browser.ProgressListener;
import org.eclipse.swt.browser.StatusTextEvent;
import org.eclipse.swt.browser.StatusTextListener;
import org.eclipse.swt.browser.TitleEvent;
import org.eclipse.swt.browser.TitleListener;
import org.eclipse.swt.browser.VisibilityWindowListener;
import org.eclipse.swt.browser.WindowEvent;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * A simple SWT browser window with a URL history combo box,
 * back/forward, reload, stop and clear-history buttons and a status line.
 */
public class SWTBriefBrowser {
  private static final boolean _RABBROWSER_DEBUG = false;
  /**
   * Gates the delayed link opener in mouseDown, which returns at once while this is false.
   */
  private static boolean _LOCATION_CHANGING_CHECK = false;
  /**
   * Set by location-changing and progress events; the delayed click thread checks it to skip
   * opening a link once the browser has started navigating by itself.
   */
  private boolean _isLocationChanging;
  private static final int[] FONT_RANGE = {2,3,4,5,6};
  /**
   * Index into FONT_RANGE, starting at the middle: 5 / 2 = 2, which selects the value 4.
   */
  private int _font_range = FONT_RANGE.length / 2;
  /**
   * Returned by checkURL for about: and javascript: locations without opening a connection, so
   * those locations are not vetoed.
   */
  private boolean _SCRIPT_BOOLEAN = true;
  /**
   * Number of grid columns; the browser and the status line each span all of them.
   */
  private static final int HORIZONTAL_SPAN = 10;
  /**
   * Used both as the number of visible dropdown rows and as the most history entries setList keeps
   * in the combo.
   */
  private static final int VISIBLE_CCOMBO_COUNT = 20;
  //timer wait(in ms)
  private static final long WAIT_TIME = 200L;
  /**
   * Passed to SWTRabbitConstants._createImage with each button image.
   */
  private static final int _ALPHA_VALUE = 0x00FFFFFF;
  /**
   * Shell text prefix; setTitle shows it as "prefix - name".
   */
  private String _prefix;
  private Shell _shell;
  private boolean _isHelp;
  private String _title;
  private Browser _browser;
  /**
   * URL of the first delayed click on the current page, paired with _point.
   */
  private String _urlPath;
  private String _openPath = System.getProperty("user.home");
  /**
   * Position of the first delayed click on the current page; x == 0 means none has been recorded,
   * and each top-level location change resets it.
   */
  private Point _point = new Point(0,0);
  private Point _movePoint = new Point(0,0);
  private Insets _ins = new Insets(0,0,0,0);
  private CCombo _cUrl;
  private Text _tStatus;
  private Button _bPrev;
  private Button _bNext;
  /**
   * Set whenever a URL is loaded by code rather than by a click; cleared in setList when an entry
   * is recorded, and by prevPage and nextPage.
   */
  private boolean _isSetUrl;
  /**
   * Top-frame path at index 0, then child-frame paths in arrival order; openUrl clears it, and
   * setList stores a snapshot of it as one history entry.
   */
  private ArrayList<String> _frameList = new ArrayList<String>();
  /**
   * Each entry is an array of frame paths with the top-frame path at element 0. The newest entry
   * sits at index 0, so going back moves _backForwardIndex up and going forward moves it down.
   */
  private RemoveRangeList<String[]> _backForwardList = new RemoveRangeList<String[]>();
  //Position of Back/Forward list
  private int _backForwardIndex = -1;
  //The display direction of Back/Forward list
  private int _backForwardCount;
  /**
   * True from prevPage or nextPage until setList finishes the move; while it is true, setList
   * moves the index instead of recording new entries.
   */
  private boolean _isChangingList;
  static final boolean _REFER_DISPLAY = false;
  private Button _bRefer;
  private Button _bClear;
  private Button _bRefresh;
  private Button _bStop;
  /**
   * Canonical form of the last status text that began with a Latin-1 character, normally a hovered
   * link.
   */
  private String _clickedPath;
  /**
   * Set by the delayed click path so that setList records the entry whose path equals
   * _clickedPath, even for a child frame; cleared once recorded and on Enter in the combo.
   */
  private boolean _isAnchorOpen;
  /**
   * Maps each blocked scheme name to itself; isScript and checkURL only test whether the scheme is
   * present.
   */
  Hashtable<String, String> _hBadURL;
  //2MB
  private static final int BUFFER_SIZE = 1024*1024*2;
  /**
   * One 2 MB array (1024*1024*2 = 2,097,152 bytes), shared by all instances and allocated when the
   * class loads.
   */
  private static byte[] _buffer = new byte[BUFFER_SIZE];

  /** Reallocates the read buffer. */
  public static void keepBuffer() {
    // The old array is dropped and a collection is run first, so the old 2 MB can be reclaimed
    // before the new array is allocated.
    freeBuffer();
    _buffer = new byte[BUFFER_SIZE];
  }

  /** Releases the read buffer and runs the garbage collector. */
  public static void freeBuffer() {
    // After this call _buffer stays null until keepBuffer runs.
    _buffer = null;
    System.runFinalization();
    System.gc();
  }

  public SWTBriefBrowser(Shell parent) {
    this(parent,false);
  }

  /**
   * Builds every widget right away. The prefix is the simple class name:
   * "rabbit.util.SWTBriefBrowser" cut after its last '.' gives "SWTBriefBrowser".
   */
  public SWTBriefBrowser(Shell parent,boolean help) {
    super();
    _shell = parent;
    _isHelp = help;
    String suffix = SWTBriefBrowser.class.getName();
    setPrefix(suffix.substring(suffix.lastIndexOf('.') + 1));
    String[] bURL = {"about","javascript"};
    _hBadURL = new Hashtable<String, String>();
    Hashtable<String, String> hBadURL = _hBadURL;
    int len = bURL.length;
    for(int i = 0;i < len;i++)
      hBadURL.put(bURL[i], bURL[i]);
    // Replaces the parent's layout and fills it with the toolbar, the browser and the status line.
    createWidget(parent);
  }

  /** overridden */
  public void helpHelp() {}

  /**
   * Blocks the caller, dispatching events until the shell is disposed. An exception thrown while
   * dispatching is printed and the loop continues. An Error frees the buffer and closes the shell;
   * only Errors other than OutOfMemoryError also show a message box.
   */
  public void openBrowser(){
    Display display = null;
    try {
      Shell shell = _shell;
      shell.setText(_prefix);
      display = shell.getDisplay();
      shell.open();
      while(!shell.isDisposed()){
        try{
          // readAndDispatch returns false when the queue is empty, so the thread sleeps until the
          // next event arrives.
          if(!display.readAndDispatch())display.sleep();
        }catch(Exception e){e.printStackTrace();}
      }
    }catch(OutOfMemoryError err){
      // The buffer is released first so that memory is available while the error is printed and
      // the shell is closed.
      freeBuffer();
      err.printStackTrace();
      _shell.close();
    }catch(Error e){
      freeBuffer();
      e.printStackTrace();
      SWTMessageBox.errorMessage(_shell,e);
      _shell.close();
    }
  }

  public int getHorizontalSpan(){
    return HORIZONTAL_SPAN;
  }

  public int getFontRange(){
    return _font_range;
  }

  public void setFontRange(int fontRange){
    // Clamps to 0..4, for example -3 becomes 0 and 9 becomes 4.
    _font_range = Math.min(FONT_RANGE.length - 1,Math.max(0,fontRange));
  }

  public void setPrefix(String prefix){
    _prefix = prefix;
  }

  public void setTitle(String name){
    // For example, a name of "Index" with the default prefix gives "SWTBriefBrowser - Index".
    _shell.setText(_prefix + " - " + name);
    _title = name;
  }

  public Browser getBrowser(){
    return _browser;
  }

  public Shell getShell(){
    return _shell;
  }

  public Text getStatus(){
    return _tStatus;
  }

  /**
   * Must run on the UI thread, because unlike openUrl it sets the URL directly. The
   * percent-encoded UTF-8 form of U+3000 is turned back into the character, and the canonical text
   * then moves to the top of the combo; an empty text is still added, though without the duplicate
   * check.
   */
  public void setHomePage(String url){
    url = url.replaceAll("%E3%80%80", "\u3000");
    CCombo cUrl = _cUrl;
    String text = getCanonicalPath(url);
    int len = text.length();
    if(len > 0){
      int i = cUrl.indexOf(text);
      if(i >= 0)cUrl.remove(i);
    }
    cUrl.add(text,0);
    _isSetUrl = true;
    _browser.setUrl(text);
  }

  public String getOpenPath(){
    return _openPath;
  }

  public void setOpenPath(String pathname){
    _openPath = pathname;
  }

  /** overridden */
  public void referPath(){
  }

  public String getCanonicalPath(String url){
    //Reduces "file://..." prefixes to "file:/"
    return url.trim().replaceFirst("^file://+","file:/");
  }

  public void doOpen(String url){
    openUrl(url);
  }

  public String[] getUrlList(){
    return _cUrl.getItems();
  }

  public void setUrlList(String[] urlList){
    _cUrl.setItems(urlList);
  }

  /**
   * An empty string does nothing. The helper thread only posts the work to the display, so this
   * returns at once and the load happens later on the UI thread. The display calls the posted
   * Thread's run() and does not start it. Clearing _frameList makes the next snapshot begin fresh.
   */
  public void openUrl(String url){
    if(url.length() > 0){
      final String text = getCanonicalPath(url);
      Runnable runnable = new Runnable(){
        public void run(){
          Display.getDefault().asyncExec(new Thread(){
            public void run(){
              Browser browser = _browser;
              _frameList.clear();
              _isSetUrl = true;
              browser.setUrl(text);
            }
          });
        }
      };
      Thread thread = new Thread(runnable);
      thread.start();
    }
  }

  /**
   * Keeps item 0, the most recent URL, and removes the rest; with 0 or 1 items nothing changes.
   * The back/forward list is left untouched.
   */
  public void clearList(){
    CCombo cUrl = _cUrl;
    int cnt = cUrl.getItemCount();
    if(cnt > 1)cUrl.remove(1,cnt - 1);
  }

  /**
   * Works in one of two modes, chosen by _isChangingList: during a back/forward move it advances
   * _backForwardIndex, and otherwise it records the location in the combo and, when the rules
   * below allow, as a new newest history entry.
   */
  void setList(String urlPath,LocationEvent evt) throws IOException{
    //Position the pending back/forward move leads to
    int index = _backForwardIndex + _backForwardCount;

    //In the middle of a back/forward move
    if(_isChangingList){
      //Whether the top frame differs between the target and the current entry
      boolean isTopChanged = false;
      try{
        // Reads the neighbour entry in the direction of the move, clamped to the list range, and
        // compares its top-frame path with the current entry's. Example: with index 0 and a count
        // of 1 (back), entry 1 is compared with entry 0.
        String[] list = _backForwardList.get
          (Math.max(0,Math.min(_backForwardList.size() - 1,
          _backForwardCount > 0 ? _backForwardIndex + 1 : _backForwardIndex - 1)));
        isTopChanged = !list[0].
          equals(_backForwardList.get(Math.max(0,Math.min(_backForwardList.size() - 1,
          _backForwardIndex)))[0]);
      }catch(IndexOutOfBoundsException e){
        e.printStackTrace();
        return;
      }
      // When the top page changes, only the top-level event completes a step, so events from the
      // old page's child frames cannot move the index.
      if(!isTopChanged || evt.top){//Ignore child frame events when the top frame changes.
        // index was computed before the step, so it names the target: an index of 0 plus a count
        // of 1 shows entry 1's top path.
        if(isTopChanged)_cUrl.setText(_backForwardList.get(index)[0]);
        if(_backForwardCount < 0){
          _backForwardIndex--;
          // Each step moves the index by one; if steps remain, another forward or back is issued
          // and its location event continues the move.
          if(++_backForwardCount < 0)_browser.forward();
        }else if(_backForwardCount > 0){
          _backForwardIndex++;
          if(--_backForwardCount > 0)_browser.back();
        }
        // Once no steps remain, focus returns to the page and normal recording resumes.
        if(_backForwardCount == 0){
          _browser.forceFocus(); //Return keyboard focus to the page
          _isChangingList = false;
        }
      }
    }else{
      if(evt.top){
        //Move the URL to the top of the combo box history
        CCombo cUrl = _cUrl;
        int i = cUrl.indexOf(urlPath);
        if(i >= 0)cUrl.remove(i);
        cUrl.add(urlPath,0);
        int len = cUrl.getItemCount();
        // For example, with 21 items remove(20, 20) drops the last one and keeps 20.
        if(len > VISIBLE_CCOMBO_COUNT)
          cUrl.remove(VISIBLE_CCOMBO_COUNT,len - 1);

        _frameList.add(0,urlPath);
      }else{
        //Child frame: only remember its path
        _frameList.add(urlPath);
      }
      // Records only an anchor-opened load matching the clicked path, or else a top-level load,
      // and only when its path differs from the current entry's top path. An index of -1 means the
      // list is empty, so the first top-level load is always recorded.
      if((_isAnchorOpen && urlPath.equals(_clickedPath)
          || !_isAnchorOpen && evt.top)
        //Skip when the URL is already the current entry
        && (_backForwardIndex < 0 || !urlPath.equals
          (_backForwardList.get(Math.min(_backForwardIndex,
            _backForwardList.size() - 1))[0]))){
        //Drop the entries ahead of the current position
        if(index > 0)
          _backForwardList.removeRange
            (0,Math.min(index,_backForwardList.size() - 1));
        if(_isSetUrl){
          _isSetUrl = false;
        }
        if(evt.top){
          _cUrl.setText(urlPath);
          int len = _frameList.size();
          // A top-level load stores a snapshot of the current frame paths as the new entry 0.
          _backForwardList.add(0,_frameList.toArray(new String[len]));
        }else{
          // A child frame opened by a click repeats the newest entry, so the click counts as one
          // history step with the same frame set.
          _backForwardList.add(0,_backForwardList.get(0));
        }
        _browser.forceFocus(); //Return keyboard focus to the page
        // After recording, the current position is the newest entry.
        _backForwardIndex = 0;
        _isAnchorOpen = false;
      }
    }
  }

  String getTitle(String urlPath) throws IOException{
    URL url = new URL(urlPath);
    BufferedInputStream bis = new BufferedInputStream(url.openStream());
    URLConnection ucon = url.openConnection();
    HTMLTokenizer tok = new HTMLTokenizer(bis,true,ucon.getContentLength());
    tok.spaceToken(false);
    String tval = null;
    while(tok.nextToken() != -1){
      if(tok.ttype == 2 && tok.tag == HTML.Tag.TITLE){
        if(tok.nextToken() == 1)tval = tok.sval;
        break;
      }
    }
    bis.close();
    return tval == null ? urlPath : tval + " [ " + urlPath + " ]";
  }

  //Enables the back/forward buttons from the browser history
  void checkBackForword(){
    // The buttons follow the browser's own history, not _backForwardList; this runs at
    // construction and after each location change.
    _bPrev.setEnabled(_browser.isBackEnabled());
    _bNext.setEnabled(_browser.isForwardEnabled());
  }

  /**
   * Adds an empty, non-growing composite in one grid cell after the clear button, and returns it
   * so the caller can fill it.
   */
  public Composite createHelpPane(Composite parent){
    Composite comp = new Composite(parent,SWT.NONE);
    GridData gridData = new GridData();
    gridData.horizontalAlignment = GridData.BEGINNING;
    gridData.verticalAlignment = GridData.BEGINNING;
    gridData.horizontalSpan = 1;
    gridData.grabExcessHorizontalSpace = false;
    gridData.grabExcessVerticalSpace = false;
    comp.setLayoutData(gridData);
    return comp;
  }

  public Browser createBrowser(Composite parent){
    // Stores the browser in _browser as a side effect, so this must run before any code that uses
    // _browser.
    Browser browser = _browser = new Browser(parent,SWT.BORDER);
    GridData gridData = new GridData();
    gridData.horizontalAlignment = GridData.FILL;
    gridData.verticalAlignment = GridData.FILL;
    gridData.horizontalSpan = HORIZONTAL_SPAN;
    gridData.grabExcessHorizontalSpace = true;
    gridData.grabExcessVerticalSpace = true;
    browser.setLayoutData(gridData);
    return browser;
  }

  /**
   * The scheme is the text before the first ':', or the whole string if there is none; for
   * example, "javascript:void(0)" returns _SCRIPT_BOOLEAN. Any other location is fetched before
   * the browser navigates. A MalformedURLException or an UnknownHostException is caught as an
   * IOException, shows an error box and returns false.
   */
  boolean checkURL(String locate){
    boolean isSuccess = false;
    URLConnection con=null;
    try{
      int idx = locate.indexOf(':');
      String scheme;
      if(idx >= 0){
        scheme = locate.substring(0,idx);
      }else{
        scheme = locate;
      }
      //about: and javascript: are not checked
      if(_hBadURL.get(scheme) != null){
        return _SCRIPT_BOOLEAN;
      }
      URL url = new URL(locate);
      con = url.openConnection();
      Object content = con.getContent();
      // The flag is set before the stream is closed, so a failure while closing still returns
      // true.
      isSuccess=true;
      // The stream getContent opened is closed, also when the content is an image producer.
      if(content instanceof Closeable)((Closeable)content).close();
      else con.getInputStream().close();
    }catch(UnknownHostException e){
      e.printStackTrace();
    }catch (IOException e){
      e.printStackTrace();
    }
    if(!isSuccess){
      RabbitLocale locale = RabbitLocale.getInstance();
      SWTMessageBox.errorMessage(_shell,locate + locale.notURL());
      return false;
    }
    return true;
  }

  /**
   * The order of creation sets the grid cells: prev, next, combo, refresh, stop, clear, then the
   * help pane if one is wanted. The browser's span of 10 does not fit in the remaining cells, so
   * GridLayout moves it to a new row, and the status line follows on its own row.
   */
  public void createWidget(final Composite parent){
    GridLayout gridLayout = new GridLayout();
    gridLayout.numColumns = HORIZONTAL_SPAN;
    gridLayout.horizontalSpacing = 2;
    gridLayout.verticalSpacing = 2;
    gridLayout.marginHeight = 2;
    gridLayout.marginLeft = 2;
    gridLayout.marginRight = -2;
    gridLayout.marginWidth = 0;
    parent.setLayout(gridLayout);
    _bPrev = new Button(parent,SWT.PUSH);
    _bPrev.setToolTipText("前ページ(Alt+左矢印)");
    _bNext = new Button(parent,SWT.PUSH);
    _bNext.setToolTipText("次ページ(Alt+右矢印)");
    // If an image fails to load, the error is printed and the button stays without an image.
    try{
      _bPrev.setImage(SWTRabbitConstants._createImage
        ("images/browser/page_prev.png",_ALPHA_VALUE,SWTBriefBrowser.class));
      _bNext.setImage(SWTRabbitConstants._createImage
        ("images/browser/page_next.png",_ALPHA_VALUE,SWTBriefBrowser.class));
    }catch(Exception e){e.printStackTrace();}
    _cUrl = new CCombo(parent, SWT.BORDER | SWT.SINGLE);
    SWTRabbitConstants.setComboFocusListener(_cUrl);
    _cUrl.setVisibleItemCount(VISIBLE_CCOMBO_COUNT);
    _cUrl.setToolTipText("表示するURLを入力");
    GridData gridData = new GridData();
    gridData.grabExcessHorizontalSpace = true;
    gridData.horizontalAlignment = GridData.FILL;
    _cUrl.setLayoutData(gridData);
    _bRefresh = new Button(parent,SWT.PUSH);
    // Refresh and stop stay disabled until locationChanged sees the first top-level location.
    _bRefresh.setEnabled(false);
    _bRefresh.setToolTipText("ページの読み直し(F5)");
    try{
      _bRefresh.setImage(SWTRabbitConstants._createImage
        ("images/browser/page_refresh.png",_ALPHA_VALUE,SWTBriefBrowser.class));
    }catch(Exception e){e.printStackTrace();}

    _bStop = new Button(parent,SWT.PUSH);
    _bStop.setEnabled(false);
    _bStop.setToolTipText("ページの読み込み中止(Esc)");
    try{
      _bStop.setImage(SWTRabbitConstants._createImage
        ("images/browser/page_stop.png",_ALPHA_VALUE,SWTBriefBrowser.class));
    }catch(Exception e){e.printStackTrace();}
    _bClear = new Button(parent,SWT.PUSH);
    _bClear.setToolTipText("履歴のクリア");
    try{
      _bClear.setImage(SWTRabbitConstants._createImage
        ("images/browser/clear_record.png",_ALPHA_VALUE,SWTBriefBrowser.class));
    }catch(Exception e){e.printStackTrace();}
    // the help
    if(_isHelp)createHelpPane(parent);
    Browser retBrowser = createBrowser(parent);
    _tStatus = new Text(parent,SWT.BORDER);
    gridData = new GridData();
    gridData.grabExcessHorizontalSpace = true;
    gridData.horizontalAlignment = GridData.FILL;
    gridData.grabExcessHorizontalSpace = true;
    gridData.horizontalAlignment = GridData.FILL;
    gridData.horizontalSpan = HORIZONTAL_SPAN;
    gridData.grabExcessHorizontalSpace = true;
    _tStatus.setLayoutData(gridData);
    // Filled by the status and progress listeners; mouseDown reads it as the link under the
    // pointer.
    _tStatus.setEditable(false);
    _bPrev.addSelectionListener(new SelectionAdapter(){
      public void widgetSelected(SelectionEvent evt){
        prevPage();
      }
    });
    _bNext.addSelectionListener(new SelectionAdapter(){
      public void widgetSelected(SelectionEvent evt){
        nextPage();
      }
    });
    _cUrl.addKeyListener(new KeyListener(){
      public void keyPressed(KeyEvent evt){
        switch(evt.keyCode){
        case SWT.LF:case SWT.CR:
          // Clears the anchor flag, so setList records this load by its top-level event.
          _isAnchorOpen = false;
          openUrl(_cUrl.getText());
          break;
        case SWT.ESC:
          // Esc restores the combo text to item 0, the most recent URL.
          _cUrl.select(0);
          break;
        case SWT.ARROW_UP: case SWT.ARROW_DOWN:
          _cUrl.setListVisible(true);
          break;
        }
      }
      public void keyReleased(KeyEvent evt){}
    });
    _bClear.addSelectionListener(new SelectionAdapter(){
      public void widgetSelected(SelectionEvent evt){
        clearList();
      }
    });
    _bRefresh.addSelectionListener(new SelectionAdapter(){
      public void widgetSelected(SelectionEvent evt){
        _browser.refresh();
      }
    });
    _bStop.addSelectionListener(new SelectionAdapter(){
      public void widgetSelected(SelectionEvent evt){
        _browser.stop();
      }
    });
    //Keyboard shortcuts on every control except the browser
    Listener browserListener = new Listener(){
      public void handleEvent(Event evt){
        switch(evt.keyCode){
        case SWT.ESC:_browser.stop();break;
        case SWT.ARROW_LEFT:
          // Requires Alt alone among Alt, Shift and Ctrl, so Alt+Shift+Left is ignored.
          if((evt.stateMask & (SWT.ALT | SWT.SHIFT | SWT.CTRL)) == SWT.ALT){
            prevPage();
          }
          break;
        case SWT.ARROW_RIGHT:
          if((evt.stateMask & (SWT.ALT | SWT.SHIFT | SWT.CTRL)) == SWT.ALT){
            nextPage();
          }
          break;
        case SWT.F1:
          helpHelp();
          break;
        case SWT.F5:
          _browser.refresh();break;
        }
      }
    };
    // With isAllAdded false the browser is skipped, so these shortcuts work only while focus is
    // outside the page.
    setListener(parent,SWT.KeyDown,browserListener,false);

    //pointer position
    retBrowser.addMouseMoveListener(new MouseMoveListener(){
      public void mouseMove(MouseEvent evt){
        _movePoint.x = evt.x;
        _movePoint.y = evt.y;
      }
    });

    retBrowser.addMouseListener(new MouseListener(){
      public void mouseDoubleClick(MouseEvent evt){
      }

      //Opens the clicked link when no location change follows within WAIT_TIME
      public void mouseDown(MouseEvent evt) {
        // Only the primary button is handled.
        if(evt.button != 1)return;
        if(!_LOCATION_CHANGING_CHECK)return;
        // The status line holds the hovered link, written there by the status listener.
        String urlPath = _tStatus.getText();
        // Needs a "://"-like separator and skips res:/ paths.
        if(urlPath.indexOf(":/") < 0 || urlPath.startsWith("res:/"))return;
        // Probes the link. An unknown host is tolerated and processing goes on; any other
        // IOException shows an error and cancels.
        try{
          URL url = new URL(urlPath);
          url.openConnection();
          url.openStream();
        }catch(IOException e){
          if(!e.getClass().equals(UnknownHostException.class)){
            e.printStackTrace();
            SWTMessageBox.errorMessage(_shell,e);
            return;
          }
        }
        // The worker waits WAIT_TIME (200 ms). If the browser has started navigating by then,
        // nothing is done; otherwise the open is posted to the UI thread.
        _isAnchorOpen = true;
        _isLocationChanging = false;
        new Thread(new Runnable(){
          public void run(){
            try{
              Thread.sleep(WAIT_TIME);
              if(!_LOCATION_CHANGING_CHECK
                || _isLocationChanging)return;
              Display.getDefault().asyncExec(new Thread(new Runnable(){
                public void run(){
                  // A last path segment without '_' is loaded directly. Otherwise the segment's
                  // text extent becomes a tolerance box: if the segment measures 60×14 pixels, a
                  // repeat click on the same URL more than 60 px across or 14 px down from the
                  // first click is ignored.
                  int li = urlPath.lastIndexOf('/');
                  if(urlPath.indexOf('_',li) < 0){
                    _browser.setUrl(urlPath);
                    return;
                  }
                  GC gc = new GC(getBrowser());
                  Point p = gc.stringExtent(urlPath.substring(li + 1));
                  gc.dispose(); 

                  //Ignore a click on the same URL away from the first click position
                  if(urlPath.equals(_urlPath)
                    && _point.x > 0
                    && (Math.abs(evt.x - _point.x) > p.x
                      || Math.abs(evt.y - _point.y) > p.y))return;

                  int index;
                  if(urlPath.length() > 6
                    && (index = urlPath.indexOf(':')) >= 0 && index < 5){
                    doOpen(getCanonicalPath(urlPath));
                    // Only the first click per page is recorded, since locationChanged resets
                    // _point on each top-level change.
                    if(_point.x == 0){
                      _point.x = _ins.left = _ins.right = evt.x;
                      _point.y = _ins.top = _ins.bottom = evt.y;
                      _urlPath = urlPath;
                    }
                  }
                }
              }));
            }catch(InterruptedException e){
              e.printStackTrace();
              SWTMessageBox.errorMessage(_shell,e.getMessage());
            }
          }
        }).start();
      }

      public void mouseUp(MouseEvent evt){
      }
    });

    //Window title follows the page title
    _browser.addTitleListener(new TitleListener(){
      public void changed(TitleEvent evt){
        String title;
        // A title shaped like a drive path, an uppercase letter and a colon, becomes a file URL;
        // on Windows "C:\docs\a.html" gives "file:/C:/docs/a.html".
        if(evt.title.matches("^[A-Z]:.*")) {
          try{
            title = getCanonicalPath(new File(evt.title).toURI().toURL().toString());
          }catch(MalformedURLException e){
            e.printStackTrace();
            title = evt.title;
          }
        }else{
          title = evt.title;
        }
        setTitle(title);
      }
    });

    //Page transition progress
    _browser.addProgressListener(new ProgressListener(){
      public void changed(ProgressEvent evt){
        // Only events with a known total are shown: a current of 30 and a total of 120 give
        // "30/120(25%)" followed by the loading message. These events also mark the location as
        // changing.
        if(evt.total > 0){
          _isLocationChanging = true;
          _tStatus.setText(evt.current + "/" + evt.total + "("
            + Math.round(100.0f * evt.current / evt.total) + "%) ロード中...");
        }
      }

      public void completed(ProgressEvent evt){
        _tStatus.setText("ロード完了しました");
      }
    });

    _browser.addStatusTextListener(new StatusTextListener(){
      public void changed(StatusTextEvent evt){
        _tStatus.setText(evt.text);
        String value = _tStatus.getText();
        //Remember status texts starting with a Latin-1 character as the clicked path
        if(value.length() > 0 && (value.charAt(0) & 0xff00) == 0)
          _clickedPath = getCanonicalPath(value);
        // The redraw is posted so that it runs after the current event has been handled.
        Display.getDefault().asyncExec(new Thread(new Runnable(){
          public void run(){
            _tStatus.redraw();
          }
        }));
      }
    });
    retBrowser.addVisibilityWindowListener
        (new VisibilityWindowListener(){
          public void show(WindowEvent evt){
          }
          public void hide(WindowEvent evt){
          }
        });

    //Location changes
    _browser.addLocationListener(new LocationListener(){
      public void changing(LocationEvent evt) {
        _isLocationChanging = true;
        // Script schemes skip checkURL, so they are never probed or vetoed.
        if(!isScript(evt.location))locationChanging(evt);
      }

      public void changed(LocationEvent evt) {
        if(!isScript(evt.location))locationChanged(evt);
      }
    });

    retBrowser.addCloseWindowListener(new CloseWindowListener(){
      public void close(WindowEvent evt){
      }
    });

    checkBackForword();
    printTabList(parent);
  }

  boolean isScript(String locate){
    int idx = locate.indexOf(':');
    String scheme;
    if(idx >= 0){
      scheme = locate.substring(0,idx);
    }else{
      scheme = locate;
    }
    if(_hBadURL.get(scheme) != null){
      return true;
    }
    return false;
  }

  /**
   * Recurses depth-first into each Composite in compo's tab order.
   */
  void printTabList(Composite compo){
    Control[] ctl = compo.getTabList();
    int len = ctl.length;
    for(int i = 0;i < len;i++){
      if(ctl[i] instanceof Composite){
        printTabList((Composite)ctl[i]);
      }
    }
  }

  /**
   * Adds the listener to the control and, recursively, to its children.
   * Browsers and their children are skipped unless isAllAdded is set.
   */
  public static void setListener(Control control,int eventType,Listener listener,boolean isAllAdded) {
    if(isAllAdded || !(control instanceof Browser)) {
      control.addListener(eventType,listener);
      if(control instanceof Composite) {
        Composite comp = (Composite)control;
        // Uses the children that exist now; controls added later do not receive the listener.
        Control[] controls = comp.getChildren();
        int len = controls.length;
        for(int i = 0;i < len;i++){
          setListener(controls[i],eventType,listener,isAllAdded);
        }
      }
    }
  }

  protected void locationChanging(LocationEvent evt){
    // Setting doit to false cancels the navigation whenever the probe fails.
    if(!checkURL(evt.location))evt.doit = false;
  }

  /**
   * Null or blank locations are ignored. Any '#' fragment is split off before parsing and added
   * back afterwards. Drive-letter paths go through File and the rest through URI, and each result
   * is canonicalized. Any exception here, such as a URISyntaxException, shows an error and skips
   * setList.
   */
  protected void locationChanged(LocationEvent evt){
    if(evt.location == null) return;
    if(evt.location.trim().length() == 0) return;
    String location = null;
    try{
      int index = evt.location.lastIndexOf('#');
      String name = null;
      //Split off the anchor
      if(index >= 0){
        location = evt.location.substring(0,index);
        name = evt.location.substring(index);
      }else{
        location = evt.location;
      }
      // Each ideographic space U+3000 is replaced with the escape "%81%40" before parsing.
      location = location.replaceAll("\u3000","%81%40");
      if(location.matches("^[A-Z]:.*")) {
        location = getCanonicalPath(new File(location).toURI().toURL().toString());
      }else{
        location = getCanonicalPath(new URI(location).toURL().toString());
      }
      if(name != null)location += name;
    }catch(Exception e){
      e.printStackTrace();
      SWTMessageBox.errorMessage(_shell,e);
      return;
    }
    try{
      if(evt.top){
        _bRefresh.setEnabled(true);
        _bStop.setEnabled(true);
        // A top-level change enables refresh and stop, and clears the click position so the next
        // click is recorded again.
        _point.x = _point.y = _point.x = _point.y = 0;
      }

      setList(location,evt);
      checkBackForword();
    }catch(MalformedURLException e){
      e.printStackTrace();
      SWTMessageBox.errorMessage(_shell,e);
    }catch(java.net.UnknownHostException e){
      ;//ignored when the host can't be resolved
    }catch(IOException e){
      e.printStackTrace();
      SWTMessageBox.errorMessage(_shell,e);
    }
  }

  /**
   * Starts a one-step back move; setList completes it when the resulting location event arrives.
   */
  void prevPage(){
    _isChangingList = true;
    _backForwardCount = 1;
    _isSetUrl = false;
    _browser.back();
  }

  /**
   * Starts a one-step forward move, the mirror of prevPage with a count of -1.
   */
  void nextPage(){
    _isChangingList = true;
    _backForwardCount = -1;
    _isSetUrl = false;
    _browser.forward();
  }
}
