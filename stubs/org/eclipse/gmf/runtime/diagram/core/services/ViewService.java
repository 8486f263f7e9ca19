/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.core.services.ViewService (the GMF
 * runtime is not served, see README): makes a view of the kind asked for, of the type
 * and for the element the adapter gives: a node by the first of the providers the host
 * adds that makes it; else an edge in the container's diagram, or a shape among the
 * container's children, at the index (-1: last).
 */
package org.eclipse.gmf.runtime.diagram.core.services;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;
import org.eclipse.gmf.runtime.diagram.core.providers.IViewProvider;
import org.eclipse.gmf.runtime.notation.Edge;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.NotationFactory;
import org.eclipse.gmf.runtime.notation.NotationPackage;
import org.eclipse.gmf.runtime.notation.View;

public final class ViewService {

	private static final ViewService INSTANCE = new ViewService();

	private final List<IViewProvider> providers = new ArrayList<IViewProvider>();

	private ViewService() {
	}

	/** adds a diagram plug-in's view provider, as the host does for the providers its plug-ins declare */
	public void addProvider(IViewProvider provider) {
		providers.add(provider);
	}

	public static ViewService getInstance() {
		return INSTANCE;
	}

	/** @param persisted unused here: every view is persisted */
	@SuppressWarnings("unchecked")
	public View createView(Class<?> viewKind, IAdaptable semanticAdapter, View containerView, String semanticHint,
			int index, boolean persisted, PreferencesHint preferencesHint) {
		boolean edge = Edge.class.isAssignableFrom(viewKind);
		for (int i = 0; !edge && i < providers.size(); i++) {
			View node = providers.get(i).createNode(semanticAdapter, containerView, semanticHint, index, persisted,
				preferencesHint);
			if (node != null) {
				return node;
			}
		}
		View view = (View) NotationFactory.eINSTANCE.create(edge ? NotationPackage.Literals.EDGE : NotationPackage.Literals.SHAPE);
		view.setType(semanticHint);
		view.setElement((EObject) semanticAdapter.getAdapter(EObject.class));
		if (view instanceof Node) {
			((Node) view).setLayoutConstraint(NotationFactory.eINSTANCE.createBounds());
		}
		List<View> views = edge ? containerView.getDiagram().getEdges() : containerView.getChildren();
		views.add(index < 0 || index > views.size() ? views.size() : index, view);
		return view;
	}
}
