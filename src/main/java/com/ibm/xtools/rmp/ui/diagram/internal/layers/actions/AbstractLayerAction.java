package com.ibm.xtools.rmp.ui.diagram.internal.layers.actions;

import com.ibm.xtools.rmp.ui.diagram.internal.UIDiagramPlugin;
import com.ibm.xtools.rmp.ui.diagram.internal.layers.InternalLayersManager;
import com.ibm.xtools.rmp.ui.diagram.internal.layers.commands.SyncIntoLayerCommand;
import com.ibm.xtools.rmp.ui.diagram.internal.layers.commands.SynchronizeCommand;
import com.ibm.xtools.rmp.ui.diagram.layers.ILayersView;
import com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.Layer;

import java.util.Collection;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.IOperationHistory;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.workspace.AbstractEMFOperation;
import org.eclipse.gmf.runtime.common.ui.action.ActionManager;
import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramEditor;
import org.eclipse.gmf.runtime.diagram.ui.parts.IDiagramEditDomain;
import org.eclipse.gmf.runtime.emf.commands.core.command.CompositeTransactionalCommand;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * Abstract class for layer actions
 */
public abstract class AbstractLayerAction
		extends Action {
	// layers view
	private ILayersView layersView;

	/**
	 * Constructor
	 * 
	 * @param text
	 *            the text
	 * @param layersView
	 *            the layers view
	 */
	protected AbstractLayerAction(String text, ILayersView layersView) {
		super(text);
		this.layersView = layersView;
	}

	/**
	 * Gets the layers manager
	 * 
	 * @return the layer manager
	 */
	protected InternalLayersManager getLayersManager() {
		// Without a layers view there is no editor, diagram or selection, so this and the
		// accessors below return null.
		if (layersView == null) {
			return null;
		}
		return InternalLayersManager.getInstance(getDiagramEditor()
				.getDiagram());
	}

	/**
	 * Gets the diagram editor
	 * 
	 * @return the diagram editor
	 */
	protected DiagramEditor getDiagramEditor() {
		if (layersView == null) {
			return null;
		}
		return layersView.getDiagramEditor();
	}

	/**
	 * Gets the selected layers
	 * 
	 * @return the selected layers
	 */
	protected Collection<Layer> getSelectedLayers() {
		if (layersView == null) {
			return null;
		}
		return layersView.getSelectedLayers();
	}

	/**
	 * Gets the selection
	 * 
	 * @return the selection
	 */
	protected IStructuredSelection getSelection() {
		if (layersView == null) {
			return null;
		}
		return layersView.getSelection();
	}

	/**
	 * Appends synchronize command if necessary
	 * 
	 * @param op
	 *            the operation
	 * @return the new operation
	 */
	protected AbstractEMFOperation appendSynchronizeCommandIfNecessary(
			AbstractEMFOperation op) {
		return appendSynchronizeCommandIfNecessary(op, getDiagramEditor());
	}

	/**
	 * Appends synchronize command if necessary
	 * 
	 * @param op
	 *            the operation
	 * @param diagramEditor
	 *            the diagram editor
	 * @return the new operation
	 */
	public static AbstractEMFOperation appendSynchronizeCommandIfNecessary(
			AbstractEMFOperation op, DiagramEditor diagramEditor) {
		// The editor must be non-null here, since it is used before any check.
		Diagram diagram = diagramEditor.getDiagram();
		// With synchronization off, the operation comes back unchanged and no composite is built.
		if (!InternalLayersManager.getInstance(diagram).isSynchronize()) {
			return op;
		}
		CompositeTransactionalCommand ctc = new CompositeTransactionalCommand(
				op.getEditingDomain(), op.getLabel());
		// The operation is added before the synchronize command, so synchronization runs on the
		// state the operation leaves. The composite reuses the operation's editing domain and
		// label.
		ctc.add(op);
		ctc.add(new SynchronizeCommand(diagram));
		return ctc;
	}

	/**
	 * Appends synchronize into layer command
	 * 
	 * @param op
	 *            the operation
	 * @param views
	 *            the views
	 * @param layer
	 *            the layer
	 * @return the new operation
	 */
	protected AbstractEMFOperation appendSynchronizeIntoCommand(
			AbstractEMFOperation op, Collection<View> views, Layer layer) {
		// Unlike the method above, this always wraps, and the sync-into-layer command runs after
		// the operation.
		CompositeTransactionalCommand ctc = new CompositeTransactionalCommand(op.getEditingDomain(), op
				.getLabel());
		ctc.add(op);
		ctc.add(new SyncIntoLayerCommand(views, layer));
		return ctc;
	}

	/**
	 * Execute
	 * 
	 * @param atc
	 *            the operation
	 * @return the status
	 */
	protected IStatus execute(AbstractEMFOperation atc) {
		return execute(atc, getDiagramEditor());
	}

	/**
	 * Execute
	 * 
	 * @param atc
	 *            the operation
	 * @param diagramEditor
	 *            the diagram editor
	 * @return the status
	 */
	public static IStatus execute(AbstractEMFOperation atc,
			DiagramEditor diagramEditor) {
		// Running through the editor's operation history records the command for undo. A null
		// editor, edit domain, action manager or history falls through to direct execution.
		if (diagramEditor != null) {

			// First try to execute via the operation history
			IDiagramEditDomain ded = diagramEditor.getDiagramEditDomain();
			if (ded != null) {
				ActionManager am = ded.getActionManager();
				if (am != null) {
					IOperationHistory oh = am.getOperationHistory();
					if (oh != null) {
						try {
							// Execute through operation history
							return oh.execute(atc, new NullProgressMonitor(),
									null);
						} catch (ExecutionException e) {
							// A failure inside the history becomes an error status, and the
							// command is not retried directly.
							return new Status(IStatus.ERROR, UIDiagramPlugin
									.getPluginId(),
									"Unable to execute a command using the operation history: " //$NON-NLS-1$
											+ atc.getLabel(), e);
						}
					}
				}
			}
		}

		try {
			IStatus status = atc.execute(new NullProgressMonitor(), null);
			// Without an editor, the direct execution's own status is the result.
			if (diagramEditor == null) {
				return status;
			}
		} catch (ExecutionException e) {
			return new Status(IStatus.ERROR, UIDiagramPlugin.getPluginId(),
					"Unable to execute a command: " + atc.getLabel(), e); //$NON-NLS-1$
		}

		// Reached only when an editor exists but no history was found. The command has already run
		// directly, its own status is dropped, and a warning is returned instead.
		return new Status(IStatus.WARNING, UIDiagramPlugin.getPluginId(),
				"Command was not properly executed on the operation history: " //$NON-NLS-1$
						+ atc.getLabel());
	}

	/**
	 * Gets the layers view
	 * 
	 * @return the layers view
	 */
	protected ILayersView getLayersView() {
		return layersView;
	}
}
