/*
 * Stand-in for EMF Transaction's TransactionalEditingDomainImpl (the served EMF
 * Transaction does not run on the served platform, see TransactionalEditingDomain): an
 * editing domain over a new resource set, which the resource set names as its domain.
 */
package org.eclipse.emf.transaction.impl;

import org.eclipse.emf.common.command.BasicCommandStack;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

public class TransactionalEditingDomainImpl extends AdapterFactoryEditingDomain implements TransactionalEditingDomain {

	public TransactionalEditingDomainImpl() {
		super(new ComposedAdapterFactory(), new BasicCommandStack(), new ResourceSetImpl());
		getResourceSet().eAdapters().add(new AdapterFactoryEditingDomain.EditingDomainProvider(this));
	}

	public static class FactoryImpl implements TransactionalEditingDomain.Factory {

		public TransactionalEditingDomain createEditingDomain() {
			return new TransactionalEditingDomainImpl();
		}
	}
}
