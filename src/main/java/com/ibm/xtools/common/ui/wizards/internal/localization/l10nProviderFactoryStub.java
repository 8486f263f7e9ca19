package com.ibm.xtools.common.ui.wizards.internal.localization;

/**
 * The base of a factory of property providers that the localization wizards find for
 * the model files they externalize or localize.
 */
public abstract class l10nProviderFactoryStub {

	/** @return the extensions of the model files the providers are for, or <code>null</code> for any */
	public abstract String[] getModelFileExtensions();

	/**
	 * Creates a provider for the model files whose extensions getModelFileExtensions names.
	 */
	public abstract Il10nPropertyProvider createPropertyProvider();
}
