/*
 * Stand-in for draw2d's org.eclipse.draw2d.SWTEventDispatcher (the draw2d jar that is
 * served is too old for this plug-in, see README): hears the mouse on its canvas and
 * shows, through its tooltip helper, the tooltip of the figure under the mouse.
 */
package org.eclipse.draw2d;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;

public class SWTEventDispatcher {

	protected Control control;

	private ToolTipHelper toolTipHelper;

	public void setControl(Control control) {
		this.control = control;
	}

	protected ToolTipHelper getToolTipHelper() {
		if (toolTipHelper == null) {
			toolTipHelper = new ToolTipHelper(control);
		}
		return toolTipHelper;
	}

	/** shows the tooltip of the figure under a hovering mouse, and follows the mouse as it moves */
	void dispatch(Event e) {
		IFigure root = ((FigureCanvas) control).getContents();
		IFigure source = root == null ? null : root.findFigureAt(e.x, e.y);
		while (source != null && source.getToolTip() == null) {
			source = source.getParent();
		}
		Point absolute = control.toDisplay(e.x, e.y);
		IFigure tip = source == null ? null : source.getToolTip();
		if (e.type == org.eclipse.swt.SWT.MouseHover) {
			getToolTipHelper().displayToolTipNear(source, tip, absolute.x, absolute.y);
		} else {
			getToolTipHelper().updateToolTip(source, tip, absolute.x, absolute.y);
		}
	}
}
