/*
 * Stand-in for ILOG JViews' ilog.views.eclipse.graphlayout.runtime.link.shortlink.IlvShortLinkLayout
 * (ILOG JViews is not served, see README): leaves the nodes in place and routes each link
 * between the sides of its nodes that face each other: with orthogonal bends (link style
 * 2, the default) or straight (the others, such as direct, 4).
 */
package ilog.views.eclipse.graphlayout.runtime.link.shortlink;

import ilog.views.eclipse.graphlayout.runtime.IlvGraphLayout;

public class IlvShortLinkLayout extends IlvGraphLayout {

	public IlvShortLinkLayout() {
		setGlobalLinkStyle(ORTHOGONAL_STYLE);
	}

	@Override
	public IlvGraphLayout copy() {
		IlvShortLinkLayout copy = new IlvShortLinkLayout();
		copyParameters(copy);
		return copy;
	}
}
