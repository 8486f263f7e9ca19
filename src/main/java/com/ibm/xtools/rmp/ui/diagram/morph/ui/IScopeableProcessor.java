package com.ibm.xtools.rmp.ui.diagram.morph.ui;

/**
 * A processor that processes something on a specified 
 * scope (i.e. the workspace, all projects, or the currently selected model).
 * 
 * 
 */
public interface IScopeableProcessor {
	
	public static final int MODEL = 0;
	public static final int PROJECT = 1;
	public static final int WORKSPACE = 2;
}
