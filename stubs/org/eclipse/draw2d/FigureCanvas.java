/*
 * Stand-in for draw2d's org.eclipse.draw2d.FigureCanvas (the draw2d jar that is served
 * is too old for this plug-in, see README): an SWT canvas that paints a figure tree.
 */
package org.eclipse.draw2d;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;

public class FigureCanvas extends Canvas {

	private IFigure contents;

	public FigureCanvas(Composite parent) {
		super(parent, SWT.DOUBLE_BUFFERED);
		addPaintListener(e -> {
			if (contents != null) {
				contents.paint(new SWTGraphics(e.gc));
			}
		});
	}

	public IFigure getContents() {
		return contents;
	}

	public void setContents(IFigure figure) {
		if (contents instanceof Figure) {
			((Figure) contents).canvas = null;
		}
		contents = figure;
		if (figure instanceof Figure) {
			((Figure) figure).canvas = this;
		}
		redraw();
	}

	private LightweightSystem lightweightSystem;

	public LightweightSystem getLightweightSystem() {
		if (lightweightSystem == null) {
			lightweightSystem = new LightweightSystem(this);
		}
		return lightweightSystem;
	}
}
