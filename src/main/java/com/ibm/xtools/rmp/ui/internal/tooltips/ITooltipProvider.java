package com.ibm.xtools.rmp.ui.internal.tooltips;

import org.eclipse.swt.widgets.Composite;

/**
 * Gives the rich tooltip of one element: its header and its body.
 */
public interface ITooltipProvider {

	/**
	 * @return the header, or <code>null</code> for none
	 */
	ITooltipHeader getHeader();

	void createContents(Composite parent);
}
