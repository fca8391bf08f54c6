package rabbit.util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ExtendedModifyEvent;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.RTFTransfer;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

public class SWTConsole implements RLog {

    ResourceBundle _rb;

    Color CONSOLE_TEXT_COLOR;

    Color CONSOLE_ERROR_COLOR;

    // Member

    StyledText _console;

    String _spath= System.getProperty( "user.home" );

    static String[] _extent= { "*.log;*.txt", "*.*" };

    int _lastLogPostion;

    int _lastTextPostion;

    boolean _isUserAction;

    static final String _TEXT_LOG_CLEAR= "TEXT_CLEAR";

    static final String _TEXT_LOG_LOCK= "TEXT_SLOCK";

    static final String _TEXT_LOG_WRAP= "TEXT_WRAP";

    static final String _TEXT_LOG_SAVE= "TEXT_SAVE_AS";

    static final String _TEXT_FILE_EXISTS= "TEXT_FILE_EXISTS";

    boolean _isLock;

    Locale _locale;

    static final int _IM_LOG_CLEAR= 0;

    static final int _IM_LOG_LOCK= 1;

    static final int _IM_LOG_WRAP= 2;

    static final int _IM_LOG_SAVE= 3;

    static final int _BI_TYPE= 0;

    static final int _BI_IMAGE= 1;

    static final int _BI_TTEXT= 2;

    static final int _BI_IMAGE_PRESSED= 3;

    static final int _BI_MAX= 4;

    static final String _DKEY_PLAIN_IMAGE= "PLAIN_IMAGE";

    static final String _DKEY_PRESSED_IMAGE= "PRESSED_IMAGE";

    // Constructor

    public SWTConsole( final Composite parent ) {
        this( parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION, null );
    }

    public SWTConsole( final Composite parent, final Locale locale ) {
        this( parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION, locale );
    }

