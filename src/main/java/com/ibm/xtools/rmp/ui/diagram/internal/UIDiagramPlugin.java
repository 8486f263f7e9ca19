package com.ibm.xtools.rmp.ui.diagram.internal;

import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * The activator of the diagram UI plug-in
 */
public class UIDiagramPlugin extends AbstractUIPlugin {

	private static final String PLUGIN_ID = "com.ibm.xtools.rmp.ui.diagram"; //$NON-NLS-1$

	private static UIDiagramPlugin plugin;

	/**
	 * Constructor, called by the framework
	 */
	public UIDiagramPlugin() {
		plugin = this;
	}

	/**
	 * @return the shared instance
	 */
	public static UIDiagramPlugin getInstance() {
		return plugin;
	}

	/**
	 * @return the shared instance
	 */
	public static UIDiagramPlugin getDefault() {
		return plugin;
	}

	/**
	 * @return the plug-in's id
	 */
	public static String getPluginId() {
		return PLUGIN_ID;
	}
}
