/*
 * Stand-in for draw2d's org.eclipse.draw2d.FigureCanvas (the draw2d jar that is served
 * is too old for this plug-in, see README): an SWT canvas that paints a figure tree and
 * lays out its invalid figures once the events of the moment are done. When the tree's
 * top is a viewport, the viewport takes the canvas's size and the scroll bars follow
 * and set its view location; they show when the contents need them, or never.
 */
package org.eclipse.draw2d;

import java.beans.PropertyChangeListener;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ScrollBar;

public class FigureCanvas extends Canvas {

	public static final int NEVER = 0;

	public static final int AUTOMATIC = 2;

	private IFigure contents;

	private boolean validating;

	private int scrollBarVisibility = AUTOMATIC;

	private final PropertyChangeListener ranges = e -> updateScrollBars();

	public FigureCanvas(Composite parent) {
		super(parent, SWT.DOUBLE_BUFFERED | SWT.H_SCROLL | SWT.V_SCROLL);
		addPaintListener(e -> {
			if (contents != null) {
				contents.paint(new SWTGraphics(e.gc));
			}
		});
		addListener(SWT.Resize, e -> {
			if (getViewport() != null) {
				org.eclipse.swt.graphics.Rectangle area = getClientArea();
				getViewport().setBounds(new Rectangle(0, 0, area.width, area.height));
			}
		});
		getHorizontalBar().addListener(SWT.Selection, e -> scrolled());
		getVerticalBar().addListener(SWT.Selection, e -> scrolled());
		updateScrollBars();
	}

	public IFigure getContents() {
		return contents;
	}

	public void setContents(IFigure figure) {
		if (contents instanceof Figure) {
			((Figure) contents).canvas = null;
		}
		if (getViewport() != null) {
			getViewport().getHorizontalRangeModel().removePropertyChangeListener(ranges);
			getViewport().getVerticalRangeModel().removePropertyChangeListener(ranges);
		}
		contents = figure;
		if (figure instanceof Figure) {
			((Figure) figure).canvas = this;
		}
		if (getViewport() != null) {
			getViewport().getHorizontalRangeModel().addPropertyChangeListener(ranges);
			getViewport().getVerticalRangeModel().addPropertyChangeListener(ranges);
		}
		if (getViewport() != null) {
			org.eclipse.swt.graphics.Rectangle area = getClientArea();
			getViewport().setBounds(new Rectangle(0, 0, area.width, area.height));
		}
		if (figure != null) {
			figure.revalidate();
		}
		redraw();
	}

	/** @return the top of the tree where it is a viewport, else <code>null</code> */
	public Viewport getViewport() {
		return contents instanceof Viewport ? (Viewport) contents : null;
	}

	/** @param visibility NEVER or AUTOMATIC */
	public void setScrollBarVisibility(int visibility) {
		scrollBarVisibility = visibility;
		updateScrollBars();
	}

	/** lays out the invalid figures of the tree after the events of the moment */
	void validateLater() {
		if (!validating && !isDisposed()) {
			validating = true;
			getDisplay().asyncExec(() -> {
				validating = false;
				if (!isDisposed() && contents != null) {
					contents.validate();
				}
			});
		}
	}

	private void scrolled() {
		if (getViewport() != null) {
			getViewport().setViewLocation(getHorizontalBar().getSelection(), getVerticalBar().getSelection());
		}
	}

	private void updateScrollBars() {
		if (isDisposed()) {
			return;
		}
		update(getHorizontalBar(), getViewport() == null ? null : getViewport().getHorizontalRangeModel());
		update(getVerticalBar(), getViewport() == null ? null : getViewport().getVerticalRangeModel());
	}

	private void update(ScrollBar bar, RangeModel range) {
		boolean needed = range != null && range.getMaximum() - range.getMinimum() > range.getExtent();
		bar.setVisible(needed && scrollBarVisibility == AUTOMATIC);
		if (needed) {
			bar.setValues(range.getValue(), range.getMinimum(), range.getMaximum(), Math.max(1, range.getExtent()),
				Math.max(1, range.getExtent() / 20), Math.max(1, range.getExtent()));
		}
	}

	private LightweightSystem lightweightSystem;

	public LightweightSystem getLightweightSystem() {
		if (lightweightSystem == null) {
			lightweightSystem = new LightweightSystem(this);
		}
		return lightweightSystem;
	}
}
