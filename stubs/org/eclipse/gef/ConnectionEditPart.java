/*
 * Stand-in for GEF's org.eclipse.gef.ConnectionEditPart (the GEF jar that is served is
 * too old for this plug-in, see README): an edit part between two others.
 */
package org.eclipse.gef;

public interface ConnectionEditPart extends GraphicalEditPart {

	EditPart getSource();

	EditPart getTarget();

	void setSource(EditPart source);

	void setTarget(EditPart target);
}
