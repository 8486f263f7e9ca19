package com.ibm.xtools.rmp.ui.diagram.figures;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * What a dragged shape shows where it would go: a translucent box of the shape's size,
 * outlined as the overlay highlights are.
 */
public class OverlayHighlightDragFeedbackFigure extends Figure {

	/**
	 * @param original
	 *            the figure dragged, whose bounds the feedback starts at
	 */
	public OverlayHighlightDragFeedbackFigure(IFigure original) {
		setBounds(original.getBounds());
	}

	@Override
	protected void paintFigure(Graphics graphics) {
		Rectangle r = getBounds();
		graphics.setBackgroundColor(RMPDiagramColorConstants.diagramLightBlue);
		graphics.setAlpha(160);
		graphics.fillRectangle(r);
		graphics.setAlpha(255);
		graphics.setForegroundColor(RMPDiagramColorConstants.diagramBlueOutline);
		graphics.setLineWidth(2);
		graphics.drawRectangle(new Rectangle(r.x + 1, r.y + 1, r.width - 2, r.height - 2));
	}
}
