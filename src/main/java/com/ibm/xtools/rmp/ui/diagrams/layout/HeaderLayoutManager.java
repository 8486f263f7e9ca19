package com.ibm.xtools.rmp.ui.diagrams.layout;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.LayoutManager;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Lays the items of a header strip out along the strip. Each item is constrained to a
 * rectangle in the unzoomed coordinates of the diagram it heads; along the strip (across
 * for a column header, down for a row header) the rectangle is scaled by the diagram's
 * zoom, across the strip it is kept as it is.
 */
public class HeaderLayoutManager implements LayoutManager {

	private final boolean isHorizontal;

	private double zoom = 1;

	private final Map<IFigure, Object> constraints = new HashMap<IFigure, Object>();

	/**
	 * @param isHorizontal
	 *            whether the strip runs across, as a column header does
	 */
	public HeaderLayoutManager(boolean isHorizontal) {
		this.isHorizontal = isHorizontal;
	}

	public double getZoom() {
		return zoom;
	}

	public void setZoom(double zoom) {
		this.zoom = zoom;
	}

	public Object getConstraint(IFigure child) {
		return constraints.get(child);
	}

	public void setConstraint(IFigure child, Object constraint) {
		if (constraint == null) {
			constraints.remove(child);
		} else {
			constraints.put(child, constraint);
		}
	}

	/**
	 * @return along the strip, up to the far end of the last item; across it, the
	 *         breadth of the broadest item; with the container's insets
	 */
	public Dimension getPreferredSize(IFigure container, int wHint, int hHint) {
		int along = 0;
		int across = 0;
		for (IFigure child : container.getChildren()) {
			Rectangle bounds = getBounds(child);
			if (bounds != null) {
				along = Math.max(along, isHorizontal ? bounds.x + bounds.width : bounds.y + bounds.height);
			}
			Dimension size = child.getPreferredSize();
			across = Math.max(across, isHorizontal ? size.height : size.width);
		}
		Insets insets = container.getInsets();
		return isHorizontal ? new Dimension(along + insets.getWidth(), across + insets.getHeight())
			: new Dimension(across + insets.getWidth(), along + insets.getHeight());
	}

	public void layout(IFigure container) {
		Rectangle area = container.getClientArea();
		for (IFigure child : container.getChildren()) {
			Rectangle bounds = getBounds(child);
			if (bounds != null) {
				bounds.translate(area.x, area.y);
				child.setBounds(bounds);
			}
		}
	}

	/** @return the child's constraint scaled along the strip, or <code>null</code> for an unconstrained child */
	private Rectangle getBounds(IFigure child) {
		Object constraint = constraints.get(child);
		if (!(constraint instanceof Rectangle)) {
			return null;
		}
		PrecisionRectangle bounds = new PrecisionRectangle((Rectangle) constraint);
		if (isHorizontal) {
			bounds.setX(bounds.preciseX * zoom);
			bounds.setWidth(bounds.preciseWidth * zoom);
		} else {
			bounds.setY(bounds.preciseY * zoom);
			bounds.setHeight(bounds.preciseHeight * zoom);
		}
		return new Rectangle(bounds);
	}
}
