/*
 * Stand-in for draw2d's org.eclipse.draw2d.IFigure (the draw2d jar that is served is
 * too old for this plug-in, see README): a node of the figure tree.
 */
package org.eclipse.draw2d;

import java.util.List;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.draw2d.geometry.Translatable;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;

public interface IFigure {

	void add(IFigure figure);

	void add(IFigure figure, int index);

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

	/** turns the point or rectangle from this figure's coordinates into the canvas's */
	void translateToAbsolute(Translatable t);

	/** turns the point or rectangle from the canvas's coordinates into this figure's */
	void translateToRelative(Translatable t);

	/** turns the point or rectangle from the coordinates of this figure's children into its parent's */
	void translateToParent(Translatable t);

	/** turns the point or rectangle from the coordinates of this figure's parent into its children's */
	void translateFromParent(Translatable t);

	boolean isMirrored();

	Font getFont();

	void setFont(Font font);

	Border getBorder();

	void setBorder(Border border);

	Insets getInsets();

	Rectangle getClientArea();

	void setLayoutManager(LayoutManager manager);

	void setConstraint(IFigure child, Object constraint);

	Dimension getPreferredSize();

	Dimension getPreferredSize(int wHint, int hHint);

	void addFigureListener(FigureListener listener);

	void removeFigureListener(FigureListener listener);

	void revalidate();

	void validate();

	void setSize(Dimension size);

	void setSize(int width, int height);

	void setLocation(Point location);

	/** @return whether the figure and all its parents are visible */
	boolean isShowing();

	IFigure getToolTip();

	void setToolTip(IFigure toolTip);

	/** @return the innermost visible figure of this tree at the point, or <code>null</code> */
	IFigure findFigureAt(int x, int y);

	LayoutManager getLayoutManager();

	Dimension getSize();
}
