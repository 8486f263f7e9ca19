/*
 * Stand-in for EMF Transaction's org.eclipse.emf.transaction.util.TransactionUtil (the
 * served EMF Transaction does not run on the served platform, see
 * TransactionalEditingDomain).
 */
package org.eclipse.emf.transaction.util;

import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

public final class TransactionUtil {

	private TransactionUtil() {
	}

	/** @return the transactional editing domain of the object's resource set, if it has one */
	public static TransactionalEditingDomain getEditingDomain(Object object) {
		EditingDomain domain = AdapterFactoryEditingDomain.getEditingDomainFor(object);
		return domain instanceof TransactionalEditingDomain ? (TransactionalEditingDomain) domain : null;
	}
}
