/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.ui.editparts.ShapeEditPart (the
 * GMF runtime is not served, see README): a node shown as a box at the bounds its layout
 * constraint gives, inside its parent shape or compartment, filled, outlined and
 * labelled in the colours, width and font of the node's styles (where the node has no
 * style of a colour or the font, its parent's, as a figure takes its parent's). Its
 * primary drag policy lets it be moved.
 */
package org.eclipse.gmf.runtime.diagram.ui.editparts;

import java.util.List;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gmf.runtime.diagram.ui.editpolicies.NonResizableEditPolicyEx;
import org.eclipse.gmf.runtime.gef.ui.figures.NodeFigure;
import org.eclipse.gef.EditPart;
import org.eclipse.gmf.runtime.notation.Bounds;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.NotationPackage;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Display;

public abstract class ShapeEditPart extends GraphicalEditPart {

	public ShapeEditPart(EObject view) {
		super(view);
	}

	@Override
	protected IFigure createFigure() {
		return new NodeFigure() {

			@Override
			protected void paintFigure(Graphics graphics) {
				paintShape(graphics, getBounds());
			}
		};
	}

	@Override
	protected void refreshVisuals() {
		refreshBounds();
		for (Object child : getChildren()) {
			((EditPart) child).refresh();
		}
	}

	protected void refreshBounds() {
		Rectangle bounds = new Rectangle(0, 0, 100, 60);
		if (getNotationView() instanceof Node && ((Node) getNotationView()).getLayoutConstraint() instanceof Bounds) {
			Bounds constraint = (Bounds) ((Node) getNotationView()).getLayoutConstraint();
			bounds.x = constraint.getX();
			bounds.y = constraint.getY();
			bounds.width = constraint.getWidth() < 0 ? bounds.width : constraint.getWidth();
			bounds.height = constraint.getHeight() < 0 ? bounds.height : constraint.getHeight();
		}
		if (getParent() instanceof ShapeEditPart || getParent() instanceof ShapeCompartmentEditPart) {
			Rectangle parentBounds = ((GraphicalEditPart) getParent()).getFigure().getBounds();
			bounds.x += parentBounds.x;
			bounds.y += parentBounds.y;
		}
		getFigure().setBounds(bounds);
	}

	@Override
	protected List<?> getModelSourceConnections() {
		return getNotationView().getSourceEdges();
	}

	@Override
	protected List<?> getModelTargetConnections() {
		return getNotationView().getTargetEdges();
	}

	private void paintShape(Graphics graphics, Rectangle bounds) {
		Display display = Display.getCurrent();
		Color fill = color(NotationPackage.Literals.FILL_STYLE__FILL_COLOR, 0xFFFFFF);
		Color line = color(NotationPackage.Literals.LINE_STYLE__LINE_COLOR, 0);
		Color text = color(NotationPackage.Literals.FONT_STYLE__FONT_COLOR, 0);
		Object width = getStructuralFeatureValue(NotationPackage.Literals.LINE_STYLE__LINE_WIDTH);
		Object fontName = getStyleValue(NotationPackage.Literals.FONT_STYLE__FONT_NAME);
		Object fontHeight = getStyleValue(NotationPackage.Literals.FONT_STYLE__FONT_HEIGHT);
		Font font = fontName == null ? null : new Font(display, (String) fontName, (Integer) fontHeight, 0);
		graphics.setBackgroundColor(fill);
		graphics.fillRectangle(bounds);
		graphics.setForegroundColor(line);
		graphics.setLineWidth(width == null ? 1 : Math.max(1, (Integer) width));
		graphics.drawRectangle(new Rectangle(bounds.x, bounds.y, bounds.width - 1, bounds.height - 1));
		graphics.setForegroundColor(text);
		if (font != null) {
			graphics.setFont(font);
		}
		graphics.drawText(getLabel(), new Point(bounds.x + 6, bounds.y + 4));
		fill.dispose();
		line.dispose();
		text.dispose();
		if (font != null) {
			font.dispose();
		}
	}

	/** the element's name where it has one, else the view's type */
	private String getLabel() {
		EObject element = getNotationView().getElement();
		EStructuralFeature name = element == null ? null : element.eClass().getEStructuralFeature("name"); //$NON-NLS-1$
		Object label = name != null ? element.eGet(name) : getNotationView().getType();
		return label == null ? "" : label.toString(); //$NON-NLS-1$
	}

	/** installs, besides the inherited ones, the policies that drag and connect shapes */
	@Override
	protected void createDefaultEditPolicies() {
		super.createDefaultEditPolicies();
		installEditPolicy(EditPolicy.PRIMARY_DRAG_ROLE, getPrimaryDragEditPolicy());
		installEditPolicy(org.eclipse.gmf.runtime.diagram.ui.editpolicies.EditPolicyRoles.GRAPHICAL_NODE_ROLE,
			new org.eclipse.gmf.runtime.diagram.ui.editpolicies.GraphicalNodeEditPolicy());
	}

	public EditPolicy getPrimaryDragEditPolicy() {
		return new NonResizableEditPolicyEx();
	}
}
