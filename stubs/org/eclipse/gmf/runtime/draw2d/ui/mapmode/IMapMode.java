/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.draw2d.ui.mapmode.IMapMode (the GMF runtime is
 * not served, see README): turns a diagram's logical units into device pixels and back.
 */
package org.eclipse.gmf.runtime.draw2d.ui.mapmode;

public interface IMapMode {

	int LPtoDP(int logicalUnit);

	int DPtoLP(int deviceUnit);
}
