/*
 * Stand-in for GMF's TextShapeViewFactory (the GMF runtime is not served, see README):
 * creates text views.
 */
package org.eclipse.gmf.runtime.diagram.ui.view.factories;

public class TextShapeViewFactory extends AbstractShapeViewFactory {

	public TextShapeViewFactory() {
		super("Text"); //$NON-NLS-1$
	}
}
