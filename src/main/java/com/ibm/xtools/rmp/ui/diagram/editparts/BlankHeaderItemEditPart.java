package com.ibm.xtools.rmp.ui.diagram.editparts;

import java.util.Iterator;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ShapeEditPart;
import org.eclipse.gmf.runtime.notation.View;

public class BlankHeaderItemEditPart extends ShapeEditPart {

	public BlankHeaderItemEditPart(View model) {
		super(model);
	}

	/**
	 * Need to remove all edit policies because the model is a false model created to mimic the
	 * behaviour of the real model behind the header diagram, we don't want to perform any changes
	 * directly to this false model
	 * 
	 */
	protected void createDefaultEditPolicies() {
		super.createDefaultEditPolicies();
		removeEditPolicy("ContainerEditPolicy");
		removeEditPolicy("ComponentEditPolicy");
		removeEditPolicy("PopupBarEditPolicy");
		removeEditPolicy("DecorationPolicy");
	}

	public boolean isSelectable() {
		return false;
	}

	protected IFigure createFigure() {
		return new Figure();
	}

	/*
	 * Get the next GraphicalEditPart which would be the parent for this BlankHeaderItemEditPart
	 */
	protected GraphicalEditPart getNextParentEditPart() {
		EditPart ep = getParent();
		while (ep != null) {
			if (ep instanceof HeaderDiagramEditPart || ep instanceof HeaderItemEditPart) {
				return (GraphicalEditPart) ep;
			}
			ep = ep.getParent();
		}
		return null;
	}

	protected HeaderDiagramEditPart getHeaderDiagramEditPart() {
		EditPart ep = getParent();
		while (ep != null) {
			if (ep instanceof HeaderDiagramEditPart) {
				return (HeaderDiagramEditPart) ep;
			}
			ep = ep.getParent();
		}
		return null;

	}

	public IFigure getContentPane() {
		GraphicalEditPart ep = getNextParentEditPart();
		if (ep != null) {
			return ep.getContentPane();
		} else {
			return null;
		}
	}

	protected void refreshVisuals() {
		refreshBounds();
	}

	protected void refreshBounds() {
		if (getChildren().size() > 0) {
			Iterator iter = getChildren().iterator();
			while (iter.hasNext()) {
				EditPart childEditPart = (EditPart) iter.next();
				if (childEditPart instanceof BlankHeaderItemEditPart) {
					((BlankHeaderItemEditPart) childEditPart).refreshBounds();
				} else if (childEditPart instanceof HeaderItemEditPart) {
					((HeaderItemEditPart) childEditPart).updateHeaderItemConstraint();
				}
			}
		}
		if (getHeaderDiagramEditPart() != null) {
			getHeaderDiagramEditPart().refreshHeader();
		}
	}

	/**
	 * Because the header diagram model is just a faked model, sub-header item edit parts doesn't
	 * really belong to their parent as far as eclipse is concerned, so we force set the attribute
	 * before adding them as actual children
	 * 
	 */
	protected void addChild(EditPart child, int index) {
		if (child == null) {
			return;
		}
		if (child instanceof HeaderItemEditPart && getNextParentEditPart() instanceof HeaderItemEditPart) {
			((HeaderItemEditPart) child).setSubHeader(true);
		}
		super.addChild(child, -1);

	}

	/**
	 * Have to override how to add child because we don't really want to have all children of
	 * BlankHeaderItemEditPart added as children, we want them to belong to the upper level
	 * GraphicalEditPart, therefore ignore any BlankHeaderItem edit part because those are just
	 * dummy shapes to align child shapes.
	 */
	protected void addChildVisual(EditPart childEditPart, int index) {
		// Trying to add the editpart as a child of the overall graphical edit part
		// so that we can access it for refreshVisual etc
		if (childEditPart instanceof BlankHeaderItemEditPart) {
			return;
		}
		super.addChildVisual(childEditPart, -1);
		if (getHeaderDiagramEditPart() != null) {
			getHeaderDiagramEditPart().refreshHeader();
		}
	}

	@Override
	protected void removeChildVisual(EditPart childEditPart) {
		if (childEditPart instanceof BlankHeaderItemEditPart) {
			return;
		}
		super.removeChildVisual(childEditPart);
		if (getHeaderDiagramEditPart() != null) {
			getHeaderDiagramEditPart().refreshHeader();
		}
	}
}
