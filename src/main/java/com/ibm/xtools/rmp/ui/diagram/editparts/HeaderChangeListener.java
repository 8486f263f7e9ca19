package com.ibm.xtools.rmp.ui.diagram.editparts;

import org.eclipse.gef.EditPart;

public interface HeaderChangeListener{
	
	/**
	 * Called when a header changes.
	 * @param headerEditPart	The header edit part concerned.
	 */
	public void headerChange(EditPart headerEditPart);
	
}
