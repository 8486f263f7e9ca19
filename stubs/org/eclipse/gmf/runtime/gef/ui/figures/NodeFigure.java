/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.gef.ui.figures.NodeFigure (the GMF runtime is
 * not served, see README): the figure of a node, with the width of its outline.
 */
package org.eclipse.gmf.runtime.gef.ui.figures;

import org.eclipse.draw2d.Figure;

public class NodeFigure extends Figure {

	private int lineWidth = 1;

	public int getLineWidth() {
		return lineWidth;
	}

	public void setLineWidth(int width) {
		lineWidth = width;
		repaint();
	}
}
