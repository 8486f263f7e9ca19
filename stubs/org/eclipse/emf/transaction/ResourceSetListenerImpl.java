/*
 * Stand-in for EMF Transaction's org.eclipse.emf.transaction.ResourceSetListenerImpl (the
 * served EMF Transaction does not run on the served platform, see
 * TransactionalEditingDomain): a listener told of the changes but touches, which adds no
 * command to the transactions and does nothing with the changes until a subclass does.
 */
package org.eclipse.emf.transaction;

import org.eclipse.emf.common.command.Command;

public class ResourceSetListenerImpl implements ResourceSetListener {

	public NotificationFilter getFilter() {
		return NotificationFilter.NOT_TOUCH;
	}

	public Command transactionAboutToCommit(ResourceSetChangeEvent event) throws RollbackException {
		return null;
	}

	public void resourceSetChanged(ResourceSetChangeEvent event) {
	}

	public boolean isAggregatePrecommitListener() {
		return false;
	}

	public boolean isPrecommitOnly() {
		return false;
	}

	public boolean isPostcommitOnly() {
		return false;
	}
}
