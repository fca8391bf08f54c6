package rabbit.util;

import java.awt.EventQueue;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileFilter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.events.ShellListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Extends SWT Dialog for its parent and style; the dialog's own Shell is created in setWidget and
 * kept in _shell.
 */
public class SWTFileDirectoryChooser extends Dialog{
	// インデックス定義
	final static int I_TYPE_INTEGER = 0;
	/**
	 * Column indexes shared by the table and by each _adat row, all offsets from column
	 * I_TYPE_INTEGER (0), which is a zero-width column holding the row's TYPE_* value as text that
	 * the sorters and counters parse back with Integer.parseInt.
	 */
	final static int I_NO  = I_TYPE_INTEGER + 1;
	final static int I_NAME = I_TYPE_INTEGER + 2;
	final static int I_TYPE = I_TYPE_INTEGER + 3;
	final static int I_SIZE = I_TYPE_INTEGER + 4;
	final static int I_MODIFY_DATE = I_TYPE_INTEGER + 5;
	
	// フォルダ種別定義
	static int TYPE_UNKNOWN = -1;
	/**
	 * The numeric order of these values decides grouping when sorting: unknown (-1) before
	 * directories (0) before files (1) in ascending order, and the reverse when descending.
	 */
	static int TYPE_DIR = 0;
	static int TYPE_FILE = 1;

	// 文字定数
	final static String _TXT_ALL = "すべて *.*";

	/**
	 * Rows of the last listing, one String[6] per entry indexed by the I_* constants; setData
	 * copies them into the virtual table, and setRows sets this to null when the directory cannot
	 * be listed.
	 */
	String[][] _adat;

	/**
	 * Keys for Widget.setData: the table keeps its tree under _DK_TREE so deferred code can reach
	 * it, and the keys below hold each column's index and sort direction and the path last listed.
	 */
	static final  String _DK_TABLE_ROWS = "TABLE_ROWS";
	static final  String _DK_TREE = "TREE";
	
	static final String _DK_COLUMN_INDEX = "DK_COLUMN_INDEX";
	static final  String _DK_COLUMN_SORT_DIRECTION = "DK_COLUMN_SORT_DIRECTION";
	static final String _DK_SELECTED_PATH = "DK_SELECTED_PATH";

	private static final int _DEFAULT_SASH_WIDTH = 6;
	
	/**
	 * Optional; when it is null, the type controls are hidden on the first activation and every
	 * non-hidden file is listed.
	 */
	MultiFilenameFilter _filenameFilter;

	/**
	 * Passed to listFiles both for tree expansion and for table rows: hidden entries are dropped,
	 * directories always pass, and files pass when the type combo shows the all-files entry, when
	 * no filter is set, or when the filter accepts them.
	 */
	FileFilter _fileFilter;

	TableItem _firstSelectedItem;
	TableItem _lastSelectedItem;
	
	/**
	 * Counts from the last setRows, shown in the guidance summary.
	 */
	int _dirCount;
	int _fileCount;
	int _unknownCount;

	/**
	 * Static, so shared by all instances; each construction loads them again in setWidget.
	 */
	static Image _dimage;
	static Image _fimage;
	static Image _uimage;
	
	static Image _forwardImage;
	static Image _backwardImage;
	static Image _upImage;
	
	final static String _GMSG_VIEW = "%d 項目を表示(%d ディレクトリー, %d ファイル)"; //$NON-NLS-1$

	final static String _GMSG_SELECT = "%d 項目を選択(%d ディレクトリー, %d ファイル)"; //$NON-NLS-1$

	final static String _EMSG_NOT_EXIST = "パスが存在しません %s";

	/**
	 * _tLocation stores the back, forward and up buttons under these keys so that checkDir can
	 * enable them.
	 */
	static final  String _DK_DIR_FORWARD = "DK_DIR_FORWARD";

	static final  String _DK_DIR_BACKWARD = "DK_DIR_BACKWARD";

	static final  String _DK_DIR_UP = "DK_DIR_UP";

	/**
	 * _tOrder stores the radio buttons, the Update and Reset buttons, the normalized original
	 * include and exclude lists, and its own modify and selection listeners under these keys. This
	 * lets handlers reach one another and mute the listeners while they rewrite the combo.
	 */
	static final  String _DK_INCLUDE = "DK_INCLUDE";

	static final  String _DK_EXCLUDE = "DK_EXCLUDE";

	static final  String _DK_UPDATE = "DK_UPDATE";

	/**
	 * Holds the normalized type text last seen by expandedTreeItem.
	 */
	static final  String _DK_ORDER_TEXT = "DK_ORDER_TEXT";

	static final  String _DK_INCLUDE_NAMES = "DK_INCLUDE_NAMES";

	static final  String _DK_EXCLUDE_NAMES = "DK_EXCLUDE_NAMES";

	static final  String _DK_RESET = "DK_RESET";
	
	static final  String _DK_MODIFY_LISTENER = "DK_MODIFY_LISTENER";
	static final  String _DK_SELECTION_LISTENER = "DK_SELECTION_LISTENER";

	Shell _shell;
	CLabel _lGuidance;
	CCombo _tLocation;
	Table _table;
	Tree _tree;
	CCombo _tOrder;
	Button _bOk;
	/**
	 * Bit set of key codes currently held in the table: ORed in on KeyDown and cleared on KeyUp.
	 * Only its Control state is tested, for Ctrl+A.
	 */
	int _key_code;
	/**
	 * Marks a refresh started from the tree or the Update button; setRows and setLocation read it
	 * together with _isFinishWithExpanded, and checkUpdateResetOrder does nothing while it is set.
	 */
	boolean _isStartWithExpanded;
	boolean _isFinishWithExpanded;
	boolean _isStartWithTable;
	/**
	 * The include or exclude mode used by the last setRows, so that checkUpdateResetOrder can
	 * enable Update when only the mode has changed.
	 */
	boolean _isIncludeSetting;
	private Color _colorTableBackground = new Color(null,240,240,240);
	private Color _colorTableSelectedBackground = new Color(null,208,208,255);

	/**
	 * Maps each tree item created by expandedTreeItem to its directory.
	 */
	private Hashtable<TreeItem,File> _hSetDataItems = new Hashtable<>();

	/**
	 * Starts empty and is replaced only by the Open button, so cancelling or closing the window
	 * makes open return an empty array.
	 */
	String[] _result = new String[0];
	
	/**
	 * Puts path in the location combo and navigates there as if it had been typed; this works
	 * before open because all widgets exist after construction.
	 */
	public void setLocation(String path) {
		_tLocation.setText(path);
		changePath(_table, _tree);
	}

	/**
	 * Blocks in the SWT event loop until the dialog shell is disposed, then returns _result, a
	 * String[] of chosen paths, as an Object. The title is the parent's title plus a fixed suffix.
	 */
	public Object open() {
		Shell parent = getParent();
		_shell.setText(parent.getText()+": ファイルの選択");
	    _shell.open();
	    Display display = parent.getDisplay();
	    while (!_shell.isDisposed()) {
	      if (!display.readAndDispatch())
	        display.sleep();
	    }
	    return _result;
	}

	public SWTFileDirectoryChooser(Shell parent) {
		this(parent,0);
	}
  
	/**
	 * All widgets are built here, so setLocation and setFilenameFilter may be called right after
	 * construction.
	 */
	public SWTFileDirectoryChooser(Shell parent, int style) {
	    super(parent, style);
	    setWidget(parent);    
	}

