/*
 * Stand-in for EMF Transaction's org.eclipse.emf.transaction.TransactionalEditingDomain.
 * The only EMF Transaction served (1.1.0, 2007) does not run on the served platform: it
 * asks for Platform.getJobManager(), which is gone, and its plug-in must be started from
 * bundles that are not served (EMF Validation, ICU). This stand-in is an editing domain
 * over a resource set, whose changes the EMF operations make, record and undo in its
 * transactions, which its resource set listeners are told of.
 */
package org.eclipse.emf.transaction;

import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.transaction.impl.TransactionalEditingDomainImpl;

public interface TransactionalEditingDomain extends EditingDomain {

	void addResourceSetListener(ResourceSetListener listener);

	void removeResourceSetListener(ResourceSetListener listener);

	interface Factory {

		Factory INSTANCE = new TransactionalEditingDomainImpl.FactoryImpl();

		TransactionalEditingDomain createEditingDomain();
	}

	/** the shared editing domains, by id */
	interface Registry {

		Registry INSTANCE = new org.eclipse.emf.transaction.internal.registry.EditingDomainRegistry();

		TransactionalEditingDomain getEditingDomain(String id);

		void add(String id, TransactionalEditingDomain domain);

		TransactionalEditingDomain remove(String id);
	}
}
