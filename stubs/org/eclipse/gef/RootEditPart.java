/*
 * Stand-in for GEF's org.eclipse.gef.RootEditPart (the GEF jar that is served is too
 * old for this plug-in, see README): the top of a viewer's edit part tree.
 */
package org.eclipse.gef;

public interface RootEditPart extends EditPart {

	EditPart getContents();

	void setContents(EditPart contents);

	void setViewer(EditPartViewer viewer);
}
