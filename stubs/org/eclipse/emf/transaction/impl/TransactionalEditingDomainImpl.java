/*
 * Stand-in for EMF Transaction's TransactionalEditingDomainImpl (the served EMF
 * Transaction does not run on the served platform, see TransactionalEditingDomain): an
 * editing domain over a new resource set, which the resource set names as its domain.
 * It keeps the notifications of its write transaction; when the outermost one ends,
 * the listeners' trigger commands run in it, then the listeners are told what changed.
 */
package org.eclipse.emf.transaction.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.core.commands.operations.ObjectUndoContext;
import org.eclipse.emf.common.command.BasicCommandStack;
import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.util.EContentAdapter;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.emf.transaction.ResourceSetChangeEvent;
import org.eclipse.emf.transaction.ResourceSetListener;
import org.eclipse.emf.transaction.RollbackException;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

public class TransactionalEditingDomainImpl extends AdapterFactoryEditingDomain implements TransactionalEditingDomain {

	private final List<ResourceSetListener> listeners = new CopyOnWriteArrayList<ResourceSetListener>();

	private final List<Notification> notifications = new ArrayList<Notification>();

	private int depth;

	private final IUndoContext undoContext = new ObjectUndoContext(this);

	public TransactionalEditingDomainImpl() {
		super(new ComposedAdapterFactory(), new BasicCommandStack(), new ResourceSetImpl());
		getResourceSet().eAdapters().add(new AdapterFactoryEditingDomain.EditingDomainProvider(this));
		getResourceSet().eAdapters().add(new EContentAdapter() {

			@Override
			public void notifyChanged(Notification notification) {
				super.notifyChanged(notification);
				if (depth > 0) {
					notifications.add(notification);
				}
			}
		});
	}

	/** @return the undo context of the operations that change this domain's resources */
	public IUndoContext getUndoContext() {
		return undoContext;
	}

	public void addResourceSetListener(ResourceSetListener listener) {
		listeners.add(listener);
	}

	public void removeResourceSetListener(ResourceSetListener listener) {
		listeners.remove(listener);
	}

	/** opens a write transaction, or one nested in the open one */
	public void startTransaction() {
		depth++;
	}

	/**
	 * Ends the transaction. Ending the outermost one first runs, in it, the commands the
	 * listeners ask for before it commits, for as long as they change more
	 * 
	 * @param triggers
	 *            whether to run the listeners' commands: not when undoing or redoing
	 * @return whether it was the outermost: then call notifyListeners once its changes
	 *         are recorded
	 * @throws RollbackException
	 *             a listener refused the transaction; its changes are to be undone
	 */
	public boolean endTransaction(boolean triggers) throws RollbackException {
		if (depth > 1) {
			depth--;
			return false;
		}
		for (int from = 0; triggers && from < notifications.size();) {
			List<Notification> round = new ArrayList<Notification>(notifications.subList(from, notifications.size()));
			from = notifications.size();
			for (ResourceSetListener listener : listeners) {
				if (!listener.isPostcommitOnly()) {
					Command trigger = listener.transactionAboutToCommit(event(listener, round));
					if (trigger != null && trigger.canExecute()) {
						trigger.execute();
					}
				}
			}
		}
		depth--;
		return true;
	}

	/** ends the transaction that failed, which was rolled back */
	public void abandonTransaction() {
		if (depth > 0 && --depth == 0) {
			notifications.clear();
		}
	}

	/** tells the listeners what the transaction that ended changed */
	public void notifyListeners() {
		List<Notification> changes = new ArrayList<Notification>(notifications);
		notifications.clear();
		for (ResourceSetListener listener : listeners) {
			if (!listener.isPrecommitOnly()) {
				listener.resourceSetChanged(event(listener, changes));
			}
		}
	}

	private ResourceSetChangeEvent event(ResourceSetListener listener, List<Notification> changes) {
		List<Notification> filtered = new ArrayList<Notification>();
		for (Notification notification : changes) {
			if (listener.getFilter() == null || listener.getFilter().matches(notification)) {
				filtered.add(notification);
			}
		}
		return new ResourceSetChangeEvent(this, filtered);
	}

	public static class FactoryImpl implements TransactionalEditingDomain.Factory {

		public TransactionalEditingDomain createEditingDomain() {
			return new TransactionalEditingDomainImpl();
		}
	}
}