    public SWTConsole(
        final Composite parent, final int style, final Locale locale
    ) {
        _locale= locale;
        final Display display= Display.getDefault();
        CONSOLE_TEXT_COLOR= new Color( display, new RGB( 0, 192, 0 ) );
        CONSOLE_ERROR_COLOR= display.getSystemColor( SWT.COLOR_RED );
        final ResourceBundle rb=
            _rb= SWTRabbitConstants.getBundle( locale );

        // Console Head

        final Composite
            cConHead= new Composite( parent, SWT.NONE );
        cConHead.setLayoutData( new GridData( GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER ) );
        final GridLayout gl= new GridLayout( 9, false );
        gl.marginWidth=
            0;
        gl.marginHeight=
            0;
        gl.horizontalSpacing=
            2;
        gl.verticalSpacing=
            0;
        cConHead.setLayout( gl );
        cConHead.setBackground( new Color( null, 255, 255, 0 ) );

        final Object[][] infos= {
            { new Integer( SWT.PUSH ), "images/log_clear.png", _TEXT_LOG_CLEAR },
            { new Integer( SWT.TOGGLE ),
              "images/log_lock.png", _TEXT_LOG_LOCK,
              "images/log_lockP.png" },
            { new Integer( SWT.TOGGLE ),
              "images/log_wrap.png", _TEXT_LOG_WRAP,
              "images/log_wrapP.png" },
            { new Integer( SWT.PUSH ), "images/log_save.png", _TEXT_LOG_SAVE }
        };
        final int
            len= infos.length;
        final Button[]
            buttons= new Button[ len ];
        for( int i= 0; i< len; i++ ) {
            buttons[i]= new Button( cConHead, ((Integer)infos[i][0]).intValue());
            InputStream is= SWTConsole.class.getResourceAsStream( (String)infos[i][1] );
            buttons[i].setImage( new Image(null, new ImageData(is) ) );
            buttons[i].setToolTipText( rb.getString((String)infos[i][2]) );
            buttons[i].setLayoutData( new GridData( GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER ) );
            if ( infos[i].length >=4 ) {
                buttons[i].setData(_DKEY_PLAIN_IMAGE,buttons[i].getImage());
                is= SWTConsole.class.getResourceAsStream( (String)infos[i][3] );
                buttons[i].setData(_DKEY_PRESSED_IMAGE,
                                   new Image(null,new ImageData(is) )
                );
            }
        }

        // Console Body

        final StyledText
            console= _console= new StyledText( parent, style );
        new SWTUndoRedoManager( console ) {
            public void modifyText( final ExtendedModifyEvent evt ) {
                if ( isUndo() || isRedo() ) {
                    final StyledText
                        text= console;
                    text.setStyleRange
                    ( new StyleRange
                      ( evt.start, evt.length, CONSOLE_TEXT_COLOR,
                        text.getBackground() )
                    );
                    _lastTextPostion=
                        text.getCharCount();
                }
                super.modifyText( evt );
            }
            public boolean isOkPushUndo( final ExtendedModifyEvent evt ) {
                return _isUserAction;
            }
        };
        console.setLayoutData( new GridData( GridData.FILL_BOTH ) );
        console.setEditable( false );

        // Listener

        buttons[0].addSelectionListener( new SelectionListener() {
            public void widgetDefaultSelected( final SelectionEvent evt ) {
            }
            public void widgetSelected( final SelectionEvent evt ) {
                clearText();
            }
        } );
        buttons[1].addSelectionListener( new SelectionListener() {
            public void widgetDefaultSelected( final SelectionEvent evt ) {
            }
            public void widgetSelected( final SelectionEvent evt ) {
                final Button
                    button= (Button)evt.widget;
                _isLock= button.getSelection();
                button.setImage(
                (Image)button.getData(_isLock ? _DKEY_PRESSED_IMAGE:
                                      _DKEY_PLAIN_IMAGE ) );
            }
        } );
        buttons[2].addSelectionListener( new SelectionListener() {
            public void widgetDefaultSelected( final SelectionEvent evt ) {
            }
            public void widgetSelected( final SelectionEvent evt ) {
                final Button
                    button= (Button)evt.widget;
                boolean
                    isSelected= button.getSelection();
                _console.setWordWrap( isSelected );
                button.setImage(
                (Image)button.getData(isSelected ? _DKEY_PRESSED_IMAGE:
                                      _DKEY_PLAIN_IMAGE ) );
            }
        } );
        buttons[3].addSelectionListener( new SelectionListener() {
            public void widgetDefaultSelected( final SelectionEvent evt ) {
            }
            public void widgetSelected( final SelectionEvent evt ) {
                try {
                    saveAs();
                } catch( IOException e ) {
                    e.printStackTrace();
                    SWTMessageBox.errorMessage( getShell(_console), e );
                }
            }
        } );
        console.addKeyListener( new KeyListener() {
            public void keyReleased( final KeyEvent evt ) {
            }
            public void keyPressed( final KeyEvent evt ) {
                final char
                    ch= evt.character;
                if ( ch <' ' && ch !='\r' && ch !='\n' && ch !='\b' && ch !='\t'
                     ) {
                    if ( evt.stateMask ==SWT.CTRL ) {
                        if ( evt.character =='\u0003' ) {
                            ((StyledText)evt.widget).copy();
                        } else if ( evt.character =='\u0016' ) {
                            final Clipboard
                                clipboard= new Clipboard( Display.getDefault() );
                            final TextTransfer
                                textTransfer= TextTransfer.getInstance();
                            String
                                textData= (String)clipboard.getContents( textTransfer );
                            if ( textData !=null ) {
                                printText( String.valueOf(textData) );
                            } else {
                                final RTFTransfer
                                    rtfTransfer= RTFTransfer.getInstance();
                                textData= (String)clipboard.getContents( rtfTransfer );
                                if ( textData !=null ) {
                                    printText( String.valueOf(textData) );
                                }
                            }
                            clipboard.dispose();
                        }
                    }
                } else if ( (evt.stateMask & ~SWT.SHIFT) ==0 ) {
                    printText( String.valueOf( evt.character ) );
                }
            }
        } );
    }

    String toLine( final String text ) {
        final int
            len= text.length();
        int
            i= len -1;
        char
            ch;
        for( ; i >=0; i-- ) {
            ch= text.charAt( i );
            if ( ch !='\r' && ch !='\n' ) break; 
        }
        i++;
        return new StringBuilder(text.substring( 0, i )).append('\n').toString();
    }

    public void printText( final String message ) {
        final StyledText
            text= _console;
        _lastTextPostion=
            Math.max( _lastLogPostion, _lastTextPostion );
        final Point
            p= text.getSelection();
        if ( p.x <_lastLogPostion ) {
            text.setCaretOffset( _lastTextPostion );
            if ( p.x <p.y ) {
                toBottom();
                return;
            }
            p.x= p.y= _lastTextPostion;
            text.setCaretOffset( p.x );
        }
        _isUserAction=
            true;
        if ( "\b".equals( message ) ) {
            if ( p.x >_lastLogPostion ) {
                if ( p.x <p.y ) {
                    text.replaceTextRange( p.x, p.y -p.x, "" );
                    text.setCaretOffset( p.x );
                } else {
                    text.replaceTextRange( p.x -1, 1, "" );
                    text.setCaretOffset( p.x -1 );
                }
            }
        } else {
            final int
                slen= message.length();
            text.replaceTextRange( p.x, p.y -p.x, message );
            text.setStyleRange
                ( new StyleRange
                  ( p.x, slen, CONSOLE_TEXT_COLOR, text.getBackground() ) );
            text.setCaretOffset( p.x + slen );
        }
        _lastTextPostion=
            text.getCharCount();
        toBottom();
        _isUserAction=
            false;
    }

