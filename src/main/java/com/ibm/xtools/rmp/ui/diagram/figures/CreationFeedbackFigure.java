package com.ibm.xtools.rmp.ui.diagram.figures;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

/**
 * The box a creation or resize shows where the new shape would be: translucent, with
 * the element type's icon and name where it has them, its fill pulsing while animated.
 */
public class CreationFeedbackFigure extends Figure {

	private static final int PULSE_FRAMES = 16;

	private final Image image;

	private final String name;

	private boolean animating;

	private int frame;

	/**
	 * @param image
	 *            the icon of the element type, or <code>null</code>
	 * @param name
	 *            the name of the element type, or <code>null</code>
	 */
	public CreationFeedbackFigure(Image image, String name) {
		this.image = image;
		this.name = name;
	}

	/**
	 * Starts the fill pulsing, until {@link #stopAnimation()}.
	 */
	public void startAnimation() {
		final Display display = Display.getCurrent();
		if (animating || display == null) {
			return;
		}
		animating = true;
		display.timerExec(FigureUtilities.FRAME, new Runnable() {

			public void run() {
				if (animating && !display.isDisposed()) {
					frame = (frame + 1) % PULSE_FRAMES;
					repaint();
					display.timerExec(FigureUtilities.FRAME, this);
				}
			}
		});
	}

	/**
	 * Stops the pulse.
	 */
	public void stopAnimation() {
		animating = false;
	}

	@Override
	protected void paintFigure(Graphics graphics) {
		Rectangle r = getBounds();
		int pulse = Math.abs(frame - PULSE_FRAMES / 2);
		graphics.setBackgroundColor(RMPDiagramColorConstants.diagramLightBlue);
		graphics.setAlpha(100 + pulse * 12);
		graphics.fillRectangle(r);
		graphics.setAlpha(255);
		graphics.setForegroundColor(RMPDiagramColorConstants.diagramBlueOutline);
		graphics.setLineWidth(1);
		graphics.drawRectangle(new Rectangle(r.x, r.y, r.width - 1, r.height - 1));
		Point at = new Point(r.x + 4, r.y + 4);
		if (image != null) {
			graphics.drawImage(image, at);
			at.translate(image.getBounds().width + 4, 0);
		}
		if (name != null) {
			graphics.drawText(name, at);
		}
	}
}
