/*
 * Stand-in for EMF Transaction's org.eclipse.emf.transaction.RollbackException (the
 * served EMF Transaction does not run on the served platform, see
 * TransactionalEditingDomain): a listener's refusal of a transaction, which undoes it.
 */
package org.eclipse.emf.transaction;

public class RollbackException extends Exception {

	private static final long serialVersionUID = 1L;

	public RollbackException(String message) {
		super(message);
	}
}
