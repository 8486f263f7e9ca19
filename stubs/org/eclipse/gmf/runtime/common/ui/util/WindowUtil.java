/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.common.ui.util.WindowUtil (the GMF runtime
 * is not served, see README): places dialogs on the screen.
 */
package org.eclipse.gmf.runtime.common.ui.util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Shell;

public final class WindowUtil {

	private WindowUtil() {
	}

	/** centres the dialog over its parent, or over the screen when it has none, keeping it on the screen */
	public static void centerDialog(Shell dialog, Shell parent) {
		Rectangle area = parent != null ? parent.getBounds() : dialog.getDisplay().getClientArea();
		Point size = dialog.getSize();
		dialog.setLocation(constrainWindowLocation(dialog,
			new Point(area.x + (area.width - size.x) / 2, area.y + (area.height - size.y) / 2), SWT.DEFAULT));
	}

	/**
	 * @param lowerY
	 *            where the window does not fit below the location, its bottom goes to
	 *            this y (the top of what it opens from); SWT.DEFAULT for none
	 * @return the location nearest the given one at which the whole window stays on
	 *         the screen
	 */
	public static Point constrainWindowLocation(Shell window, Point location, int lowerY) {
		Rectangle area = window.getDisplay().getClientArea();
		Point size = window.getSize();
		int y = location.y;
		if (lowerY != SWT.DEFAULT && y + size.y > area.y + area.height) {
			y = lowerY - size.y;
		}
		int x = Math.max(area.x, Math.min(location.x, area.x + area.width - size.x));
		y = Math.max(area.y, Math.min(y, area.y + area.height - size.y));
		return new Point(x, y);
	}
}
