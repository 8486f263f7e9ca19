/*
 * Stand-in for draw2d's org.eclipse.draw2d.ToolTipHelper (the draw2d jar that is served
 * is too old for this plug-in, see README): shows a tooltip figure in a small window
 * near the mouse, until the mouse leaves the figure it belongs to.
 */
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class ToolTipHelper {

	private final Control control;

	private Shell shell;

	private IFigure currentSource;

	public ToolTipHelper(Control control) {
		this.control = control;
	}

	/** shows the tip of the hover source near the point, in display coordinates */
	public void displayToolTipNear(IFigure hoverSource, IFigure tip, int eventX, int eventY) {
		if (tip == null || hoverSource == currentSource && shell != null && !shell.isDisposed()) {
			return;
		}
		hide();
		currentSource = hoverSource;
		shell = new Shell(control.getShell(), SWT.TOOL | SWT.ON_TOP);
		shell.setLayout(new FillLayout());
		FigureCanvas canvas = new FigureCanvas(shell);
		Dimension size = tip instanceof Label ? ((Label) tip).getPreferredSize() : new Dimension(tip.getBounds().width, tip.getBounds().height);
		tip.setBounds(new Rectangle(2, 2, size.width, size.height));
		canvas.setContents(tip);
		shell.setBounds(eventX, eventY + 20, size.width + 4, size.height + 4);
		shell.setVisible(true);
	}

	/** hides the tooltip once the mouse is over another figure */
	public void updateToolTip(IFigure figureUnderMouse, IFigure tip, int eventX, int eventY) {
		if (figureUnderMouse != currentSource) {
			hide();
		}
	}

	public boolean isShowing() {
		return shell != null && !shell.isDisposed() && shell.isVisible();
	}

	private void hide() {
		if (shell != null && !shell.isDisposed()) {
			shell.dispose();
		}
		shell = null;
		currentSource = null;
	}
}
