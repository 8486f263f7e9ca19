package com.ibm.xtools.rmp.ui.diagram.actions;

import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramMessages;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.gef.Request;
import org.eclipse.gmf.runtime.diagram.ui.actions.DiagramAction;
import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramGraphicalViewer;
import org.eclipse.gmf.runtime.diagram.ui.parts.IDiagramGraphicalViewer;
import org.eclipse.gmf.runtime.diagram.ui.parts.IDiagramWorkbenchPart;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;

public class ViewHeadersAction
	extends DiagramAction {

	/**
	 * Creates a new <code>ViewHeadersAction</code> object which associates
	 * itself with the specified <code>IWorkbenchPage</code> page.
	 * 
	 * @param page
	 *            the workbench page that this action should use.
	 */
	public ViewHeadersAction(IWorkbenchPage page) {
		super(page);
		initialize();
	}

	/**
	 * Initializes the action.
	 */
	private void initialize() {
		setId("viewHeadersAction");//$NON-NLS-1$
		setText(UIDiagramMessages.ShowLabelsAction_ActionLabelText);
		setToolTipText(UIDiagramMessages.ShowLabelsAction_ActionToolTipText);
	}

	/**
	 * @see DiagramAction#createTargetRequest()
	 */
	protected Request createTargetRequest() {
		return null;
	}

	/**
	 * @see DiagramAction#getStyle()
	 */
	public int getStyle() {
		return AS_CHECK_BOX;
	}

	/**
	 * Enables the show/hide headers only when a diagram is active.
	 */
	protected boolean calculateEnabled() {
		if (getDiagramGraphicalViewer() != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * @see DiagramAction#doRun(IProgressMonitor)
	 */
	@Override
	protected void doRun(IProgressMonitor progressMonitor) {
		((DiagramGraphicalViewer) getDiagramGraphicalViewer())
			.getWorkspaceViewerPreferenceStore().setValue(
				"rulergrid.viewheaders", isChecked());//$NON-NLS-1$
	}

	/**
	 * This action responds to selection changes in the active editor.
	 * 
	 * @return true
	 */
	public boolean isSelectionListener() {
		return true;
	}

	@Override
	protected void setWorkbenchPart(IWorkbenchPart wbp) {
		super.setWorkbenchPart(wbp);
		if (wbp != null && isSelectionListener()) {

			boolean shouldBeChecked = true;

			if (wbp instanceof IDiagramWorkbenchPart) {
				IDiagramGraphicalViewer viewer = ((IDiagramWorkbenchPart) wbp)
					.getDiagramGraphicalViewer();

				if (viewer != null) {
					IPreferenceStore preferenceStore = ((DiagramGraphicalViewer)viewer)
						.getWorkspaceViewerPreferenceStore();
					if (preferenceStore != null) {
						shouldBeChecked = preferenceStore
							.getBoolean("rulergrid.viewheaders");//$NON-NLS-1$
					}
				}
				setChecked(shouldBeChecked);
			}
		}
	}
}
