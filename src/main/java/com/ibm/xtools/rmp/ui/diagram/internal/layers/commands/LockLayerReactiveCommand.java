package com.ibm.xtools.rmp.ui.diagram.internal.layers.commands;

import java.util.Collection;
import java.util.Map;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IEditableEditPart;
import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramEditor;
import org.eclipse.gmf.runtime.notation.View;

/**
 * A version of {@link LockLayerCommand} with lightweight extra responsibilities
 */
public class LockLayerReactiveCommand extends AbstractLayerCommand
{
	/**
	 * Diagram editors in which the change is to be propagated
	 */
	private Collection<DiagramEditor> diagramEditors;

	/**
	 * New locking to be set.
	 */
	private boolean newLocked;

	/**
	 * To-be-changed locked view references
	 */
	private Collection<View> views;

	/**
	 * Views whose edit parts are kept with edit mode disabled, even if present
	 * in {@link #views}.
	 */
	private Collection<View> exceptionViews;

	/**
	 * @param diagramEditors diagram editors to have their state synchronized
	 *        accordingly.
	 * @param newLocked true to call
	 *        {@link IEditableEditPart#disableEditMode()} on the linked edit
	 *        parts, false to enable their edit mode.
	 * @param views model-tied view to have its locking updated
	 * @param exceptionViews views whose edit parts are kept with edit mode
	 *        disabled, even if present in {@link #views}.
	 */
	public LockLayerReactiveCommand(Collection<DiagramEditor> diagramEditors,
			boolean newLocked, Collection<View> views,
			Collection<View> exceptionViews)
	{
		super(diagramEditors.iterator().next().getDiagram(),
				"Lock or unlock layer"); //$NON-NLS-1$
		this.diagramEditors = diagramEditors;
		this.newLocked = newLocked;
		this.views = views;
		this.exceptionViews = exceptionViews;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.gmf.runtime.emf.commands.core.command.
	 * AbstractTransactionalCommand
	 * #doExecuteWithResult(org.eclipse.core.runtime.IProgressMonitor,
	 * org.eclipse.core.runtime.IAdaptable)
	 */
	protected CommandResult doExecuteWithResult(IProgressMonitor monitor,
			IAdaptable info) throws ExecutionException
	{
		for (DiagramEditor diagramEditor : diagramEditors)
		{
			EditPartViewer epv = diagramEditor.getDiagramEditPart().getViewer();
			Map<?, ?> editPartRegistry = epv.getEditPartRegistry();

			for (View view : views)
			{
				EditPart ep = (EditPart) editPartRegistry.get(view);
				if (ep instanceof IEditableEditPart)
				{
					IEditableEditPart eep = (IEditableEditPart) ep;
					if (newLocked)
					{
						eep.disableEditMode();
					}
					else
					{
						eep.enableEditMode();
					}
				}
			}

			if (exceptionViews != null)
			{
				for (View view : exceptionViews)
				{
					EditPart ep = (EditPart) editPartRegistry.get(view);
					if (ep instanceof IEditableEditPart)
					{
						((IEditableEditPart) ep).disableEditMode();
					}
				}
			}
		}

		return CommandResult.newOKCommandResult();
	}
}
