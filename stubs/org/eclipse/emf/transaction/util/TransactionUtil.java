/*
 * Stand-in for EMF Transaction's org.eclipse.emf.transaction.util.TransactionUtil (the
 * served EMF Transaction does not run on the served platform, see
 * TransactionalEditingDomain).
 */
package org.eclipse.emf.transaction.util;

import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.edit.domain.IEditingDomainProvider;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

public final class TransactionUtil {

	private TransactionUtil() {
	}

	/**
	 * @return the transactional editing domain of the object's resource set, or of the
	 *         resource set itself or of a resource's set, if it has one
	 */
	public static TransactionalEditingDomain getEditingDomain(Object object) {
		Object owner = object instanceof Resource ? ((Resource) object).getResourceSet() : object;
		EditingDomain domain;
		if (owner instanceof ResourceSet) {
			IEditingDomainProvider provider = (IEditingDomainProvider) EcoreUtil.getAdapter(
				((ResourceSet) owner).eAdapters(), IEditingDomainProvider.class);
			domain = provider == null ? null : provider.getEditingDomain();
		} else {
			domain = AdapterFactoryEditingDomain.getEditingDomainFor(owner);
		}
		return domain instanceof TransactionalEditingDomain ? (TransactionalEditingDomain) domain : null;
	}
}
