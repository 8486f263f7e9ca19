/*
 * Keeps diagram layers in step with the notation model by listening to transactional EMF
 * resource-set changes. Before a transaction commits, transactionAboutToCommit scans its
 * notifications for views added under group nodes and for newly created views. It returns one
 * trigger command that removes the grouped views from their layers and adds the new views to the
 * active layer of the layers view. After commit, resourceSetChanged routes layer adds, removes,
 * renames, lock and visibility changes and reorders to the InternalLayersManager of the owning
 * diagram. View additions and removals are batched per manager and layer, so each pair is handled
 * once per event.
 */
package com.ibm.xtools.rmp.ui.diagram.internal.layers;

import com.ibm.xtools.rmp.ui.diagram.internal.UIDiagramPlugin;
import com.ibm.xtools.rmp.ui.diagram.internal.UIDiagramStatusCodes;
import com.ibm.xtools.rmp.ui.diagram.internal.layers.commands.AddToLayerCommand;
import com.ibm.xtools.rmp.ui.diagram.internal.layers.commands.RemoveFromLayerCommand;
import com.ibm.xtools.rmp.ui.diagram.internal.layers.commands.SyncIntoLayerCommand;
import com.ibm.xtools.rmp.ui.diagram.layers.ILayersView;
import com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.DiagramLayerStyle;
import com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.Layer;
import com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.RMPNotationPackage;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.emf.common.command.AbstractCommand;
import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.command.CompoundCommand;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationWrapper;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.transaction.NotificationFilter;
import org.eclipse.emf.transaction.ResourceSetChangeEvent;
import org.eclipse.emf.transaction.ResourceSetListener;
import org.eclipse.emf.transaction.RollbackException;
import org.eclipse.gmf.runtime.common.core.command.ICommand;
import org.eclipse.gmf.runtime.common.core.util.Log;
import org.eclipse.gmf.runtime.diagram.core.util.ViewType;
import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramEditor;
import org.eclipse.gmf.runtime.emf.commands.core.command.CompositeTransactionalCommand;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.NotationPackage;
import org.eclipse.gmf.runtime.notation.View;

/**
 * Has no instance state; each callback works only from the event it receives and from the managers
 * returned by InternalLayersManager.getInstance.
 */
public class LayersInputController implements ResourceSetListener {

    /**
     * Wraps a GMF ICommand so it can be returned as an EMF Command from transactionAboutToCommit
     * and placed in a CompoundCommand. Execute, redo and undo log an ExecutionException under
     * LAYER_COMMAND_FAILURE and swallow it, so callers never see the failure.
     */
    public static class CommandProxy extends AbstractCommand {

        /**
         * The wrapped GMF command; every method of the proxy delegates to it, and chain composes
         * other proxies' commands into it.
         */
        ICommand realCommand;

        /**
         * The label is read from realCommand here, so realCommand must not be null.
         */
        public CommandProxy(ICommand realCommand) {
            super(realCommand.getLabel());
            this.realCommand = realCommand;
        }

        public void execute() {
            try {
                // Runs with a fresh NullProgressMonitor and no adaptable info.
                realCommand.execute(new NullProgressMonitor(), null);
            } catch (ExecutionException e) {
                Log.error(UIDiagramPlugin.getDefault(),
                    UIDiagramStatusCodes.LAYER_COMMAND_FAILURE,
                    "An error occured while executing a proxy command.", e); //$NON-NLS-1$
            }
        }

        public void redo() {
            try {
                realCommand.redo(new NullProgressMonitor(), null);
            } catch (ExecutionException e) {
                Log.error(UIDiagramPlugin.getDefault(),
                    UIDiagramStatusCodes.LAYER_COMMAND_FAILURE,
                    "An error occured while redoing a proxy command.", e); //$NON-NLS-1$
            }
        }

        public void undo() {
            try {
                realCommand.undo(new NullProgressMonitor(), null);
            } catch (ExecutionException e) {
                Log.error(UIDiagramPlugin.getDefault(),
                    UIDiagramStatusCodes.LAYER_COMMAND_FAILURE,
                    "An error occured while undoing a proxy command.", e); //$NON-NLS-1$
            }
        }

        public boolean canExecute() {
            return realCommand.canExecute();
        }

        public boolean canUndo() {
            return realCommand.canUndo();
        }

