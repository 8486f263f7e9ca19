/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.ui.editparts.DiagramEditPart (the
 * GMF runtime is not served, see README): the edit part of a diagram, a white plane
 * holding the figures of its shapes.
 */
package org.eclipse.gmf.runtime.diagram.ui.editparts;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;

public class DiagramEditPart extends GraphicalEditPart {

	public DiagramEditPart(View diagramView) {
		super(diagramView);
	}

	public Diagram getDiagramView() {
		return (Diagram) getModel();
	}

	@Override
	protected IFigure createFigure() {
		Figure plane = new Figure() {

			@Override
			protected void paintFigure(Graphics graphics) {
				graphics.setBackgroundColor(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));
				graphics.fillRectangle(getBounds());
			}
		};
		plane.setBounds(new Rectangle(0, 0, 4000, 4000));
		return plane;
	}
}
