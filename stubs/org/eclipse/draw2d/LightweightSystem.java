/*
 * Stand-in for draw2d's org.eclipse.draw2d.LightweightSystem (the draw2d jar that is
 * served is too old for this plug-in, see README): hands the mouse events of its canvas
 * to its event dispatcher.
 */
package org.eclipse.draw2d;

import org.eclipse.swt.SWT;

public class LightweightSystem {

	private final FigureCanvas canvas;

	private SWTEventDispatcher dispatcher;

	LightweightSystem(FigureCanvas canvas) {
		this.canvas = canvas;
		for (int type : new int[] {SWT.MouseHover, SWT.MouseMove, SWT.MouseExit}) {
			canvas.addListener(type, e -> {
				if (dispatcher != null) {
					dispatcher.dispatch(e);
				}
			});
		}
	}

	public void setEventDispatcher(SWTEventDispatcher dispatcher) {
		this.dispatcher = dispatcher;
		dispatcher.setControl(canvas);
	}
}
