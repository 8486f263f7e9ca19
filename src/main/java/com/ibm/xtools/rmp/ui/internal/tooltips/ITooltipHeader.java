package com.ibm.xtools.rmp.ui.internal.tooltips;

import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.swt.widgets.Composite;

/**
 * The top lines of a rich tooltip: what it adds to the header area and to the title's
 * tool bar.
 */
public interface ITooltipHeader {

	/**
	 * @return whether the header has anything to show in the header area
	 */
	boolean contributesToHeader();

	void addToHeader(Composite parent);

	void configureTitleToolbar(IToolBarManager toolbarManager);

	void dispose();
}
