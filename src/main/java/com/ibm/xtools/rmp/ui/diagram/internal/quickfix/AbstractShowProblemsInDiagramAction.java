package com.ibm.xtools.rmp.ui.diagram.internal.quickfix;

import com.ibm.xtools.rmp.ui.diagram.internal.UIDiagramPlugin;
import com.ibm.xtools.rmp.ui.diagram.internal.UIDiagramStatusCodes;
import com.ibm.xtools.rmp.ui.diagram.internal.decorators.ViewProblemFinder;
import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramMessages;
import com.ibm.xtools.rmp.ui.internal.quickfix.AbstractShowProblemsDialog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gmf.runtime.common.core.util.Log;
import org.eclipse.gmf.runtime.diagram.ui.actions.DiagramAction;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

/**
 * Base diagram action that shows the problems of the selected elements in a dialog
 */
public abstract class AbstractShowProblemsInDiagramAction
	extends DiagramAction
{

	/**
	 * Create a new action show problems in diagram action
	 * 
	 * @param workbenchPage The workbench page to which this action applies
	 */
	public AbstractShowProblemsInDiagramAction(IWorkbenchPage workbenchPage)
	{
		super(workbenchPage);
	}

	/**
	 * @return The registered id of the action
	 */
	protected abstract String getActionId ();

	/**
	 * Initializes this action
	 */
	public void init ()
	{
		super.init();

		// Set Display name
		setText(UIDiagramMessages.ShowProblemsInDiagramAction_Label);

		// retrieve the id for this action
		String id = getActionId();
		setId(id);

		// set the tool-tip text
		setToolTipText(UIDiagramMessages.ShowProblemsInDiagramAction_Tooltip);
	}

	/**
	 * @return calculateEnabled true or false
	 */
	protected boolean calculateEnabled ()
	{
		// Always enabled, even with nothing selected, because doRun handles an empty selection.
		return true;
	}

	/**
	 * Gets this selection listener
	 * @return isSelectionListener true or false
	 */
	protected boolean isSelectionListener ()
	{
		return false;
	}

	/**
	 * Gets this command
	 * @param request
	 */
	protected Command getCommand (Request request)
	{
		return null;
	}

	/**
	 * Gets this operation set
	 * @return createOperationSet
	 */
	protected List createOperationSet ()
	{
		return getSelectedObjects();
	}

	/**
	 * Gets the request extended type
	 * @return createTargetRequest extended request type
	 */
	protected Request createTargetRequest ()
	{
		return null;
	}

	/**
	 * Skips the GEF command path entirely: the problems are gathered and shown directly from the
	 * current selection.
	 */
	@Override
	protected void doRun (IProgressMonitor progressMonitor)
	{
		List<?> selectedEditParts = getSelectedObjects();

		// With no selection the Problems view is not opened and no dialog appears.
		if (selectedEditParts == null || selectedEditParts.isEmpty())
			return;

		Collection<IMarker> allMarkers = new ArrayList<IMarker>();
		for (Iterator<?> it = selectedEditParts.iterator(); it.hasNext();)
		{
			Object partObject = it.next();

			// Selected objects that are not graphical edit parts are ignored without notice.
			if (partObject instanceof IGraphicalEditPart)
			{
				IGraphicalEditPart editPart = (IGraphicalEditPart) partObject;

				EObject eObject = (EObject) editPart.getAdapter(EObject.class);
				View view = (View) editPart.getAdapter(View.class);
				// Subclasses may swap the adapted element for its semantic element. The notation
				// view is passed on unchanged.
				eObject = getSemanticEObject(eObject, editPart);

				// One finder is created per edit part. Results go into a plain list, so a marker
				// reported for two selected parts appears twice.
				Collection<IMarker> newMarkers = getProblemFinder(view, eObject).getMarkers();

				// A null result counts as no problems for that part.
				if (newMarkers != null)
				{
					allMarkers.addAll(newMarkers);
				}
			}
		}

		// The dialog still opens when no markers were found.
		try
		{
			// The Problems view is shown first so that its shell can parent the dialog.
			ViewPart viewPart = (ViewPart) PlatformUI.getWorkbench().getActiveWorkbenchWindow()
				.getActivePage().showView(IPageLayout.ID_PROBLEM_VIEW);

			AbstractShowProblemsDialog dialog = createProblemsDialog(viewPart.getSite()
				.getShell(), allMarkers);

			dialog.open();
		}
		catch (Exception x)
		{
			Log.error(
					UIDiagramPlugin.getInstance(),
					UIDiagramStatusCodes.COMMAND_FAILURE,
					"Unable to show problems for the selection.", //$NON-NLS-1$
					x);
		}
	}

	protected abstract ViewProblemFinder getProblemFinder (View view, EObject object);

	protected abstract EObject getSemanticEObject (EObject object, IAdaptable adaptable);

	protected abstract AbstractShowProblemsDialog createProblemsDialog (
			Shell shell,
			Collection<IMarker> markers);
}
