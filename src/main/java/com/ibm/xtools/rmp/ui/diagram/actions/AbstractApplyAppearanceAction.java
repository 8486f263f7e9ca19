/*
 * Opens the theme's details dialog for a selection made up of shapes or of connectors, never a mix
 * of both. calculateEnabled decides enablement and also records in two fields which kind the
 * selection holds. doRun reads applyOnShapes to choose the dialog, so calculateEnabled, usually
 * through refresh, must run on the current selection before doRun. The dialog is placed on screen
 * at the top-right corner of the last selected edit part when the viewer provides one.
 */
package com.ibm.xtools.rmp.ui.diagram.actions;

import com.ibm.xtools.rmp.ui.diagram.dialogs.AbstractDetailsDialog;
import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramMessages;
import com.ibm.xtools.rmp.ui.diagram.themes.IThemeInfo;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gmf.runtime.common.ui.action.AbstractActionHandler;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ConnectionEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ShapeNodeEditPart;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;

public abstract class AbstractApplyAppearanceAction
	extends AbstractActionHandler {

	/**
	 * Set by calculateEnabled when the selection holds a shape; doRun passes it to
	 * getDetailsDialog.
	 */
	private boolean applyOnShapes;
	private boolean applyOnConnectors;

	public AbstractApplyAppearanceAction(IWorkbenchPart part) {
		super(part);

		initialize();
	}

	public AbstractApplyAppearanceAction(IWorkbenchPage page) {
		super(page);

		initialize();
	}

	protected void initialize() {
		setText(UIDiagramMessages.ApplyAppearanceActionText);
		setToolTipText(UIDiagramMessages.ApplyAppearanceActionText);
	}

	/**
	 * Returns false at the first element whose kind conflicts with one already seen, in either
	 * order. For [shape, connector], the shape sets applyOnShapes and the connector then returns
	 * false. Other element types are ignored, so a selection without either kind stays enabled
	 * with both flags false.
	 */
	protected boolean calculateEnabled() {

		if (getStructuredSelection().isEmpty())
			return false;

		List<?> parts =
			getStructuredSelection().toList();
		// Cleared on each evaluation so flags from an earlier selection do not carry over.
		applyOnShapes = false;
		applyOnConnectors = false;
		for (int i = 0; i < parts.size(); i++) {
			Object o = parts.get(i);

			if (o instanceof ShapeNodeEditPart) {
				if (applyOnConnectors)
					return false;
				applyOnShapes = true;
			}
			if (o instanceof ConnectionEditPart) {
				if (applyOnShapes)
					return false;
				applyOnConnectors = true;
			}
		}

		return true;
	}

	protected void doRun(final IProgressMonitor progressMonitor) {
		// The viewer is null when the part does not adapt to GraphicalViewer, and the dialog then
		// opens without a location.
		GraphicalViewer viewer = (GraphicalViewer) getWorkbenchPart().
				getAdapter(GraphicalViewer.class);

		Point initialLoc = null;

		// Origin of the viewer control; toDisplay turns it into screen coordinates.
		org.eclipse.swt.graphics.Point p = new org.eclipse.swt.graphics.Point(0,0);
		
		boolean opened = false;
		AbstractDetailsDialog dialog = getThemeInfo().getDetailsDialog(
			getWorkbenchPage().getWorkbenchWindow().getShell(), SWT.NONE, applyOnShapes);

		if (viewer != null) {
			p = viewer.getControl().toDisplay(p);
			List<?> selections = viewer.getSelectedEditParts();
			if (!selections.isEmpty()) {
				IStructuredSelection selectedElement =
					new StructuredSelection(selections
						.get(selections.size() - 1));
				IGraphicalEditPart ep = (IGraphicalEditPart) selectedElement
						.getFirstElement();
				// A copy is taken so the translation does not move the figure's own bounds. Adding
				// the control origin gives a screen point: a corner at (120,40) in a control at
				// (300,200) puts the dialog at (420,240).
				initialLoc = ep.getFigure().getBounds().getTopRight().getCopy();
				ep.getFigure().translateToAbsolute(initialLoc);
				initialLoc.x = initialLoc.x + p.x;
				initialLoc.y = initialLoc.y + p.y;

				dialog.open(
					new org.eclipse.swt.graphics.Point(initialLoc.x, initialLoc.y),null, true,
					getStructuredSelection(), getOperationHistory());
				opened = true;
			} else {
				// With no selected edit parts, the dialog is anchored at the control's origin.
				initialLoc = new Point();
				initialLoc.x = p.x;
				initialLoc.y = p.y;
			}
		}

		// Fallback for a missing viewer or an empty viewer selection, taken only when the action's
		// own selection is not empty.
		if (!opened && !getStructuredSelection().isEmpty()) {
			if (initialLoc != null)
				dialog.open(new org.eclipse.swt.graphics.Point(initialLoc.x, initialLoc.y),
					null, true, getStructuredSelection(), getOperationHistory());
			else
				dialog.open(null, null, true, getStructuredSelection(),
					getOperationHistory());
		}
	}

	public void refresh() {
		setEnabled(calculateEnabled());
	}

	public abstract IThemeInfo getThemeInfo();
}
