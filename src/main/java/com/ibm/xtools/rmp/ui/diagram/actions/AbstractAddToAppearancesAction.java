/*
 * Workbench action that acts on one selected diagram shape or connector and opens an
 * ApplyToSameElementTypeDialog for it. The dialog receives the selected edit part, the hosting
 * editor's diagram edit part and the theme info that each subclass supplies through getThemeInfo.
 * refresh recomputes enablement from the current selection before the action can run.
 */
package com.ibm.xtools.rmp.ui.diagram.actions;

import com.ibm.xtools.rmp.ui.diagram.dialogs.ApplyToSameElementTypeDialog;
import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramMessages;
import com.ibm.xtools.rmp.ui.diagram.themes.IThemeInfo;

import org.eclipse.core.commands.operations.OperationHistoryFactory;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.gmf.runtime.common.ui.action.AbstractActionHandler;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ConnectionEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.DiagramEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ShapeNodeEditPart;
import org.eclipse.gmf.runtime.diagram.ui.parts.IDiagramWorkbenchPart;
import org.eclipse.swt.SWT;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;

public abstract class AbstractAddToAppearancesAction
	extends AbstractActionHandler {

	public AbstractAddToAppearancesAction(IWorkbenchPart part) {
		super(part);

		// Both constructors call initialize so the label and tooltip are set whichever constructor
		// is used; an override runs before the subclass's own field initializers.
		initialize();
	}

	public AbstractAddToAppearancesAction(IWorkbenchPage page) {
		super(page);

		initialize();
	}

	protected void initialize() {
		setText(UIDiagramMessages.AddToAppearances);
		setToolTipText(UIDiagramMessages.AddToAppearances);
	}

	/**
	 * Enabled only for exactly one shape node or connection; two selected shapes, or a selected
	 * diagram, disable the action.
	 */
	protected boolean calculateEnabled() {

		if (getStructuredSelection().size() == 1
			&& (getStructuredSelection().getFirstElement() instanceof ConnectionEditPart
				|| getStructuredSelection().getFirstElement() instanceof ShapeNodeEditPart)) {
			return true;
		}

		return false;
	}

	protected void doRun(IProgressMonitor progressMonitor) {
		IDiagramWorkbenchPart editor =
			getWorkbenchPart() instanceof IDiagramWorkbenchPart ? (IDiagramWorkbenchPart) getWorkbenchPart()
				: null;
		// The cast holds because calculateEnabled admits only a single ShapeNodeEditPart or
		// ConnectionEditPart.
		IGraphicalEditPart ep = (IGraphicalEditPart) getStructuredSelection().getFirstElement();
		// When the part is not a diagram workbench part, the dialog is given a null diagram edit
		// part.
		DiagramEditPart diagramEP = editor != null ? editor.getDiagramEditPart() : null;

		ApplyToSameElementTypeDialog dialog =
			new ApplyToSameElementTypeDialog(getWorkbenchPage().getWorkbenchWindow().getShell(),
				SWT.NONE, getThemeInfo(), ep, diagramEP, OperationHistoryFactory.getOperationHistory());

		dialog.open(null);
	}

	public void refresh() {
		setEnabled(calculateEnabled());
	}

	public abstract IThemeInfo getThemeInfo();
}
