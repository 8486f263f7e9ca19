/*
 * Stand-in for draw2d's org.eclipse.draw2d.ScrollPane (the draw2d jar that is served is
 * too old for this plug-in, see README): a figure that scrolls its viewport.
 */
package org.eclipse.draw2d;

public class ScrollPane extends Figure {

	private final Viewport viewport = new Viewport();

	public ScrollPane() {
		add(viewport);
	}

	public Viewport getViewport() {
		return viewport;
	}
}
