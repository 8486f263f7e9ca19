/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.core.listener.NotificationListener
 * (the GMF runtime is not served, see README): hears of changes of a model element.
 */
package org.eclipse.gmf.runtime.diagram.core.listener;

import org.eclipse.emf.common.notify.Notification;

public interface NotificationListener {

	void notifyChanged(Notification notification);
}
