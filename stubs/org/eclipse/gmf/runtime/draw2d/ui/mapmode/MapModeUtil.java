/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.draw2d.ui.mapmode.MapModeUtil (the GMF
 * runtime is not served, see README): the map mode of the figures, whose logical units
 * are pixels here.
 */
package org.eclipse.gmf.runtime.draw2d.ui.mapmode;

public class MapModeUtil {

	private static final IMapMode PIXELS = deviceUnit -> deviceUnit;

	public static IMapMode getMapMode() {
		return PIXELS;
	}
}
