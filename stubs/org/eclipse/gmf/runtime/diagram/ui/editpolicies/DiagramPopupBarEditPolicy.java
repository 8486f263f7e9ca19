/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.ui.editpolicies.DiagramPopupBarEditPolicy
 * (the GMF runtime is not served, see README): shows a popup bar balloon on the diagram
 * at a point.
 */
package org.eclipse.gmf.runtime.diagram.ui.editpolicies;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.editpolicies.AbstractEditPolicy;

public class DiagramPopupBarEditPolicy extends AbstractEditPolicy {

	private IFigure popupBar;

	/** @return the balloon of the bar, a box */
	protected IFigure createPopupBarFigure() {
		return new Figure() {

			@Override
			protected void paintFigure(Graphics graphics) {
				graphics.drawRectangle(new Rectangle(getBounds().x, getBounds().y, getBounds().width - 1, getBounds().height - 1));
			}
		};
	}

	/** shows the bar's balloon at the point, on the host's figure */
	protected void showDiagramAssistant(Point referencePoint) {
		popupBar = createPopupBarFigure();
		popupBar.setBounds(new Rectangle(referencePoint.x, referencePoint.y, 60, 24));
		((GraphicalEditPart) getHost()).getFigure().add(popupBar);
	}

	protected boolean isDiagramAssistantShowing() {
		return popupBar != null && popupBar.getParent() != null;
	}
}
