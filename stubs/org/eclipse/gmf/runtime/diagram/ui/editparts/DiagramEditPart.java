/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.ui.editparts.DiagramEditPart (the
 * GMF runtime is not served, see README): the edit part of a diagram, a white plane
 * holding the figures of its shapes, whose layout policy moves them, and where shapes
 * are created.
 */
package org.eclipse.gmf.runtime.diagram.ui.editparts;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gmf.runtime.diagram.ui.editpolicies.CreationEditPolicy;
import org.eclipse.gmf.runtime.diagram.ui.editpolicies.EditPolicyRoles;
import org.eclipse.gmf.runtime.diagram.ui.editpolicies.XYLayoutEditPolicy;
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

	/** @return the connection edit parts of the diagram's edges */
	public List<ConnectionEditPart> getConnections() {
		List<ConnectionEditPart> connections = new ArrayList<ConnectionEditPart>();
		for (Object edge : getDiagramView().getEdges()) {
			Object part = getViewer().getEditPartRegistry().get(edge);
			if (part instanceof ConnectionEditPart) {
				connections.add((ConnectionEditPart) part);
			}
		}
		return connections;
	}

	/** @return the diagram's shape edit parts, then its connection edit parts */
	public List<IGraphicalEditPart> getPrimaryEditParts() {
		List<IGraphicalEditPart> parts = new ArrayList<IGraphicalEditPart>();
		for (Object child : getChildren()) {
			parts.add((IGraphicalEditPart) child);
		}
		parts.addAll(getConnections());
		return parts;
	}

	/** @return the first shape edit part of the diagram, or <code>null</code> */
	public EditPart getPrimaryChildEditPart() {
		return getChildren().isEmpty() ? null : (EditPart) getChildren().get(0);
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

	@Override
	protected void createDefaultEditPolicies() {
		super.createDefaultEditPolicies();
		installEditPolicy(EditPolicy.LAYOUT_ROLE, new XYLayoutEditPolicy());
		installEditPolicy(EditPolicyRoles.CREATION_ROLE, new CreationEditPolicy());
	}
}
