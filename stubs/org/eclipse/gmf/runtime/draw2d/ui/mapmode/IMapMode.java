/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.draw2d.ui.mapmode.IMapMode (the GMF runtime
 * is not served, see README): turns device units into the diagram's logical units.
 */
package org.eclipse.gmf.runtime.draw2d.ui.mapmode;

public interface IMapMode {

	int DPtoLP(int deviceUnit);
}
