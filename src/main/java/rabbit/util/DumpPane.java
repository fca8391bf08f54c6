/*
 * Shows a file as a scrolling hex dump in a Swing text area, reading it through a RandomAccessFile
 * into a window of at most BUFFER_SIZE bytes. load opens the file, and setBuffer turns the window
 * into per-row address, hex and character strings. setPosition slides the view (pageOffset) inside
 * that window and reloads the window when the view runs past it. Key and wheel handling call
 * toVertical, toHorizontal and setPosition, which move a blinking Cursor and repaint either the
 * old and new cursor boxes or the whole pane. paint and the layout code share the row geometry and
 * buffers under syncCursor, while a separate thread toggles the cursor's blink state.
 */
package rabbit.util;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;

import javax.swing.JTextArea;
import javax.swing.text.DefaultCaret;

public class DumpPane extends JTextArea {
	/**
	 * Largest number of file bytes held in bbuf at once; a reload in setPosition starts half of
	 * this before the target row.
	 */
	public final static int BUFFER_SIZE=1024;
	/**
	 * Multiplier for row, column and wheel steps while Shift is held.
	 */
	public final static int SHIFT_FACTOR=4;

	/**
	 * Charset name given to Charset.forName when toCharacters decodes a byte pair above 0x7F.
	 */
	String charset="MS932";

	Color fgcolor=new Color(0x807888);
	Color fgFocusColor=new Color(0x484050);
	Color bgFocusColor=new Color(0xffffd0);
	Color bgcolor=new Color(0xA8A888);

	final static int MAX_ADDR_LENGTH=16;
	/**
	 * Hex digits per address: 8, or 16 once the file length exceeds 0xffffffff; used by toAddr and
	 * by the hex column offset.
	 */
	int addrLength;
	/**
	 * Padding source for toAddr; its 16 entries cover the widest addrLength.
	 */
	final static char[] zeros={'0','0','0','0','0','0','0','0','0','0','0','0','0','0','0','0'};

	final static int OFFSET_X=4;
	final static int OFFSET_Y=4;

	/**
	 * True from a key press until its release or a focus loss; while set, Cursor.draw paints the
	 * cursor box whatever the blink phase.
	 */
	boolean isCursorMoved;
	/**
	 * Dump rows that fit in the pane; each row is ascent+cheight pixels high, a hex line with a
	 * character line under it.
	 */
	int row;
	/**
	 * Bytes per row; the hex line splits them into two halves of cols/2 bytes around a dash.
	 */
	int cols=16;
	int width;
	int height;
	int cwidth;
	int cheight;
	int ascent;
	RandomAccessFile raf;

	byte[] bbuf;
	/**
	 * Bytes actually read by the last setBuffer; paint and the cursor code treat only these as
	 * data.
	 */
	int bbuf_length;
	/**
	 * Two uppercase hex digits for each byte of bbuf.
	 */
	char[] hbuf;
	/**
	 * Per-row strings for the window, indexed by row within bbuf; the first row on screen is
	 * pageOffset/cols.
	 */
	String[] astr;
	String ssize;
	String[] hstr;
	String[] cstr;
	char[] chars=new char[1];
	long length;
	/**
	 * File position of bbuf[0].
	 */
	long offset;
	/**
	 * Bytes from bbuf[0] to the first displayed row.
	 */
	int pageOffset;

	/**
	 * x of the hex line, just past the address and one blank; hoffset is the x of its second half,
	 * after the dash.
	 */
	int loffset;
	int hoffset;

	StringBuffer sb = new StringBuffer();
	Cursor cursor;
	/**
	 * Guards the layout fields and row strings so paint never sees them half updated by setRowCol
	 * or load.
	 */
	Object syncCursor=new Object();
	Rectangle r=new Rectangle();
	/**
	 * Cursor bounds before a move, joined with the new bounds so only that area is repainted.
	 */
	Rectangle bcursor=new Rectangle();

