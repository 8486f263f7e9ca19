package com.ibm.xtools.common.ui.wizards.internal.localization;

import java.util.Collection;
import java.util.Map;

import org.eclipse.core.resources.IResource;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

/**
 * Externalizes the translatable property values of the model elements of the classes
 * it is interested in, and puts translated values back.
 */
public interface Il10nPropertyProvider {

	/** readies the provider to externalize, or to localize */
	void prepare(boolean externalize);

	Collection<EClass> getClassesInterestedIn();

	boolean isInterestedInProperty(String propertyName);

	/** @return the element's translatable values by key, or <code>null</code> for none */
	Map<l10nKey, String> externalize(EObject eObject);

	/** @return whether the translated value was put on the element */
	boolean localize(EObject element, l10nKey key, String translatedValue);

	/** @return the editing domain to change the file's elements in, or <code>null</code> */
	TransactionalEditingDomain getEditingDomain(IResource file);

	/** frees what the provider kept */
	void cleanUp();
}
