package com.ibm.xtools.rmp.ui.diagram.figures;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

/**
 * A short message on the feedback layer, on a background that tells its type (1
 * information, 2 error, 3 warning). Faded in, it stays for its delay and then fades out.
 */
public class MessageFeedbackTextFigure extends Figure {

	private static final int PADDING = 4;

	private static final int FADE_FRAMES = 8;

	private static final Color INFORMATION = new Color(232, 242, 254);

	private static final Color ERROR = new Color(255, 221, 221);

	private static final Color WARNING = new Color(255, 248, 204);

	private int type;

	private String text;

	private final int fadeOutDelay;

	private int alpha = 255;

	/** counts the fades, so that a new one ends the one before */
	private int fade;

	/**
	 * @param type
	 *            1 information, 2 error, 3 warning, 0 none
	 * @param text
	 *            the message
	 * @param fadeOutDelay
	 *            the milliseconds the message stays once faded in
	 */
	public MessageFeedbackTextFigure(int type, String text, int fadeOutDelay) {
		this.type = type;
		this.text = text;
		this.fadeOutDelay = fadeOutDelay;
	}

	/**
	 * @param type
	 *            1 information, 2 error, 3 warning, 0 none
	 */
	public void setType(int type) {
		this.type = type;
		repaint();
	}

	/**
	 * @return 1 information, 2 error, 3 warning, 0 none
	 */
	public int getType() {
		return type;
	}

	/**
	 * @param text
	 *            the message
	 */
	public void setText(String text) {
		this.text = text;
		repaint();
	}

	/**
	 * @return the message
	 */
	public String getText() {
		return text;
	}

	/**
	 * @return the size of the message with its margin
	 */
	@Override
	public Dimension getPreferredSize(int wHint, int hHint) {
		Dimension extent = org.eclipse.draw2d.FigureUtilities.getStringExtents(text,
			Display.getDefault().getSystemFont());
		return new Dimension(extent.width + 2 * PADDING, extent.height + 2 * PADDING);
	}

	/**
	 * Fades the message in, and out again after its delay; at once where figures do not
	 * animate, where it then stays.
	 */
	public void fadeIn() {
		final int thisFade = ++fade;
		alpha = 255;
		if (!FigureUtilities.isAnimationEnabled()) {
			repaint();
			return;
		}
		final Display display = Display.getCurrent();
		display.timerExec(FigureUtilities.FRAME, new Runnable() {

			private int frame = 1;

			public void run() {
				if (thisFade != fade || display.isDisposed()) {
					return;
				}
				boolean in = frame <= FADE_FRAMES;
				alpha = in ? 255 * frame / FADE_FRAMES : 255 * (2 * FADE_FRAMES - frame) / FADE_FRAMES;
				repaint();
				if (frame++ < 2 * FADE_FRAMES) {
					display.timerExec(frame == FADE_FRAMES + 1 ? Math.max(fadeOutDelay, FigureUtilities.FRAME)
						: FigureUtilities.FRAME, this);
				}
			}
		});
		alpha = 0;
	}

	@Override
	protected void paintFigure(Graphics graphics) {
		Rectangle r = getBounds();
		graphics.setAlpha(alpha);
		graphics.setBackgroundColor(type == 2 ? ERROR : type == 3 ? WARNING : INFORMATION);
		graphics.fillRectangle(r);
		graphics.setForegroundColor(Display.getCurrent().getSystemColor(SWT.COLOR_DARK_GRAY));
		graphics.setLineWidth(1);
		graphics.drawRectangle(new Rectangle(r.x, r.y, r.width - 1, r.height - 1));
		graphics.setForegroundColor(Display.getCurrent().getSystemColor(SWT.COLOR_BLACK));
		graphics.setFont(Display.getCurrent().getSystemFont());
		graphics.drawText(text, new Point(r.x + PADDING, r.y + PADDING));
		graphics.setAlpha(255);
	}
}
