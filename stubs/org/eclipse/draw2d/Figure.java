/*
 * Stand-in for draw2d's org.eclipse.draw2d.Figure (the draw2d jar that is served is too
 * old for this plug-in, see README): keeps its children, bounds, colours (else its
 * parent's, else the canvas's) and visibility, paints itself, its children, then its
 * border, and asks the canvas that shows its tree to repaint. Its layout manager places its children from their constraints: a
 * change of size or constraint marks the figure and its parents invalid, and the canvas
 * lays the invalid figures out, from the top, once the events of the moment are done.
 * Its children share its coordinates, and move with it, unless it uses local coordinates.
 */
package org.eclipse.draw2d;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.draw2d.geometry.Translatable;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Display;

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
		add(figure, -1);
	}

	/** adds the figure at the index among the children, last for -1 */
	public void add(IFigure figure, int index) {
		if (figure.getParent() != null) {
			figure.getParent().remove(figure);
		}
		children.add(index == -1 ? children.size() : index, figure);
		figure.setParent(this);
		revalidate();
		repaint();
	}

	public void remove(IFigure figure) {
		if (children.remove(figure)) {
			figure.setParent(null);
			revalidate();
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
		boolean resized = bounds.width != this.bounds.width || bounds.height != this.bounds.height;
		boolean moved = resized || bounds.x != this.bounds.x || bounds.y != this.bounds.y;
		int dx = bounds.x - this.bounds.x;
		int dy = bounds.y - this.bounds.y;
		this.bounds = new Rectangle(bounds);
		if ((dx != 0 || dy != 0) && !useLocalCoordinates()) {
			for (IFigure child : new ArrayList<IFigure>(children)) {
				((Figure) child).translate(dx, dy);
			}
		}
		if (resized) {
			revalidate();
		}
		if (moved) {
			for (FigureListener listener : new ArrayList<FigureListener>(figureListeners)) {
				listener.figureMoved(this);
			}
		}
		repaint();
	}

	public Color getBackgroundColor() {
		if (background != null) {
			return background;
		}
		return parent != null ? parent.getBackgroundColor() : canvas != null ? canvas.getBackground() : null;
	}

	public void setBackgroundColor(Color color) {
		background = color;
		repaint();
	}

	public Color getForegroundColor() {
		if (foreground != null) {
			return foreground;
		}
		return parent != null ? parent.getForegroundColor() : canvas != null ? canvas.getForeground() : null;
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
			paintChildren(graphics);
			paintBorder(graphics);
		}
	}

	/**
	 * Paints this figure alone: its background where it is opaque
	 * @param graphics the graphics to paint with
	 */
	protected void paintFigure(Graphics graphics) {
		if (opaque && getBackgroundColor() != null) {
			graphics.setBackgroundColor(getBackgroundColor());
			graphics.fillRectangle(getBounds());
		}
	}

	/** paints the children, moved to the client area where they use local coordinates */
	protected void paintChildren(Graphics graphics) {
		graphics.pushState();
		if (useLocalCoordinates()) {
			graphics.translate(bounds.x + getInsets().left, bounds.y + getInsets().top);
		}
		for (IFigure child : new ArrayList<IFigure>(children)) {
			child.paint(graphics);
		}
		graphics.popState();
	}

	/** paints the border, over the figure and its children */
	protected void paintBorder(Graphics graphics) {
		if (border != null) {
			border.paint(this, graphics);
		}
	}

	public void translateToAbsolute(Translatable t) {
		if (parent != null) {
			parent.translateToParent(t);
			parent.translateToAbsolute(t);
		}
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

	private final List<FigureListener> figureListeners = new ArrayList<FigureListener>();

	private LayoutManager layoutManager;

	private Border border;

	private Font font;

	private boolean opaque;

	private boolean enabled = true;

	private boolean valid;

	public void translateToRelative(Translatable t) {
		if (parent != null) {
			parent.translateToRelative(t);
			parent.translateFromParent(t);
		}
	}

	public void translateToParent(Translatable t) {
		if (useLocalCoordinates()) {
			t.performTranslate(bounds.x + getInsets().left, bounds.y + getInsets().top);
		}
	}

	public void translateFromParent(Translatable t) {
		if (useLocalCoordinates()) {
			t.performTranslate(-bounds.x - getInsets().left, -bounds.y - getInsets().top);
		}
	}

	/** @return whether the children's bounds are relative to this figure's client area */
	protected boolean useLocalCoordinates() {
		return false;
	}

	/** @return whether the canvas shows this figure's tree right to left */
	public boolean isMirrored() {
		if (parent != null) {
			return parent.isMirrored();
		}
		return canvas != null && (canvas.getStyle() & SWT.MIRRORED) != 0;
	}

	/** the figure's font, else its parent's, else the canvas's */
	public Font getFont() {
		if (font != null) {
			return font;
		}
		if (parent != null) {
			return parent.getFont();
		}
		if (canvas != null) {
			return canvas.getFont();
		}
		return Display.getCurrent() != null ? Display.getCurrent().getSystemFont() : null;
	}

	public void setFont(Font font) {
		this.font = font;
		revalidate();
		repaint();
	}

	public boolean isOpaque() {
		return opaque;
	}

	public void setOpaque(boolean opaque) {
		this.opaque = opaque;
		repaint();
	}

	public boolean isEnabled() {
		return enabled;
	}

	/** @return whether the figure has the keyboard focus: no figure takes it here */
	public boolean hasFocus() {
		return false;
	}

	public Border getBorder() {
		return border;
	}

	public void setBorder(Border border) {
		this.border = border;
		revalidate();
		repaint();
	}

	public Insets getInsets() {
		return border == null ? new Insets() : border.getInsets(this);
	}

	/** @return the bounds within the border, at the origin where the figure uses local coordinates */
	public Rectangle getClientArea() {
		Rectangle bounds = getBounds();
		Insets insets = getInsets();
		Rectangle area = new Rectangle(bounds.x + insets.left, bounds.y + insets.top,
			Math.max(0, bounds.width - insets.getWidth()), Math.max(0, bounds.height - insets.getHeight()));
		if (useLocalCoordinates()) {
			area.x = 0;
			area.y = 0;
		}
		return area;
	}

	public void setLayoutManager(LayoutManager manager) {
		layoutManager = manager;
		revalidate();
	}

	public void setConstraint(IFigure child, Object constraint) {
		if (layoutManager != null) {
			layoutManager.setConstraint(child, constraint);
		}
		revalidate();
	}

	public Dimension getPreferredSize() {
		return getPreferredSize(-1, -1);
	}

	/** @return what the layout manager asks for, or the present size without one */
	public Dimension getPreferredSize(int wHint, int hHint) {
		if (layoutManager != null) {
			return layoutManager.getPreferredSize(this, wHint, hHint);
		}
		return new Dimension(getBounds().width, getBounds().height);
	}

	public Dimension getMaximumSize() {
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	public void addFigureListener(FigureListener listener) {
		figureListeners.add(listener);
	}

	public void removeFigureListener(FigureListener listener) {
		figureListeners.remove(listener);
	}

	public void invalidate() {
		valid = false;
	}

	/** marks this figure and its parents invalid, and has the canvas lay them out soon */
	public void revalidate() {
		invalidate();
		if (parent != null) {
			parent.revalidate();
		} else if (canvas != null) {
			canvas.validateLater();
		}
	}

	/** lays this figure out if it is invalid, then its children */
	public void validate() {
		if (valid) {
			return;
		}
		valid = true;
		layout();
		for (IFigure child : new ArrayList<IFigure>(children)) {
			child.validate();
		}
	}

	protected void layout() {
		if (layoutManager != null) {
			layoutManager.layout(this);
		}
	}

	public void handleMouseEntered(MouseEvent event) {
	}

	public void handleMouseExited(MouseEvent event) {
	}

	/** moves the figure, and its children with it */
	public void translate(int dx, int dy) {
		setBounds(new Rectangle(bounds.x + dx, bounds.y + dy, bounds.width, bounds.height));
	}

	private IFigure toolTip;

	public IFigure getToolTip() {
		return toolTip;
	}

	public void setToolTip(IFigure toolTip) {
		this.toolTip = toolTip;
	}

	/** @return the innermost visible figure at the point, given in the coordinates of the figure's bounds */
	public IFigure findFigureAt(int x, int y) {
		if (!visible) {
			return null;
		}
		Point point = new Point(x, y);
		translateFromParent(point);
		for (int i = children.size() - 1; i >= 0; i--) {
			IFigure found = children.get(i).findFigureAt(point.x, point.y);
			if (found != null) {
				return found;
			}
		}
		return getBounds().contains(x, y) ? this : null;
	}

	public LayoutManager getLayoutManager() {
		return layoutManager;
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

	public boolean isShowing() {
		return isVisible() && (getParent() == null || getParent().isShowing());
	}
}
