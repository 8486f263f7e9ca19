package com.ibm.xtools.rmp.ui.diagram.figures;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.swt.widgets.Display;

/**
 * Animations of the diagram's figures. They run on the display's timer, so only on a
 * thread that has a display, and not where the display is in high contrast.
 */
public class FigureUtilities {

	/** milliseconds between two frames of an animation */
	static final int FRAME = 30;

	private static final int GROW_FRAMES = 6;

	private FigureUtilities() {
	}

	/**
	 * @return whether figures animate
	 */
	public static boolean isAnimationEnabled() {
		Display display = Display.getCurrent();
		return display != null && !display.getHighContrast();
	}

	/**
	 * Shows the figure, growing from its top left corner to the size.
	 * 
	 * @param figure
	 *            the figure
	 * @param size
	 *            the size it ends at
	 */
	public static void animateFigure(final IFigure figure, final Dimension size) {
		final Dimension end = size.getCopy();
		if (!isAnimationEnabled()) {
			figure.setSize(end);
			figure.setVisible(true);
			return;
		}
		figure.setSize(0, 0);
		figure.setVisible(true);
		Display.getCurrent().timerExec(FRAME, new Runnable() {

			private int frame = 1;

			public void run() {
				figure.setSize(end.width * frame / GROW_FRAMES, end.height * frame / GROW_FRAMES);
				if (frame++ < GROW_FRAMES && !Display.getCurrent().isDisposed()) {
					Display.getCurrent().timerExec(FRAME, this);
				}
			}
		});
	}
}
