/*
 * Stand-in for draw2d's org.eclipse.draw2d.Viewport (the draw2d jar that is served is too
 * old for this plug-in, see README): a figure that shows a part of its contents, which
 * may be larger than it, from a view location, kept in a horizontal and a vertical range
 * model that span the contents' extent and the viewport's size. Its children's
 * coordinates start at the view location.
 */
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.draw2d.geometry.Translatable;

public class Viewport extends Figure {

	private IFigure contents;

	public IFigure getContents() {
		return contents;
	}

	public void setContents(IFigure figure) {
		if (contents != null) {
			remove(contents);
		}
		contents = figure;
		if (figure != null) {
			add(figure);
		}
	}

	/** @return the area that shows the contents: the viewport's bounds */
	public Rectangle getClientArea() {
		// Border insets are ignored here, where draw2d's Figure takes them off the client area.
		return getBounds().getCopy();
	}

	private final DefaultRangeModel horizontal = new DefaultRangeModel();

	private final DefaultRangeModel vertical = new DefaultRangeModel();

	public Viewport() {
		horizontal.addPropertyChangeListener(e -> repaint());
		vertical.addPropertyChangeListener(e -> repaint());
	}

	public RangeModel getHorizontalRangeModel() {
		return horizontal;
	}

	public RangeModel getVerticalRangeModel() {
		return vertical;
	}

	/** scrolls to the location, kept within the ranges */
	public void setViewLocation(int x, int y) {
		horizontal.setValue(x);
		vertical.setValue(y);
	}

	/** spans the ranges over the contents' extent and the viewport's size */
	@Override
	protected void layout() {
		Rectangle extent = new Rectangle();
		for (IFigure child : getChildren()) {
			extent.union(child instanceof FreeformLayer ? ((FreeformLayer) child).getFreeformExtent() : child.getBounds());
		}
		horizontal.setAll(extent.x, getBounds().width, Math.max(extent.x + extent.width, getBounds().width));
		vertical.setAll(extent.y, getBounds().height, Math.max(extent.y + extent.height, getBounds().height));
	}

	@Override
	public void translateToParent(Translatable t) {
		t.performTranslate(getBounds().x - horizontal.getValue(), getBounds().y - vertical.getValue());
	}

	@Override
	public void translateFromParent(Translatable t) {
		t.performTranslate(horizontal.getValue() - getBounds().x, vertical.getValue() - getBounds().y);
	}

	@Override
	protected void paintChildren(Graphics graphics) {
		graphics.pushState();
		graphics.translate(getBounds().x - horizontal.getValue(), getBounds().y - vertical.getValue());
		super.paintChildren(graphics);
		graphics.popState();
	}
}
