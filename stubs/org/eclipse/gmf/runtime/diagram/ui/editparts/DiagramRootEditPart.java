/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.ui.editparts.DiagramRootEditPart
 * (the GMF runtime is not served, see README): the root of a diagram viewer; its figure
 * holds the contents' figure and, above it, the connections' figures. It is the
 * viewer's layer manager, and its figure the layer of the printable layers.
 */
package org.eclipse.gmf.runtime.diagram.ui.editparts;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.RootEditPart;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.gef.editparts.LayerManager;

public class DiagramRootEditPart extends AbstractGraphicalEditPart implements RootEditPart, LayerManager {

	private EditPartViewer viewer;

	private EditPart contents;

	@Override
	protected IFigure createFigure() {
		return new Figure();
	}

	@Override
	public RootEditPart getRoot() {
		return this;
	}

	@Override
	public EditPartViewer getViewer() {
		return viewer;
	}

	public void setViewer(EditPartViewer viewer) {
		this.viewer = viewer;
	}

	public EditPart getContents() {
		return contents;
	}

	public void setContents(EditPart newContents) {
		if (contents != null) {
			contents.deactivate();
			removeChild(contents);
		}
		contents = newContents;
		if (contents != null) {
			addChild(contents, 0);
			contents.activate();
		}
	}

	@Override
	protected void addChildVisual(EditPart child, int index) {
		getFigure().add(((AbstractGraphicalEditPart) child).getFigure());
	}

	/** @return the root figure for the printable layers, else none */
	public IFigure getLayer(Object key) {
		return "Printable Layers".equals(key) ? getFigure() : null; //$NON-NLS-1$
	}
}
