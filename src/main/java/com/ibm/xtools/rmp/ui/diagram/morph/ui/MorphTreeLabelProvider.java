package com.ibm.xtools.rmp.ui.diagram.morph.ui;

import org.eclipse.gmf.runtime.emf.type.core.IElementType;
import org.eclipse.jface.viewers.LabelProvider;

/**
 * Labels the entries of the element type tree of the morph UI: drawers by their name,
 * element types by their display name.
 */
public class MorphTreeLabelProvider extends LabelProvider {

	@Override
	public String getText(Object element) {
		if (element instanceof MorphDrawer) {
			return ((MorphDrawer) element).getName();
		}
		if (element instanceof IElementType) {
			return ((IElementType) element).getDisplayName();
		}
		return super.getText(element);
	}
}
