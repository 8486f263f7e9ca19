/*
 * Stand-in for GEF's org.eclipse.gef.editparts.ZoomManager (the GEF jar that is served
 * is too old for this plug-in, see README): the zoom of a viewer, the scale of its
 * scaled layers; its listeners hear each change.
 */
package org.eclipse.gef.editparts;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.ScalableFreeformLayeredPane;

public class ZoomManager {

	private final ScalableFreeformLayeredPane pane;

	private final List<ZoomListener> listeners = new ArrayList<ZoomListener>();

	public ZoomManager(ScalableFreeformLayeredPane pane) {
		this.pane = pane;
	}

	public double getZoom() {
		return pane.getScale();
	}

	public void setZoom(double zoom) {
		if (zoom != pane.getScale()) {
			pane.setScale(zoom);
			for (ZoomListener listener : new ArrayList<ZoomListener>(listeners)) {
				listener.zoomChanged(zoom);
			}
		}
	}

	public void addZoomListener(ZoomListener listener) {
		listeners.add(listener);
	}

	public void removeZoomListener(ZoomListener listener) {
		listeners.remove(listener);
	}
}
