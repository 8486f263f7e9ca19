/*
 * Morph rules for diagram selections. Notation-only geoshape views (shapes and the line connector)
 * are decided here, and questions about semantic elements go to the IMorphRules returned by
 * getMorphRules. isShapeRelated is a one-element out-parameter that isMorphAllowed(View) sets to
 * tell a shape from a connector. isMultiElementMorphAllowed uses it to reject selections that mix
 * shapes and connectors. Shape morphs into an edit part pass the general or diagram-level rules
 * first, then the target edit part must be able to create the new shape.
 */
package com.ibm.xtools.rmp.ui.diagram.morph;

import com.ibm.xtools.rmp.ui.diagram.morph.ui.MorphDrawer;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.commands.Command;
import org.eclipse.gmf.runtime.common.core.command.CompositeCommand;
import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.geoshapes.type.GeoshapeType;
import org.eclipse.gmf.runtime.diagram.ui.requests.CreateViewRequest;
import org.eclipse.gmf.runtime.diagram.ui.requests.CreateViewRequestFactory;
import org.eclipse.gmf.runtime.diagram.ui.util.INotationType;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;
import org.eclipse.gmf.runtime.emf.type.core.requests.CreateElementRequest;
import org.eclipse.gmf.runtime.notation.View;

public abstract class AbstractMorphFromDiagramRules implements IMorphFromDiagramRules {

    /**
     * Called afresh by every delegating method below; nothing here caches the result.
     */
    public abstract IMorphRules getMorphRules();
    
	/**
	 * Each element is cast to IAdaptable and adapted to EObject. If the first element does not
	 * adapt to a View, the whole list is judged by the semantic rules instead.
	 */
	public boolean isMultiElementMorphAllowed(List<?> elements, boolean[] isShapeRelated) {
        boolean retVal = true;
        boolean connectorMorph = false;
        boolean shapeMorph = false;
        // Callers may pass null; a local slot still lets isMorphAllowed report shape versus
        // connector for each element.
        if (isShapeRelated == null) {
            isShapeRelated = new boolean[1];
        }
        // The loop ends at the first rejection, so later elements are not examined.
        for (int i = 0; i < elements.size() && retVal; i++) {

            Object obj = elements.get(i);
            EObject eObj = (EObject)((IAdaptable) obj).getAdapter(EObject.class);
            if(eObj instanceof View)
            {
        	// A View that is not reached through an IGraphicalEditPart cannot be morphed here.
        	if (obj instanceof IGraphicalEditPart) {
        	    View view = ((IGraphicalEditPart)obj).getNotationView();
                    retVal = isMorphAllowed(view, isShapeRelated);

                    // Example: a rectangle view followed by a line view. The first sets
                    // shapeMorph; the second reports a connector while shapeMorph is set, so
                    // retVal becomes false.
                    if (retVal) {
                        if (isShapeRelated[0]) {
                            if (connectorMorph) {
                                retVal = false;
                            }
                            shapeMorph = true;
                        } else {
                            if (shapeMorph) {
                                retVal = false;
                            }
                            connectorMorph = true;
                        }
                    }
        	}
        	else
        	{
        	    retVal = false;
        	}
            }
            else
            {
        	if(i == 0)
        	{
        	    // The complete list, including any later view elements, goes to the semantic
        	    // rules.
        	    return getMorphRules().isMultiElementMorphAllowed(elements, isShapeRelated);
        	}
        	else
		{
             
        	    // A non-view element after a view-backed one makes the selection mixed, which is
        	    // rejected.
        	    retVal = false;
        	}
            }
        }
        
        return retVal;
    }
    
    /**
     * A view is morphable when its type equals the semantic hint of a geoshape type (a shape) or
     * of the line geoshape (a connector). A null view or type returns false and leaves the array
     * untouched. A match writes index 0, so the array must then be non-null.
     */
    public boolean isMorphAllowed(View view, boolean[] isShapeRelated) {
        if (view == null || view.getType() == null) {
            return false;
        }
        List<INotationType> geoshapeList = GeoshapeType.getShapeTypes();
        
        for (INotationType geoshapeType : geoshapeList) {
            if (view.getType().equals(geoshapeType.getSemanticHint())) {
                isShapeRelated[0] = true;
                return true;
            }
        }
        
        if (view.getType().equals(GeoshapeType.LINE.getSemanticHint())) {
            isShapeRelated[0] = false;
            return true;
        }
        return false;
    }
    
