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

	Border getBorder();

	void setBorder(Border border);

	Dimension getSize();

	void setSize(Dimension size);

	void setSize(int width, int height);

	void setLocation(Point location);

	/** @return the size the figure would like, for the width and height hints (-1: none) */
	Dimension getPreferredSize(int wHint, int hHint);

	/** turns the point from the canvas's coordinates into this figure's */
	void translateToRelative(Point point);

	/** turns the rectangle from this figure's coordinates into the canvas's */
	void translateToAbsolute(Rectangle rectangle);

	/** turns the rectangle from the canvas's coordinates into this figure's */
	void translateToRelative(Rectangle rectangle);

	/** @return whether the figure and all its parents are visible */
	boolean isShowing();

	IFigure getToolTip();

	void setToolTip(IFigure toolTip);

	/** @return the innermost visible figure of this tree at the point, or <code>null</code> */
	IFigure findFigureAt(int x, int y);

	LayoutManager getLayoutManager();

	void setLayoutManager(LayoutManager manager);

	/** lays out the figure's children; the figures here are placed by their edit parts */
	void validate();

	/** the listener is told when the figure moves */
	void addFigureListener(FigureListener listener);

	/** turns the point from this figure's children's coordinates into its own: the same here */
	void translateToParent(Point point);

	/** turns the rectangle from this figure's children's coordinates into its own: the same here */
	void translateToParent(Rectangle rectangle);
}
