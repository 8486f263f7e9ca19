package com.ibm.xtools.rmp.ui.diagram.morph;

import java.util.List;
import java.util.Map;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gmf.runtime.emf.type.core.requests.CreateElementRequest;
import org.eclipse.gmf.runtime.notation.View;

/**
 * Interface for methods specific to the morph mechanism for different models
 */

public interface IElementMorphHandler
{

    /**
     * Do all the necessary processing for non-command related operations
     * 
     * @param shapeMorph
     *            true for a shape morph
     * @param old
     * @param newEObject
     * @param oldView
     * @param newView
     * @return true if successful
     * @throws ExecutionException
     */
    public abstract boolean doMorph(boolean shapeMorph, EObject old, EObject newEObject,
            View oldView, View newView) throws ExecutionException;

    public abstract IMorphRules getMorphRules();

    public abstract void setMorphRules(IMorphRules morphRules);

    public abstract String getErrorMessage();

    public abstract void setErrorMessage(String s);

    public abstract List<MorphDataLoss> getDataLossInfo();

    public abstract void setDataLossInfo(List<MorphDataLoss> list);

    public abstract Map<EObject, CreateElementRequest> getOldElementNewElementRequestMap();

    public abstract void setOldElementNewElementRequestMap(
            Map<EObject, CreateElementRequest> oldElementNewElementRequestMap);

    public abstract Map<EObject, EObject> getSecondaryInputMap();

    public abstract void setSecondaryInputMap(Map<EObject, EObject> secondaryInputMap);
}
