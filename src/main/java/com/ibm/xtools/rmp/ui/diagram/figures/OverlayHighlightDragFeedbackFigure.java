package com.ibm.xtools.rmp.ui.diagram.figures;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * The figure shown while a figure is dragged: an outline as large as the dragged figure,
 * in the highlight colour, where the figure would go.
 */
public class OverlayHighlightDragFeedbackFigure extends Figure {

	/**
	 * @param original
	 *            the figure being dragged
	 */
	public OverlayHighlightDragFeedbackFigure(IFigure original) {
		setBounds(original.getBounds());
	}

	protected void paintFigure(Graphics graphics) {
		Rectangle r = getBounds();
		graphics.setForegroundColor(ColorConstants.menuBackgroundSelected);
		graphics.setLineWidth(2);
		graphics.drawRectangle(new Rectangle(r.x + 1, r.y + 1, r.width - 2, r.height - 2));
	}
}
