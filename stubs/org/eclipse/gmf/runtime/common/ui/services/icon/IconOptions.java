/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.common.ui.services.icon.IconOptions (the GMF
 * runtime is not served, see README): what kind of icon is asked for.
 */
package org.eclipse.gmf.runtime.common.ui.services.icon;

public enum IconOptions {

	GET_STEREOTYPE_IMAGE_FOR_ELEMENT(1);

	private final int value;

	private IconOptions(int value) {
		this.value = value;
	}

	public Integer intValue() {
		return value;
	}
}
