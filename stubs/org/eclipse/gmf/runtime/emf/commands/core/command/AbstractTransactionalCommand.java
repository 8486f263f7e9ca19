/*
 * Stand-in for GMF's AbstractTransactionalCommand (the GMF runtime is not served, see
 * README): an EMF operation of emf.workspace, so the subclass's doExecuteWithResult runs
 * in a write transaction of the editing domain and undo and redo replay the recorded
 * changes.
 */
package org.eclipse.gmf.runtime.emf.commands.core.command;

import java.util.Collections;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.emf.workspace.AbstractEMFOperation;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.common.core.command.ICommand;

public abstract class AbstractTransactionalCommand extends AbstractEMFOperation implements ICommand {

	private CommandResult commandResult;

	public AbstractTransactionalCommand(TransactionalEditingDomain domain, String label, List<?> affectedFiles) {
		super(domain, label == null ? "" : label); //$NON-NLS-1$
		if (affectedFiles != null) {
			this.affectedFiles.addAll(affectedFiles);
		}
	}

	/** @return the workspace files of the object's resource: none where it is not in the workspace */
	public static List<IFile> getWorkspaceFiles(EObject eObject) {
		Resource resource = eObject == null ? null : eObject.eResource();
		if (resource == null || !resource.getURI().isPlatformResource()) {
			return Collections.emptyList();
		}
		return Collections.singletonList(ResourcesPlugin.getWorkspace().getRoot()
			.getFile(new Path(resource.getURI().toPlatformString(true))));
	}

	public CommandResult getCommandResult() {
		return commandResult;
	}

	@Override
	protected IStatus doExecute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		commandResult = doExecuteWithResult(monitor, info);
		return commandResult.getStatus();
	}

	protected abstract CommandResult doExecuteWithResult(IProgressMonitor monitor, IAdaptable info)
		throws ExecutionException;

	private final List<Object> affectedFiles = new java.util.ArrayList<Object>();

	@SuppressWarnings("rawtypes")
	public List getAffectedFiles() {
		return affectedFiles;
	}
}
