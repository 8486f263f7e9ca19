package com.ibm.xtools.rmp.ui.diagram.internal;

public interface UIDiagramStatusCodes {
	
	 /**
	 * Status constant indicating an OK status.
	 */
	public static final int OK = 0;

	/**
	 * A general failure in the layer
	 */
	public static final int LAYER_GENERAL_FAILURE = 1;

	/**
	 * A command failure in the layer
	 */
	public static final int LAYER_COMMAND_FAILURE = 2;

	/**
	 * An exception in a command
	 */
	public static final int COMMAND_FAILURE = 4;
	
	/**
	 * An exception in a workspace resource
	 */
	public static final int RESOURCE_FAILURE = 5;
}
