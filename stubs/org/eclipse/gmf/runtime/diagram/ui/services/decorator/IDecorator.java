/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.ui.services.decorator.IDecorator (the
 * GMF runtime is not served, see README): what keeps one decoration of an edit part up
 * to date.
 */
package org.eclipse.gmf.runtime.diagram.ui.services.decorator;

public interface IDecorator {

	void activate();

	void deactivate();

	/** shows the decoration anew, as the model now says */
	void refresh();
}
