/*
 * Stand-in for draw2d's org.eclipse.draw2d.ColorConstants (the draw2d jar that is
 * served is too old for this plug-in, see README): only the colours this plug-in's
 * built files name; the widget and menu colours are those of a light desktop.
 */
package org.eclipse.draw2d;

import org.eclipse.swt.graphics.Color;

public interface ColorConstants {

	Color green = new Color(0, 255, 0);

	Color black = new Color(0, 0, 0);

	Color white = new Color(255, 255, 255);

	Color button = new Color(240, 240, 240);

	Color buttonLightest = new Color(255, 255, 255);

	Color buttonDarker = new Color(160, 160, 160);

	Color menuBackgroundSelected = new Color(51, 153, 255);

	Color menuForegroundSelected = new Color(255, 255, 255);
}
