/*
 * Stand-in for draw2d's org.eclipse.draw2d.ColorConstants (the draw2d jar that is
 * served is too old for this plug-in, see README): only the colours this plug-in's
 * built files name.
 */
package org.eclipse.draw2d;

import org.eclipse.swt.graphics.Color;

public interface ColorConstants {

	Color green = new Color(0, 255, 0);
}
