/*
 * Stand-in for GEF's org.eclipse.gef.EditPartListener (the GEF jar that is served is too
 * old for this plug-in, see README): hears of an edit part's children, activation,
 * deactivation and selection.
 */
package org.eclipse.gef;

public interface EditPartListener {

	void childAdded(EditPart child, int index);

	void partActivated(EditPart editpart);

	void partDeactivated(EditPart editpart);

	void removingChild(EditPart child, int index);

	void selectedStateChanged(EditPart editpart);

	/** a listener that does nothing, to override in part */
	class Stub implements EditPartListener {

		public void childAdded(EditPart child, int index) {
		}

		public void partActivated(EditPart editpart) {
		}

		public void partDeactivated(EditPart editpart) {
		}

		public void removingChild(EditPart child, int index) {
		}

		public void selectedStateChanged(EditPart editpart) {
		}
	}
}
