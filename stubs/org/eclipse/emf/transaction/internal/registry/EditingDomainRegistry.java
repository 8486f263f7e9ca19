/*
 * Stand-in for EMF Transaction's editing domain registry (the served EMF Transaction does
 * not run on the served platform, see TransactionalEditingDomain): the shared editing
 * domains, by id.
 */
package org.eclipse.emf.transaction.internal.registry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.emf.transaction.TransactionalEditingDomain;

public class EditingDomainRegistry implements TransactionalEditingDomain.Registry {

	private final Map<String, TransactionalEditingDomain> domains = new ConcurrentHashMap<String, TransactionalEditingDomain>();

	public TransactionalEditingDomain getEditingDomain(String id) {
		return domains.get(id);
	}

	public void add(String id, TransactionalEditingDomain domain) {
		domains.put(id, domain);
	}

	public TransactionalEditingDomain remove(String id) {
		return domains.remove(id);
	}
}
