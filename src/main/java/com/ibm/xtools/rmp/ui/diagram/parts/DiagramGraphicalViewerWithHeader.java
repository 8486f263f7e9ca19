package com.ibm.xtools.rmp.ui.diagram.parts;

import com.ibm.xtools.rmp.ui.diagram.editparts.BlankHeaderItemEditPart;
import com.ibm.xtools.rmp.ui.diagram.editparts.HeaderDiagramEditPart;
import com.ibm.xtools.rmp.ui.diagram.editparts.HeaderItemEditPart;
import com.ibm.xtools.rmp.ui.diagram.editparts.HeaderItemSibling;
import com.ibm.xtools.rmp.ui.diagram.editparts.RenderedDiagramRootEditPartWithHeader;

import org.eclipse.gef.EditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramGraphicalViewer;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * A diagram viewer that carries header strips: a column header above the diagram and a
 * row header to its left, shown while the viewer's "header$visibility" property is true.
 * Its control lies in a {@link RulerCompositeWithHeader}, which also holds the controls of
 * the header viewers.
 * <p>
 * A header viewer is a DiagramGraphicalViewerWithHeader too, whose sibling is the diagram
 * viewer. It shows the same diagram: a {@link HeaderDiagramEditPart} for the diagram, a
 * {@link HeaderItemEditPart} for each node whose edit part in the diagram viewer hands a
 * {@link HeaderItemSibling} through its primary child, and a
 * {@link BlankHeaderItemEditPart} for the other nodes.
 */
public class DiagramGraphicalViewerWithHeader extends DiagramGraphicalViewer {

	private final DiagramGraphicalViewer siblingGraphicalViewer;

	/**
	 * Creates a diagram viewer with headers
	 */
	public DiagramGraphicalViewerWithHeader() {
		siblingGraphicalViewer = null;
	}

	/**
	 * Creates a header viewer of the diagram viewer
	 * 
	 * @param diagramViewer
	 *            the diagram viewer the header heads
	 * @param isHorizontal
	 *            whether the header is a column header
	 */
	DiagramGraphicalViewerWithHeader(DiagramGraphicalViewer diagramViewer, final boolean isHorizontal) {
		siblingGraphicalViewer = diagramViewer;
		setRootEditPart(new RenderedDiagramRootEditPartWithHeader());
		setEditPartFactory((context, model) -> {
			if (model instanceof Diagram) {
				return new HeaderDiagramEditPart((View) model, isHorizontal);
			}
			if (!(model instanceof Node)) {
				return null;
			}
			EditPart part = siblingGraphicalViewer.getEditPartRegistry().get(model);
			EditPart primary = part instanceof IGraphicalEditPart ? ((IGraphicalEditPart) part).getPrimaryChildEditPart()
				: null;
			return primary != null && primary.getAdapter(HeaderItemSibling.class) != null
				? new HeaderItemEditPart((View) model, isHorizontal) : new BlankHeaderItemEditPart((View) model);
		});
	}

	/**
	 * @return the diagram viewer a header viewer heads; <code>null</code> for the diagram
	 *         viewer itself
	 */
	public DiagramGraphicalViewer getSiblingGraphicalViewer() {
		return siblingGraphicalViewer;
	}

	/**
	 * Creates the viewer's control; the diagram viewer's in a new composite that will also
	 * hold the headers
	 */
	public Control createControl(Composite parent) {
		if (siblingGraphicalViewer != null) {
			return super.createControl(parent);
		}
		RulerCompositeWithHeader composite = new RulerCompositeWithHeader(parent, SWT.NONE);
		super.createControl(composite);
		composite.setGraphicalViewer(this);
		return getControl();
	}
}
