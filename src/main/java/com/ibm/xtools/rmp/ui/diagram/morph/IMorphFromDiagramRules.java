package com.ibm.xtools.rmp.ui.diagram.morph;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;

/**
 * Morph related methods for the UI - e.g. which morphs are valid. This extends the methods from
 * IMorphRules
 */

public interface IMorphFromDiagramRules
    extends IMorphRules
{

    /**
     * Return a boolean indicating whether a particular shape element type in a particular shape
     * edit part can morph into another shape element type
     * 
     * @param sourceEditPart
     * @param oldType
     * @param newType
     * @return true if Shape type can morph in the edit part. else false.
     */
    public boolean isShapeMorphAllowedInEditPart(IGraphicalEditPart sourceEditPart,
            IElementType oldType, IElementType newType);

    /**
     * Return a boolean indicating whether a particular connection element in a particular edit part
     * can morph from one type to another. Only persistent connections need to be checked.
     * 
     * @param sourceEditPart
     * @param oldType
     * @param newType
     * @param oldSource
     * @param oldTarget
     * @return true if connection type can morph in the edit part. Else false.
     */
    public boolean isConnectorMorphAllowedInEditPart(IGraphicalEditPart sourceEditPart,
            IElementType oldType, IElementType newType, EObject oldSource, EObject oldTarget);

}
