package com.ibm.xtools.rmp.ui.internal.tooltips;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;

/**
 * Shows the rich tooltip of an element on its own, at the mouse, without a control it
 * belongs to; for example when a tooltip's header link names another element.
 */
public final class StandaloneTooltipSupport {

	private StandaloneTooltipSupport() {
	}

	/**
	 * Opens the tooltip of the element at the mouse, if a factory supports it.
	 * 
	 * @param element the element
	 * @param takeFocus whether the tooltip takes the focus
	 */
	public static void showTooltipForElement(Object element, boolean takeFocus) {
		ITooltipProvider provider = TooltipPopup.providerOf(element);
		if (provider != null) {
			Point cursor = Display.getDefault().getCursorLocation();
			TooltipPopup popup = new TooltipPopup(TooltipPopup.parentShell(), provider, SWT.NONE, cursor.x, cursor.y);
			if (takeFocus) {
				popup.getShell().setActive();
				popup.getShell().setFocus();
			}
		}
	}
}
