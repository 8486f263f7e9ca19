/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.common.ui.util.DisplayUtils (the GMF
 * runtime is not served, see README).
 */
package org.eclipse.gmf.runtime.common.ui.util;

import org.eclipse.swt.widgets.Display;

public final class DisplayUtils {

	private DisplayUtils() {
	}

	/** the display of this thread, else the default one */
	public static Display getDisplay() {
		Display display = Display.getCurrent();
		return display != null ? display : Display.getDefault();
	}
}
