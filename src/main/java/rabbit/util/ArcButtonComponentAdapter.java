/*
 * Recomputes an ArcButton's size and offscreen image and redraws it each time the button is
 * resized, keeping the image matched to the component.
 */
package rabbit.util;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

class ArcButtonComponentAdapter extends ComponentAdapter {
    ArcButton arcButton;

    public ArcButtonComponentAdapter(ArcButton c) {
	arcButton = c;
    }
    public void componentResized(ComponentEvent e) {
	/* イメージの作りなおし */
	arcButton.measure();
	/* 再作図 */
	arcButton.draw();
    }
}
