/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.common.ui.services.icon.IconService (the GMF
 * runtime is not served, see README): asks the icon providers of the host for the icon of
 * an element or type. The host here registers none, so there is no icon to give.
 */
package org.eclipse.gmf.runtime.common.ui.services.icon;

import org.eclipse.swt.graphics.Image;

public class IconService {

	private static final IconService INSTANCE = new IconService();

	public static IconService getInstance() {
		return INSTANCE;
	}

	/** @return the first provider's icon for the object, or <code>null</code> where none gives one */
	public Image getIcon(Object hint, int options) {
		return null;
	}
}