	boolean isInit;

	public DumpPane(){
		super();
		// An empty caret paint hides the text area's own caret; Cursor draws the caret instead.
		this.setCaret(new DefaultCaret(){
			public void paint(Graphics g){
			}
		});
		System.out.println("isFocusable? "+this.isFocusable());
		this.setFocusable(true);
		System.out.println("isFocusable? "+this.isFocusable());
		this.setForeground(fgcolor);
		this.setBackground(bgFocusColor);
		addMouseListener(new MouseListener(){
			public void mouseClicked(MouseEvent evt){
				System.out.println(evt);
			}
			public void mouseEntered(MouseEvent evt){
				System.out.println(evt);
			}
			public void mouseExited(MouseEvent evt){
				System.out.println(evt);
			}
			public void mousePressed(MouseEvent evt){
				System.out.println(evt);
				// Taking focus makes the cursor visible and wakes its blink thread.
				requestFocus();
			}
			public void mouseReleased(MouseEvent evt){
				System.out.println(evt);
			}
		});
		addFocusListener(new FocusListener(){
			public void focusGained(FocusEvent evt){
				System.out.println("focusGained");
				cursor.setVisible(true);
			}
			public void focusLost(FocusEvent evt){
				System.out.println("focusLost");
				cursor.setVisible(false);
				isCursorMoved=false;
			}
		});
		// The geometry fields are still zero here; setRowCol gives the cursor real bounds once the
		// font and size are known.
		new Thread(cursor=new Cursor(loffset,OFFSET_Y,cwidth,cheight)).start();
		addComponentListener(new ComponentAdapter(){
			@Override
			public void componentHidden(ComponentEvent evt){
			}
			@Override
			public void componentMoved(ComponentEvent evt){
			}
			@Override
			public void componentResized(ComponentEvent evt){
				// On the first resize the font becomes a bold monospaced face of the same size so
				// every cell is cwidth wide; setFont itself recomputes the layout.
				if(!isInit){
					Font font=getFont();
					font=new Font("Monospaced",font.getStyle()|Font.BOLD,font.getSize());
					DumpPane.this.setFont(font);
					isInit=true;
				}
				setRowCol();
			}
			@Override
			public void componentShown(ComponentEvent evt){
			}
		});
		addMouseWheelListener(new MouseWheelListener(){
			public void mouseWheelMoved(MouseWheelEvent evt){
				System.out.println(
						"DumpPane.mouseWheelMoved: scrollAmount "+evt.getScrollAmount()
						+": scrollType "+evt.getScrollType()
						+": unitsToScroll "+evt.getUnitsToScroll()
						+": wheelRotation "+evt.getWheelRotation()
						+": WHEEL_UNIT_SCROLL "+MouseWheelEvent.WHEEL_UNIT_SCROLL
						+": WHEEL_BLOCK_SCROLL "+MouseWheelEvent.WHEEL_BLOCK_SCROLL
						);
				if(!hasFocus()){
					return;
				}
				try{
					// Each wheel event scrolls two rows, eight with Shift, by its sign only; the
					// cursor moves the opposite way, clamped to the screen, so it stays on the
					// same data row where it can: posy 5 after scrolling down 2 becomes 3.
					int sh=evt.isShiftDown()? SHIFT_FACTOR: 1;
					int y=sh*(evt.getUnitsToScroll()<0? -2: 2);
					setPosition(y);
					cursor.posy=Math.max(0,Math.min(row-1,cursor.posy-y));
					setCursorPosition();
				}catch(IOException exc){
					exc.printStackTrace();
				}
				repaint();
			}
		});
	}

