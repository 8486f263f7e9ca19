/*
 * Stand-in for GEF's org.eclipse.gef.EditPartListener (the GEF jar that is served is too
 * old for this plug-in, see README): hears of an edit part's activation and selection.
 */
package org.eclipse.gef;

public interface EditPartListener {

	void partActivated(EditPart editpart);

	void partDeactivated(EditPart editpart);

	void selectedStateChanged(EditPart editpart);

	/** a listener that does nothing, to subclass */
	class Stub implements EditPartListener {

		public void partActivated(EditPart editpart) {
		}

		public void partDeactivated(EditPart editpart) {
		}

		public void selectedStateChanged(EditPart editpart) {
		}
	}
}
