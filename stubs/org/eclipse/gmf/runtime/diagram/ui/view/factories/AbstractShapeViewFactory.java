/*
 * Stand-in for GMF's AbstractShapeViewFactory (the GMF runtime is not served, see
 * README): creates a shape view of the factory's type in a container view, then lets
 * the subclass initialise its styles from the preferences.
 */
package org.eclipse.gmf.runtime.diagram.ui.view.factories;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gmf.runtime.notation.NotationFactory;
import org.eclipse.gmf.runtime.notation.NotationPackage;
import org.eclipse.gmf.runtime.notation.Shape;
import org.eclipse.gmf.runtime.notation.View;

public abstract class AbstractShapeViewFactory {

	private final String type;

	protected AbstractShapeViewFactory(String type) {
		this.type = type;
	}

	/**
	 * @param semanticAdapter
	 *            adapts to the element of the view, or <code>null</code>
	 * @param containerView
	 *            the view to add the new view to
	 * @param semanticHint
	 *            the view's type, or <code>null</code> for the factory's own
	 * @param index
	 *            the position among the container's children, -1 for the end
	 * @param persisted
	 *            unused here: every view is persisted
	 * @return the new view
	 */
	public View createView(IAdaptable semanticAdapter, View containerView, String semanticHint, int index,
			boolean persisted) {
		Shape view = (Shape) NotationFactory.eINSTANCE.create(NotationPackage.Literals.SHAPE);
		view.setType(semanticHint != null ? semanticHint : type);
		view.setLayoutConstraint(NotationFactory.eINSTANCE.createBounds());
		if (semanticAdapter != null) {
			view.setElement(semanticAdapter.getAdapter(EObject.class));
		}
		// Every view joins the persisted children, unlike GMF, which keeps a view that is not
		// persisted among the transient ones.
		if (index < 0 || index > containerView.getChildren().size()) {
			containerView.getChildren().add(view);
		} else {
			containerView.getChildren().add(index, view);
		}
		initializeFromPreferences(view);
		return view;
	}

	/** initialises the new view's styles; nothing by default */
	protected void initializeFromPreferences(View view) {
	}
}
