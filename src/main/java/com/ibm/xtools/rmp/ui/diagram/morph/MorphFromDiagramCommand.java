package com.ibm.xtools.rmp.ui.diagram.morph;

import com.ibm.xtools.rmp.ui.diagram.internal.UIDiagramPlugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.common.core.util.Log;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.requests.CreateConnectionViewRequest;
import org.eclipse.gmf.runtime.diagram.ui.requests.CreateViewRequest;
import org.eclipse.gmf.runtime.diagram.ui.requests.CreateViewRequest.ViewDescriptor;
import org.eclipse.gmf.runtime.diagram.ui.requests.EditCommandRequestWrapper;
import org.eclipse.gmf.runtime.emf.type.core.requests.DestroyElementRequest;
import org.eclipse.gmf.runtime.notation.View;

/**
 * A command for morphing semantic elements and associated shapes from a diagram. This command will iterate
 * through the given <i>oldEditPartNewViewMap</i> and for each entry will change the element type
 * for the semantic element associated with the EditPart key.
 *
 *
 */

public class MorphFromDiagramCommand extends MorphCommand {

    private Map<IGraphicalEditPart, CreateRequest> oldEditPartNewViewMap;
    private EditPartViewer viewer;
    List<IGraphicalEditPart> newEditParts;

    /**
     * Creates a morph command for the given old edit parts and the requests of their new views
     */
    public MorphFromDiagramCommand(TransactionalEditingDomain domain, IElementMorphHandler handler,
            Map<IGraphicalEditPart, CreateRequest> oldEditPartNewViewMap, EditPartViewer viewer, boolean shapeMorph,
            int monitorWork) {
    	
        super(domain, handler, shapeMorph, monitorWork);
        assert (oldEditPartNewViewMap != null && oldEditPartNewViewMap.keySet().size() > 0);
        this.oldEditPartNewViewMap = oldEditPartNewViewMap;
        this.viewer = viewer;
    }

    /**
     * Perform the element morph for each entry in oldEditPartNewViewMap.
     * 
     */
    @Override
    protected boolean processSelection(IProgressMonitor monitor) throws ExecutionException {
        boolean ok = true;
        try {
            // map each old semantic element to the element of its new view,
            // skipping edit parts whose semantic element can no longer be resolved
            Map<EObject, EObject> inputMap = new HashMap<EObject, EObject>(oldEditPartNewViewMap.keySet().size());
            for (IGraphicalEditPart ep : oldEditPartNewViewMap.keySet()) {
                if (ep.resolveSemanticElement() != null) {
                    View newView = getNewView(oldEditPartNewViewMap.get(ep));
                    if (newView != null) {
                        inputMap.put(ep.resolveSemanticElement(), newView.getElement());
                    }
                }
            }
            // hand the map of related elements to the morph handler
            morphHandler.setSecondaryInputMap(inputMap);
            makeCustomDiagramSpecificChanges(oldEditPartNewViewMap);

            newEditParts = new ArrayList<IGraphicalEditPart>(oldEditPartNewViewMap.keySet().size());
            while (!oldEditPartNewViewMap.keySet().isEmpty() && ok) {
                IGraphicalEditPart nextEditPart = oldEditPartNewViewMap.keySet().iterator().next();
                if (!doMorph(shapeMorph, oldEditPartNewViewMap.get(nextEditPart), nextEditPart, newEditParts)) {
                    ok = false;
                }
                oldEditPartNewViewMap.remove(nextEditPart);
                monitor.worked(1);
            }
        } catch (Exception e) {
            Log.error(UIDiagramPlugin.getDefault(), IStatus.ERROR, e.getLocalizedMessage(), e);
            ok = false;
        } finally {
            if (oldEditPartNewViewMap != null) {
                oldEditPartNewViewMap.clear();
                oldEditPartNewViewMap = null;
            }
        }

        if (ok) return super.processSelection(monitor);
        return ok;
    }
    
    /**
     * Perform the morph
     * @param isShapeMorph indicates a diagram view only morph
     * @param request the CreateRequest of the new View
     * @param oldEditPart the old EditPart
     * @param newEditParts the list of new editParts
     * @return true if the new morph is complete
     * @throws ExecutionException
     */
    protected boolean doMorph(boolean isShapeMorph, CreateRequest request, IGraphicalEditPart oldEditPart, List<IGraphicalEditPart> newEditParts) throws ExecutionException {
        View morphedView = getNewView(request);
        if (morphedView == null) return false;

        IGraphicalEditPart morphedEditPart = (IGraphicalEditPart) viewer.getEditPartRegistry().get(morphedView);

        View oldView = oldEditPart.getNotationView();
        if (!morphHandler.doMorph(isShapeMorph, oldView.getElement(), morphedView.getElement(), oldView, morphedView)) return false;

        deleteViewAndElement(oldEditPart);
        if (morphedEditPart != null) newEditParts.add(morphedEditPart);

        return true;
    }

    /**
     * Make any changes specific to a diagram (if any)
     */
    protected void makeCustomDiagramSpecificChanges(Map<IGraphicalEditPart, CreateRequest> oldEditPartNewViewMap) {
    }
    
    /**
     * Return the new view created with the CreateRequest
     * @param request the CreateRequest for a new View
     * @return the new view or null if one was not created
     */
    protected View getNewView(CreateRequest request) {
    	
        ViewDescriptor viewDescriptor = null;
        
        // this is a createViewRequest
        if (request instanceof CreateViewRequest) {
            viewDescriptor = (ViewDescriptor) ((CreateViewRequest) request).getViewDescriptors().get(0);
        
        // this is a createConnectionViewRequest
        } else if (request instanceof CreateConnectionViewRequest) {
            viewDescriptor = ((CreateConnectionViewRequest) request).getConnectionViewDescriptor();
        }
        
        return (viewDescriptor != null) ? (View) viewDescriptor.getAdapter(View.class) : null;
    }

    /**
     * Delete the views and elements associated with the old element
     * @param oldEditPart is the oldEditPart to remove
     */
    protected void deleteViewAndElement(EditPart oldEditPart) {
        DestroyElementRequest destroyRequest = new DestroyElementRequest(getEditingDomain(), false);
        EditCommandRequestWrapper request = new EditCommandRequestWrapper(destroyRequest);
        Command command = oldEditPart.getCommand(request);
        if (command != null && command.canExecute()) command.execute();
    }

    /**
     * Returns the result of a successful morph operation.
     * @return the result of a successful morph operation, namely a list of EditParts
     */
    @Override
    protected CommandResult getOKCommandResult() {
    	return CommandResult.newOKCommandResult(newEditParts);
    }    
}
