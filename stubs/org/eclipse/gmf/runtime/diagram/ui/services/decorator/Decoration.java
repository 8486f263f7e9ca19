/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.ui.services.decorator.Decoration (the
 * GMF runtime is not served, see README): a figure that shows an image.
 */
package org.eclipse.gmf.runtime.diagram.ui.services.decorator;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.swt.graphics.Image;

public class Decoration extends Figure implements IDecoration {

	private final Image image;

	public Decoration(Image image) {
		this.image = image;
	}

	public Image getImage() {
		return image;
	}

	@Override
	protected void paintFigure(Graphics graphics) {
		if (image != null && !image.isDisposed()) {
			graphics.drawImage(image, getBounds().x, getBounds().y);
		}
	}
}
