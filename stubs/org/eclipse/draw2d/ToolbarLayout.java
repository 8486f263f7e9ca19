/*
 * Stand-in for draw2d's org.eclipse.draw2d.ToolbarLayout (the draw2d jar that is served
 * is too old for this plug-in, see README): lays the children one after the other, down
 * or across, each at its preferred length; across that, stretched to the container or
 * at its preferred breadth, aligned to the top left or the centre.
 */
package org.eclipse.draw2d;

import java.util.List;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Rectangle;

public class ToolbarLayout implements LayoutManager {

	protected boolean vertical;

	private int minorAlignment = 1;

	private boolean stretchMinorAxis = true;

	public ToolbarLayout() {
	}

	public ToolbarLayout(boolean vertical) {
		this.vertical = vertical;
	}

	public void setVertical(boolean vertical) {
		this.vertical = vertical;
	}

	/** @param alignment 0 for the top left, else the centre */
	public void setMinorAlignment(int alignment) {
		minorAlignment = alignment;
	}

	public void setStretchMinorAxis(boolean stretch) {
		stretchMinorAxis = stretch;
	}

	public Object getConstraint(IFigure child) {
		return null;
	}

	public void setConstraint(IFigure child, Object constraint) {
	}

	/** the children's lengths added up and their greatest breadth, with the insets */
	public Dimension getPreferredSize(IFigure container, int wHint, int hHint) {
		int length = 0;
		int breadth = 0;
		for (IFigure child : visibleChildren(container)) {
			Dimension size = child.getPreferredSize();
			length += major(size);
			breadth = Math.max(breadth, minor(size));
		}
		Insets insets = container.getInsets();
		return vertical ? new Dimension(breadth + insets.getWidth(), length + insets.getHeight())
			: new Dimension(length + insets.getWidth(), breadth + insets.getHeight());
	}

	public void layout(IFigure container) {
		Rectangle area = container.getClientArea();
		List<IFigure> children = visibleChildren(container);
		int[] lengths = lengths(children, vertical ? area.height : area.width);
		int position = vertical ? area.y : area.x;
		for (int i = 0; i < children.size(); i++) {
			Dimension size = children.get(i).getPreferredSize();
			int room = vertical ? area.width : area.height;
			int breadth = stretchMinorAxis ? room : Math.min(minor(size), room);
			int offset = minorAlignment == 0 ? 0 : (room - breadth) / 2;
			children.get(i).setBounds(vertical ? new Rectangle(area.x + offset, position, breadth, lengths[i])
				: new Rectangle(position, area.y + offset, lengths[i], breadth));
			position += lengths[i];
		}
	}

	/** @return the length of each child along the layout: its preferred one here */
	protected int[] lengths(List<IFigure> children, int room) {
		int[] lengths = new int[children.size()];
		for (int i = 0; i < lengths.length; i++) {
			lengths[i] = major(children.get(i).getPreferredSize());
		}
		return lengths;
	}

	private int major(Dimension size) {
		return vertical ? size.height : size.width;
	}

	private int minor(Dimension size) {
		return vertical ? size.width : size.height;
	}

	private static List<IFigure> visibleChildren(IFigure container) {
		List<IFigure> visible = new java.util.ArrayList<IFigure>();
		for (IFigure child : container.getChildren()) {
			if (child.isVisible()) {
				visible.add(child);
			}
		}
		return visible;
	}
}
