/*
 * Stand-in for ILOG JViews' ilog.views.eclipse.graphlayout.runtime.link.longlink.IlvLongLinkLayout
 * (ILOG JViews is not served, see README): leaves the nodes in place and routes each link
 * with orthogonal bends (its global link style, 2) between the sides of its nodes that
 * face each other.
 */
package ilog.views.eclipse.graphlayout.runtime.link.longlink;

import ilog.views.eclipse.graphlayout.runtime.IlvGraphLayout;

public class IlvLongLinkLayout extends IlvGraphLayout {

	public IlvLongLinkLayout() {
		setGlobalLinkStyle(ORTHOGONAL_STYLE);
	}

	@Override
	public IlvGraphLayout copy() {
		IlvLongLinkLayout copy = new IlvLongLinkLayout();
		copyParameters(copy);
		return copy;
	}
}
