/*
 * Stand-in for draw2d's org.eclipse.draw2d.IFigure (the draw2d jar that is served is
 * too old for this plug-in, see README): a node of the figure tree.
 */
package org.eclipse.draw2d;

import java.util.List;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;

public interface IFigure {

	void add(IFigure figure);

	void remove(IFigure figure);

	List<? extends IFigure> getChildren();

	IFigure getParent();

	void setParent(IFigure parent);

	Rectangle getBounds();

	void setBounds(Rectangle bounds);

	Color getBackgroundColor();

	void setBackgroundColor(Color color);

	Color getForegroundColor();

	void setForegroundColor(Color color);

	boolean isVisible();

	void setVisible(boolean visible);

	void paint(Graphics graphics);

	void repaint();

	/** turns the point from this figure's coordinates into the canvas's */
	void translateToAbsolute(Point point);

	IFigure getToolTip();

	void setToolTip(IFigure toolTip);

	/** @return the innermost visible figure of this tree at the point, or <code>null</code> */
	IFigure findFigureAt(int x, int y);

	LayoutManager getLayoutManager();

	void setLayoutManager(LayoutManager manager);

	Dimension getSize();

	/** lays out the figure's children; the figures here are placed by their edit parts */
	void validate();

	/** the listener is told when the figure moves */
	void addFigureListener(FigureListener listener);

	/** turns the point from this figure's children's coordinates into its own: the same here */
	void translateToParent(Point point);

	/** turns the rectangle from this figure's children's coordinates into its own: the same here */
	void translateToParent(Rectangle rectangle);

	/** turns the point from the canvas's coordinates into this figure's: the same here */
	void translateToRelative(Point point);
}
