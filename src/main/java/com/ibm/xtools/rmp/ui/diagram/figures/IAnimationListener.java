package com.ibm.xtools.rmp.ui.diagram.figures;

import org.eclipse.draw2d.IFigure;

/**
 * Hears that an animated figure has finished its animation.
 */
public interface IAnimationListener {

	/**
	 * @param source
	 *            the figure whose animation ended
	 */
	void animationComplete(IFigure source);
}
