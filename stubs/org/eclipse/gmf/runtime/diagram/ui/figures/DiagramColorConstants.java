/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.ui.figures.DiagramColorConstants
 * (the GMF runtime is not served, see README): the colours this plug-in's built files
 * name.
 */
package org.eclipse.gmf.runtime.diagram.ui.figures;

import org.eclipse.swt.graphics.Color;

public interface DiagramColorConstants {

	Color white = new Color(255, 255, 255);

	Color black = new Color(0, 0, 0);
}
