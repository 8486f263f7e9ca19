/*
 * Stand-in for GEF's org.eclipse.gef.ui.parts.DomainEventDispatcher (the GEF jar that is
 * served is too old for this plug-in, see README): the event dispatcher of a viewer of
 * an edit domain.
 */
package org.eclipse.gef.ui.parts;

import org.eclipse.draw2d.SWTEventDispatcher;
import org.eclipse.gef.EditDomain;
import org.eclipse.gef.EditPartViewer;

public class DomainEventDispatcher extends SWTEventDispatcher {

	protected EditDomain domain;

	protected EditPartViewer viewer;

	public DomainEventDispatcher(EditDomain d, EditPartViewer v) {
		domain = d;
		viewer = v;
	}
}