        /**
         * When the other command is also a proxy, its wrapped command is composed into this one
         * and this proxy is returned, so a chain stays a single proxy. Any other kind of command
         * is not added to the chain, and this proxy is returned unchanged.
         */
        public Command chain(Command command) {
            if (command instanceof CommandProxy) {
                realCommand.compose(((CommandProxy) command).realCommand);
            }
            return this;
        }

        @Override
        public String getLabel() {
            // Reads the wrapped command's label on each call instead of the label stored by the
            // constructor.
            return realCommand.getLabel();
        }
    }

    /**
     * Package-private, so only classes in this package can create the listener.
     */
    LayersInputController() {
    }

    public NotificationFilter getFilter() {
        // With NOT_TOUCH, notifications that leave a value unchanged reach neither callback.
        return NotificationFilter.NOT_TOUCH;
    }

    public boolean isAggregatePrecommitListener() {
        return false;
    }

    /**
     * Together with isPrecommitOnly returning false, the listener gets both the pre-commit call
     * (transactionAboutToCommit) and the post-commit call (resourceSetChanged).
     */
    public boolean isPostcommitOnly() {
        return false;
    }

    public boolean isPrecommitOnly() {
        return false;
    }

    /**
     * Post-commit dispatch over the event's notifications. Layer-level changes go to the manager
     * at once. View additions and removals on a Layer's views feature are first gathered into the
     * two maps. After the loop, every addition is reported before any removal.
     */
    public void resourceSetChanged(ResourceSetChangeEvent event) {
        List<Notification> notifications = event.getNotifications();
        // Nested maps: manager, then layer, then a set of views. Because they are sets, a view
        // reported twice for the same layer in one event is passed on only once.
        Map<InternalLayersManager, Map<Layer, Set<View>>> addedViews = new HashMap<InternalLayersManager, Map<Layer, Set<View>>>(
            2);
        Map<InternalLayersManager, Map<Layer, Set<View>>> removedViews = new HashMap<InternalLayersManager, Map<Layer, Set<View>>>(
            2);

        for (Notification notification : notifications) {
            Object notifier = notification.getNotifier();
            Object oldValue = notification.getOldValue();
            Object newValue = notification.getNewValue();

            // REMOVE carries one removed element in the old value; REMOVE_MANY carries a list of
            // them.
            if (notification.getEventType() == Notification.REMOVE
                || notification.getEventType() == Notification.REMOVE_MANY) {
                if (!(NotationPackage.eINSTANCE.getView_PersistedChildren()
                    .equals(notification.getFeature()))
                    && !(NotationPackage.eINSTANCE.getDiagram_PersistedEdges()
                        .equals(notification.getFeature()))
                    || oldValue instanceof View) {
                }

                // A layer counts as removed only for a single removal from
                // DiagramLayerStyle.layers with a Layer old value and a null new value. A
                // REMOVE_MANY, whose old value is a list, does not match this test.
                if (notifier instanceof DiagramLayerStyle) {
                    // consider Layer removed
                    Diagram diagram = getDiagram((DiagramLayerStyle) notifier);
                    if (diagram != null) {
                        InternalLayersManager layersManager = getInternalLayersManager(diagram);
                        if (layersManager != null) {
                            if (RMPNotationPackage.eINSTANCE.getDiagramLayerStyle_Layers()
                                .equals(notification.getFeature())
                                && oldValue instanceof Layer && newValue == null) {
                                layersManager.handleRemoveLayer((Layer) oldValue);
                            }
                        }
                    }
                } else {
                    if (notifier instanceof Layer) {
                        Layer layer = (Layer) notifier;
                        // The layer's container is passed on, so the diagram is found only when
                        // that container sits directly in a Diagram.
                        Diagram diagram = getDiagram(layer.eContainer());
                        if (diagram != null) {
                            InternalLayersManager layersManager = getInternalLayersManager(diagram);
                            if (layersManager != null) {
                                if (RMPNotationPackage.eINSTANCE.getLayer_Views()
                                    .equals(notification.getFeature())) {
                                    // consider removal of Views
                                    if ((oldValue instanceof View || oldValue instanceof List<?>)
                                        && (newValue == null || newValue instanceof int[])) {
                                        // Entries are created lazily the first time a manager and
                                        // layer pair is seen in this event.
                                        Map<Layer, Set<View>> viewsMap = removedViews.get(layersManager);
                                        if (viewsMap == null) {
                                            viewsMap = new HashMap<Layer, Set<View>>(4);
                                            removedViews.put(layersManager, viewsMap);
                                        }
                                        Set<View> views = viewsMap.get(layer);
                                        if (views == null) {
                                            views = new HashSet<View>();
                                            viewsMap.put(layer, views);
                                        }

                                        if (oldValue instanceof View) {
                                            views.add((View) oldValue);
                                        } else if (oldValue instanceof List<?>) {
                                            // Unchecked cast; the list elements are taken to be
                                            // View instances.
                                            views.addAll((List<View>) oldValue);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else if (notification.getEventType() == Notification.ADD
                || notification.getEventType() == Notification.ADD_MANY) {
                // As with removal, a layer counts as added only for a single addition with a null
                // old value and a Layer new value.
                if (notifier instanceof DiagramLayerStyle) {
                    // consider Layer added
                    Diagram diagram = getDiagram((DiagramLayerStyle) notifier);
                    if (diagram != null) {
                        InternalLayersManager layersManager = getInternalLayersManager(diagram);
                        if (layersManager != null) {
                            if (RMPNotationPackage.eINSTANCE.getDiagramLayerStyle_Layers()
                                .equals(notification.getFeature())
                                && oldValue == null && newValue instanceof Layer) {
                                layersManager.handleAddLayer((Layer) newValue);
                            }
                        }
                    }
                }
                // Independent of the branch above, not an else; the notifier is tested separately
                // as a Layer.
                if (notifier instanceof Layer) {
                    // consider add of Views
                    EObject container = ((Layer) notifier).eContainer();

                    if (RMPNotationPackage.eINSTANCE.getLayer_Views().equals(
                        notification.getFeature())) {
                        Diagram diagram = getDiagram(container);
                        if (diagram != null) {
                            InternalLayersManager layersManager = getInternalLayersManager(diagram);
                            if (layersManager != null) {
                                // ADD and ADD_MANY both leave the old value null. The new value is
                                // one View or a list of them.
                                if (oldValue == null
                                    && (newValue instanceof View || newValue instanceof List<?>)) {
                                    Layer layer = (Layer) notifier;

                                    Map<Layer, Set<View>> viewsMap = addedViews.get(layersManager);
                                    if (viewsMap == null) {
                                        viewsMap = new HashMap<Layer, Set<View>>(4);
                                        addedViews.put(layersManager, viewsMap);
                                    }
                                    Set<View> views = viewsMap.get(layer);
                                    if (views == null) {
                                        views = new HashSet<View>();
                                        viewsMap.put(layer, views);
                                    }

                                    if (newValue instanceof View) {
                                        views.add((View) newValue);
                                    } else if (newValue instanceof List<?>) {
                                        views.addAll((List<View>) newValue);
                                    }
                                }
                            }
                        }
                    }
                }
            } else if (notification.getEventType() == Notification.SET
                || notification.getEventType() == Notification.UNSET) {
                // consider changes of the Layer attributes
                Layer layer = notifier instanceof Layer ? (Layer) notifier : null;
                // A Layer notifier gives its container, a View notifier gives its own container,
                // and anything else gives null. So the manager is reached only when that container
                // is or sits directly in a Diagram.
                Diagram diagram = getDiagram(layer != null ? layer.eContainer()
                    : notifier instanceof View ? ((View) notifier).eContainer() : null);
                if (diagram != null) {
                    InternalLayersManager layersManager = getInternalLayersManager(diagram);
                    if (layersManager != null) {
                        if (RMPNotationPackage.eINSTANCE.getLayer_Name()
                            .equals(notification.getFeature())) {
                            // The name values are cast to String; for UNSET the new value may be
                            // null.
                            layersManager.handleLayerRenamed(layer, (String) oldValue,
                                (String) newValue);
                        } else if (RMPNotationPackage.eINSTANCE.getLayer_Locked()
                            .equals(notification.getFeature())) {
                            // getNewBooleanValue reads the primitive boolean carried by the
                            // notification.
                            layersManager.handleSetLocked(notification.getNewBooleanValue(), layer);
                        } else if (RMPNotationPackage.eINSTANCE.getLayer_Visible()
                            .equals(notification.getFeature())) {
                            layersManager.handleSetVisible(notification.getNewBooleanValue(), layer);
                        }

                        // re-lock the edit parts of a view made visible again in a locked Layer
                        if (layersManager.hasBeenInitializedWithDiagramEditor()
                            && NotationPackage.eINSTANCE.getView_Visible()
                                .equals(notification.getFeature())
                            && notifier instanceof View) {
                            EObject container = ((View) notifier).eContainer();
                            if (container != null && container.equals(layersManager.getDiagram())
                                && Boolean.TRUE.equals(newValue)) {
                                // Checks all layers, so a view in several locked layers is passed
                                // to lockEditParts once for each of them.
                                for (Layer lyr : layersManager.getLayers()) {
                                    if (lyr.isLocked()) {
                                        Collection<View> views = lyr.getViews();
                                        for (View view : views) {
                                            if (notifier.equals(view)) {
                                                layersManager.lockEditParts(Collections.singletonList(view));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // Separate from the layer handling above: a SET of a resource's isLoaded flag to
                // false, delivered as a NotificationWrapper, is handed to the static unload
                // handler. That handler needs no diagram.
                if (notification.getEventType() == Notification.SET
                    && notifier instanceof Resource
                    && Resource.RESOURCE__IS_LOADED == notification.getFeatureID(Resource.class)
                    && !notification.getNewBooleanValue()
                    && notification instanceof NotificationWrapper) {
                    InternalLayersManager.handleResourceUnloaded((Resource) notifier);
                }
            } else if (notification.getEventType() == Notification.MOVE
                && RMPNotationPackage.eINSTANCE.getDiagramLayerStyle_Layers()
                    .equals(notification.getFeature())
                && notifier instanceof DiagramLayerStyle) {
                // consider Layer reordered
                Diagram diagram = getDiagram((DiagramLayerStyle) notifier);
                if (diagram != null) {
                    InternalLayersManager layersManager = getInternalLayersManager(diagram);
                    if (layersManager != null) {
                        // For MOVE the new value is the moved element, here the reordered Layer.
                        layersManager.handleLayerReordered((Layer) newValue);
                    }
                }
            }
        }

        // Additions are flushed first, one call for each manager and layer pair. A view both added
        // and removed in the same event appears in both calls, and its addition is handled first.
        for (Map.Entry<InternalLayersManager, Map<Layer, Set<View>>> viewsMapEntry : addedViews
            .entrySet()) {
            InternalLayersManager layersManager = viewsMapEntry.getKey();
            Map<Layer, Set<View>> viewsMap = viewsMapEntry.getValue();
            for (Map.Entry<Layer, Set<View>> viewsEntry : viewsMap.entrySet()) {
                layersManager.handleAddViews(viewsEntry.getKey(), viewsEntry.getValue());
            }
        }

        for (Map.Entry<InternalLayersManager, Map<Layer, Set<View>>> viewsMapEntry : removedViews
            .entrySet()) {
            InternalLayersManager layersManager = viewsMapEntry.getKey();
            Map<Layer, Set<View>> viewsMap = viewsMapEntry.getValue();
            for (Map.Entry<Layer, Set<View>> viewsEntry : viewsMap.entrySet()) {
                layersManager.handleRemoveViews(viewsEntry.getKey(), viewsEntry.getValue());
            }
        }
    }

    /**
     * Pre-commit trigger builder. It gathers grouped views and added views from all notifications,
     * merging the added views by diagram. The compound command holds one RemoveFromLayerCommand
     * covering every grouped view first, then one add command per diagram. When nothing applies it
     * returns null, which EMF transactions treat as no trigger.
     */
    public Command transactionAboutToCommit(ResourceSetChangeEvent event)
        throws RollbackException {
        Set<View> groupedViews = new HashSet<View>();
        Map<Diagram, Set<View>> addedViews = new HashMap<Diagram, Set<View>>();
        List<Notification> notifications = event.getNotifications();
        for (Notification notification : notifications) {
            groupedViews.addAll(getGroupedViews(notification));
            for (Map.Entry<Diagram, Set<View>> entry : getAddedViews(notification).entrySet()) {
                Set<View> views = addedViews.get(entry.getKey());
                if (views == null) {
                    // The first set seen for a diagram is stored as-is and extended by later
                    // notifications. This works because getAddedViews builds a fresh map and sets
                    // on each call; its empty result has no entries, so it is never stored.
                    addedViews.put(entry.getKey(), entry.getValue());
                } else {
                    views.addAll(entry.getValue());
                }
            }
        }
        List<Command> commands = new LinkedList<Command>();

        // One removal command covers grouped views from all diagrams in the transaction.
        if (groupedViews.size() > 0) {
            Command removeFromLayerCommand = new CommandProxy(new RemoveFromLayerCommand(
                groupedViews));
            commands.add(removeFromLayerCommand);
        }

        if (!addedViews.isEmpty()) {
            for (Map.Entry<Diagram, Set<View>> newViewsEntry : addedViews
                .entrySet()) {
                Diagram diagram = newViewsEntry.getKey();
                Set<View> newViews = newViewsEntry.getValue();
                InternalLayersManager layersManager = getInternalLayersManager(diagram);
                // Diagrams without a layers manager get no add command.
                if (layersManager == null) {
                    continue;
                }
                // The already layerable views go through collectLayerableViews a second time. If
                // that yields nothing, the raw set is used, so the add command is never given an
                // empty collection from this fallback.
                Collection<View> newLayereableViews = layersManager.collectLayerableViews(null, newViews);
                if (newLayereableViews == null || newLayereableViews.isEmpty()) {
                    newLayereableViews = newViews;
                }
                Command newCommand = getViewsAddedTriggerCommand(diagram, newLayereableViews, layersManager.getLayersView());
                if (newCommand != null) {
                    commands.add(newCommand);
                }
            }
        }

        if (!commands.isEmpty()) {
            return new CompoundCommand(commands);
        }
        return null;
    }

    /**
     * Collects views added to the persisted children of a Node of type GROUP, but only in a
     * diagram with no layers manager. It returns a fresh mutable set when the event is ADD or
     * ADD_MANY, and an immutable empty set otherwise or when no diagram is found.
     */
    private Set<View> getGroupedViews(Notification notification) {
        if (notification.getEventType() == Notification.ADD
            || notification.getEventType() == Notification.ADD_MANY) {
            Object notifier = notification.getNotifier();
            Object newValue = notification.getNewValue();
            HashSet<View> groupedViews = new HashSet<View>();
            if (notifier instanceof Node) {
                // If the node reports no diagram, the diagram of the added view is tried instead.
                Diagram diagram = ((Node) notifier).getDiagram();
                if (diagram == null && newValue instanceof View) {
                    diagram = ((View) newValue).getDiagram();
                }
                if (diagram == null) {
                    return Collections.emptySet();
                }
                // nothing is collected when the diagram has a layers manager
                InternalLayersManager layersManager = getInternalLayersManager(diagram);
                if (layersManager != null) {
                    return groupedViews;
                }

                // if the notifier is a grouping node
                if (ViewType.GROUP.equals(((Node) notifier).getType())) {

                    if (NotationPackage.eINSTANCE.getView_PersistedChildren().equals(
                        notification.getFeature())) {

                        // A single ADD yields one View. An ADD_MANY list is filtered so that only
                        // View elements are kept.
                        if (newValue instanceof View) {
                            groupedViews.add((View) newValue);
                        } else if (newValue instanceof List<?>) {
                            List<?> viewList = (List<?>) newValue;
                            for (Object view : viewList) {
                                if (view instanceof View) {
                                    groupedViews.add((View) view);
                                }
                            }
                            return groupedViews;
                        }
                    }
                }
            }
            return groupedViews;
        }
        return Collections.emptySet();
    }

    /**
     * Maps each added View, on any notifier or feature, to its first layerable view, grouped by
     * that view's diagram. A view is skipped when it has no diagram, yields no layerable view, or
     * whose layerable view is already listed in a layer. For example, ADD_MANY of views a and b in
     * diagram D, both mapping to layerable view L, gives {D: {L}}.
     */
    private Map<Diagram, Set<View>> getAddedViews(Notification notification) {
        if (notification.getEventType() == Notification.ADD
            || notification.getEventType() == Notification.ADD_MANY) {
            Object newValue = notification.getNewValue();
            Map<Diagram, Set<View>> addedViews = new HashMap<Diagram, Set<View>>();
            if (newValue instanceof View) {
                View view = (View) newValue;
                Diagram diagram = view.getDiagram();
                if (diagram == null) {
                    // For a single added view, any skip gives an immutable empty map rather than a
                    // fresh one.
                    return Collections.emptyMap();
                }
                View layerableView = getLayerableView(view, diagram);
                if (layerableView == null
	                    || isViewContainedInAnyLayer(layerableView, diagram)) {
	                    return Collections.emptyMap();
	            }
                Set<View> newViews = addedViews.get(diagram);
                if (newViews == null) {
                    newViews = new HashSet<View>();
                    addedViews.put(diagram, newViews);
                }
                newViews.add(layerableView);
             } else if (newValue instanceof List<?>) {
                List<?> viewList = (List<?>) newValue;
                for (Object view : viewList) {
                    if (view instanceof View) {
                        View newView = (View) view;
                        Diagram diagram = newView.getDiagram();
                        if (diagram == null) {
                            continue;
                        }
                        View layerableView = getLayerableView(newView, diagram);
                        if (layerableView == null
        	                    || isViewContainedInAnyLayer(layerableView, diagram)) {
        	                    continue;
        	            }
                        
                        Set<View> newViews = addedViews.get(diagram);
                        if (newViews == null) {
                            newViews = new HashSet<View>();
                            addedViews.put(diagram, newViews);
                        }
                        newViews.add(layerableView);
                    }
                }
                return addedViews;
            }
            return addedViews;

        }
        return Collections.emptyMap();
    }

	/**
	 * Linear scan over every layer of the diagram's manager. It returns false when the diagram has
	 * no manager.
	 */
	private boolean isViewContainedInAnyLayer(View view, Diagram diagram) {
		InternalLayersManager layersManager = getInternalLayersManager(diagram);
		if (layersManager == null) {
			return false;
		}
		List<Layer> layers = layersManager.getLayers();
		for (Layer layer : layers) {
			if (layer.getViews().contains(view)) {
				return true;
			}
		}
		return false;
	}

    /**
     * Returns the first layerable view collected for the given view, the view
     * itself when the diagram has no layers manager, or null.
     */
    private View getLayerableView(View childView, Diagram diagram) {
        InternalLayersManager layersManager = getInternalLayersManager(diagram);
        if (layersManager == null) {
            return childView;
        }
        Collection<View> layerableViews = layersManager.collectLayerableViews(null, Collections.singletonList(childView));
        if (layerableViews == null || layerableViews.isEmpty()) {
            return null;
        }
        return layerableViews.iterator().next();
    }

    /**
     * Builds the command that puts newly created views into the active layer. It returns null when
     * there is no layers view or no active layer, when the active layer is not on a diagram, when
     * there is no editor, when the editor shows a different diagram, or when views is empty.
     */
    public Command getViewsAddedTriggerCommand(Diagram diagram, Collection<View> views, ILayersView layersView) {
        if (layersView == null) {
            return null;
        }
        Layer activeLayer = layersView.getActiveLayer();
        DiagramEditor dgmEditor = layersView.getDiagramEditor();
        // if the active Layer is on the page where the Element has been created
        if (activeLayer != null
            && InternalLayersManager.getDiagramFromLayer(activeLayer) != null
            && dgmEditor != null
            && dgmEditor.getDiagram().equals(diagram)){
        
            if (!views.isEmpty()) {
                AddToLayerCommand atlc = new AddToLayerCommand(activeLayer,
                    views);
                // in synchronize mode the views are also synchronized into the Layer
                if (!InternalLayersManager.getInstance(dgmEditor.getDiagram()).isSynchronize()) {
                    return new CommandProxy(atlc);
                }

                // The composite uses the editing domain and label of the add command. Children run
                // in the order they are added, so views are put into the layer before they are
                // synchronized into it.
                CompositeTransactionalCommand ctc = new CompositeTransactionalCommand(
                    atlc.getEditingDomain(), atlc.getLabel());
                ctc.add(atlc);
                ctc.add(new SyncIntoLayerCommand(views, activeLayer));
                return new CommandProxy(ctc);
            }
        }
        return null;
    }

    /**
     * No caching here; each call asks InternalLayersManager, which may return null for a diagram
     * it does not manage.
     */
    private InternalLayersManager getInternalLayersManager(Diagram diagram) {
        return InternalLayersManager.getInstance(diagram);
    }

    /**
     * Looks at most one level up. A Diagram returns itself and an object directly inside a Diagram
     * returns that Diagram. Anything nested deeper, or null, returns null; for example, a node
     * inside another node yields null.
     */
    protected Diagram getDiagram(EObject eObj) {
        if (eObj instanceof Diagram) {
            return (Diagram) eObj;
        }
        if (eObj != null && eObj.eContainer() instanceof Diagram) {
            return (Diagram) eObj.eContainer();
        }
        return null;
    }
}