	@Override
	protected void processKeyEvent(KeyEvent evt){
		switch(evt.getID()){
		case KeyEvent.KEY_PRESSED:
			boolean flag=false;
			// Snapshot of view and cursor, compared after the move to decide what to repaint.
			long offset=this.offset;
			int pageOffset=this.pageOffset;
			int posx=cursor.posx;
			int posy=cursor.posy;

			try{
				if(evt.isControlDown()){
					//보통 getKeyChar가 0으로 리턴되므로 제어문자의 경우에는 키문자는 사용할 수 없다.
					//한글 입력이 가능한 IME에서 shift는 getKeyCode리턴값에 영향을 끼치지않는다.
					evt.getKeyCode();
					System.out.println(evt.getKeyCode());
					switch(evt.getKeyCode()){
					case KeyEvent.VK_H: //왼쪽으로 이동, Ctrl+h
						toHorizontal(-(evt.isShiftDown()? SHIFT_FACTOR: 1));
						break;
					case KeyEvent.VK_J: //아래로 이동, Ctrl+j
					case KeyEvent.VK_N:
						toVertical(evt.isShiftDown()? SHIFT_FACTOR: 1);
						break;
					case KeyEvent.VK_M: //시작위치로 이동, Ctrl+m
						toHorizontal(-cursor.posx);
						toVertical(evt.isShiftDown()? SHIFT_FACTOR: 1);
						break;
					case KeyEvent.VK_P: //전행으로 이동, Ctrl+p
						toVertical(-(evt.isShiftDown()? SHIFT_FACTOR: 1));
						break;
					case KeyEvent.VK_U: //　반면상 카렘이동（상반분 표시영역）, Ctrl+u
						// Parking the cursor on the top row makes toVertical scroll by the whole
						// step: with row 20 the step is -10, so setPosition(-10); the saved row is
						// then restored so the cursor keeps its place on screen.
						posy=cursor.posy;
						cursor.posy=0;
						toVertical(-(evt.isShiftDown()? SHIFT_FACTOR: 1)*(row/2));
						cursor.posy=posy;
						setCursorPosition();
						break;
					case KeyEvent.VK_D: //하반면 카렘이동（하반분 표시영역）, Ctrl+d
						// Same trick downward: from row-1 a step of row/2 becomes
						// setPosition(row/2).
						posy=cursor.posy;
						cursor.posy=row-1;
						toVertical((evt.isShiftDown()? SHIFT_FACTOR: 1)*(row/2));
						cursor.posy=posy;
						setCursorPosition();
						break;
					case KeyEvent.VK_B: //　앞한페지위의 행으로 (한번도 핵심이동하지않은 경우에는 페지의 머리로), Ctrl+b
						// From the top row a step of -row+1 scrolls back a page less one row, 19
						// rows for row 20; Math.min keeps the step at one row or more when row is
						// 1.
						cursor.posy=0;
						toVertical(evt.isShiftDown()?
								-row*SHIFT_FACTOR: Math.min(-1,-row+1));
						break;
					case KeyEvent.VK_F: //　다음페지의 행(한번도 핵심이동하지않은 경우에는 페지의 마지막으로), Ctrl+f
						// Mirror of Ctrl+B: scrolls max(1,row-1) rows forward and leaves the
						// cursor on the last row.
						cursor.posy=row-1;
						toVertical(evt.isShiftDown()?
								row*SHIFT_FACTOR: Math.max(1,row-1));
						break;
					case KeyEvent.VK_L:
						flag=true;
						break;
					}
					break;
				}else{
					switch(evt.getKeyCode()){
					case KeyEvent.VK_UP: //업　화살표, Ctrl+p
						toVertical(-(evt.isShiftDown()? SHIFT_FACTOR: 1));
						break;
					case KeyEvent.VK_DOWN: //다운　화살표, Ctrl+n
						toVertical(evt.isShiftDown()? SHIFT_FACTOR: 1);
						break;
					case KeyEvent.VK_LEFT: //레프트　화살표, Ctrl+h
						toHorizontal(-(evt.isShiftDown()? SHIFT_FACTOR: 1));
						break;
					case KeyEvent.VK_RIGHT: //라이트　화살표
						toHorizontal(evt.isShiftDown()? SHIFT_FACTOR: 1);
						break;
					case KeyEvent.VK_ENTER: //개행（시작위치로 이동, Ctrl+m）
						toHorizontal(-cursor.posx);
						toVertical(evt.isShiftDown()? SHIFT_FACTOR: 1);
						break;
					case KeyEvent.VK_TAB:
						// Tab goes to the next multiple of cols in posx, Shift+Tab to the previous
						// one; a cursor already on a multiple moves a full cols. posx 5 goes to
						// 16, or back to 0.
						int val=cursor.posx%cols;
						toHorizontal(evt.isShiftDown()?
								(val==0?
										-cols: -val):
									(val==0?
											cols: cols-val));
						break;
					}
				}
				// Without scrolling, an unmoved cursor needs nothing; a moved one was already
				// repainted by toVertical or toHorizontal. A scroll needs a full repaint.
				if(!flag&&offset==this.offset&&pageOffset==this.pageOffset){
					if(posx==cursor.posx&&posy==cursor.posy){
						break;
					}
					this.isCursorMoved=true;
				}else{
					this.repaint();
					this.isCursorMoved=true;
				}
			}catch(IOException e){
				e.printStackTrace();
			}
			break;
		case KeyEvent.KEY_RELEASED:
			// Releasing the key lets the cursor blink again.
			isCursorMoved=false;
			break;
		}
	}

