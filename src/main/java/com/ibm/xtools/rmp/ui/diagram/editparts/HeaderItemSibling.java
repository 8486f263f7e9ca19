/*
 * Contract for a header item's diagram-side counterpart, which supplies the header text and
 * notifies registered listeners of changes.
 */
package com.ibm.xtools.rmp.ui.diagram.editparts;

public interface HeaderItemSibling {

	public void addHeaderListener(HeaderChangeListener listener);

	public void removeHeaderListener(HeaderChangeListener listener);

	/**
	 * Informs all listeners of this change
	 */
	public void fireHeaderChanged();

	public String getHeaderText();

}
