/*
 * Shows a centered splash shell with an image and, optionally, a progress bar below it. execute
 * opens the shell and starts a timer that calls the timer listeners every _interval ms until
 * getSelection reaches getMaximum, then disposes the shell. With a progress bar, the range and
 * selection are delegated to it; otherwise they are kept in _minimum, _maximum and _progress.
 * Listeners must advance the selection, or the timer keeps running until the shell is disposed
 * elsewhere.
 */
package rabbit.util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.ShellListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;

public class SWTLogo{
	public static final int DEFAULT_MINIMUM = 0;
	public static final int DEFAULT_MAXIMUM = 100;
	public static final int DEFAULT_INTERVAL = 100;
	int _interval = 100;
	org.eclipse.swt.widgets.Shell _shell;
	org.eclipse.swt.graphics.Image _image;
	boolean _isProgress;
	SWTTimerListener _timerListener;
	int _minimum = DEFAULT_MINIMUM;
	int _maximum = DEFAULT_MAXIMUM;
	int _progress = DEFAULT_MINIMUM;
	org.eclipse.swt.widgets.ProgressBar _progressBar;

	public SWTLogo(Display display, int style, org.eclipse.swt.graphics.Image image, boolean isProgress){
		reset(new Shell(display, style), image, isProgress);
	}

	public SWTLogo(org.eclipse.swt.widgets.Shell parent, int style, org.eclipse.swt.graphics.Image image, boolean isProgress){
		reset(new Shell(parent, style), image, isProgress);
	}

	void reset(org.eclipse.swt.widgets.Shell shell, org.eclipse.swt.graphics.Image image, boolean isProgress){
		_shell = shell;
		_image = image;
		_isProgress = isProgress;
		Display display = shell.getDisplay();
		Monitor primary = display.getPrimaryMonitor();
		Rectangle dr = primary.getClientArea();
		GridLayout gl = new GridLayout(1, true);
		gl.verticalSpacing = gl.horizontalSpacing = gl.marginHeight = gl.marginWidth = 0;
		shell.setLayout(gl);
		Label label = new Label(shell, SWT.NONE);
		label.setImage(_image);
		if(isProgress)
			_progressBar = new org.eclipse.swt.widgets.ProgressBar(_shell, SWT.NONE);
		shell.pack();
		// center the shell on the primary monitor
		Rectangle sr = shell.getBounds();
		// Centers within the primary monitor's client area: a 400x300 shell in a 1920x1040 area at
		// 0,0 goes to 760,370; a larger shell is pinned to the area's top-left.
		int x = dr.x + Math.max(0, (dr.width - sr.width) / 2);
		int y = dr.y + Math.max(0, (dr.height - sr.height) / 2);
		shell.setLocation(x, y);
	}

	public void addShellListener(ShellListener listener){
		_shell.addShellListener(listener);
	}

	public void removeShellListener(ShellListener listener){
		_shell.removeShellListener(listener);
	}

	public synchronized void addTimerListener(SWTTimerListener listener){
		// Synchronized because the timer reads _timerListener once per tick into a local before
		// calling it.
		_timerListener = SWTEventMulticaster.add(_timerListener, listener);
	}

	public synchronized void removeTimerListener(SWTTimerListener listener){
		_timerListener = SWTEventMulticaster.remove(_timerListener, listener);
	}

	public void addDisposeListener(DisposeListener listener){
		_shell.addDisposeListener(listener);
	}

	public void removeDisposeListener(DisposeListener listener){
		_shell.removeDisposeListener(listener);
	}

	public org.eclipse.swt.widgets.Shell getShell(){
		return _shell;
	}

	public int getInterval(){
		return _interval;
	}

	public void setInterval(int value){
		if(value >= 0)
			_interval = value;
	}

	public int getMinimum(){
		if(_isProgress)
			return _progressBar.getMinimum();
		return _minimum;
	}

	public void setMinimum(int value){
		if(_isProgress)
			_progressBar.setMinimum(value);
		else if(value >= 0 && value < _maximum)
			_minimum = _progress = value;
	}

	public int getMaximum(){
		if(_isProgress)
			return _progressBar.getMaximum();
		return _maximum;
	}

	public void setMaximum(int value){
		if(_isProgress)
			_progressBar.setMaximum(value);
		else if(_minimum < value)
			_maximum = value;
	}

	public int getSelection(){
		if(_isProgress)
			return _progressBar.getSelection();
		return _progress;
	}

	public void setSelection(int value){
		if(_isProgress)
			_progressBar.setSelection(value);
		else _progress = Math.max(_minimum, Math.min(_maximum, value));
	}

	public void disposeShell(){
		if(_isProgress){
			// With a bar, disposal waits 300 + _interval ms, which leaves the full bar shown
			// briefly.
			_shell.getDisplay().timerExec(300 + _interval,
					new Runnable(){
						public void run(){
							_shell.dispose();
						}
					}
				);
		}else _shell.dispose();
	}

	public void execute(){
		final Shell shell = _shell;
		Display display = shell.getDisplay();
		shell.open();
		display.timerExec(_interval,
				new Runnable(){
					public void run(){
						if(_shell.isDisposed())
							return;
						SWTTimerListener listener;
						listener = _timerListener;
						if(listener != null)
							listener.eventHappened(new SWTTimerEvent(this));
						if(getSelection() < getMaximum())
							_shell.getDisplay().timerExec(_interval, this);
						else disposeShell();
					}
				}
			);
		// Dispatches events only until the shell is visible or disposed, so execute returns once
		// the splash shows; later ticks run from the caller's event loop.
		while(!shell.isDisposed() && !shell.isVisible()){
			if(!display.readAndDispatch())
				display.sleep();
		}
	}
}