    public boolean isShapeMorphAllowedInEditPart(IGraphicalEditPart targetEditPart,
            IElementType oldType, IElementType newType) {
        // With a known old type the general morph rules decide; with none, the overridable
        // diagram-level check decides instead.
        if (oldType != null) {
            //first check that the morph is allowed in general
            if (!getMorphRules().isMorphAllowedInto(oldType, newType)) {
                return false;
            }
        } else {
            if (!isShapeMorphAllowedInDiagram(newType, targetEditPart)) {
                return false;
            }
        }
        
        boolean result = false;
        // A null new type yields false even when the earlier checks pass.
        if(newType != null){
        	// Asks the target edit part for a create-shape command with default preferences; the
        	// morph is allowed only if a command exists and can execute.
        	CreateViewRequest request = CreateViewRequestFactory.getCreateShapeRequest(newType, PreferencesHint.USE_DEFAULTS);
        	Command command = targetEditPart.getCommand(request);
        	if(command != null && command.canExecute()){
        		result = true;
        	}
        }
        return result;
    }
    
    /**
     * Provide more validation on top of the general morph rules
     */
    protected boolean isShapeMorphAllowedInDiagram(IElementType newType, IGraphicalEditPart targetEditPart) {
        // Default accepts every type; subclasses add diagram-specific limits here.
        return true;
    }
    
    public boolean isConnectorMorphAllowedInEditPart(IGraphicalEditPart targetEditPart,
            IElementType oldType, IElementType newType, EObject source, EObject target) {
        // The target edit part is not consulted; only the semantic connection rules for the old
        // and new types and the two ends decide.
        return isConnectionMorphAllowedInto(oldType, newType, source, target);
    }
    
	public boolean isElementTypeMorphSupported(IElementType elType, boolean[] isShapeRelated) {
        // This and the remaining methods forward their arguments unchanged to the rules object and
        // return its answer.
        return getMorphRules().isElementTypeMorphSupported(elType, isShapeRelated);
    }
    
	public boolean isMorphAllowed(EObject eObj, boolean[] isShapeRelated) {
        return getMorphRules().isMorphAllowed(eObj, isShapeRelated);
    }
    
	public boolean isShapeMorphAllowedInContainer(EObject container, IElementType oldType,
            IElementType newType) {
        return getMorphRules().isShapeMorphAllowedInContainer(container, oldType, newType);
    }
    
	public boolean isConnectionMorphAllowedInto(IElementType oldType,
            IElementType newType, EObject source, EObject target) {
        return getMorphRules().isConnectionMorphAllowedInto(oldType, newType, source, target);
    }
    
	public List<MorphDrawer> getMorphUIDrawers() {
        return getMorphRules().getMorphUIDrawers();
    }

	public boolean isConnectionValid(IElementType connType, EObject source, EObject target) {
        return getMorphRules().isConnectionValid(connType, source, target);
    }

	public boolean isMorphAllowedInto(IElementType oldType, IElementType newType) {
        return getMorphRules().isMorphAllowedInto(oldType, newType);
    }
    
	public Collection<?> getConnectionTypes(EObject source, EObject target) {
        return getMorphRules().getConnectionTypes(source, target);
    }

	public AbstractMorphUtil getMorphUtil() {
        return getMorphRules().getMorphUtil();
    }

	public void checkAndSetConnToShapePossible(IElementType elementType) {
        getMorphRules().checkAndSetConnToShapePossible(elementType);
    }

	public void setConnToShapePossible(boolean value) {
        getMorphRules().setConnToShapePossible(value);
    }

	public boolean isConnToShapePossible() {
        return getMorphRules().isConnToShapePossible();
    }
    
	public MorphDrawer getRootDrawerForConnToShapeMorph(IElementType elementType, MorphDrawer connectionDrawer) {
        return getMorphRules().getRootDrawerForConnToShapeMorph(elementType, connectionDrawer);
    }
    
	public void cleanUpAdditionalDrawers(MorphDrawer rootDrawer) {
		getMorphRules().cleanUpAdditionalDrawers(rootDrawer);
	}
	
	public void getConnToShapeCreationCommands(Map<EObject, CreateElementRequest> oldElementNewElementRequestMap, CompositeCommand cc, EObject oldElement,
			IElementType origElementType, IElementType selectedElementType) {
		getMorphRules().getConnToShapeCreationCommands(oldElementNewElementRequestMap, cc, oldElement, origElementType, selectedElementType);
	}
}
