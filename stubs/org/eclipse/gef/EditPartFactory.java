/*
 * Stand-in for GEF's org.eclipse.gef.EditPartFactory (the GEF jar that is served is
 * too old for this plug-in, see README).
 */
package org.eclipse.gef;

public interface EditPartFactory {

	EditPart createEditPart(EditPart context, Object model);
}
