/*
 * Stand-in for draw2d's org.eclipse.draw2d.ScalableFreeformLayeredPane (the draw2d jar
 * that is served is too old for this plug-in, see README): layers shown at a scale.
 */
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.Translatable;

public class ScalableFreeformLayeredPane extends FreeformLayeredPane {

	private double scale = 1;

	public double getScale() {
		return scale;
	}

	public void setScale(double scale) {
		this.scale = scale;
		revalidate();
		repaint();
	}

	@Override
	public void translateToParent(Translatable t) {
		t.performScale(scale);
	}

	@Override
	public void translateFromParent(Translatable t) {
		t.performScale(1 / scale);
	}

	@Override
	protected void paintChildren(Graphics graphics) {
		graphics.pushState();
		graphics.scale(scale);
		super.paintChildren(graphics);
		graphics.popState();
	}
}