	/**
	 * Rebuilds the current window because the character strings depend on the charset; the name
	 * must be one Charset.forName accepts, or decoding throws.
	 */
	public void setCharset(String charset){
		this.charset=charset;
		try{
			if(raf!=null){
				setBuffer(offset);
			}
		}catch(IOException exc){
			exc.printStackTrace();
		}
		this.repaint();
	}

	@Override
	public void setFont(Font font){
		super.setFont(font);
		// A new font changes the cell size, so the grid is recomputed.
		setRowCol();
	}

	void setRowCol(){
		// setFont can run from the superclass constructor before cursor exists; layout waits until
		// it does.
		if(cursor==null){
			return;
		}
		synchronized(syncCursor){
			FontMetrics fm=getFontMetrics(getFont());
			cwidth=fm.charWidth('Z');
			cheight=fm.getHeight();
			ascent=fm.getAscent();
			width=getWidth();
			height=getHeight();
			// Rows that fit after the first ascent, at least one: height 400, ascent 12, cheight
			// 15 gives 388/27 = 14 rows.
			row=Math.max(1,(height-ascent)/(ascent+cheight));

			loffset=OFFSET_Y+(addrLength+1)*cwidth;
			hoffset=loffset+cwidth+cwidth*cols;

			// After a shrink the cursor stays on a visible row.
			if(cursor.posy>=row){
				cursor.posy=row-1;
			}
			setCursorPosition();
		}
	}

	void setCursorPosition(){
		// In hex mode posx counts digits, 2*cols per row; digits in the first half are placed from
		// loffset, the rest from hoffset after the dash, so cols 16 and posx 20 give
		// hoffset+4*cwidth. The box covers the ascent plus half of the space below it.
		int cols;
		if(cursor.isHex){
			cols=this.cols*2;
		}else{
			cols=this.cols;
		}
		cursor.setBounds(
				cursor.posx<cols/2?
						loffset+cwidth*cursor.posx:
							hoffset+cwidth*(cursor.posx-cols/2),
							OFFSET_Y+cursor.posy*(ascent+cheight),
							cwidth,ascent+(cheight-ascent)/2
				);
	}

	class Cursor extends Rectangle implements Runnable {
		/**
		 * When true posx counts hex digits, two per byte; otherwise it counts bytes.
		 */
		boolean isHex=true;
		int posx;
		int posy;
		/**
		 * Column set by horizontal moves and restored by vertical ones, so passing a short row
		 * does not lose it.
		 */
		int hpos;
		boolean isVisible;
		boolean isShine;

