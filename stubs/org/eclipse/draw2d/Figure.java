/*
 * Stand-in for draw2d's org.eclipse.draw2d.Figure (the draw2d jar that is served is too
 * old for this plug-in, see README): keeps its children, bounds, colours and
 * visibility, paints itself then its children, and asks the canvas that shows its
 * tree to repaint.
 */
package org.eclipse.draw2d;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;

public class Figure implements IFigure {

	private final List<IFigure> children = new ArrayList<IFigure>();

	private IFigure parent;

	private Rectangle bounds = new Rectangle(0, 0, 64, 36);

	private Color background;

	private Color foreground;

	private boolean visible = true;

	/** the canvas that shows this figure's tree, set on the tree's top figure */
	FigureCanvas canvas;

	public void add(IFigure figure) {
		if (figure.getParent() != null) {
			figure.getParent().remove(figure);
		}
		children.add(figure);
		figure.setParent(this);
		repaint();
	}

	public void remove(IFigure figure) {
		if (children.remove(figure)) {
			figure.setParent(null);
			repaint();
		}
	}

	public List<? extends IFigure> getChildren() {
		return children;
	}

	public IFigure getParent() {
		return parent;
	}

	public void setParent(IFigure parent) {
		this.parent = parent;
	}

	public Rectangle getBounds() {
		return bounds;
	}

	public void setBounds(Rectangle bounds) {
		boolean moved = bounds.x != this.bounds.x || bounds.y != this.bounds.y;
		this.bounds = bounds.getCopy();
		repaint();
		for (FigureListener listener : new ArrayList<FigureListener>(figureListeners)) {
			if (moved) {
				listener.figureMoved(this);
			}
		}
	}

	public Color getBackgroundColor() {
		return background != null || parent == null ? background : parent.getBackgroundColor();
	}

	public void setBackgroundColor(Color color) {
		background = color;
		repaint();
	}

	public Color getForegroundColor() {
		return foreground != null || parent == null ? foreground : parent.getForegroundColor();
	}

	public void setForegroundColor(Color color) {
		foreground = color;
		repaint();
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
		repaint();
	}

	public void paint(Graphics graphics) {
		if (visible) {
			paintFigure(graphics);
			for (IFigure child : new ArrayList<IFigure>(children)) {
				child.paint(graphics);
			}
			paintBorder(graphics);
		}
	}

	/**
	 * Paints this figure alone; nothing by default
	 * @param graphics the graphics to paint with
	 */
	protected void paintFigure(Graphics graphics) {
	}

	/** nothing to turn: no figure here has coordinates of its own, every bound is the canvas's */
	public void translateToAbsolute(Point point) {
	}

	public void repaint() {
		IFigure top = this;
		while (top.getParent() != null) {
			top = top.getParent();
		}
		if (top instanceof Figure && ((Figure) top).canvas != null && !((Figure) top).canvas.isDisposed()) {
			((Figure) top).canvas.redraw();
		}
	}

	private Border border;

	public Border getBorder() {
		return border;
	}

	/** the border is painted over the figure and its children */
	public void setBorder(Border border) {
		this.border = border;
		repaint();
	}

	/** paints the figure, its children, then its border */
	protected void paintBorder(Graphics graphics) {
		if (border != null) {
			border.paint(this, graphics);
		}
	}

	public Dimension getSize() {
		return getBounds().getSize();
	}

	public void setSize(Dimension size) {
		setSize(size.width, size.height);
	}

	public void setSize(int width, int height) {
		setBounds(new Rectangle(getBounds().x, getBounds().y, width, height));
	}

	public void setLocation(Point location) {
		setBounds(new Rectangle(location.x, location.y, getBounds().width, getBounds().height));
	}

	/** its current size, unless a subclass knows better */
	public Dimension getPreferredSize(int wHint, int hHint) {
		return getSize();
	}

	/** nothing to turn, as for {@link #translateToAbsolute(Point)} */
	public void translateToRelative(Point point) {
	}

	public void translateToAbsolute(Rectangle rectangle) {
	}

	public void translateToRelative(Rectangle rectangle) {
	}

	public boolean isShowing() {
		return isVisible() && (getParent() == null || getParent().isShowing());
	}

	private IFigure toolTip;

	public IFigure getToolTip() {
		return toolTip;
	}

	public void setToolTip(IFigure toolTip) {
		this.toolTip = toolTip;
	}

	public IFigure findFigureAt(int x, int y) {
		if (!visible) {
			return null;
		}
		for (int i = children.size() - 1; i >= 0; i--) {
			IFigure found = children.get(i).findFigureAt(x, y);
			if (found != null) {
				return found;
			}
		}
		return getBounds().contains(x, y) ? this : null;
	}

	private LayoutManager layoutManager;

	private final List<FigureListener> figureListeners = new ArrayList<FigureListener>();

	public LayoutManager getLayoutManager() {
		return layoutManager;
	}

	public void setLayoutManager(LayoutManager manager) {
		layoutManager = manager;
	}

	/** nothing to lay out: the edit parts place the figures */
	public void validate() {
	}

	public void addFigureListener(FigureListener listener) {
		figureListeners.add(listener);
	}

	/** nothing to turn: every bound is the canvas's */
	public void translateToParent(Point point) {
	}

	/** nothing to turn: every bound is the canvas's */
	public void translateToParent(Rectangle rectangle) {
	}
}
