package com.ibm.xtools.rmp.ui.diagram.figures;

import org.eclipse.swt.graphics.Color;

/**
 * Colours of the diagram figures and feedback
 */
public final class RMPDiagramColorConstants {

	private RMPDiagramColorConstants() {
	}

	/**
	 * outline of selected or highlighted shapes
	 */
	public static final Color diagramBlueOutline = new Color(51, 102, 204);

	/**
	 * light blue background
	 */
	public static final Color diagramLightBlue = new Color(232, 242, 254);

	/**
	 * colour of the animated selection feedback
	 */
	public static final Color highlight_marquis = new Color(255, 153, 0);
}