		Color fgcolor=new Color(0xe0e8f0f0);
		Color bgcolor=new Color(0x506090);

		public Cursor(int x,int y,int width,int height){
			super(x,y,width,height);
		}

		void setVisible(boolean flag){
			this.isVisible=flag;
			DumpPane.this.repaint();
			// Wakes run if it is waiting while hidden.
			synchronized(this){
				this.notify();
			}
		}

		boolean isVisible(){
			return(isVisible);
		}

		public void run(){
			while(true){
				try{
					// Visible: lit 350 ms, dark 250 ms, repainting only the cursor box. Hidden:
					// waits until setVisible notifies. An interrupt during sleep ends the thread.
					if(isVisible){
						isShine=true;
						DumpPane.this.repaint(this);
						Thread.sleep(350);
						isShine=false;
						DumpPane.this.repaint(this);
						Thread.sleep(250);
					}else{
						try{
							synchronized(this){
								this.wait();
							}
						}catch(InterruptedException exc){
							exc.printStackTrace();
						}
					}
				}catch(InterruptedException exc){
					exc.printStackTrace();
					break;
				}
			}
		}

		public void draw(Graphics g){
			// Fills the box, draws the hex digit under it in XOR mode, then XOR-fills again.
			// Digits from cols onward are read one place later to skip the dash, so posx 16 reads
			// index 17.
			if((isShine||isCursorMoved)&&bbuf_length>0){
				g.setColor(bgcolor);
				g.fillRect(x,y,width,height);
				g.setXORMode(fgcolor);
				chars[0]=hstr[pageOffset/cols+cursor.posy].charAt(
						cursor.posx<cols?
								cursor.posx: cursor.posx+1
				);
				g.drawChars(chars,0,1,x,y+ascent);
				g.setXORMode(bgcolor);
				g.fillRect(x,y,width,height);
			}
		}
	}

	public DumpPane(File file,boolean isModify) throws IOException {
		this();
		load(file,isModify);
	}

	public void load(File file) throws IOException {
		load(file,false);
	}

	public void load(File file,boolean isModify) throws IOException {
		// Any previously loaded file is closed first.
		if(raf!=null){
			raf.close();
			raf=null;
		}

		raf=new RandomAccessFile(file,isModify? "rw": "r");

		synchronized(syncCursor){
			length=file.length();

			// The window is the whole file when that is smaller than BUFFER_SIZE; the row arrays
			// get one extra slot for a partial row, so 100 bytes gives 7 rows.
			bbuf=new byte[(int)Math.min(length,BUFFER_SIZE)];
			hbuf=new char[bbuf.length*2];

			astr=new String[bbuf.length/cols+1];
			hstr=new String[bbuf.length/cols+1];
			cstr=new String[bbuf.length/cols+1];
	
			addrLength=(length>0xffffffffl)?16: 8;
			// A 300-byte file gives "0000012c (300 bytes)".
			ssize=toAddr(length)+" ("+length+" bytes)";

			setBuffer(0);
			pageOffset=0;

			setRowCol();

			requestFocus();

			cursor.posy=cursor.posx=0;
		}
	}

