/*
 * Stand-in for EMF Transaction's org.eclipse.emf.transaction.ResourceSetListener (the
 * served EMF Transaction does not run on the served platform, see
 * TransactionalEditingDomain): told of each transaction's changes before it commits,
 * when it may add a command to run in it, and after.
 */
package org.eclipse.emf.transaction;

import org.eclipse.emf.common.command.Command;

public interface ResourceSetListener {

	NotificationFilter getFilter();

	/** @return a command to run in the transaction before it commits, or <code>null</code> */
	Command transactionAboutToCommit(ResourceSetChangeEvent event) throws RollbackException;

	void resourceSetChanged(ResourceSetChangeEvent event);

	boolean isAggregatePrecommitListener();

	boolean isPrecommitOnly();

	boolean isPostcommitOnly();
}
