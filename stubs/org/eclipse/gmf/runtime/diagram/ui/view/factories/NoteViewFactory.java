/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.ui.view.factories.NoteViewFactory
 * (the GMF runtime is not served, see README): creates note views.
 */
package org.eclipse.gmf.runtime.diagram.ui.view.factories;

public class NoteViewFactory extends AbstractShapeViewFactory {

	public NoteViewFactory() {
		super("Note"); //$NON-NLS-1$
	}
}
