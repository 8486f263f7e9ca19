package com.ibm.xtools.rmp.ui.diagram.actions;

/**
 * The IDs for actions registered for xtools menus and toolbars
 * 
 */
public interface ActionIds {

	/**
	 * The Properties ID. 
	 */
	static public final String ACTION_SHOW_PROPERTIES_DIALOG = "showPropertiesDialogAction"; //$NON-NLS-1$

	/**
	 * The View Headers ID. 
	 */
	static public final String ACTION_VIEW_HEADERS = "viewHeadersAction"; //$NON-NLS-1$
	
}
