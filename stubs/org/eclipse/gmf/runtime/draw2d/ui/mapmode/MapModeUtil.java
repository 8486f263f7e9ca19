/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.draw2d.ui.mapmode.MapModeUtil (the GMF
 * runtime is not served, see README). Every figure here is drawn in pixels, so the map
 * mode of any figure is the identity.
 */
package org.eclipse.gmf.runtime.draw2d.ui.mapmode;

import org.eclipse.draw2d.IFigure;

public final class MapModeUtil {

	private static final IMapMode PIXELS = deviceUnit -> deviceUnit;

	private MapModeUtil() {
	}

	public static IMapMode getMapMode(IFigure figure) {
		return PIXELS;
	}

	/** @return the map mode of the figures: the identity */
	public static IMapMode getMapMode() {
		return PIXELS;
	}
}