	void setBuffer(long offset) throws IOException {
		// offset and bbuf_length change only after the read succeeds.
		raf.seek(offset);
		int len=raf.read(bbuf,0,bbuf.length);

		int i=0,j=0;

		for(;i<len;i++){
			int h=(bbuf[i]>>4)&0xF;
			// Nibble to uppercase digit: 0..9 from '0', 10..15 from 'A', so 0x3C gives '3','C'.
			hbuf[j]=(char)((h<10?'0':'A'-10)+h);
			h=(bbuf[i]&0xF);
			hbuf[j+1]=(char)((h<10?'0':'A'-10)+h);
			j+=2;
		}

		long addr=offset;
		StringBuffer sb=this.sb;

		for(i=0,j=0;i<len;){
			astr[j]=toAddr(addr);

			// rem is what is left after a full row. A full row gets a dash; more than half a row,
			// e.g. 13 bytes, gives rem -3 and a 5-byte second half; exactly half has no dash; less
			// than half, e.g. 3 bytes, gives 6 digits.
			int rem=len-(i+cols);
			if(rem>=0){
				hstr[j]=
					new String(hbuf,i*2,cols)+"-"+
					new String(hbuf,(i*2+cols),cols);
				cstr[j]=
					toCharacters(sb,bbuf,i,cols/2)+" "+
					toCharacters(sb,bbuf,i+cols/2,cols/2);
			}else if(rem+cols/2>0){
				hstr[j]=
					new String(hbuf,i*2,cols)+"-"+
					new String(hbuf,(i*2+cols),(rem+cols/2)*2);
				cstr[j]=
					toCharacters(sb,bbuf,i,cols/2)+" "+
					toCharacters(sb,bbuf,i+cols/2,rem+cols/2);
			}else if(rem+cols/2==0){
				hstr[j]=new String(hbuf,i*2,cols);
				cstr[j]=toCharacters(sb,bbuf,i,cols/2);
			}else{
				hstr[j]=new String(hbuf,i*2,(rem+cols)*2);
				cstr[j]=toCharacters(sb,bbuf,i,rem+cols);
			}
			i+=cols;
			j++;
			addr+=cols;
		}

		this.offset=offset;
		bbuf_length=len;
	}

	public void toVertical(int vval) throws IOException {
		boolean flag=false;
		// Moves vval rows; an overshoot past either edge scrolls by that amount, e.g. row 20 and y
		// 22 scroll 3 rows.
		int y=cursor.posy+vval;
		if(y<0){
			setPosition(y);
			cursor.posy=0;
			cursor.posx=cursor.hpos;
			flag=true;
		}else{
			if(y<row){
				bcursor.setBounds(cursor);
				cursor.posy=y;
				cursor.posx=cursor.hpos;
			}else{
				setPosition(y-row+1);
				cursor.posy=row-1;
				flag=true;
			}

			// A cursor past the end is pulled back to the last byte: length 100, cols 16, view at
			// 0, hex posx 10 on row 6 is byte 101, so the row stays 6 and posx becomes 99%16*2+1 =
			// 7, the low digit of byte 99.
			if(offset+pageOffset+cursor.posy*cols+(cursor.isHex? cursor.posx/2: cursor.posx)>=length){
				cursor.posy=(int)Math.min(cursor.posy,(length-1-offset-pageOffset)/cols);
				cursor.posx=(int)(cursor.isHex? (length-1)%cols*2+1: (length-1)%cols);
			}
		}
		setCursorPosition();

		// A scroll changes every row, so all is repainted; otherwise only the old and new cursor
		// boxes.
		if(flag){
			repaint();
		}else{
			bcursor.add(cursor);
			repaint(bcursor);
		}
	}

