/*
 * Runs a morph as one transactional command by draining the handler's map of old elements to
 * create-element requests and asking the handler to morph each old element into that request's new
 * element. The handler holds all shared state: its data-loss list is reset when execution starts,
 * its error message chooses between a cancelled and an error result, and its request map is
 * emptied whatever the outcome.
 */
package com.ibm.xtools.rmp.ui.diagram.morph;

import com.ibm.xtools.rmp.ui.diagram.internal.UIDiagramPlugin;
import com.ibm.xtools.rmp.ui.diagram.internal.UIDiagramStatusCodes;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.common.core.util.Log;
import org.eclipse.gmf.runtime.emf.commands.core.command.AbstractTransactionalCommand;
import org.eclipse.gmf.runtime.emf.type.core.requests.CreateElementRequest;

public class MorphCommand
    extends AbstractTransactionalCommand
{
    protected IElementMorphHandler morphHandler;

    /**
     * Total passed to beginTask; processSelection reports one unit per map entry, so a map of
     * three entries advances the monitor by three.
     */
    private int monitorWork;

    /**
     * Passed unchanged to every doMorph call.
     */
    protected boolean shapeMorph;

    public MorphCommand(TransactionalEditingDomain editingDomain,
            IElementMorphHandler morphHandler, boolean shapeMorph, int monitorWork) {
        super(editingDomain, "", null); //$NON-NLS-1$
        this.morphHandler = morphHandler;
        this.monitorWork = monitorWork;
        this.shapeMorph = shapeMorph;
    }

    protected CommandResult doExecuteWithResult(IProgressMonitor monitor, IAdaptable info)
            throws ExecutionException {
        monitor.beginTask("", monitorWork); //$NON-NLS-1$
        // Reset first so the data-loss list holds only losses reported during this execution.
        morphHandler.setDataLossInfo(new ArrayList<MorphDataLoss>());

        // now ready to morph and process selection elements
        boolean ok = processSelection(monitor);

        if (!ok) {
            // A failure with no error message is reported as cancelled, not as an error.
            if (morphHandler.getErrorMessage() == null) {
                return CommandResult.newCancelledCommandResult();
            }
            return CommandResult.newErrorCommandResult(morphHandler.getErrorMessage());
        }
        return getOKCommandResult();
    }

    /*
     * Get the return CommandResult object - overriden to add data if needed
     */
    protected CommandResult getOKCommandResult() {
        // Subclasses override this to attach data to a successful result.
        return CommandResult.newOKCommandResult();

    }

    protected boolean processSelection(IProgressMonitor monitor)
            throws ExecutionException {
        boolean ok = true;
        if (morphHandler.getOldElementNewElementRequestMap() != null) {
            try {
                // Each pass takes whichever key the iterator yields first and removes it, so the
                // loop ends when the map is empty or on the first failure.
                while (!morphHandler.getOldElementNewElementRequestMap().keySet().isEmpty() && ok) {
                    EObject oldElement = morphHandler.getOldElementNewElementRequestMap().keySet()
                            .iterator().next();
                    CreateElementRequest request = morphHandler
                            .getOldElementNewElementRequestMap().get(oldElement);
                    // Entries whose request has no new element are skipped but still removed and
                    // counted as work.
                    if (request.getNewElement() != null) {
                        if (!morphHandler.doMorph(shapeMorph, oldElement, request.getNewElement(),
                                null, null)) {
                            ok = false;
                        }
                    }
                    morphHandler.getOldElementNewElementRequestMap().remove(oldElement);
                    monitor.worked(1);
                }
            } catch (Exception e) {
                // Any exception, including an ExecutionException from doMorph, is logged and
                // turned into a false result instead of propagating.
                Log.error(UIDiagramPlugin.getDefault(), UIDiagramStatusCodes.COMMAND_FAILURE, e.getLocalizedMessage(), e);
                ok = false;
            } finally {
                // Clearing here empties the map even after a failure or exception, so later
                // entries are dropped.
                morphHandler.getOldElementNewElementRequestMap().clear();
            }
        }
        return ok;
    }

    public List<MorphDataLoss> getDataLossInfo() {
        return morphHandler.getDataLossInfo();
    }

}
