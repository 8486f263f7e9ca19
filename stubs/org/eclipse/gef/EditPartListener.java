/*
 * Stand-in for GEF's org.eclipse.gef.EditPartListener (the GEF jar that is served is too
 * old for this plug-in, see README): hears of an edit part's deactivation and selection.
 */
package org.eclipse.gef;

public interface EditPartListener {

	void partDeactivated(EditPart editpart);

	void selectedStateChanged(EditPart editpart);

	/** a listener that does nothing, to subclass */
	class Stub implements EditPartListener {

		public void partDeactivated(EditPart editpart) {
		}

		public void selectedStateChanged(EditPart editpart) {
		}
	}
}