	/**
	 * Builds the whole dialog and wires its listeners. From top to bottom: a header with back,
	 * forward and up buttons and the location combo; a guidance label; a sash with the directory
	 * tree and the file table; and a footer with the type combo, Update, the include/exclude
	 * radios, Reset, Open and Cancel.
	 */
	void setWidget(final Shell parent) {
		_fileFilter = new FileFilter() {
			
			@Override
			public boolean accept(File file) {
				// Directories are accepted regardless of the type text, so they stay navigable in
				// both the tree and the table.
				if ( !file.isHidden() && ( file.isDirectory()
						|| _TXT_ALL.equals(_tOrder.getText()) 
						|| _filenameFilter==null 
						|| _filenameFilter.accept(file.getParentFile(), 
								file.getName()) ) ) {
					return true;
				}
				return false;
			}
		};
		// Images load from the images folder beside this class; the three navigation icons also
		// have their pixels equal to 0x00FFFFFF made transparent.
		_dimage = new Image(Display.getDefault()
			, SWTFileDirectoryChooser.class.getResourceAsStream("images/folder.png"));
		_fimage = new Image(Display.getDefault()
			, SWTFileDirectoryChooser.class.getResourceAsStream("images/file.png"));
		_uimage = new Image(Display.getDefault()
			, SWTFileDirectoryChooser.class.getResourceAsStream("images/unknown.png"));
		_forwardImage = transparentImge(
				new Image(Display.getDefault()
						, SWTFileDirectoryChooser.class
								.getResourceAsStream("images/dir_forward.png"))
				, 0x00FFFFFF);
		_backwardImage = transparentImge(
				new Image(Display.getDefault()
						, SWTFileDirectoryChooser.class
								.getResourceAsStream("images/dir_backward.png"))
				, 0x00FFFFFF);
		_upImage = transparentImge(
				new Image(Display.getDefault()
						, SWTFileDirectoryChooser.class
								.getResourceAsStream("images/dir_up.png"))
				, 0x00FFFFFF);
		Shell shell = _shell = new Shell(parent,
			  SWT.RESIZE | SWT.MAX
			  | SWT.TITLE | SWT.CLOSE);
		shell.setText(parent.getText());
		GridLayout gl = new GridLayout(1,false);
		gl.marginWidth=0;gl.marginHeight=0; gl.verticalSpacing=0; gl.horizontalSpacing=0;
		shell.setLayout(gl);
		Composite cmpBase = new Composite(shell,SWT.NONE);
		cmpBase.setLayoutData(new GridData(1808));
		gl = new GridLayout(1,false);
		gl.marginWidth=4;gl.marginHeight=8; gl.horizontalSpacing=0; gl.verticalSpacing=0;
		cmpBase.setLayout(gl);

		Composite cmpHeader = new Composite(cmpBase,SWT.NONE);
		cmpHeader.setLayoutData(new GridData(770));
		gl = new GridLayout(1,false);
		gl.marginWidth=0;gl.marginHeight=0; gl.horizontalSpacing=0; gl.verticalSpacing=0;
		cmpHeader.setLayout(gl);
		Composite cmp = new Composite(cmpHeader,SWT.BORDER);
		cmp.setLayoutData(new GridData(770));
		gl = new GridLayout(2,false);
		gl.marginWidth=2;gl.marginHeight=1; gl.horizontalSpacing=0; gl.verticalSpacing=0;
		cmp.setLayout(gl);
		Composite cmp2 = new Composite(cmp,SWT.BORDER);
		cmp2.setLayoutData(new GridData(34));
		gl = new GridLayout(3,false);
		gl.marginRight=-2;gl.marginLeft=-2; gl.marginBottom=-2;gl.marginTop=-2;
		gl.marginWidth=0;gl.marginHeight=0; gl.horizontalSpacing=0; gl.verticalSpacing=0;
		cmp2.setLayout(gl);
		String text;
		text = "戻る";
		Button bDirBackward = new Button(createFillDefaults(cmp2,text)
				,SWT.PUSH);
		bDirBackward.setToolTipText(text);
		text = "進む";
		Button bDirForward = new Button(createFillDefaults(cmp2,text)
				,SWT.PUSH);
		bDirForward.setToolTipText(text);
		text = "上る";
		Button bDirUp = new Button(createFillDefaults(cmp2,text)
				,SWT.PUSH);
		bDirUp.setToolTipText(text);
		// All three start disabled; checkDir enables them after each navigation.
		bDirBackward.setEnabled(false);
		bDirForward.setEnabled(false);
		bDirUp.setEnabled(false);
		
		bDirBackward.setImage(_backwardImage);
		bDirForward.setImage(_forwardImage);
		bDirUp.setImage(_upImage);
		_tLocation = new CCombo(cmp,SWT.BORDER);
		_tLocation.setLayoutData(new GridData(770));
	
		_backwardImage.getImageData();
		int iw = _backwardImage.getBounds().width;
		// The three buttons share this GridData and end up square, each side equal to the location
		// combo's preferred height, because the later hints overwrite the icon-based ones.
		GridData gd = new GridData(34);
		Point p = _tLocation.computeSize(-1, -1);
		gd.heightHint = iw + 8;
		gd.widthHint = iw + 8;
		gd.heightHint = p.y;
		gd.widthHint = p.y;
		bDirBackward.setLayoutData(gd);
		bDirForward.setLayoutData(gd);
		bDirUp.setLayoutData(gd);
		_tLocation.setData(_DK_DIR_FORWARD,bDirForward);
		_tLocation.setData(_DK_DIR_BACKWARD,bDirBackward);
		_tLocation.setData(_DK_DIR_UP,bDirUp);

		_lGuidance = new CLabel(cmpHeader,SWT.NONE);
		_lGuidance.setLayoutData(new GridData(770));
		// The guidance strip gets a slightly darker tint of its default background: red is scaled
		// by 0.90 and green and blue by 0.93, so 240 becomes 216 for red and 223 for green and
		// blue.
		Color color = _lGuidance.getBackground();
		int r = color.getRed();
		int g = color.getGreen();
		int b = color.getBlue();
		_lGuidance.setBackground(new Color(null
				, Math.round((float) r*0.90f)
				, Math.round((float) g*0.93f)
				, Math.round((float) b*0.93f)
				));

		Composite cmpBody = new Composite(cmpBase,SWT.NONE);
		cmpBody.setLayoutData(new GridData(1808));
		gl = new GridLayout(1,false);
		gl.marginWidth=0;gl.marginHeight=0; gl.horizontalSpacing=0; gl.verticalSpacing=0;
		cmpBody.setLayout(gl);
		SashForm sash = new SashForm(cmpBody,SWT.HORIZONTAL);
		sash.setSashWidth(_DEFAULT_SASH_WIDTH);
		sash.setBackground(new Color(null, 176,176,224));
		gd = new GridData();
		gd.grabExcessHorizontalSpace=true;
		gd.horizontalAlignment=SWT.FILL;
		gd.verticalAlignment=SWT.FILL;
		gd.grabExcessHorizontalSpace=true;
		gd.grabExcessVerticalSpace=true;
		sash.setLayoutData(gd);
		sash.setLayout(new GridLayout(1,false));
		Tree tree = _tree = new Tree(sash,SWT.BORDER|SWT.SINGLE);
		gd = new GridData(1040);
		gd.widthHint=200;
		tree.setLayoutData(gd);
		// Each filesystem root becomes a top-level item with its File as data and one child
		// without data; that placeholder shows the expand arrow and tells expandedTreeItem the
		// node has not been listed yet.
		File[] roots = File.listRoots();
		for (int i=0; i<roots.length; i++) {
			File file = roots[i];
			final TreeItem treeItem = new TreeItem(tree,SWT.NULL);
			treeItem.setText(file.getAbsolutePath());
			treeItem.setData(file);
			treeItem.setImage(_dimage);
			new TreeItem(treeItem,SWT.NULL);
		}
		// Only the final sash position is applied: the tree's width hint becomes the drop x minus
		// the tree's trim width, so x 260 with a trim of 4 gives a hint of 256, and then the body
		// is laid out again.
		sash.addListener(SWT.Selection, new Listener() {
		  public void handleEvent(Event e) {
		    if (e.detail == SWT.DRAG)
		      return; // we only care about the final sash position
		    GridData data = (GridData) tree.getLayoutData();
		    Rectangle trim = tree.computeTrim(0, 0, 0, 0);
		    data.widthHint = e.x - trim.width;
		    cmpBody.layout();
		  }
		});
		// Expanding a node by its arrow or by the keyboard fills it lazily.
		tree.addListener(SWT.Expand, new Listener() {
			public void handleEvent(Event e) {
				TreeItem treeItem = (TreeItem) e.item;
				expandedTreeItem(treeItem);
			}
		});
		// Rows are created through setItemCount and filled by setData; MULTI allows several rows
		// to be chosen for Open.
		final Table table = _table = new Table(sash,SWT.VIRTUAL|SWT.FULL_SELECTION|SWT.BORDER|SWT.MULTI|SWT.H_SCROLL |SWT.V_SCROLL);
		gd = new GridData(1808);
		table.setLayoutData(gd);
		table.setBackground(_colorTableBackground);
		// Stored so that the deferred code in selectedTreeItem can find the tree from the table.
		table.setData(_DK_TREE,tree);
		Composite cmpTail = new Composite(cmpBase,SWT.NONE);
		cmpTail.setLayoutData(new GridData(772));
		gl = new GridLayout(1,false);
		gl.marginWidth=2;gl.marginHeight=8; gl.horizontalSpacing=0; gl.verticalSpacing=0;
		cmpTail.setLayout(gl);

		cmp = new Composite(cmpTail,SWT.NONE);
		cmp.setLayoutData(new GridData(772));
		gl = new GridLayout(4,false);
		gl.marginWidth=2;gl.marginHeight=1; gl.horizontalSpacing=0; gl.verticalSpacing=0;
		cmp.setLayout(gl);
		Composite cmp3 = new Composite(cmp,SWT.NONE);
		cmp3.setLayoutData(new GridData(260));
		gl = new GridLayout(1,false);
		gl.marginWidth=8;gl.marginHeight=0; gl.horizontalSpacing=0; gl.verticalSpacing=0;
		cmp3.setLayout(gl);
		
		cmp2 = new Composite(cmp,SWT.NONE);
		cmp2.setLayoutData(new GridData(36));
		gl = new GridLayout(6,false);
		gl.marginRight=-2;gl.marginLeft=-2; gl.marginBottom=-2;gl.marginTop=-2;
		gl.marginWidth=0;gl.marginHeight=0; gl.horizontalSpacing=0; gl.verticalSpacing=0;
		cmp2.setLayout(gl);
		CLabel lSelect = new CLabel(cmp2,SWT.NONE);
		lSelect.setText("ファイルの種類");
		lSelect.setLayoutData(new GridData(36));
		_tOrder = new CCombo(cmp2,SWT.BORDER);
		gd = new GridData(36);
		gd.widthHint=300;
		_tOrder.setLayoutData(gd);
		// Starts with only the all-files entry selected; setFilenameFilter replaces the items
		// through setOrderList.
		_tOrder.add(_TXT_ALL);
		_tOrder.select(0);
		_tOrder.setData(_DK_ORDER_TEXT,_tOrder.getItem(0));
		// When either combo gains focus, its whole text is selected; selectAll is queued with
		// asyncExec so it runs after the focus event is handled. Both the first child and the
		// first tab-list control are tried, whichever one is a Text.
		Listener focusListener = new Listener() {
			@Override
			public void handleEvent(Event evt) {
				if (evt.widget instanceof CCombo) {
					CCombo combo = (CCombo) evt.widget;
					Control[] cc = combo.getChildren();
					Control[] tc = combo.getTabList();
					if ((cc.length>0) && (cc[0] instanceof Text)) {
						Display.getDefault().asyncExec(new Runnable() {
							@Override
							public void run() {
								((Text) cc[0]).selectAll();
							}
						});
					}
					if ((tc.length>0) && (tc[0] instanceof Text)) {
						System.out.println("focusListener getTabList selectAll");
						Display.getDefault().asyncExec(new Runnable() {
							@Override
							public void run() {
								((Text) tc[0]).selectAll();
							}
						});
					}
				}
			}
		};
		_tLocation.addListener(SWT.FocusIn, focusListener);
		_tOrder.addListener(SWT.FocusIn, focusListener);
		cmp3 = new Composite(cmp2,SWT.NONE);
		cmp3.setLayoutData(new GridData(36));
		gl = new GridLayout(2,false);
		gl.marginLeft=4;gl.marginWidth=0; gl.marginHeight=0; gl.horizontalSpacing=4; gl.verticalSpacing=0;
		cmp3.setLayout(gl);
		text = "変更した「ファイルの種類」でリストを更新";
		Button bUpdate = new Button(createFillDefaults(cmp3,text), SWT.PUSH);
		bUpdate.setText("更新");
		bUpdate.setToolTipText(text);
		cmp3 = new Composite(cmp2,SWT.NONE);
		cmp3.setLayoutData(new GridData(36));
		gl = new GridLayout(2,false);
		gl.marginLeft=4;gl.marginWidth=0; gl.marginHeight=0; gl.horizontalSpacing=4; gl.verticalSpacing=0;
		cmp3.setLayout(gl);
		Button rbInclude = new Button(cmp3, SWT.RADIO);
		Button rbExclude = new Button(cmp3, SWT.RADIO);
		gd = new GridData(36);
		rbInclude.setLayoutData(gd);
		rbExclude.setLayoutData(gd);
		rbInclude.setText("含む"); //$NON-NLS-1$
		rbExclude.setText("除く"); //$NON-NLS-1$
		rbInclude.setSelection(true);
		// Update applies the edited type text. With the combo's listeners removed, so
		// checkUpdateResetOrder is not triggered, the text is normalized and written as both the
		// combo text and item 0, then passed to the filter list of the current mode unless it is
		// the all-files entry.
		bUpdate.addListener(SWT.Selection, new Listener() {
			
			@Override
			public void handleEvent(Event event) {
				Listener modifyListener = (Listener) _tOrder.getData(_DK_MODIFY_LISTENER);
				_tOrder.removeListener(SWT.Modify, modifyListener);
				Listener selectionListener = (Listener) _tOrder.getData(_DK_SELECTION_LISTENER);
				_tOrder.removeListener(SWT.Selection, selectionListener);
				String txt = editOrderText(_tOrder.getText());
				int index = _tOrder.getSelectionIndex();
				_tOrder.setText(txt);
				_tOrder.setItem(0,txt);
				_tOrder.select(index);
				_tOrder.addListener(SWT.Modify, modifyListener);
				_tOrder.addListener(SWT.Selection, selectionListener);
				if (_filenameFilter!=null && !_TXT_ALL.equals(txt)) {
					if (rbInclude.getSelection()) {
						_filenameFilter.setIncludeNameList(txt);
					} else {
						_filenameFilter.setExcludeNameList(txt);
					}
				}
				// The table is refreshed by selecting the current tree item again with
				// _isStartWithExpanded set.
				TreeItem[] items = tree.getSelection();
				if (items.length>0) {
					_isStartWithExpanded = true;
					selectedTreeItem(items[0],table);
				}
				bUpdate.setEnabled(false);
			}
		
		});
		cmp3 = new Composite(cmp2,SWT.NONE);
		cmp3.setLayoutData(new GridData(36));
		gl = new GridLayout(2,false);
		gl.marginLeft=4;gl.marginWidth=0; gl.marginHeight=0; gl.horizontalSpacing=4; gl.verticalSpacing=0;
		cmp3.setLayout(gl);
		text = "DUMMY";
		Button bReset = new Button(createFillDefaults(cmp3,text)
			, SWT.PUSH);
		bReset.setText("初期値に戻す");
		// Reset offers to restore the type list recorded at the first activation for the current
		// mode.
		bReset.addListener(SWT.Selection, new Listener() {
			
			@Override
			public void handleEvent(Event event) {
				String str,typeNames;
				if (rbInclude.getSelection()) {
					str = "含む";
					typeNames = (String) _tOrder.getData(_DK_INCLUDE_NAMES);
				} else {
					str = "除く";
					typeNames = (String) _tOrder.getData(_DK_EXCLUDE_NAMES);
				}
				String[] astr = typeNames.split(" +");
				StringBuffer sb = new StringBuffer();
				// The confirmation lists the types ten to a line: with twelve types, a newline
				// follows the tenth and the last two share the second line.
				for (int i=0, len=astr.length; i<len; ) {
					sb.append(astr[i]);
					if (++i<len) {
						sb.append(i%10==0 ? "\n      " : " ");
					}
				}
				str = "「ファイルの種類」（"+str+"）を元に戻しますか？\n\n"
						+"元値："+sb.toString();
				int sts = SWTMessageBox.questionMessage(_shell, str, 1);
				// Only SWT.OK applies the reset: the original list goes to the filter and into the
				// combo with its listeners muted, and Update is left enabled so the user can
				// relist.
				if (sts==SWT.OK) {
					if (_filenameFilter!=null) {
						if (rbInclude.getSelection()) {
							_filenameFilter.setIncludeNameList(typeNames);
						} else {
							_filenameFilter.setExcludeNameList(typeNames);
						}
					}
					Listener modifyListener = (Listener) _tOrder.getData(_DK_MODIFY_LISTENER);
					_tOrder.removeListener(SWT.Modify, modifyListener);
					Listener selectionListener = (Listener) _tOrder.getData(_DK_SELECTION_LISTENER);
					_tOrder.removeListener(SWT.Selection, selectionListener);
					_tOrder.setText(typeNames);
					_tOrder.setItem(0,typeNames);
					_tOrder.addListener(SWT.Modify, modifyListener);
					_tOrder.addListener(SWT.Selection, selectionListener);
					bUpdate.setEnabled(true);
					bReset.setEnabled(false);
				}
			}
		
		});
		_tOrder.setData(_DK_UPDATE,bUpdate);
		_tOrder.setData(_DK_INCLUDE,rbInclude);
		_tOrder.setData(_DK_EXCLUDE,rbExclude);
		_tOrder.setData(_DK_RESET,bReset);
		Listener excludeSelectionListener = new Listener() {
			public void handleEvent(Event event) {
				boolean isInclude = rbInclude.getSelection();
				if (_filenameFilter!=null) {
					String str = editOrderText(_tOrder.getText());
					_filenameFilter.setExcludeNameList(str);
				}
				setOrderList(isInclude);
			}
		};
		// Radio Selection fires both on the button losing selection and on the one gaining it, so
		// only the newly selected one acts. Before the combo switches to the include list, the
		// current text is saved as the exclude list, since it was being edited in exclude mode.
		Listener includeSelectionListener = new Listener() {
			public void handleEvent(Event event) {
				boolean isInclude = rbInclude.getSelection();
				if (isInclude) {
					if (_filenameFilter!=null) {
						String str = editOrderText(_tOrder.getText());
						_filenameFilter.setExcludeNameList(str);
					}
					setOrderList(true);
					checkUpdateResetOrder();
				}
			}
		};
		// Mirrors the include handler: the text edited in include mode is saved as the include
		// list, then the combo switches to the exclude list.
		excludeSelectionListener = new Listener() {
			public void handleEvent(Event event) {
				boolean isExclude = rbExclude.getSelection();
				if (isExclude) {
					if (_filenameFilter!=null) {
						String str = editOrderText(_tOrder.getText());
						_filenameFilter.setIncludeNameList(str);
					}
					setOrderList(false);
					checkUpdateResetOrder();
				}
			}
		};
		// The listeners are also stored on the radios, so setFilenameFilter can set their state
		// without firing them.
		rbInclude.addListener(SWT.Selection, includeSelectionListener);
		rbExclude.addListener(SWT.Selection, excludeSelectionListener);
		rbInclude.setData(_DK_SELECTION_LISTENER,includeSelectionListener);
		rbExclude.setData(_DK_SELECTION_LISTENER,excludeSelectionListener);
		// A one-element array lets the anonymous adapter refer to itself and remove itself, so
		// this setup runs on the first activation only.
		final ShellListener[] shellListener = new ShellListener[1];
		shellListener[0] = new ShellAdapter() {
			@Override
			public void shellActivated(ShellEvent event) {
				bUpdate.setEnabled(false);
				bReset.setEnabled(false);
				// Without a filter, the type controls are hidden and the combo is made read-only.
				// With one, the normalized include and exclude lists are stored as the originals
				// that Reset restores and that checkUpdateResetOrder compares against.
				if (_filenameFilter==null) {
					_tOrder.setEditable(false);
					bUpdate.setVisible(false);
					bUpdate.setToolTipText(null);
					bUpdate.getParent().setToolTipText(null);
					rbInclude.setVisible(false);
					rbExclude.setVisible(false);
					bReset.setVisible(false);
					bReset.setToolTipText(null);
					bReset.getParent().setToolTipText(null);
				} else {
					_tOrder.setData(_DK_INCLUDE_NAMES,editOrderText(_filenameFilter.getIncludeNameList()));
					_tOrder.setData(_DK_EXCLUDE_NAMES,editOrderText(_filenameFilter.getExcludeNameList()));
				}
				// The combo listeners are created only now, so combo changes made before the first
				// activation, such as setOrderList from setFilenameFilter, trigger no checks. They
				// are stored under keys so every handler that rewrites the combo can remove them
				// and add them back.
				Listener selectionListener = new Listener() {
					
					@Override
					public void handleEvent(Event event) {
						checkUpdateResetOrder();
					}
				};
				_tOrder.addListener(SWT.Selection, selectionListener);
				Listener modifyListener = new Listener() {
					
					@Override
					public void handleEvent(Event event) {
						checkUpdateResetOrder();
					}
				};
				_tOrder.addListener(SWT.Modify, modifyListener);
				_tOrder.setData(_DK_SELECTION_LISTENER,selectionListener);
				_tOrder.setData(_DK_MODIFY_LISTENER,modifyListener);
				shell.removeShellListener(shellListener[0]);
			}
		};
		shell.addShellListener(shellListener[0]);
		cmp2 = new Composite(cmp,SWT.NONE);
		cmp2.setLayoutData(new GridData(548));
		gl = new GridLayout(1,false);
		gl.marginRight=32;
		cmp2.setLayout(gl);
		cmp2 = new Composite(cmp,SWT.NONE);
		cmp2.setLayoutData(new GridData(36));
		gl = new GridLayout(3,false);
		gl.marginWidth=0; gl.marginHeight=0; gl.horizontalSpacing=16; gl.verticalSpacing=0; 
		cmp2.setLayout(gl);
		// Open stays disabled until checkTableSelection sees a selected row.
		_bOk = new Button(cmp2,SWT.PUSH);
		_bOk.setEnabled(false);
		Button bCancel = new Button(cmp2,SWT.PUSH);
		_bOk.setText("開く");
		bCancel.setText("取消し");
		gd = new GridData(36);
		p = bCancel.computeSize(-1,-1);
		gd.widthHint=p.x;
		_bOk.setLayoutData(gd);
		bCancel.setLayoutData(gd);
		_bOk.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				// The chosen paths are built from the listed directory plus each row's
				// name.
				String path = (String) _tLocation.getData(_DK_SELECTED_PATH);
				// Uses the path stored by setLocation rather than the combo text, so a path typed
				// but not yet entered does not affect the result.
				File pfile = new File(path);
				TableItem[] items = table.getSelection();
				int len=items.length;
				String[] files = new String[len];
				for (int i=0; i<len; i++) {
					files[i] = new File(pfile,items[i].getText(I_NAME)).getPath();
				}
				_result = files;
				_shell.close();
			}
		});
		bCancel.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				_shell.close();
			}
		});
		// History in _tLocation is newest first: Back moves to the next higher, older index and
		// Forward to the lower one, and checkDir keeps each button disabled at its end of the
		// list.
		bDirBackward.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				_tLocation.select(_tLocation.getSelectionIndex()+1);
				changePath(table, tree);
			}
		});
		bDirForward.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				_tLocation.select(_tLocation.getSelectionIndex()-1);
				changePath(table, tree);
			}
		});
		// Up cuts the text at its last separator and adds a separator back if none remains, so
		// /home/user becomes /home, /home becomes /, and C:\dir becomes C:\. The parent is
		// selected in the history or inserted at the top; text without any separator is left
		// alone.
		bDirUp.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				String ln = System.getProperty("file.separator");
				String path = _tLocation.getText();
				int sepIndex = path.lastIndexOf(ln);
				if (sepIndex<0) {
					return;
				}
				String ppath = path.substring(0,sepIndex);
				if (ppath.indexOf(ln)<0) {
					ppath+=ln;
				}
				int i = _tLocation.indexOf(ppath);
				if (i>=0) {
					_tLocation.select(i);
				} else {
					_tLocation.add(ppath,0);
					_tLocation.select(0);
				}
				changePath(table, tree);
			}
		});
		
		table.setHeaderVisible(true);
		table.setHeaderBackground(new Color(null,224,232,255));
		// Enter in the location combo navigates to the typed path.
		_tLocation.addListener(SWT.KeyDown,new Listener() {
			public void handleEvent(Event event) {
				if (event.keyCode==SWT.CR) {
					changePath(table, tree);
				}
			}
		});
		// Picking a history entry navigates only when it differs from the directory currently
		// listed.
		_tLocation.addSelectionListener(new SelectionListener() {
			
			public void widgetSelected(SelectionEvent evt) {
				String str = (String) _tLocation.getData(_DK_SELECTED_PATH);
				String path = _tLocation.getText();
				if (!path.equals(_tLocation.getData(_DK_SELECTED_PATH))) {
					changePath(table, tree);
				}
			}
			public void widgetDefaultSelected(SelectionEvent evt) {
			}
		});
		// A click lists the tree item under the pointer; a click on empty space finds no item and
		// does nothing.
		tree.addListener(SWT.MouseDown, new Listener() {	
			public void handleEvent(Event e) {
				TreeItem item = tree.getItem(new Point(e.x, e.y));
				if (item!=null) {
					_isStartWithExpanded = true;
					selectedTreeItem(item,table);
				}
			}
		});
		tree.addListener(SWT.KeyDown, new Listener() {
			public void handleEvent(Event evt) {
				if (evt.keyCode==SWT.CR) {
					TreeItem[] items = tree.getSelection();
					if (items.length>0) {
						_isStartWithExpanded = true;
						selectedTreeItem(items[0],table);
					}
				}
			}
		});
		// The tree gets one quarter of the width and the table three quarters.
		sash.setWeights(new int[] {1,3});
		
		// Clicking the current sort column flips its direction and remembers it on the column.
		// Clicking another column makes it the sort column with the direction it last had, SWT.UP
		// at first. The rows are then re-sorted in place.
		SelectionListener columnSelectionListener;
		columnSelectionListener = new SelectionListener() {
			public void widgetSelected(SelectionEvent evt) {
				TableColumn col = (TableColumn) evt.getSource();
				System.out.println("table.getSortDirection()==SWT.UP(128) SWT.DOWN(1024)? "+table.getSortDirection());
				if (col==table.getSortColumn()) {
					int sdir = table.getSortDirection()==SWT.UP ? SWT.DOWN : SWT.UP;
					table.setSortDirection(sdir);
					col.setData(_DK_COLUMN_SORT_DIRECTION,sdir);
				} else {
					int sdir = (Integer) col.getData(_DK_COLUMN_SORT_DIRECTION);
					table.setSortDirection(sdir);
					table.setSortColumn(col);
				}
				sortColumns(table);
			}
	
			public void widgetDefaultSelected(SelectionEvent evt) {
			}
		};
		TableColumn col;
		// Hidden zero-width column holding the TYPE_* value; it has no selection listener, so a
		// click cannot make it the sort column.
		col = new TableColumn(table, SWT.NONE);
		col.setWidth(0);
		col.setData(_DK_COLUMN_INDEX,I_TYPE_INTEGER);
		col.setData(_DK_COLUMN_SORT_DIRECTION,SWT.UP);

		col = new TableColumn(table, SWT.RIGHT);
		col.setWidth(60);
		col.setText("No.");
		col.setData(_DK_COLUMN_INDEX,I_NO);
		col.setData(_DK_COLUMN_SORT_DIRECTION,SWT.UP);
		col.addSelectionListener(columnSelectionListener);
		
		col = new TableColumn(table, SWT.NONE);
		col.setWidth(250);
		col.setText("名前");
		col.setData(_DK_COLUMN_INDEX,I_NAME);
		col.setData(_DK_COLUMN_SORT_DIRECTION,SWT.UP);
		col.addSelectionListener(columnSelectionListener);
		col = new TableColumn(table, SWT.NONE);
		col.setWidth(110);
		col.setText("種類");
		col.setData(_DK_COLUMN_INDEX,I_TYPE);
		col.setData(_DK_COLUMN_SORT_DIRECTION,SWT.UP);
		col.addSelectionListener(columnSelectionListener);
		col = new TableColumn(table, SWT.RIGHT);
		col.setWidth(120);
		col.setText("サイズ");
		col.setData(_DK_COLUMN_INDEX,I_SIZE);
		col.setData(_DK_COLUMN_SORT_DIRECTION,SWT.UP);
		col.addSelectionListener(columnSelectionListener);
		col = new TableColumn(table, SWT.NONE);
		col.setWidth(190);
		col.setText("更新時刻");
		col.setData(_DK_COLUMN_INDEX,I_MODIFY_DATE);
		col.setData(_DK_COLUMN_SORT_DIRECTION,SWT.UP);
		col.addSelectionListener(columnSelectionListener);
		
		// The initial sort is by name, ascending, matching the order setRows produces.
		table.setSortColumn(table.getColumn(I_NAME));
		table.setSortDirection(SWT.UP);
		// On focus with rows but no selection, the first row is selected and recorded, so keyboard
		// handling has a current row.
		table.addListener(SWT.FocusIn, new Listener() {
			public void handleEvent(Event e) {
				System.out.println("FocusIn "+new Date().getDate());
				table.getSelection();
				if (table.getItemCount()>0 && table.getSelection().length==0) {
					table.select(0);
					checkTableSelection(table);
					_lastSelectedItem = table.getItem(0);
				}
			}
		});
		// Each selection change records the row involved and updates Open and the selection
		// summary; events during a drag are ignored.
		table.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				if (event.detail == SWT.DRAG) return;
					_lastSelectedItem = (TableItem) event.item;
					checkTableSelection(table);
				}
		});
		// A double-click, like Enter below, opens a directory row in the tree and lists it.
		table.addListener(SWT.MouseDoubleClick, new Listener() {
			public void handleEvent(Event event) {
				_isStartWithTable = true;
				expandedTreeFromTable(tree, table);
			}
		});
		table.addListener(SWT.KeyUp, new Listener() {
			public void handleEvent(Event event) {
				_key_code &= ~event.keyCode;
			}
		});
		table.addListener(SWT.KeyDown, new Listener() {
			public void handleEvent(Event event) {
				TableItem item = _lastSelectedItem;
				if (item==null)
					return;
				System.out.println("KeyDown event.keyCode "+event.keyCode);
				// Nothing happens until some row has been selected. Control only marks itself as
				// held; Ctrl+A then selects every row and makes the last one current.
				if (event.keyCode==SWT.CONTROL) {
					_key_code |= event.keyCode;
					return;
				}
				if (event.keyCode==SWT.CR) {
					_isStartWithTable = true;
					expandedTreeFromTable(tree, table);
				} else if (_key_code==SWT.CTRL && Character.toLowerCase(event.keyCode)=='a') {
					table.selectAll();
					_lastSelectedItem = table.getItem(table.getItemCount()-1);
					checkTableSelection(table);
				} else if (event.character>=0x20) {
					// Type-ahead search starts after the current row and wraps, stopping when it
					// reaches that row again: with 5 rows and row 3 current, the order is 4, 0, 1,
					// 2. The first name starting with the typed character, ignoring case, becomes
					// the sole selection and is scrolled into view.
					String bc = String.valueOf(event.character);
					int bi;
					int i = bi = table.indexOf(item);
					int len = table.getItemCount();
					for (++i; i!=bi; i++) {
						if (i>=len) {
							i = 0;
							// wrapped back to the starting row
							if (i==bi) {
								break;
							}
						}
						item = table.getItem(i);
						String c = item.getText(I_NAME);
						if (c.length()>0 && c.substring(0,1).compareToIgnoreCase(bc)==0) {
							table.deselectAll();
							table.select(table.indexOf(item));
							_lastSelectedItem = item;
							checkTableSelection(table);
							table.showItem(item);
							break;
						}
					}
				}
				// Every key handled here is also recorded as held until KeyUp clears it.
				_key_code |= event.keyCode;
			}
		});
		// The sash height hint is 95% of the smaller usable screen dimension, that is, the screen
		// size less AWT's screen insets. For example, 1920x1080 with a 40-pixel bottom inset gives
		// 0.95 x 1040 = 988, and pack then sizes the shell around it.
		Point sp = SWTRabbitConstants._getScreenSize(null);
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsDevice dgd = ge.getDefaultScreenDevice();
		GraphicsConfiguration dgc = dgd.getDefaultConfiguration();
		Insets ins = Toolkit.getDefaultToolkit().getScreenInsets(dgc);
		
		int min = Math.round(0.95f
				* Math.min( sp.x - ins.left - ins.right
						  , sp.y - ins.top - ins.bottom) );
		gd = (GridData) sash.getLayoutData();
		gd.heightHint = min;
		shell.pack();
	}
	
	/**
	 * Enables Update when the normalized type text differs from the original list of the current
	 * mode, or when the radio mode differs from the one used for the last listing. Reset is
	 * enabled only on the text difference. Nothing happens while a tree-driven refresh is flagged.
	 */
	void checkUpdateResetOrder() {
		if (_isStartWithExpanded) {
			return;
		}
		_tOrder.getSelectionIndex();
		System.out.println("_tOrder.getText() "+_tOrder.getText()+"_tOrder.getItem(0) "+_tOrder.getItem(0));
		String str = editOrderText(_tOrder.getText());
		Button bExclude = (Button) _tOrder.getData(_DK_EXCLUDE);
		Button rbInclude = (Button) _tOrder.getData(_DK_INCLUDE);
		Button bUpdate = (Button) _tOrder.getData(_DK_UPDATE);
		Button bReset = (Button) _tOrder.getData(_DK_RESET);
		String tstr = (String) _tOrder.getData(rbInclude.getSelection() ? _DK_INCLUDE_NAMES : _DK_EXCLUDE_NAMES);
		bUpdate.setEnabled(!str.equals(tstr) || (_isIncludeSetting != rbInclude.getSelection()) );
		bReset.setEnabled(!str.equals(tstr) );
	}

	/**
	 * Keeps Open enabled exactly while rows are selected, then refreshes the summary.
	 */
	void checkTableSelection(Table table) {
		_bOk.setEnabled(table.getSelectionCount()>0);
		printSeletedText(table);
	}
	
	/**
	 * Returns a margin-free composite inside pcompo that carries the tooltip text; each caller
	 * places a single widget in it.
	 */
	Composite createFillDefaults(Composite pcompo,String text) {
		Composite mcompo = new Composite(pcompo,SWT.NONE);
		mcompo.setLayoutData(new GridData(36));
		GridLayout gl = new GridLayout(1,false);
		gl.marginHeight=0; gl.marginWidth=0; gl.verticalSpacing=0; gl.horizontalSpacing=0;
		mcompo.setLayout(gl);
		GridDataFactory.fillDefaults().applyTo(mcompo);
		mcompo.setToolTipText(text);
		return mcompo;	
	}

	/**
	 * Counts the selected rows by the hidden type column and shows them after the listing summary.
	 */
	void printSeletedText(Table table) {
		TableItem[] aitem = table.getSelection();
		int rcnt = 0, dcnt = 0, fcnt = 0, ucnt = 0;
		for (int i=0, len=aitem.length; i<len; i++) {
			int type = Integer.parseInt(aitem[i].getText(0)); 
			if (type==TYPE_FILE) {
				fcnt++;
			} else if (type==TYPE_DIR) {
				dcnt++;
			} else if (type==TYPE_UNKNOWN) {
				ucnt++;
			}
			rcnt++;
		}
		printGuidance(getViewText(table)+"  "+String.format(_GMSG_SELECT, rcnt, dcnt, fcnt, ucnt));
	}

	/**
	 * Forward is enabled when a newer history entry exists (index above 0), Back when an older one
	 * exists, and Up when the text has a separator followed by at least one character, so /home
	 * enables it and / does not. On Windows the backslash is doubled for the regular expression.
	 */
	void checkDir() {
		String ln = System.getProperty("file.separator");
		String reg = ln.equals("\\") ? ln+ln : ln;
		Button bf = (Button) _tLocation.getData(_DK_DIR_FORWARD);
		Button bb = (Button) _tLocation.getData(_DK_DIR_BACKWARD);
		Button bu = (Button) _tLocation.getData(_DK_DIR_UP);
		bf.setEnabled(_tLocation.getSelectionIndex()>0);
		bb.setEnabled(_tLocation.getSelectionIndex()+1 < _tLocation.getItemCount());
		String str = _tLocation.getText();
		bu.setEnabled(str.matches(".*"+reg+".+"));
	}

	/**
	 * Normalizes the location text by removing trailing separators and adding one back when none
	 * remains, so /home/user/ becomes /home/user, / stays /, and C: becomes C:\. An existing path
	 * is listed, with a file replaced by its parent directory, and a missing path is reported in
	 * red. The navigation buttons are updated in either case.
	 */
	public void changePath(Table table, Tree tree) {
		String ln = System.getProperty("file.separator");
		String reg = ln.equals("\\") ? ln+ln : ln;
		String path = _tLocation.getText();
		String cpath = path.replaceAll(reg+"+$", "");
		if (cpath.indexOf(ln)<0) {
			cpath+=ln;
		}
		if (!cpath.equals(path)) {
			_tLocation.setText(cpath);
			int index = _tLocation.indexOf(cpath);
			if (index<0) {
				// The combo is updated with the cleaned text, yet the unclean original is what
				// gets added to the history.
				_tLocation.add(path,0);
				_tLocation.select(0);
			} else {
				_tLocation.select(index);
			}
		}
		File file = new File(cpath);
		if (file.exists()) {
			if (file.isFile()) {
				file = file.getParentFile();
			}
			setLocation(file, tree, table);
		} else {
			printError(String.format(_EMSG_NOT_EXIST, file.getPath()));
		}
		checkDir();
	}

	/**
	 * Guidance, warning and error share one label and differ only in text colour: black, blue and
	 * red.
	 */
	void printGuidance(String message) {
		_lGuidance.setForeground(Display.getDefault().getSystemColor(
				SWT.COLOR_BLACK));
		_lGuidance.setText(message);
	}

	void printWarning(String message) {
		_lGuidance.setForeground(Display.getDefault().getSystemColor(
				SWT.COLOR_BLUE));
		_lGuidance.setText(message);
	}

	void printError(String message) {
		_lGuidance.setForeground(Display.getDefault().getSystemColor(
				SWT.COLOR_RED));
		_lGuidance.setText(message);
	}
	
	/**
	 * Summary of the current listing, built from the counters set by setRows.
	 */
	String getViewText(Table table) {
		return String.format(_GMSG_VIEW, table.getItemCount(), getDirectoryCount()
			,getFileCount());
	}
	
	/**
	 * Acts only when the current row is a directory. The selected tree node is expanded and
	 * filled, then its child whose text equals the row name exactly is selected, listed and
	 * expanded in turn. This relies on the tree selection being the directory the table shows.
	 */
	void expandedTreeFromTable(Tree tree, Table table) {
		TableItem item = _lastSelectedItem;
		if (item==null) {
			return;
		}
		int type = Integer.parseInt(item.getText(0));
		if (type==TYPE_DIR) {
			TreeItem[] aitem = tree.getSelection();
			if (aitem.length>0) {
				File pdir = (File) aitem[0].getData();
				aitem[0].setExpanded(true);
				expandedTreeItem(aitem[0]);
				TreeItem[] citems = aitem[0].getItems();
				String text = item.getText(I_NAME);
				for (int i=0, len=citems.length; i<len; i++) {
					if (text.equals(citems[i].getText())) {
						tree.select(citems[i]);
						tree.showItem(citems[i]);
						selectedTreeItem(citems[i],table);
						citems[i].setExpanded(true);
						expandedTreeItem(citems[i]);
						break;
					}
				}
			}
		}
	}

	public String getLocation() {
		return _tLocation.getText();
	}
	
	/**
	 * Lists a directory and brings the tree in line with it. The path's components are matched
	 * level by level against tree item texts, ignoring case, and unexpanded nodes are expanded and
	 * filled on the way; the last match is selected and shown.
	 */
	void setLocation( File file, Tree tree, Table table) {
		String path;
		if (file.isFile()) {
			path = file.getParent();
		} else {
			path = file.getPath();
		}
		String ln = System.getProperty("file.separator");
		String reg = ln.equals("\\") ? ln+ln : ln;
		// Splitting on the separator leaves an empty first element for an absolute Unix path,
		// which is turned into "/" to match the root item text ("/" alone is split as ""); a
		// drive such as "C:" gains a backslash to match "C:\".
		String[] apath = (ln.equals(path) ? "" : path).split(reg);
		if ("".equals(apath[0])) {
			apath[0]="/";
		} else if (apath[0].length()==2
				&& apath[0].charAt(1)==':') {
			apath[0]+="\\";
		}
		TreeItem[] aitem = tree.getItems();
		boolean isBreak=false;
		int len=aitem.length, ecnt = 0;
			// Descending sets i to -1 so the loop's increment restarts at the first child, and a
			// level with no match ends the walk without selecting anything. For example,
			// /home/user gives /, home and user, matched against the roots, then their children,
			// then those children's children.
			for (int i=0, level=0, mlevel=apath.length; !isBreak && i<len; i++) {
				if (level>=mlevel)
					break;
				if (apath[level].compareToIgnoreCase(aitem[i].getText())==0) {
					if (aitem[i].getItemCount()>0 && !aitem[i].getExpanded()) {
						aitem[i].setExpanded(true);
						expandedTreeItem(aitem[i]);
						ecnt++;
					}
					if (++level>=mlevel) {
						tree.showItem(aitem[i]);
						tree.select(aitem[i]);
						// The tree item is selected again asynchronously when the walk expanded a
						// node or when a tree-driven refresh is flagged.
						if (_isStartWithExpanded || ecnt>0)
							selectedTreeItem(aitem[i], table);
						isBreak = true;
					} else {
						aitem = aitem[i].getItems();
						i=-1;
						len=aitem.length;
					}
				}
			}
		table.deselectAll();
		// Typed type text leaves the combo with no selected item. Item 0 is selected so that
		// setRows can read a selected item, and the typed text, once normalized, is given to the
		// filter for the current mode.
		int index = _tOrder.getSelectionIndex();
		if (index<0) {
			String str = editOrderText(_tOrder.getText());
			_tOrder.select(0);
			if (_filenameFilter!=null) {
				if (((Button)_tOrder.getData(_DK_INCLUDE)).getSelection()) {
					_filenameFilter.setIncludeNameList(str);
				} else {
					_filenameFilter.setExcludeNameList(str);
				}
			}
		}
		setRows(table,file.listFiles(_fileFilter));
		printGuidance(getViewText(table));
		// Recorded as the directory now listed; Open builds paths from it, and the history handler
		// compares against it.
		_tLocation.setData(_DK_SELECTED_PATH, path);
	}

	/**
	 * Defers the navigation twice, first to the AWT event queue and then back to the SWT UI thread
	 * with asyncExec. It then puts the item's full path at the top of the history, or selects it
	 * there, and navigates through changePath.
	 */
	void selectedTreeItem(final TreeItem item, final Table table) {
		if (item==null) {
			return;
		}
		final File root = (File) item.getData();
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				Display.getDefault().asyncExec(new Runnable() {	
					public void run() {
						String path = getFullPath(item);
						_tLocation.setText(path);
						int index = _tLocation.indexOf(path);
						if (index<0) {
							_tLocation.add(path,0);
							_tLocation.select(0);
						} else {
							_tLocation.select(index);
						}
						changePath(table, (Tree) table.getData(_DK_TREE));
					}
				});
			}
		});
	}
	
	/**
	 * Rebuilds a path by climbing from the item to its root, prefixing each ancestor's text plus a
	 * separator unless that text already ends with one. Items /, home and user give /home/user,
	 * and C:\ and dir give C:\dir.
	 */
	String getFullPath(TreeItem item) {
		TreeItem titem = item;
		String ln = System.getProperty("file.separator");
		StringBuffer sb = new StringBuffer();
		do {
			String txt = titem.getText();
			if (txt.endsWith(ln) || titem==item) {
				sb.insert(0, txt);
			} else {
				sb.insert(0, txt+ln);
			}
			titem = titem.getParentItem();
		} while (titem!=null);
		return sb.toString();
	}
	
	/**
	 * Fills a node on its first expansion. A single child without data is the placeholder: it is
	 * disposed and replaced by one item per accepted subdirectory, each with its own placeholder.
	 * A node already filled, including one with exactly one real subdirectory, is left as is; an
	 * unreadable directory ends with no children.
	 */
	void expandedTreeItem(TreeItem item) {
		if (item==null)
			return;
		// Records the normalized type text whenever it has changed since the last expansion.
		String btext = (String) _tOrder.getData(_DK_ORDER_TEXT);
		String ctext = editOrderText(_tOrder.getText());
		File root = (File) item.getData();
		if (!ctext.equals(btext)) {
			_tOrder.setData(_DK_ORDER_TEXT,ctext);
			System.out.println(" item.getItemCount() "+item.getItemCount());
		}
		if (item.getItemCount()==1) {
			TreeItem firstItem = item.getItems()[0];
			Object data = firstItem.getData();
			if (data!=null) {
				return;
			}
			firstItem.dispose();
			File[] files = root.listFiles(_fileFilter);
			if (files==null) {
				return;
			}
			for (int i=0; i<files.length; i++) {
				File file = files[i];
				if (!file.isDirectory()) {
					continue;
				}
				TreeItem treeItem = new TreeItem(item,SWT.NULL);
				treeItem.setText(file.getName());
				treeItem.setData(file);
				_hSetDataItems.put(treeItem,file);
				treeItem.setImage(_dimage);
				new TreeItem(treeItem,SWT.NULL);
			}
		}
	}	

	/**
	 * Normalizes type text into a space-terminated list of suffixes, returning the all-files entry
	 * trimmed and otherwise unchanged. Each space-separated token must be optional stars, then
	 * optional dots, then non-dot characters; other tokens are dropped. The part from the last dot
	 * is kept, or a dot is added when there is none, so *.txt htm .csv a.b.c gives .txt .htm .csv
	 * with a trailing space.
	 */
	String editOrderText(String text) {
		if (_TXT_ALL.equals(text = text.trim())) {
			return text;
		}
		StringBuffer sb = new StringBuffer();
		String[] astr	 = text.split(" +");
		for (int i=0, len=astr.length; i<len; i++) {
			String str = astr[i].trim();
			if (!str.matches("^\\**\\.*[^\\.]+$")) {
				continue;
			}
			int idx = str.lastIndexOf('.');
			if (idx<0) {
				sb.append('.');
			} else if (idx>0) {
				str = str.substring(idx);
			}
			sb.append(str).append(' ');
		}
		return sb.toString();
	}

	/**
	 * Rebuilds the table from a directory listing. Hidden files are skipped, and so are files the
	 * filter rejects unless the all-files entry is selected; directories and other entries are
	 * kept. Each row gets its type, running number, name, type label, size in bytes and
	 * modification time as yyyy/MM/dd HH:mm:ss.
	 */
	public void setRows(Table table, File[] files) {
		// When a tree-driven refresh is flagged, the first call clears the flag, sets
		// _isFinishWithExpanded and lists the rows; a call that finds both flags set only clears
		// _isFinishWithExpanded and leaves the table as it is.
		if (_isStartWithExpanded) {
			if (_isFinishWithExpanded) {
				_isFinishWithExpanded = false;
				return;
			}
			_isStartWithExpanded = false;
			_isFinishWithExpanded = true;
		}
		_bOk.setEnabled(false);
		// A null listing, which listFiles returns for an unreadable directory, empties the table
		// and zeroes the counters.
		if (files==null) {
			_adat = null;
			table.setItemCount(0);
			_dirCount = 0;
			_fileCount = 0;
			_unknownCount = 0;
			return;
		}
		int rlen = files.length;
		ArrayList<String[]> list = new ArrayList<>();
		_isIncludeSetting = ((Button)_tOrder.getData(_DK_INCLUDE)).getSelection();
		// Requires a selected combo item, which setLocation ensures before it calls this method.
		boolean isAll = _TXT_ALL.equals(_tOrder.getItem(_tOrder.getSelectionIndex()));
		int ncnt = 0, fcnt = 0, dcnt = 0, rcnt = 0;
		for (int i=0; i<rlen; i++) {
			// ファイルの種類判定
			if (files[i].isFile() 
				&& ( files[i].isHidden()
					|| (!isAll && !_filenameFilter.accept(files[i], files[i].getName())) ) ) {
				continue;
			}
			rcnt++;
	  		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss"); 
			String name = files[i].getName();
			int type;
			String stype;
			// The type label is the text after the last dot plus a fixed suffix, so report.pdf
			// gives pdf plus the suffix; a name without a non-empty extension gets the suffix
			// alone, with a leading space.
			if (files[i].isFile()) {
				int pos;
				stype = ((pos=name.lastIndexOf('.'))>=0 
						&& (stype=name.substring(pos+1)).length()>0
						? stype+" ファイル" : " ファイル");
				fcnt++;
				type = TYPE_FILE;
			} else if (files[i].isDirectory()) {
				stype = "ディレクトリー";
				dcnt++;
				type = TYPE_DIR;
			} else {
				stype = "不明";
				ncnt++;
				type = TYPE_UNKNOWN;
			}
			list.add(new String[] {String.valueOf(type),String.valueOf(rcnt)
				, name, stype, String.valueOf(files[i].length())
				, sdf.format(new Date(files[i].lastModified()))
			});
		}
		// SET data to table
		{
			int size = list.size();
			String[][] adat = list.toArray(new String[size][]);
			// 比較の準備
			int columnCount = table.getColumnCount();
			int sdir =table.getSortDirection();
			int sign = sdir==SWT.UP ? 1 : -1;
			// Rows are ordered by type group first, then by name ignoring case, with the other
			// columns as tie-breakers, and the whole result is reversed for a descending sort.
			// Numbers are then reassigned to match the new order.
			Arrays.sort(adat, new Comparator<String[]>() {
				public int compare(String[] prow, String[] nrow) {
					int cmp = compareObject(prow, nrow, I_NAME);
					if (cmp==0) {
						for (int i=0, len = columnCount; i<len; i++) {
							if (i!=I_NAME
								&& (cmp=compareObject(prow, nrow, i))!=0) {
								break;
							}
						}
					}
					return cmp * sign;
				}
	
			});
			renumber(adat,sdir);
			_adat = adat;
			// setItemCount sizes the virtual table before setData fills every row, and the current
			// row is cleared because the old items no longer match.
			table.setItemCount(size);
			setData(table);
			_dirCount = dcnt;
			_fileCount = fcnt;
			_unknownCount = ncnt;
			_lastSelectedItem = null;
		}
	}
	
	/**
	 * Copies each _adat row into the table item at the same index and sets the name column's icon
	 * from the row type.
	 */
	void setData(Table table) {
		String[][] adat = _adat;
		int len = table.getItemCount();
		for (int index=0; index<len; index++) {
			TableItem item = table.getItem(index);
			int type = Integer.parseInt(adat[index][0]);
			item.setText(0, adat[index][0]);
			item.setText(1, adat[index][1]);
			item.setText(2, adat[index][2]);
			item.setImage(I_NAME,type==TYPE_FILE ? _fimage
				: (type==TYPE_DIR ? _dimage : _uimage));
			item.setText(3, adat[index][3]);
			item.setText(4, adat[index][4]);
			item.setText(5, adat[index][5]);
		}
	}
	
	/**
	 * Compares two rows on one column, ordering different type groups by their TYPE_* values
	 * first.
	 */
	int compareObject(String[] prow, String[] nrow, int index) {
		int ptype = Integer.parseInt(prow[0]);
		int ntype = Integer.parseInt(nrow[0]);
		if (ptype!=ntype) {
			return ptype-ntype;
		}
		switch(index) {
		case I_NO:
			return Integer.parseInt(prow[index]) - Integer.parseInt(prow[index]);
		case I_TYPE:
			return Integer.parseInt(prow[0]) - Integer.parseInt(prow[0]);
		case I_SIZE:
			return Long.parseLong(prow[index])>Long.parseLong(prow[index]) ? 1
				: (Long.parseLong(prow[index])<Long.parseLong(prow[index]) ? -1
					: 0); 
		// Names and modification times compare as text, ignoring case.
		case I_NAME:
			return prow[index].compareToIgnoreCase(nrow[index]);
		case I_MODIFY_DATE:
			return prow[index].compareToIgnoreCase(nrow[index]);
		}
		return 0;
		
	}
	
	/**
	 * Numbers rows 1 to n from the top when ascending and n down to 1 when descending, so three
	 * rows in descending order get 3, 2, 1.
	 */
	void renumber(String[][] adat,int sdir) {
		int len=adat.length;
		for (int i=0; i<len; i++) {
			adat[i][1] = String.valueOf(sdir==SWT.UP ? i+1 : len-i);
		}
	}
	
	public int getFileCount() {
		return _fileCount;
	}

	public int getDirectoryCount() {
		return _dirCount;
	}
	
	public int getUnknownCount() {
		return _unknownCount;
	}
	
	/**
	 * Switches the type combo to the include or exclude list. The combo listeners are removed
	 * while the items are replaced, so no update check fires, and are restored only if they exist,
	 * since they are created on the first activation. The all-files entry is offered only in
	 * include mode, and the Reset tooltip names the current mode.
	 */
	void setOrderList(boolean isInclude) {
		_filenameFilter.setIncluded(isInclude);
		Listener modifyListener = (Listener) _tOrder.getData(_DK_MODIFY_LISTENER);
		if (modifyListener!=null) {
			_tOrder.removeListener(SWT.Modify, modifyListener);
		}
		Listener selectionListener = (Listener) _tOrder.getData(_DK_SELECTION_LISTENER);
		if (selectionListener!=null) {
			_tOrder.removeListener(SWT.Selection, selectionListener);
		}
		_tOrder.removeAll();
		_tOrder.add(isInclude ? _filenameFilter.getIncludeNameList()
			: _filenameFilter.getExcludeNameList());
		if (isInclude) {
			_tOrder.add(_TXT_ALL);
		}
		_tOrder.select(0);
		_tOrder.getSelectionIndex();
		System.out.println("_tOrder.getSelectionIndex() "+_tOrder.getSelectionIndex());
		if (modifyListener!=null) {
			_tOrder.addListener(SWT.Modify, modifyListener);
		}
		if (selectionListener!=null) {
			_tOrder.addListener(SWT.Selection, selectionListener);
		}
		Button bReset = (Button) _tOrder.getData(_DK_RESET);
		String str = "「ファイルの種類」（"+(isInclude ? "含む" : "除く")+"）を元に戻す";
		bReset.setToolTipText(str);
		bReset.getParent().setToolTipText(str);
	}
	
	/**
	 * Installs the filter and shows its initial mode. The combo is loaded through setOrderList,
	 * and the radios are set with their own listeners removed, so the switch handlers do not write
	 * the combo text into the filter's lists. Passing null changes only the field.
	 */
	public void setFilenameFilter(MultiFilenameFilter filenameFilter) {
	  	_filenameFilter = filenameFilter;
		if (filenameFilter!=null) {
		  	boolean flag;
			setOrderList(flag = filenameFilter.isInitialInclude());
			Button bInc = (Button) _tOrder.getData(_DK_INCLUDE);
			Listener selectionListener = (Listener) bInc.getData(_DK_SELECTION_LISTENER);
			bInc.removeListener(SWT.Selection, selectionListener);
			bInc.setSelection(flag);
			bInc.addListener(SWT.Selection, selectionListener);
			Button bExc = (Button) _tOrder.getData(_DK_EXCLUDE);
			selectionListener = (Listener) bExc.getData(_DK_SELECTION_LISTENER);
			bExc.removeListener(SWT.Selection, selectionListener);
			bExc.setSelection(!flag);
			bExc.addListener(SWT.Selection, selectionListener);
		}
		
	}
	
	/**
	 * Re-sorts the rows already in the table: item texts are copied out, sorted on the sort column
	 * within type groups, and written back with fresh numbers and icons. The direction flips both
	 * the order of the type groups and the order within each column.
	 */
	void sortColumns(Table table) {
		int len = table.getItemCount();
		int clen = table.getColumnCount();
		String[][] dat = new String[len][];
		int sdir = table.getSortDirection();
		int sign = sdir==SWT.UP ? 1 : -1;
		for (int i=0; i<len; i++) {
			dat[i] = new String[clen];
			TableItem item = table.getItem(i);
			for (int j=0; j<clen; j++) {
				dat[i][j] = item.getText(j);
			}
		}
		TableColumn col = table.getSortColumn();
		// With no sort column set, the name column is used.
		final int si = col==null ? I_NAME : table.indexOf(col);
		Arrays.sort(dat, new Comparator<String[]>() {
			public int compare(String[] pstr, String[] nstr) {
				int ptype = Integer.parseInt(pstr[0]);
				int ntype = Integer.parseInt(nstr[0]);
				if (ptype!=ntype) {
					return sign * (ptype-ntype);
				}
				int cmp;
				switch(si) {
				// No. sorts numerically. Type sorts by its label: labels with the same word count
				// compare by their first word, the extension, and otherwise by word count.
				case I_NO:
					cmp = Integer.parseInt(pstr[si]) - Integer.parseInt(nstr[si]);
					return sign * cmp;
				case I_SIZE:
					// Sizes are compared as long values.
					return sign*Long.compare(Long.parseLong(pstr[si]), Long.parseLong(nstr[si]));
				case I_NAME:
					return sign * pstr[si].compareToIgnoreCase(nstr[si]);
				case I_TYPE:
					String[] ps = pstr[si].split(" ");
					String[] ns = nstr[si].split(" ");
					if (ps.length==ns.length) {
						return sign* ps[0].compareTo(ns[0]);
					} else {
						return sign * (ps.length-ns.length);
					}
				case I_MODIFY_DATE:
					// The zero-padded format makes string order match time order.
					return sign * pstr[si].compareTo(nstr[si]);
				}
				new Exception("Unknown column ndex found!("+si+")").printStackTrace();
				return 0;
			}
		});
		renumber(dat, sdir);
		for (int i=0; i<len; i++) {
			TableItem item = table.getItem(i);
			item.setText(dat[i]);
			item.setText(I_NO,String.valueOf(sign>0 ? i+1 : len-i));
			int type = Integer.parseInt(dat[i][0]);
			item.setImage(I_NAME,type==TYPE_FILE ? _fimage
				: (type==TYPE_DIR ? _dimage : _uimage));
		}
		table.redraw();
	}

	/**
	 * Demo that opens the dialog on a parent shell with a filter starting in include mode on .txt
	 * .htm .html .csv and excluding .exe .bin .zip .tgz, then prints the chosen paths.
	 */
	public static void main(String[] args) {
		try {
			new Display();
			Shell shell = new Shell((Shell)null,SWT.RESIZE | SWT.MAX
					  | SWT.TITLE | SWT.CLOSE);
			GridLayout gl = new GridLayout(1,false);
			gl.marginHeight=0; gl.marginWidth=0; gl.verticalSpacing=0; gl.horizontalSpacing=0;
			shell.setLayout(gl);

			SWTFileDirectoryChooser deb = new SWTFileDirectoryChooser(shell);

			// Index into types: 1 selects the include list and 0 the exclude list, switched by
			// setIncluded.
			final int[] isInclude = new int[] {1};
			final String[] types = new String[] {".exe .bin .zip .tgz ", ".txt .htm .html .csv "};
			deb.setFilenameFilter(new MultiFilenameFilter() {
				@Override
				public void setIncluded(boolean flag) {
					isInclude[0] = flag ? 1 : 0;
				}
				
				@Override
				public boolean accept(File dir, String name) {
					// A name matches when its suffix from the last dot, followed by a space,
					// occurs in the active list, so .htm matches the entry .htm but not inside
					// .html. Names without a non-empty extension never match, and in exclude mode
					// the result is inverted.
					int index = name.lastIndexOf('.');
					int len = name.length();
					boolean sts;
					if (index>=0 && index<len-1) {
						String suffix = name.substring(index)+' ';
						sts = types[isInclude[0]].indexOf(suffix)>=0;
					} else {
						sts = false;
					}
					return isInclude[0]==0 ? !sts : sts;
				}
				
				@Override
				public boolean isInitialInclude() {
					return true;
				}
			
				@Override
				public String getIncludeNameList() {
					return types[1];
				}
			
				@Override
				public String getExcludeNameList() {
					return types[0];
				}
			
				@Override
				public void setIncludeNameList(String str) {
					types[1] = str;
				}
			
				@Override
				public void setExcludeNameList(String str) {
					types[0] = str;
				}
			});

			// Blocks until the dialog closes.
			String[] files = (String[]) deb.open();

			if (files==null) {
				return;
			}
			for (int i=0, len=files.length; i<len; i++) {
				System.out.println((i+1)+": file "+files[i]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * RGBの色でおな色のものを透明にする
	 */
	public static Image transparentImge(Image image, int color) {
		// Makes every pixel whose raw value from getPixel equals color fully transparent and
		// returns a new image, so the match depends on the image's pixel format.
		ImageData data = image.getImageData();
		for (int y = 0; y < data.height; y++) {
			for (int x = 0; x < data.width; x++) {
				int pix = data.getPixel(x, y);
				if(pix == color)
					data.setAlpha(x, y, 0);
			}
		}
		return new Image(null, data);
	}


}
