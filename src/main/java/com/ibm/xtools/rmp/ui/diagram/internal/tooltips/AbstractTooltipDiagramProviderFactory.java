/*
 * Resolves a GEF edit part to the semantic element behind its notation View and leaves subclasses
 * to decide, through supportsElement, whether that element gets a tooltip. supportsInput refuses
 * anything that is not an edit part before asking, and the base createTooltipProvider and
 * supportsElement return null and false.
 */
package com.ibm.xtools.rmp.ui.diagram.internal.tooltips;

import com.ibm.xtools.rmp.ui.internal.tooltips.AbstractTooltipProviderFactory;
import com.ibm.xtools.rmp.ui.internal.tooltips.ITooltipProvider;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.EditPart;
import org.eclipse.gmf.runtime.diagram.core.util.ViewUtil;
import org.eclipse.gmf.runtime.diagram.ui.editparts.DiagramEditPart;
import org.eclipse.gmf.runtime.notation.View;

public abstract class AbstractTooltipDiagramProviderFactory extends
	AbstractTooltipProviderFactory {

    @Override
    public ITooltipProvider createTooltipProvider(Object element) {
	return null;
    }

    @Override
    public Object extractSupportedElement(Object input) {
	if (input instanceof EditPart) {
	    Object model = ((EditPart) input).getModel();
	    if (model instanceof View) {
		EObject semanticObject = ViewUtil
			.resolveSemanticElement((View) model);
		return semanticObject;
	    }
	}
	return null;
    }

    @Override
    public boolean supportsInput(Object input) {
	// The diagram edit part is refused here even though its model is also a View, so the diagram
	// background is not offered as tooltip input.
	if (input instanceof EditPart && !(input instanceof DiagramEditPart)) {
	    Object element = extractSupportedElement(input);
	    return supportsElement(element);
	}
	return false;
    }

    @Override
    public boolean supportsElement(Object element) {
	return false;
    }

}
