/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.core.listener.NotificationListener
 * (the GMF runtime is not served, see README): told of a change of the model.
 */
package org.eclipse.gmf.runtime.diagram.core.listener;

import org.eclipse.emf.common.notify.Notification;

public interface NotificationListener {

	void notifyChanged(Notification notification);
}
