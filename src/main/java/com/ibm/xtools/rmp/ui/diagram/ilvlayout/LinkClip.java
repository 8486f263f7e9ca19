package com.ibm.xtools.rmp.ui.diagram.ilvlayout;

import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.eclipse.graphlayout.runtime.IlvLinkClipInterface;

/**
 * Ends links on the border of their nodes: where the way from the proposed point
 * towards the link's next point leaves the node's box.
 */
public final class LinkClip implements IlvLinkClipInterface {

	public static final LinkClip INSTANCE = new LinkClip();

	private LinkClip() {
	}

	public IlvPoint getConnectionPoint(IlvRect nodeBox, IlvPoint proposed, IlvPoint towards) {
		float dx = towards.x - proposed.x;
		float dy = towards.y - proposed.y;
		// the share of the way that is still inside the box
		float share = Float.MAX_VALUE;
		if (dx != 0) {
			share = Math.min(share, ((dx > 0 ? nodeBox.x + nodeBox.width : nodeBox.x) - proposed.x) / dx);
		}
		if (dy != 0) {
			share = Math.min(share, ((dy > 0 ? nodeBox.y + nodeBox.height : nodeBox.y) - proposed.y) / dy);
		}
		if (share < 0 || share >= 1) {
			// no way out, or the next point is inside the box too
			return new IlvPoint(proposed);
		}
		return new IlvPoint(proposed.x + dx * share, proposed.y + dy * share);
	}
}
