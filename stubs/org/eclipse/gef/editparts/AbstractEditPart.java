/*
 * Stand-in for GEF's org.eclipse.gef.editparts.AbstractEditPart (the GEF jar that is
 * served is too old for this plug-in, see README): keeps its children, and the order of
 * their figures, in step with its model children, creating the missing ones through the
 * viewer's factory, and registers itself in the viewer by model while it is in the
 * viewer's tree, leaving the viewer's selection when it leaves the tree. Its edit
 * policies, installed by role on first need, answer the requests it gets and, while it
 * is active, show their feedback. It keeps its selection state and tells its listeners
 * of changes to that and of its activation and deactivation.
 */
package org.eclipse.gef.editparts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartListener;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.Request;
import org.eclipse.gef.RootEditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;

/**
 * In this stub, unlike GEF, createEditPolicies has an empty body instead of being abstract, and it
 * is called lazily on the first request for a policy, not during addNotify. So a part that
 * overrides nothing simply has no policies.
 */
public abstract class AbstractEditPart implements EditPart {

	private Object model;

	private EditPart parent;

	private final List<EditPart> children = new ArrayList<EditPart>();

	private boolean active;

	private final Map<Object, EditPolicy> policies = new LinkedHashMap<Object, EditPolicy>();

	private boolean policiesCreated;

	public Object getModel() {
		return model;
	}

	public void setModel(Object model) {
		this.model = model;
	}

	public EditPart getParent() {
		return parent;
	}

	public void setParent(EditPart parent) {
		this.parent = parent;
	}

	@SuppressWarnings("rawtypes")
	public List getChildren() {
		return children;
	}

	public RootEditPart getRoot() {
		return parent == null ? null : parent.getRoot();
	}

	public EditPartViewer getViewer() {
		RootEditPart root = getRoot();
		return root == null ? null : root.getViewer();
	}

	/**
	 * This stub's getAdapter only returns the part itself when it is an instance of the asked
	 * type. GEF's version also asks the platform's adapter manager, so adapters registered there
	 * are never found here.
	 */
	public <T> T getAdapter(Class<T> adapter) {
		return adapter.isInstance(this) ? adapter.cast(this) : null;
	}

	public boolean isActive() {
		return active;
	}

	public void installEditPolicy(Object role, EditPolicy policy) {
		EditPolicy old = policy == null ? policies.remove(role) : policies.put(role, policy);
		if (old != null && active) {
			old.deactivate();
		}
		if (policy != null) {
			policy.setHost(this);
			if (active) {
				policy.activate();
			}
		}
	}

	public EditPolicy getEditPolicy(Object role) {
		policies();
		return policies.get(role);
	}

	/** installs the part's edit policies; nothing by default */
	protected void createEditPolicies() {
	}

	private List<EditPolicy> policies() {
		if (!policiesCreated) {
			policiesCreated = true;
			createEditPolicies();
		}
		return new ArrayList<EditPolicy>(policies.values());
	}

	public Command getCommand(Request request) {
		CompoundCommand command = new CompoundCommand();
		for (EditPolicy policy : policies()) {
			command.add(policy.getCommand(request));
		}
		return command.isEmpty() ? null : command.size() == 1 ? command.getCommands().get(0) : command;
	}

	public EditPart getTargetEditPart(Request request) {
		for (EditPolicy policy : policies()) {
			EditPart target = policy.getTargetEditPart(request);
			if (target != null) {
				return target;
			}
		}
		return null;
	}

	public void activate() {
		// the policies, created first, are activated once, here
		List<EditPolicy> created = policies();
		active = true;
		for (EditPolicy policy : created) {
			policy.activate();
		}
		for (EditPart child : new ArrayList<EditPart>(children)) {
			child.activate();
		}
		fireActivation(true);
	}

	public void deactivate() {
		for (EditPart child : new ArrayList<EditPart>(children)) {
			child.deactivate();
		}
		for (EditPolicy policy : policies()) {
			policy.deactivate();
		}
		active = false;
		fireActivation(false);
	}

	public void addNotify() {
		getViewer().getEditPartRegistry().put(getModel(), this);
		for (EditPart child : new ArrayList<EditPart>(children)) {
			child.addNotify();
		}
		refresh();
	}