	public void toHorizontal(int hval) throws IOException {
		boolean flag=false;
		int x=cursor.posx+hval;
		int cols;
		if(cursor.isHex){
			cols=this.cols*2;
		}else{
			cols=this.cols;
		}

		// Off the left edge wraps to the previous row, scrolling on the top row: x -1 with 32
		// digits gives (-1-31)/32 = -1 row and posx 31. At the file start nothing moves.
		if(x<0){
			if(cursor.posy-1<0){
				if(!setPosition((x-cols+1)/cols)){
					return;
				}
			}else{
				cursor.posy--;
			}
			cursor.posx=cols+x%cols;
			flag=true;
		}else if(x<cols){
			if(cursor.isHex){
				// (posx+1)/2 is the current byte on a high digit and the next byte on a low one,
				// so a right move is refused once that byte is past the end.
				if(hval>0
						&&offset+pageOffset+cursor.posy*this.cols+(cursor.posx+1)/2>=length){
					return;
				}
				bcursor.setBounds(cursor);
				long offs=offset+pageOffset+cursor.posy*this.cols+x/2;
				// A target past the end snaps to the last digit of the last byte.
				if(offs>=length){
					cursor.posx=(int)((length-1)%this.cols*2+1);
				}else{
					cursor.posx=x;
				}
			}else{
				if(offset+pageOffset+cursor.posy*this.cols+cursor.posx+1>=length){
					return;
				}
				bcursor.setBounds(cursor);
				long offs=offset+pageOffset+cursor.posy*this.cols+x;
				if(offs>=length){
					cursor.posx=(int)((length-1)%cols);
				}else{
					cursor.posx=x;
				}
			}
		}else{
			// Off the right edge wraps to the next row: x 32 gives (32+31)/32 = 1 row scrolled on
			// the last row; otherwise the move is refused if the target byte of the next row is
			// past the end.
			if(cursor.posy+1>=row){
				if(!setPosition((x+cols-1)/cols)){
					return;
				}
			}else{
				if(offset+pageOffset+(cursor.posy+1)*this.cols+(cursor.isHex? x%cols/2: x%cols)>=length){
					return;
				}
				cursor.posy++;
			}
			cursor.posx=x%cols;
			flag=true;
		}
		cursor.hpos=cursor.posx;
		setCursorPosition();

		if(flag){
			repaint();
		}else{
			bcursor.add(cursor);
			repaint(bcursor);
		}
	}

	/**
	 * Scrolls rows lines, negative upward, by moving pageOffset or reloading the window; returns
	 * false when no scroll is possible, leaving the view unchanged.
	 */
	public boolean setPosition(int rows) throws IOException {
		if(rows<0){
			if(pageOffset+cols*rows<0){
				if(offset==0){
					if(pageOffset==0){
						return(false);
					}
					pageOffset=0;
				}else{
					long offs=offset+pageOffset+cols*rows;
					// The reload puts the target half a buffer in: offset 1024, pageOffset 32,
					// rows -5 give target 976, window from 464, pageOffset 512.
					setBuffer(Math.max(0,offs-BUFFER_SIZE/2));
					pageOffset=(int)(offs-offset);
					if(pageOffset<0){
						pageOffset=0;
					} 
				}
			}else{
				pageOffset+=cols*rows;
			}
		}else{ 
			if(pageOffset+cols*rows+cols*row>=bbuf_length){
				if(offset+bbuf_length>=length){
					if(pageOffset+cols>=length){
						//どうあがいても一番うしろの行にカーソルを配置できない
						return(false);
					}else{
						// With the window already at end of file, the last page is shown: 1000
						// bytes and row 20 give 1008-320 = 688.
						pageOffset=(bbuf_length+cols-1)/cols*cols-cols*row;
						if(pageOffset<0){
							pageOffset=0;
						}
					}
				}else{
					long offs=offset+pageOffset+cols*rows;
					// Window start is target-512, kept between 0 and the rounded file length minus
					// a buffer: length 5000, target 720 give min(3984,208) = 208 and pageOffset
					// 512.
					setBuffer(
							Math.max(0,
									Math.min((length+cols-1)/cols*cols-BUFFER_SIZE,
											offs-BUFFER_SIZE/2)));
					if(offs+row*cols>(length+cols-1)/cols*cols){
						// Near the end the last file row is placed on the cursor's screen row.
						pageOffset=
							(int) ((length+cols-1)/cols*cols-(cursor.posy+1)*cols-offset);
						if(pageOffset<0){
							pageOffset=0;
						}
					}else{
						pageOffset=(int)(offs-offset);
					}
				}
			}else{
				pageOffset+=cols*rows;
			}
		}
		return(true);
	}