    public void printLog( final String message ) {
        final StyledText
            text= _console;
        text.append
            ( new StringBuilder(RabbitConstants.getDateFormat(new Date())).append(": ")
                     .append( toLine(message) ).toString() );
        toBottom();
        _lastLogPostion=
            text.getCharCount();
    }

    public void printErrorLog( final Throwable e ) {
        e.printStackTrace();
        final StyledText
            text= _console;
        final int
            bcnt= text.getCharCount();
        final StackTraceElement[]
            tr= e.getStackTrace();
        for( int i= 0, len= tr.length; i <len; i++ ) {
            text.append
                ( new StringBuilder(RabbitConstants.getDateFormat(new Date())).append(": ")
                         .append( toLine(tr[i].toString()) ).toString() );
        }
        text.setStyleRange
            ( new StyleRange
              ( bcnt, text.getCharCount()-bcnt, CONSOLE_ERROR_COLOR,
                text.getBackground() ) );
        toBottom();
        _lastLogPostion=
            text.getCharCount();
    }

    public void printErrorLog( final Collection<String> c ) {
        final StyledText
            text= _console;
        final int
            bcnt= text.getCharCount();
        final Object[]
            objs= c.toArray();
        for( int i= 0, len= objs.length; i <len; i++ ) {
            text.append
                ( new StringBuilder(RabbitConstants.getDateFormat(new Date())).append(": ")
                         .append( toLine(objs[i].toString()) ).toString() );
        }
        text.setStyleRange
            ( new StyleRange
              ( bcnt, text.getCharCount()-bcnt, CONSOLE_ERROR_COLOR,
                text.getBackground() ) );
        toBottom();
        _lastLogPostion=
            text.getCharCount();
    }

    public void printErrorLog( final String message ) {
        final StyledText
            text= _console;
        final int
            bcnt= text.getCharCount();
        text.append
            ( new StringBuilder(RabbitConstants.getDateFormat(new Date())).append(": ")
                     .append( toLine(message) ).toString() );
        text.setStyleRange
            ( new StyleRange
              ( bcnt, text.getCharCount()-bcnt, CONSOLE_ERROR_COLOR,
                text.getBackground() ) );
        toBottom();
        _lastLogPostion=
            text.getCharCount();
    }

    void toBottom() {
        if ( !_isLock) _console.setTopIndex( _console.getLineCount() );
    }

    public void clearText() {
        _console.setText( "" );
        _lastTextPostion= _lastLogPostion= 0;
    }

    public void saveAs() throws IOException {
        final ResourceBundle
            rb= _rb;
        final Shell
            shell= getShell( _console );
        String
            fparent= null,
            dpath= null;
        File
            dfile= null;
        while( true ) {
            final FileDialog
                sdialog= new FileDialog( shell, SWT.SAVE );
            File
                cfile= new File( _spath );
            if ( cfile.isFile() ) sdialog.setFileName(cfile.getName());
            sdialog.setFilterPath( _spath );
            sdialog.setFilterExtensions( _extent );
            sdialog.open();
            fparent= sdialog.getFilterPath();
            final String[]
                fnames= sdialog.getFileNames();
            if ( fnames.length ==0 ) return;
            dpath=
                new File( fparent, fnames[0] ).getCanonicalPath();
            dfile=
                new File( dpath );
            if ( !dfile.exists() ) break;
            switch(
            SWTMessageBox.select3Message
            ( shell, new StringBuilder(rb.getString(_TEXT_FILE_EXISTS)).append('\n').append(dpath)
                               .toString(),
              SWT.ICON_WARNING ) ) {
            case SWT.YES:
                break;
            case SWT.CANCEL:
                return;
            default:
                continue;
            }
            break;
        }
        final BufferedWriter
            bw= new BufferedWriter( new FileWriter( dfile ) );
        bw.write( _console.getText() );
        bw.close();
        _spath= dpath;
    }

    Shell getShell( Composite child ) {
        while( true ) {
            final Composite
                parent= child.getParent();
            if ( parent instanceof Shell ) return (Shell)parent;
            child=
                parent;
        }
    }
}
