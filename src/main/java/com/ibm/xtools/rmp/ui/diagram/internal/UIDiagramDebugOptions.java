/*
 * Builds nested debug option keys under the plugin's debug key, for tracing caught and thrown
 * exceptions and method entry and exit.
 */
package com.ibm.xtools.rmp.ui.diagram.internal;

public final class UIDiagramDebugOptions {

	private UIDiagramDebugOptions() {
	}

	/**
	 * Root key that every other constant extends with a sub-path.
	 */
	public static final String DEBUG = UIDiagramPlugin.getPluginId()
		+ "/debug"; //$NON-NLS-1$

	public static final String EXCEPTIONS_CATCHING = DEBUG + "/exceptions/catching"; //$NON-NLS-1$

	public static final String EXCEPTIONS_THROWING = DEBUG + "/exceptions/throwing"; //$NON-NLS-1$

	public static final String METHODS_ENTERING = DEBUG + "/methods/entering"; //$NON-NLS-1$

	public static final String METHODS_EXITING = DEBUG + "/methods/exiting"; //$NON-NLS-1$

}
