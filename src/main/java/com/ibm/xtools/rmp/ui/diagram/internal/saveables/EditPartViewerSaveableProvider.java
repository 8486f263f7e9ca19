package com.ibm.xtools.rmp.ui.diagram.internal.saveables;

import com.ibm.xtools.rmp.ui.internal.saveables.AbstractSaveableProvider;

import org.eclipse.gef.EditPartViewer;

/**
 * Save capability provider associated with an EditPartViewer.
 */
public abstract class EditPartViewerSaveableProvider
	extends AbstractSaveableProvider
{
	/**
	 * Set editpart viewer.
	 * @param viewer
	 */
	public abstract void setEditPartViewer (EditPartViewer viewer);

}
