/*
 * Stand-in for EMF Transaction's org.eclipse.emf.transaction.NotificationFilter (the
 * served EMF Transaction does not run on the served platform, see
 * TransactionalEditingDomain): which notifications a listener is told of.
 */
package org.eclipse.emf.transaction;

import org.eclipse.emf.common.notify.Notification;

public abstract class NotificationFilter {

	/** every notification but those that change nothing */
	public static final NotificationFilter NOT_TOUCH = new NotificationFilter() {

		@Override
		public boolean matches(Notification notification) {
			return !notification.isTouch();
		}
	};

	public abstract boolean matches(Notification notification);
}
