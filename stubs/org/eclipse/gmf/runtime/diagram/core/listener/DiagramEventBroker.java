/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.core.listener.DiagramEventBroker (the
 * GMF runtime is not served, see README): one per editing domain, it tells the listeners
 * of an element of the element's changes.
 */
package org.eclipse.gmf.runtime.diagram.core.listener;

import java.util.Map;
import java.util.WeakHashMap;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

public class DiagramEventBroker {

	private static final Map<TransactionalEditingDomain, DiagramEventBroker> BROKERS = new WeakHashMap<TransactionalEditingDomain, DiagramEventBroker>();

	private final Map<NotificationListener, Adapter> adapters = new WeakHashMap<NotificationListener, Adapter>();

	public static synchronized DiagramEventBroker getInstance(TransactionalEditingDomain domain) {
		return BROKERS.computeIfAbsent(domain, key -> new DiagramEventBroker());
	}

	/**
	 * The listener hears each change at once through an adapter on the target, unlike GMF, whose
	 * broker dispatches notifications from the domain's transactions.
	 */
	public void addNotificationListener(EObject target, final NotificationListener listener) {
		Adapter adapter = new AdapterImpl() {

			@Override
			public void notifyChanged(Notification notification) {
				listener.notifyChanged(notification);
			}
		};
		adapters.put(listener, adapter);
		target.eAdapters().add(adapter);
	}

	public void removeNotificationListener(EObject target, NotificationListener listener) {
		Adapter adapter = adapters.remove(listener);
		if (adapter != null) {
			target.eAdapters().remove(adapter);
		}
	}
}