	@Override
	public void paint(Graphics g){
		Graphics2D g2=(Graphics2D)g;
		g2.setRenderingHint(
				RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON
				);
		g2.setRenderingHint(
				RenderingHints.KEY_RENDERING,
				RenderingHints.VALUE_RENDER_QUALITY
				);

		super.paint(g);

		// Fields are copied under the lock so setRowCol or load cannot change them mid-paint.
		synchronized(syncCursor){
			int width=this.width;
			int height=this.height;

			int index=pageOffset/cols;
			int cheight=this.cheight;
			int ascent=this.ascent;
			int row=this.row;
			int loffset=this.loffset;
			int blen=bbuf_length;
			String[] astr=this.astr;
			String ssize=this.ssize;
			String[] hstr=this.hstr;
			String[] cstr=this.cstr;

			if(hasFocus()){
				g.setColor(bgcolor);
				Insets ins=getBorder().getBorderInsets(this);
				g.drawRect(ins.left,ins.top,
						width-(ins.left+ins.right)-1,
						height-(ins.top+ins.bottom)-1);
				g.drawRect(ins.left+1,ins.top+1,
						width-(ins.left+ins.right+2)-1,
						height-(ins.top+ins.bottom+2)-1);
			}
			if(bbuf==null){
				return;
			}
			g.setColor(hasFocus()?fgFocusColor: fgcolor);

			int x=OFFSET_Y;
			int y=OFFSET_Y+ascent;

			// The size label sits below the rows left in the window, at most OFFSET_Y above the
			// bottom: 100 bytes at pageOffset 0 put it 7 rows down.
			g.drawString(ssize,x,Math.min(
					height-OFFSET_Y,
					y+(ascent+cheight)*((blen-pageOffset+cols-1)/cols))-2);

			g.getClipBounds(r);
			g.clipRect(4,4,width-8,height-8);
			g.getClipBounds(r);

			long addr=offset+pageOffset;
			// Rows above the clip are skipped, the loop ends at the first row below it, and a
			// character line within 4 px of its bottom is dropped.
			for(int i=0;i<row&&pageOffset+i*cols<blen;i++){
				int cy=y+ascent;
				if(y>=r.y){
					if(y>=r.y+r.height){
						break;
					}
					g.drawString(astr[index],x,y);
					g.drawString(hstr[index],loffset,y);
					if(cy>=r.y+r.height-4){
						break;
					}
					g.drawString(cstr[index],loffset,cy);
				}
				addr+=cols;
				index++;
				y+=ascent+cheight;
			}
		}

		// The cursor is drawn over the text after the lock is released.
		if(cursor.isVisible()){
			cursor.draw(g);
		}
	}

	String toAddr(long addr){
		// Lowercase hex left-padded to addrLength: 0x1f0 with 8 digits gives "000001f0".
		String str=Long.toHexString(addr);
		return(String.valueOf(zeros,0,addrLength-str.length())+str);
	}

	/**
	 * Each byte becomes two display characters: escapes for control codes, a blank plus the
	 * character for 0x20..0x7F, a two-byte character decoded with charset plus two blanks, and '.'
	 * otherwise.
	 */
	String toCharacters(StringBuffer sb,byte[] bbuf,int index,int length){
		String str;
		sb.setLength(0);
		for(int limit=index+length;index<limit;index++){
			int c=(int)(bbuf[index]&0xff);
			switch(c){
			case '\r':sb.append("\\r");break;
			case '\n':sb.append("\\n");break;
			case '\t':sb.append("\\t");break;
			case '\f':sb.append("\\f");break;
			case '\b':sb.append("\\b");break;
			default:
				if(0x20<=c&&c<=0x7f){
					sb.append(' ');
					sb.append((char)c);
				}else if(c>0x7f&&index+1<limit&&(str=new String(bbuf,index,2,Charset.forName(charset))).length()==1&&str.charAt(0)!='\ufffd'){
					sb.append(str);
					sb.append("  ");
					index++;
				}else{
					sb.append(" .");
				}
			}
		}
		return(sb.toString());
	}
}
