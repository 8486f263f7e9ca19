package com.ibm.xtools.rmp.ui.diagram.figures;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.widgets.Display;

/**
 * Helpers for the figures of this plug-in: animations.
 */
public final class FigureUtilities {

	/** the number of steps of an animation, and the milliseconds between them */
	private static final int STEPS = 8;

	private static final int STEP_TIME = 25;

	private FigureUtilities() {
	}

	/**
	 * Shows the figure growing from its top left to the size, in a few steps.
	 * 
	 * @param figure the figure to show
	 * @param size the size it has at the end
	 */
	public static void animateFigure(final IFigure figure, final Dimension size) {
		final Rectangle bounds = figure.getBounds().getCopy();
		figure.setBounds(new Rectangle(bounds.x, bounds.y, 0, 0));
		figure.setVisible(true);
		for (int step = 1; step <= STEPS; step++) {
			final int done = step;
			Display.getCurrent().timerExec(step * STEP_TIME, () -> figure.setBounds(
				new Rectangle(bounds.x, bounds.y, size.width * done / STEPS, size.height * done / STEPS)));
		}
	}
}