	public void removeNotify() {
		if (getSelected() != SELECTED_NONE) {
			getViewer().deselect(this);
		}
		for (EditPart child : new ArrayList<EditPart>(children)) {
			child.removeNotify();
		}
		if (getViewer().getEditPartRegistry().get(getModel()) == this) {
			getViewer().getEditPartRegistry().remove(getModel());
		}
	}

	public void refresh() {
		refreshVisuals();
		refreshChildren();
	}

	protected void refreshVisuals() {
	}

	protected List<?> getModelChildren() {
		return Collections.emptyList();
	}

	protected void refreshChildren() {
		Map<Object, EditPart> byModel = new HashMap<Object, EditPart>();
		for (EditPart child : children) {
			byModel.put(child.getModel(), child);
		}
		List<?> modelChildren = getModelChildren();
		for (int i = 0; i < modelChildren.size(); i++) {
			Object childModel = modelChildren.get(i);
			EditPart child = byModel.remove(childModel);
			if (child == null) {
				child = createChild(childModel);
				if (child != null) {
					addChild(child, Math.min(i, children.size()));
				}
			} else if (children.indexOf(child) != i) {
				// its figure moves with it
				removeChildVisual(child);
				children.remove(child);
				children.add(Math.min(i, children.size()), child);
				addChildVisual(child, children.indexOf(child));
			}
		}
		for (EditPart gone : byModel.values()) {
			removeChild(gone);
		}
	}

	protected EditPart createChild(Object childModel) {
		return getViewer().getEditPartFactory().createEditPart(this, childModel);
	}

	/**
	 * GEF fires childAdded to the part's listeners after adding a child. This stub tells the
	 * listeners nothing, so only activation and selection changes reach them.
	 */
	protected void addChild(EditPart child, int index) {
		children.add(index, child);
		child.setParent(this);
		addChildVisual(child, index);
		child.addNotify();
		if (isActive()) {
			child.activate();
		}
	}

	/**
	 * GEF fires removingChild to the listeners before removing a child. This stub does not, so
	 * listeners are not told that a child is leaving.
	 */
	protected void removeChild(EditPart child) {
		if (isActive()) {
			child.deactivate();
		}
		child.removeNotify();
		removeChildVisual(child);
		child.setParent(null);
		children.remove(child);
	}

	protected abstract void addChildVisual(EditPart child, int index);

	protected abstract void removeChildVisual(EditPart child);

	protected void removeEditPolicy(Object role) {
		installEditPolicy(role, null);
	}

	private final List<EditPartListener> listeners = new ArrayList<EditPartListener>();

	private int selected = SELECTED_NONE;

	public int getSelected() {
		return selected;
	}

	public void setSelected(int value) {
		if (selected != value) {
			selected = value;
			for (EditPartListener listener : new ArrayList<EditPartListener>(listeners)) {
				listener.selectedStateChanged(this);
			}
		}
	}

	public boolean isSelectable() {
		return true;
	}

	public boolean hasFocus() {
		return getViewer() != null && getViewer().getFocusEditPart() == this;
	}

	public void addEditPartListener(EditPartListener listener) {
		listeners.add(listener);
	}

	public void removeEditPartListener(EditPartListener listener) {
		listeners.remove(listener);
	}

	/** tells the listeners that the part was activated or deactivated */
	private void fireActivation(boolean activated) {
		for (EditPartListener listener : new ArrayList<EditPartListener>(listeners)) {
			if (activated) {
				listener.partActivated(this);
			} else {
				listener.partDeactivated(this);
			}
		}
	}

	public void showSourceFeedback(Request request) {
		if (isActive()) {
			for (EditPolicy policy : policies()) {
				policy.showSourceFeedback(request);
			}
		}
	}

	public void eraseSourceFeedback(Request request) {
		if (isActive()) {
			for (EditPolicy policy : policies()) {
				policy.eraseSourceFeedback(request);
			}
		}
	}

	public void showTargetFeedback(Request request) {
		if (isActive()) {
			for (EditPolicy policy : policies()) {
				policy.showTargetFeedback(request);
			}
		}
	}

	public void eraseTargetFeedback(Request request) {
		if (isActive()) {
			for (EditPolicy policy : policies()) {
				policy.eraseTargetFeedback(request);
			}
		}
	}

	public void performRequest(Request request) {
	}
}
