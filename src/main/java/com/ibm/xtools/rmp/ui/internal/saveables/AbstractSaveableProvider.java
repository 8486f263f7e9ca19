package com.ibm.xtools.rmp.ui.internal.saveables;

import org.eclipse.ui.ISaveablesSource;
import org.eclipse.ui.Saveable;

/**
 * A source of the saveable of what the provider is set on: the one saveable its subclass
 * gives, if any, which is also the active one.
 */
public abstract class AbstractSaveableProvider implements ISaveablesSource {

	/**
	 * @return the saveable, or <code>null</code> when there is nothing to save
	 */
	protected abstract Saveable getSaveable();

	public Saveable[] getSaveables() {
		Saveable saveable = getSaveable();
		return saveable == null ? new Saveable[0] : new Saveable[] {saveable};
	}

	public Saveable[] getActiveSaveables() {
		return getSaveables();
	}
}
