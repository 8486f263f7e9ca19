/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.draw2d.ui.mapmode.MapModeUtil (the GMF runtime
 * is not served, see README): the map mode of the diagrams and their figures. The stand-in
 * diagrams are drawn in pixels, so theirs is the identity.
 */
package org.eclipse.gmf.runtime.draw2d.ui.mapmode;

import org.eclipse.draw2d.IFigure;

public final class MapModeUtil {

	private static final IMapMode IDENTITY = new IMapMode() {

		public int LPtoDP(int logicalUnit) {
			return logicalUnit;
		}

		public int DPtoLP(int deviceUnit) {
			return deviceUnit;
		}
	};

	private MapModeUtil() {
	}

	public static IMapMode getMapMode() {
		return IDENTITY;
	}

	public static IMapMode getMapMode(IFigure figure) {
		return IDENTITY;
	}
}
