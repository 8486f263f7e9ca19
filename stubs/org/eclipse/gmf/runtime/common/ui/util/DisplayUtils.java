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

	/** @return the active shell of the display, else its first, or <code>null</code> */
	public static org.eclipse.swt.widgets.Shell getDefaultShell() {
		org.eclipse.swt.widgets.Shell shell = getDisplay().getActiveShell();
		org.eclipse.swt.widgets.Shell[] shells = getDisplay().getShells();
		return shell != null ? shell : shells.length > 0 ? shells[0] : null;
	}
}
