/*
 * Stand-in for draw2d's org.eclipse.draw2d.FreeformLayeredPane (the draw2d jar that is
 * served is too old for this plug-in, see README): layers one above the other, found by
 * their keys.
 */
package org.eclipse.draw2d;

import java.util.HashMap;
import java.util.Map;

public class FreeformLayeredPane extends FreeformLayer {

	private final Map<Object, IFigure> layers = new HashMap<Object, IFigure>();

	/** adds the layer above the others, under the key */
	public void add(IFigure layer, Object key) {
		add(layer);
		layers.put(key, layer);
	}

	/** @return the layer of the key, in this pane or a pane it holds, or <code>null</code> */
	public IFigure getLayer(Object key) {
		IFigure layer = layers.get(key);
		for (IFigure child : getChildren()) {
			if (layer == null && child instanceof FreeformLayeredPane) {
				layer = ((FreeformLayeredPane) child).getLayer(key);
			}
		}
		return layer;
	}
}
