package com.ibm.xtools.rmp.ui.diagram.util;

import org.eclipse.swt.graphics.RGB;

/**
 * Constants used for drawing the diagram
 * 
 */
public interface RGBConstants
{
	/** Black (0, 0, 0) */
	RGB black = new RGB(0, 0, 0); 
	/** White (255, 255, 255) */
	RGB white = new RGB(255, 255, 255);
	/** Diagram Gray (176, 176, 176) */
	RGB diagramGray = new RGB(176, 176, 176);
	/** Diagram DarkYellow (255, 204, 102) */
	RGB diagramDarkYellow = new RGB(255, 204, 102);
	/** Diagram LightYellow (255, 255, 203) */
	RGB diagramLightYellow = new RGB(255, 255, 203);
	/** Diagram Yellow (250, 244, 212) */
	RGB diagramYellow = new RGB(250, 244, 212);
	/** Diagram Blue (128, 128, 255) */
	RGB diagramBlue = new RGB(128, 128, 255);
	/** Diagram Light Blue (225, 235, 245) */
	RGB diagramLightBlue = new RGB(225, 235, 245);
	/** Diagram Red (255, 217, 217) */
	RGB diagramRed = new RGB(255, 217, 217);
	/** Diagram Red Outline (255, 128, 128) */
	RGB diagramRedOutline = new RGB(255, 128, 128);
	/** Diagram Light Red (255, 203, 203) */
	RGB diagramLightRed = new RGB(255, 203, 203);
	/** Diagram Light Gold Yellow (255, 255, 204) */
	RGB diagramLightGoldYellow = new RGB(255, 255, 204);
	/** Diagram Burgundy Red (153, 0, 51) */
	RGB diagramBurgundyRed = new RGB(153, 0, 51);
	/** Diagram Blue Outline (109, 163, 217) */
	RGB diagramBlueOutline = new RGB(109, 163, 217);
	/** Diagram Blue Violet (202, 203, 255) */
	RGB diagramBlueViolet = new RGB(202, 203, 255);
	/** Diagram Medium Blue (170, 206, 242) */
	RGB diagramMediumBlue = new RGB(170, 206, 242);
	/** Diagram Grey Background (247, 247, 247) */
	RGB diagramGreyBackground = new RGB(247, 247, 247);
	/** Diagram Grey Outline (194, 192, 192) */
	RGB diagramGreyOutline = new RGB(194, 192, 192);
	/** Diagram Grey Connector (128, 128, 128) */
	RGB diagramGreyConnector = new RGB(128, 128, 128);
}
