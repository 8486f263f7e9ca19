/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.ui.editparts.ListItemEditPart (the
 * GMF runtime is not served, see README): the edit part of an item of a list compartment.
 */
package org.eclipse.gmf.runtime.diagram.ui.editparts;

import org.eclipse.emf.ecore.EObject;

public abstract class ListItemEditPart extends GraphicalEditPart {

	public ListItemEditPart(EObject view) {
		super(view);
	}
}
