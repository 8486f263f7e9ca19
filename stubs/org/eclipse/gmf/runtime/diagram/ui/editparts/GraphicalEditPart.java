/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.ui.editparts.GraphicalEditPart
 * (the GMF runtime is not served, see README): the edit part of a notation view. Its
 * children are the view's visible child views; it reads and writes style features on
 * the view or on the view's style of the feature's class, and refreshes while active
 * whenever the view or anything it contains changes, or what it listens to as a
 * notification listener. While read-only it gives no commands.
 */
package org.eclipse.gmf.runtime.diagram.ui.editparts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.EContentAdapter;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.emf.transaction.util.TransactionUtil;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gmf.runtime.diagram.core.listener.NotificationListener;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editpolicies.DecorationEditPolicy;
import org.eclipse.gmf.runtime.diagram.ui.editpolicies.EditPolicyRoles;
import org.eclipse.gmf.runtime.diagram.ui.editpolicies.PropertyHandlerEditPolicy;
import org.eclipse.gmf.runtime.draw2d.ui.figures.FigureUtilities;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.swt.graphics.Color;

public abstract class GraphicalEditPart extends AbstractGraphicalEditPart implements IGraphicalEditPart,
		IEditableEditPart, NotificationListener {

	private final EContentAdapter listener = new EContentAdapter() {

		@Override
		public void notifyChanged(Notification notification) {
			super.notifyChanged(notification);
			if (!notification.isTouch() && isActive()) {
				refresh();
			}
		}
	};

	private boolean editModeEnabled = true;

	public GraphicalEditPart(EObject view) {
		setModel(view);
	}

	public View getNotationView() {
		return (View) getModel();
	}

	/** installs the property handler, the decorations and the semantic policy, then the part's default edit policies */
	@Override
	protected void createEditPolicies() {
		installEditPolicy(EditPolicyRoles.PROPERTY_HANDLER_ROLE, new PropertyHandlerEditPolicy());
		installEditPolicy(EditPolicyRoles.DECORATION_ROLE, new DecorationEditPolicy());
		installEditPolicy(EditPolicyRoles.SEMANTIC_ROLE, new org.eclipse.gmf.runtime.diagram.ui.editpolicies.SemanticEditPolicy());
		createDefaultEditPolicies();
	}

	public void enableEditMode() {
		editModeEnabled = true;
	}

	public void disableEditMode() {
		editModeEnabled = false;
	}

	public boolean isEditModeEnabled() {
		return editModeEnabled;
	}

	/** @return no command while the part is read-only */
	@Override
	public Command getCommand(Request request) {
		return editModeEnabled ? super.getCommand(request) : null;
	}

	public boolean hasNotationView() {
		return getModel() instanceof View;
	}

	/** the view's element for EObject, the view for View, else as the edit part adapts */
	@Override
	public <T> T getAdapter(Class<T> adapter) {
		Object element = adapter == View.class || !hasNotationView() ? null : resolveSemanticElement();
		return adapter.isInstance(element) ? adapter.cast(element)
			: adapter.isInstance(getModel()) ? adapter.cast(getModel()) : super.getAdapter(adapter);
	}

	public TransactionalEditingDomain getEditingDomain() {
		return TransactionUtil.getEditingDomain(getModel());
	}

	/** the feature's value on the view, else, where the view has no style of it, on the parent's view */
	Object getStyleValue(EStructuralFeature feature) {
		Object value = getStructuralFeatureValue(feature);
		return value == null && getParent() instanceof GraphicalEditPart
			? ((GraphicalEditPart) getParent()).getStructuralFeatureValue(feature) : value;
	}

	/** the colour of the feature's value on the view or its parent's, else of the fallback */
	Color color(EStructuralFeature feature, int fallback) {
		Object value = getStyleValue(feature);
		return FigureUtilities.integerToColor(value == null ? fallback : (Integer) value);
	}

	public Object getStructuralFeatureValue(EStructuralFeature feature) {
		EObject owner = getFeatureOwner(feature);
		return owner == null ? null : owner.eGet(feature);
	}

	public void setStructuralFeatureValue(EStructuralFeature feature, Object value) {
		EObject owner = getFeatureOwner(feature);
		if (owner != null) {
			owner.eSet(feature, value);
		}
	}

	private EObject getFeatureOwner(EStructuralFeature feature) {
		View view = getNotationView();
		if (feature.getEContainingClass().isInstance(view)) {
			return view;
		}
		if (view instanceof Node && feature.getEContainingClass().isInstance(((Node) view).getLayoutConstraint())) {
			return ((Node) view).getLayoutConstraint();
		}
		return view.getStyle(feature.getEContainingClass());
	}

	@Override
	protected List<?> getModelChildren() {
		List<View> visible = new ArrayList<View>();
		for (Object child : getNotationView().getChildren()) {
			if (((View) child).isVisible()) {
				visible.add((View) child);
			}
		}
		return visible;
	}

	@Override
	public void activate() {
		super.activate();
		getNotationView().eAdapters().add(listener);
		addNotationalListeners();
	}

	@Override
	public void deactivate() {
		removeNotationalListeners();
		removeSemanticListeners();
		getNotationView().eAdapters().remove(listener);
		super.deactivate();
	}

	/** installs the edit policies of the part's kind; none here */
	protected void createDefaultEditPolicies() {
	}

	/** @return the first child part, or <code>null</code> */
	public EditPart getPrimaryChildEditPart() {
		return getChildren().isEmpty() ? null : (EditPart) getChildren().get(0);
	}

	public EObject resolveSemanticElement() {
		return org.eclipse.gmf.runtime.diagram.core.util.ViewUtil.resolveSemanticElement(getNotationView());
	}

	private final Map<String, EObject> filteredElements = new HashMap<String, EObject>();

	private final Map<String, Adapter> filters = new HashMap<String, Adapter>();

	/** adds the listeners of the view; the view's changes refresh the part here anyway */
	protected void addNotationalListeners() {
	}

	protected void removeNotationalListeners() {
	}

	protected void removeSemanticListeners() {
	}

	/** tells the listener of the changes of the feature on the element or on a style of it */
	protected void addListenerFilter(String filterId, final NotificationListener listener, final EObject element,
		final EStructuralFeature feature) {
		removeListenerFilter(filterId);
		Adapter filter = new EContentAdapter() {

			@Override
			public void notifyChanged(Notification notification) {
				super.notifyChanged(notification);
				Object notifier = notification.getNotifier();
				if ((feature == null || notification.getFeature() == feature) && (notifier == element
					|| notifier instanceof EObject && ((EObject) notifier).eContainer() == element)) {
					listener.notifyChanged(notification);
				}
			}
		};
		element.eAdapters().add(filter);
		filters.put(filterId, filter);
		filteredElements.put(filterId, element);
	}

	protected void removeListenerFilter(String filterId) {
		Adapter filter = filters.remove(filterId);
		if (filter != null) {
			filteredElements.remove(filterId).eAdapters().remove(filter);
		}
	}

	/** tells the listener of each change of the element or of its styles */
	protected void addListenerFilter(String filterId, NotificationListener listener, EObject element) {
		addListenerFilter(filterId, listener, element, null);
	}

	/** refreshes the part, while it is active, when what it listens to changes */
	public void notifyChanged(Notification notification) {
		if (isActive()) {
			refresh();
		}
	}
}
