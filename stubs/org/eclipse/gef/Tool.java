/*
 * Stand-in for GEF's org.eclipse.gef.Tool (the GEF jar that is served is too old for
 * this plug-in, see README): what turns the mouse events of a viewer into requests; Escape gives up.
 */
package org.eclipse.gef;

import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseEvent;

public interface Tool {

	void activate();

	void deactivate();

	void setEditDomain(EditDomain domain);

	void mouseDown(MouseEvent event, EditPartViewer viewer);

	/** the mouse moved with its button down */
	void mouseDrag(MouseEvent event, EditPartViewer viewer);

	void mouseMove(MouseEvent event, EditPartViewer viewer);

	void mouseUp(MouseEvent event, EditPartViewer viewer);

	void keyDown(KeyEvent event, EditPartViewer viewer);
}
