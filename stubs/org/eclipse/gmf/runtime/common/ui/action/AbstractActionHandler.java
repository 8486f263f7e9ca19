/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.common.ui.action.AbstractActionHandler (the
 * GMF runtime is not served, see README): an action of a workbench part, or of the
 * active part of a page, that works on that part's selection. Once started, an action of
 * a page follows the part activated in it, and a selection listener the part whose
 * selection changes.
 */
package org.eclipse.gmf.runtime.common.ui.action;

import org.eclipse.core.commands.operations.IOperationHistory;
import org.eclipse.core.commands.operations.OperationHistoryFactory;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartReference;

public abstract class AbstractActionHandler extends Action implements IActionWithProgress, ISelectionListener {

	private final IWorkbenchPage workbenchPage;

	private IWorkbenchPart workbenchPart;

	protected AbstractActionHandler(IWorkbenchPage workbenchPage) {
		this.workbenchPage = workbenchPage;
		this.workbenchPart = null;
	}

	protected AbstractActionHandler(IWorkbenchPart workbenchPart) {
		this.workbenchPage = null;
		this.workbenchPart = workbenchPart;
	}

	protected IWorkbenchPage getWorkbenchPage() {
		return workbenchPage != null ? workbenchPage : workbenchPart.getSite().getPage();
	}

	protected IWorkbenchPart getWorkbenchPart() {
		return workbenchPart != null ? workbenchPart : workbenchPage.getActivePart();
	}

	protected IStructuredSelection getStructuredSelection() {
		return selectionOf(getWorkbenchPart());
	}

	/** the selection of the part's site, or of the selection provider it adapts to */
	static IStructuredSelection selectionOf(IWorkbenchPart part) {
		ISelectionProvider provider = part == null ? null : part.getSite() != null
			? part.getSite().getSelectionProvider() : part.getAdapter(ISelectionProvider.class);
		ISelection selection = provider == null ? null : provider.getSelection();
		return selection instanceof IStructuredSelection ? (IStructuredSelection) selection : StructuredSelection.EMPTY;
	}

	protected IOperationHistory getOperationHistory() {
		return OperationHistoryFactory.getOperationHistory();
	}

	@Override
	public void run() {
		// This calls doRun at once on this thread with a monitor that reports nothing, while GMF's
		// handler runs through its action manager.
		run(new NullProgressMonitor());
	}

	public void run(IProgressMonitor progressMonitor) {
		doRun(progressMonitor);
	}

	protected abstract void doRun(IProgressMonitor progressMonitor);

	/** sets whether the action is enabled */
	public abstract void refresh();

	/**
	 * Starts the action on the page's active part; an action of a page then follows the
	 * part activated in it, and one that listens to selections the part whose selection
	 * changes
	 */
	public void init() {
		setWorkbenchPart(getWorkbenchPage().getActivePart());
		if (workbenchPage != null) {
			workbenchPage.addPartListener(new IPartListener2() {

				@Override
				public void partActivated(IWorkbenchPartReference part) {
					setWorkbenchPart(part.getPart(false));
					refresh();
				}
			});
		}
		if (isSelectionListener()) {
			getWorkbenchPage().getWorkbenchWindow().getSelectionService().addPostSelectionListener(this);
		}
		refresh();
	}

	protected boolean isSelectionListener() {
		return false;
	}

	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
		setWorkbenchPart(part);
		refresh();
	}

	protected void setWorkbenchPart(IWorkbenchPart part) {
		workbenchPart = part;
	}

	/** @return the undo context the part adapts to */
	protected org.eclipse.core.commands.operations.IUndoContext getUndoContext() {
		return getWorkbenchPart().getAdapter(org.eclipse.core.commands.operations.IUndoContext.class);
	}
}
