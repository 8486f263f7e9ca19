/*
 * Stand-in for draw2d's org.eclipse.draw2d.ImageUtilities (the draw2d jar that is served
 * is too old for this plug-in, see README): images turned a quarter.
 */
package org.eclipse.draw2d;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;

public class ImageUtilities {

	/** @return a new image of the source turned a quarter counter-clockwise, to be read bottom to top */
	public static Image createRotatedImage(Image source) {
		ImageData from = source.getImageData();
		ImageData to = new ImageData(from.height, from.width, from.depth, from.palette);
		for (int x = 0; x < from.width; x++) {
			for (int y = 0; y < from.height; y++) {
				to.setPixel(y, from.width - 1 - x, from.getPixel(x, y));
			}
		}
		return new Image(source.getDevice(), to);
	}
}
