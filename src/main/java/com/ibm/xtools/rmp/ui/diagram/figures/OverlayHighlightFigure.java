package com.ibm.xtools.rmp.ui.diagram.figures;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

/**
 * A translucent box in a colour over a figure, on a feedback layer, that highlights the
 * figure. Asked to fade out, it fades away over its duration (at once where it does not
 * animate), then tells its fade listeners.
 */
public class OverlayHighlightFigure extends Figure {

	/** how far the highlight reaches beyond the figure */
	private static final int MARGIN = 3;

	private final IFigure highlighted;

	private final int duration;

	private final Color color;

	private final boolean animate;

	private final List<IAnimationListener> fadeListeners = new ArrayList<IAnimationListener>();

	private int alpha = 255;

	private boolean fading;

	/**
	 * @param figure
	 *            the figure to highlight
	 * @param duration
	 *            the milliseconds the fade out takes
	 * @param color
	 *            the colour of the highlight
	 * @param animate
	 *            whether to fade, rather than go at once
	 */
	public OverlayHighlightFigure(IFigure figure, int duration, Color color, boolean animate) {
		highlighted = figure;
		this.duration = duration;
		this.color = color;
		this.animate = animate;
	}

	/**
	 * As {@link #OverlayHighlightFigure(IFigure, int, Color, boolean)}, the duration in
	 * milliseconds.
	 */
	public OverlayHighlightFigure(IFigure figure, double duration, Color color, boolean animate) {
		this(figure, (int) duration, color, animate);
	}

	/**
	 * A highlight that fades where figures animate.
	 */
	public OverlayHighlightFigure(IFigure figure, int duration, Color color) {
		this(figure, duration, color, FigureUtilities.isAnimationEnabled());
	}

	/**
	 * Places the highlight over its figure, a little beyond it, in the coordinates of the
	 * layer it goes on.
	 * 
	 * @param layer
	 *            the feedback layer
	 */
	public void initialize(IFigure layer) {
		initialize(layer, true);
	}

	/**
	 * Places the highlight over its figure in the coordinates of the layer it goes on.
	 * 
	 * @param layer
	 *            the feedback layer
	 * @param margin
	 *            whether the highlight reaches a little beyond the figure
	 */
	public void initialize(IFigure layer, boolean margin) {
		Rectangle bounds = highlighted.getBounds().getCopy();
		highlighted.translateToAbsolute(bounds);
		layer.translateToRelative(bounds);
		if (margin) {
			bounds.expand(MARGIN, MARGIN);
		}
		setBounds(bounds);
	}

	/**
	 * @param listener
	 *            told when the highlight has faded out
	 */
	public void addFadeListener(IAnimationListener listener) {
		fadeListeners.add(listener);
	}

	/**
	 * Fades the highlight out over its duration, unless it fades already.
	 */
	public void fadeOut() {
		if (fading) {
			return;
		}
		fading = true;
		final Display display = Display.getCurrent();
		if (!animate || duration <= 0 || display == null) {
			faded();
			return;
		}
		final long start = System.currentTimeMillis();
		display.timerExec(FigureUtilities.FRAME, new Runnable() {

			public void run() {
				if (!fading) {
					return;
				}
				long elapsed = System.currentTimeMillis() - start;
				if (elapsed >= duration) {
					faded();
				} else {
					alpha = (int) (255 * (duration - elapsed) / duration);
					repaint();
					display.timerExec(FigureUtilities.FRAME, this);
				}
			}
		});
	}

	/**
	 * Stops the fade; the listeners are not told.
	 */
	public void cancelFade() {
		fading = false;
	}

	private void faded() {
		fading = false;
		alpha = 0;
		for (IAnimationListener listener : new ArrayList<IAnimationListener>(fadeListeners)) {
			listener.animationComplete(this);
		}
	}

	@Override
	protected void paintFigure(Graphics graphics) {
		Rectangle r = getBounds();
		graphics.setBackgroundColor(color);
		graphics.setAlpha(alpha / 4);
		graphics.fillRectangle(r);
		graphics.setAlpha(alpha);
		graphics.setForegroundColor(color);
		graphics.setLineWidth(2);
		graphics.drawRectangle(new Rectangle(r.x + 1, r.y + 1, r.width - 2, r.height - 2));
		graphics.setAlpha(255);
	}
}
