/*
 * Follows the pointer over an ArcButton during moves and drags, setting its enter flag from the
 * rounded-shape hit test and redrawing only when the flag changes, then repainting on every event.
 * Moves also swap the cursor when cursor changing is on; drags leave the cursor alone.
 */
package rabbit.util;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class ArcButtonMouseMotionAdapter extends MouseMotionAdapter {
    ArcButton arcButton;

    public ArcButtonMouseMotionAdapter(ArcButton c) {
	arcButton = c;
    }
    public void mouseMoved(MouseEvent evt) {
	ArcButton src = (ArcButton)evt.getSource();
	// Events from any other button are ignored; the cast needs an ArcButton source.
	if(src != arcButton) return;

	if(arcButton.isInside(evt.getPoint())) {
	    if(!arcButton.enter) {
		if(arcButton.cursorChanged)
		    arcButton.setCursor(Cursor.getPredefinedCursor(arcButton.enterCursor));
		arcButton.enter = true;
		arcButton.draw();
	    }
	}
	else {
	    if(arcButton.enter) {
		if(arcButton.cursorChanged)
		    arcButton.setCursor(Cursor.getDefaultCursor());
		arcButton.enter = false;
		arcButton.draw();
	    }
	}
	arcButton.repaint();
    }
    public void mouseDragged(MouseEvent evt) {
	ArcButton src = (ArcButton)evt.getSource();
	if(src != arcButton) return;

	if(arcButton.isInside(evt.getPoint())) {
	    if(!arcButton.enter) {
		arcButton.enter = true;
		arcButton.draw();
	    }
	}
	else {
	    if(arcButton.enter) {
		arcButton.enter = false;
		arcButton.draw();
	    }
	}
	arcButton.repaint();
    }
}
