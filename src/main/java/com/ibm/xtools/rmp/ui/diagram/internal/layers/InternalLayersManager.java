/*
 * Manages the named layers of one notation diagram. Each layer groups views and carries a visible
 * and a locked flag, and all layers live in a DiagramLayerStyle attached to the diagram. Public
 * methods change that model or run layer commands through AbstractLayerAction. The package-visible
 * handle methods notify ILayerListeners and run reactive commands that hide, show, lock or unlock
 * the affected views. A static registry maps each diagram to its manager, and one
 * LayersInputController is shared per editing domain as a resource set listener. Diagram editors
 * are optional: they are registered through initializeOptionalDiagramEditor, and several effects
 * on edit parts are skipped until one is.
 */
package com.ibm.xtools.rmp.ui.diagram.internal.layers;

import com.ibm.xtools.rmp.ui.diagram.internal.UIDiagramPlugin;
import com.ibm.xtools.rmp.ui.diagram.internal.UIDiagramStatusCodes;
import com.ibm.xtools.rmp.ui.diagram.internal.layers.actions.AbstractLayerAction;
import com.ibm.xtools.rmp.ui.diagram.internal.layers.commands.HideLayerCommand;
import com.ibm.xtools.rmp.ui.diagram.internal.layers.commands.HideLayerReactiveCommand;
import com.ibm.xtools.rmp.ui.diagram.internal.layers.commands.LockLayerCommand;
import com.ibm.xtools.rmp.ui.diagram.internal.layers.commands.LockLayerReactiveCommand;
import com.ibm.xtools.rmp.ui.diagram.internal.layers.commands.SetViewVisibleReactiveCommand;
import com.ibm.xtools.rmp.ui.diagram.layers.ILayerListener;
import com.ibm.xtools.rmp.ui.diagram.layers.ILayersEditPolicy;
import com.ibm.xtools.rmp.ui.diagram.layers.ILayersView;
import com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.DiagramLayerStyle;
import com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.Layer;
import com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.RMPNotationFactory;
import com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.RMPNotationPackage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.emf.transaction.util.TransactionUtil;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gmf.runtime.common.core.command.ICommand;
import org.eclipse.gmf.runtime.common.core.util.Log;
import org.eclipse.gmf.runtime.diagram.core.util.ViewUtil;
import org.eclipse.gmf.runtime.diagram.ui.editparts.DiagramEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IEditableEditPart;
import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramEditor;
import org.eclipse.gmf.runtime.diagram.ui.parts.IDiagramGraphicalViewer;
import org.eclipse.gmf.runtime.emf.commands.core.command.AbstractTransactionalCommand;
import org.eclipse.gmf.runtime.emf.type.core.ElementTypeRegistry;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;
import org.eclipse.gmf.runtime.emf.type.core.requests.DestroyElementRequest;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.Edge;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 * One instance per diagram; the constructor registers it, getInstance only looks it up, and
 * cleanup unregisters it.
 */
public class InternalLayersManager {

    /**
     * The notation diagram whose DiagramLayerStyle holds the layers; it is also this manager's key
     * in the static registry.
     */
    private Diagram diagram;

    private ILayersView layersView;

    /**
     * Registry shared by all instances: the constructor adds to it, cleanup removes from it, and
     * handleResourceUnloaded iterates it.
     */
    private static Map<Diagram,InternalLayersManager> internalLayersManagers = new HashMap<Diagram,InternalLayersManager>(4);

    /**
     * One controller per editing domain, shared by every manager whose diagram is in that domain;
     * cleanup decides whether to drop it by scanning the other managers in the registry.
     */
    private static Map<TransactionalEditingDomain,LayersInputController> inputControllers = new HashMap<TransactionalEditingDomain,LayersInputController>(1);

    /**
     * Stays null until initializeOptionalDiagramEditor first accepts an editor. Several methods
     * use null to choose a diagram-only command, while lockEditParts, unlockEditParts and
     * hasBeenInitializedWithDiagramEditor treat an empty map the same as null.
     */
    private Map<DiagramEditor,EditorTransientState> diagramEditors;

    /**
     * Each notification loop iterates over a copy of this set, so a listener can add or remove
     * listeners inside its callback.
     */
    private HashSet<ILayerListener> listeners = new HashSet<ILayerListener>(4);

    /**
     * Carries edges from setVisible, which fills it just before running HideLayerCommand, to
     * handleSetVisible, which passes it to the reactive command.
     */
    private Set<Edge> hiddenConnections = new HashSet<Edge>(4);

    /**
     * The domain found at construction; cleanup compares it against the other managers' domains.
     */
    private TransactionalEditingDomain cachedEditingDomain;

    /**
     * Creates the layers manager of the given diagram and registers it, together with an input controller for the
     * diagram's editing domain.
     * 
     * @param diagram
     *            the diagram to probe the layers for
     */
    public InternalLayersManager(Diagram diagram) {
        this.diagram = diagram;
        // The domain is resolved from the diagram itself, so a diagram that is not in a
        // transactional resource set yields null and only an error is logged here.
        TransactionalEditingDomain editingDomain = TransactionUtil.getEditingDomain(diagram);
        if (editingDomain == null) {
            Log
                .error(
                    UIDiagramPlugin.getDefault(),
                    UIDiagramStatusCodes.LAYER_GENERAL_FAILURE,
                    "Unable to obtain the editing domain for the diagram " + diagram.getName());
        }

        // Reusing the controller keeps each domain at one listener, however many diagrams of that
        // domain get managers.
        LayersInputController layersInputController = inputControllers.get(editingDomain);
        if (layersInputController == null) {
            layersInputController = new LayersInputController();
            editingDomain.addResourceSetListener(layersInputController);
            inputControllers.put(editingDomain, layersInputController);
        }
        this.cachedEditingDomain = editingDomain;
        // Registration comes last, so getInstance finds the manager only once its domain and
        // controller are set.
        internalLayersManagers.put(diagram, this);
    }

    /**
     * Returns null both for a null diagram, which is logged, and for a diagram that has no
     * constructed manager; it never creates one.
     */
    public static InternalLayersManager getInstance(Diagram diagram) {
        if (diagram == null) {
            Log
                .error(
                    UIDiagramPlugin.getInstance(),
                    UIDiagramStatusCodes.LAYER_GENERAL_FAILURE,
                    "Cannot obtain the internal layers manager instance exists for a null diagram.");
            return null;
        }
        return internalLayersManagers.get(diagram);
    }

    /**
     * Replays every existing layer as if it had just been added, so listeners get layerAdded and
     * layerChanged for each. If no editor is registered yet, only these notifications happen,
     * because handleAddViews skips locking and hiding while diagramEditors is null.
     */
    public void firstInit() {

        List<Layer> layers = getLayers();

        for (Layer layer : layers) {
            handleAddLayer(layer);
            handleAddViews(layer, layer.getViews());
        }

    }

    /**
     * The shared input controller is removed only when no other registered manager uses the same
     * editing domain. For example, with two diagrams in domain D, the first cleanup keeps D's
     * controller and the second removes it.
     */
    public void cleanup() {
        boolean stillUsing = false;
        for (InternalLayersManager layerManager : internalLayersManagers.values()) {
            if (layerManager != this && layerManager.cachedEditingDomain.equals(this.cachedEditingDomain)) {
                stillUsing = true;
                break;
            }
        }
        if (!stillUsing) {
            LayersInputController inputController = inputControllers.remove(cachedEditingDomain);
            cachedEditingDomain.removeResourceSetListener(inputController);
        }
        // Listeners are cleared and the registry entry is dropped, but registered editors are left
        // in diagramEditors.
        listeners.clear();
        internalLayersManagers.remove(this.getDiagram());
    }

    public Diagram getDiagram() {
        return diagram;
    }

    /**
     * Returns the first, and normally the only, edit part of the view, or null when none is
     * registered or the editor chain cannot be reached.
     */
    public static EditPart getEditPart(DiagramEditor diagramEditor, View view) {
        Collection<EditPart> editParts = getEditParts(diagramEditor, Collections
            .singletonList(view));
        if (editParts.size() > 0) {
            return editParts.iterator().next();
        }
        return null;
    }

    /**
     * Looks each view up in the viewer's edit part registry, which is keyed by model object. An
     * empty set comes back when any link from editor to diagram edit part to viewer to registry is
     * null. Views with no registered edit part are skipped, and the result is a set, so duplicates
     * collapse and order is lost.
     */
    public static Collection<EditPart> getEditParts(
            DiagramEditor diagramEditor,
            Collection<View> views) {
        Set<EditPart> editParts = new HashSet<EditPart>(views.size());
        if (diagramEditor == null) {
            return editParts;
        }
        DiagramEditPart dep = diagramEditor.getDiagramEditPart();
        if (dep == null) {
            return editParts;
        }
        EditPartViewer epv = dep.getViewer();
        if (epv == null) {
            return editParts;
        }
        Map epr = epv.getEditPartRegistry();
        if (epr == null) {
            return editParts;
        }
        for (View view : views) {
            Object shouldBeEP = epr.get(view);
            if (shouldBeEP instanceof EditPart) {
                editParts.add((EditPart) shouldBeEP);
            }
        }
        return editParts;
    }

    public void selectOnDiagram(
            DiagramEditor diagramEditor,
            Collection<Layer> layers,
            boolean losePreviousSelection) {
        // Initial capacity assumes roughly four edit parts per layer; it is only a sizing hint.
        Set<EditPart> editParts = new HashSet<EditPart>(layers.size() * 4);
        for (Layer layer : layers) {
            // Hidden layers add nothing, so selecting only hidden layers results in an empty
            // selection when losePreviousSelection is true.
            if (layer.isVisible()) {
                Set<View> views = new HashSet<View>(layer.getViews());
                editParts.addAll(getEditParts(diagramEditor, views));
            }
        }

        IDiagramGraphicalViewer diagramGraphicalViewer = diagramEditor.getDiagramGraphicalViewer();
        ArrayList<EditPart> newSelection = new ArrayList<EditPart>(editParts);
        // Only with losePreviousSelection false are the currently selected edit parts appended
        // after the layer contents; the instanceof check guards against a non-structured
        // selection.
        if (!losePreviousSelection && diagramGraphicalViewer.getSelection() instanceof IStructuredSelection) {
            newSelection.addAll(diagramGraphicalViewer.getSelectedEditParts());
        }
        IStructuredSelection ss = new StructuredSelection(newSelection);
        diagramEditor.getDiagramGraphicalViewer().setSelection(ss);
    }

    /**
     * Defaults to replacing the current selection.
     */
    public void selectOnDiagram(DiagramEditor diagramEditor, Collection<Layer> layers) {
        selectOnDiagram(diagramEditor, layers, true);
    }

    /**
     * Convenience method to select the content of a layer
     * 
     * @param diagramEditor
     * @param layer
     */
    public void selectOnDiagram(DiagramEditor diagramEditor, Layer layer) {
        selectOnDiagram(diagramEditor, Collections.singletonList(layer));
    }

    /**
     * Clearing first and then calling addViews means the new contents are also removed from any
     * other layer, so afterwards each of them belongs only to this layer.
     */
    public void replaceLayerContents(Layer layer, Collection<View> newContents) {
        layer.getViews().clear();
        addViews(layer, newContents);
    }

    /**
     * Creates the DiagramLayerStyle lazily when the first layer is added, then appends the layer
     * at the end of the style's list. Names are not checked for uniqueness; layerExists is the
     * separate check.
     */
    public Layer addLayer(String layerName) {

        DiagramLayerStyle layerStyle = (DiagramLayerStyle) diagram
            .getStyle(RMPNotationPackage.eINSTANCE.getDiagramLayerStyle());

        if (layerStyle == null) {
            layerStyle = (DiagramLayerStyle) diagram
                .createStyle(RMPNotationPackage.eINSTANCE.getDiagramLayerStyle());
        }

        Layer layer = RMPNotationFactory.eINSTANCE.createLayer();
        layer.setName(layerName);
        layerStyle.getLayers().add(layer);

        return layer;
    }

    /**
     * The diagram passed to listeners is resolved from the layer's container, falling back to this
     * manager's diagram.
     */
    void handleAddLayer(Layer layer) {
        Diagram diagram = internal_getDiagramFromLayer(layer);
        for (ILayerListener listener : new ArrayList<ILayerListener>(listeners)) {
            listener.layerAdded(diagram, layer);
        }
    }

    /**
     * Deletes each content view and then the layer. The editor used is the first key of the
     * editors map, and the order of a HashMap is arbitrary. When there are contents but no editor
     * is registered, it returns before anything is deleted, including the layer.
     */
    public void removeLayerWithContents(Layer layer, Collection<View> contents) {
        if (contents != null && !contents.isEmpty()) {
            DiagramEditor dgmEditor = hasBeenInitializedWithDiagramEditor() ? diagramEditors.keySet().iterator().next() : null;
            if (dgmEditor == null) {
                return;
            }
            for (View view : contents) {
                // Each view is deleted through the nearest ILayersEditPolicy above it.
                // ViewUtil.destroy is used instead when no policy is found, when the command is
                // null or cannot execute, or when execution throws.
                ILayersEditPolicy layersEditPolicy = getLayersEditPolicy(dgmEditor, view);
                ICommand deleteCommand = null;
                if (layersEditPolicy != null) {
                    deleteCommand = layersEditPolicy
                        .getCommandToDeleteViews(Collections.singleton(view));
                }
                if (deleteCommand != null && deleteCommand.canExecute()) {
                    try {
                        deleteCommand.execute(new NullProgressMonitor(), null);
                    } catch (ExecutionException e) {
                        Log
                            .error(
                                UIDiagramPlugin.getDefault(),
                                UIDiagramStatusCodes.LAYER_COMMAND_FAILURE,
                                "Cannot execute delete command from editpolicy. Resorting to default way.",
                                e);
                        ViewUtil.destroy(view);
                    }
                } else {
                    ViewUtil.destroy(view);
                }
            }
        }
        // The layer itself is destroyed last, through the destroy request path.
        destroy(layer);
    }

    /**
     * Removes the layer but keeps its views on the diagram, first undoing the layer's effects. A
     * locked layer's edit parts are re-enabled, and a hidden layer is set visible and its views
     * are shown again through HideLayerReactiveCommand.
     */
    public void removeLayerOnly(Layer layer) {
        List views = layer.getViews();
        if (layer.isLocked()) {
            unlockEditParts(views);
        }
        if (!layer.isVisible()) {
            layer.setVisible(true);
            // Edges attached to the views, their children and those edges, as collected by
            // getEdges, are handed to the command together with the views.
            Set<Edge> updateEdges = new HashSet<Edge>(5);
            for (Object view : views) {
                getEdges((View) view, updateEdges);
            }
            try {
                // Without registered editors the command is built from the diagram, otherwise from
                // the set of editors.
                if (diagramEditors == null) {
                    new HideLayerReactiveCommand(
                        getDiagram(),
                        true,
                        new HashSet(views),
                        updateEdges).execute(new NullProgressMonitor(), null);
                } else {
                    new HideLayerReactiveCommand(
                        diagramEditors.keySet(),
                        true,
                        new HashSet(views),
                        updateEdges).execute(new NullProgressMonitor(), null);
                }
            } catch (ExecutionException e) {
                Log.error(
                    UIDiagramPlugin.getDefault(),
                    UIDiagramStatusCodes.LAYER_COMMAND_FAILURE,
                    "Error while removing layer only",
                    e);
            }

        }
        destroy(layer);
    }

    /**
     * Listeners receive null as the diagram here, unlike the other notifications, which pass a
     * resolved diagram.
     */
    void handleRemoveLayer(Layer layer) {
        for (ILayerListener listener : new ArrayList<ILayerListener>(listeners)) {
            listener.layerRemoved(null, layer);
        }
    }

    void handleLayerReordered(Layer layer) {
        for (ILayerListener listener : new ArrayList<ILayerListener>(listeners)) {
            listener.layerReordered(getDiagram(), layer);
        }
    }

    /**
     * Removes the views from every layer; views that belong to no layer are ignored.
     */
    public void removeViews(Collection<View> views) {
        removeViews(views, null);
    }

    /**
     * A null exceptIfItIsInLayer never equals a layer, so every layer is stripped. addViews passes
     * the target layer so the views leave every layer but that one.
     */
    private void removeViews(Collection<View> views, Layer exceptIfItIsInLayer) {
        for (Layer layer : getLayers()) {
            if (layer.equals(exceptIfItIsInLayer)) {
                continue;
            }
            layer.getViews().removeAll(views);
        }
    }

    /**
     * Restores views that left a layer. If the layer is hidden, the removed views and their edges
     * are shown again with show set to true. Their edit parts are then re-enabled whether or not
     * the layer was locked, and listeners get layerChanged.
     */
    void handleRemoveViews(Layer layer, Collection<View> viewsToRemove) {
        if (!layer.isVisible()) {
            try {
                Set<Edge> updateEdges = new HashSet<Edge>(5);
                for (View view : viewsToRemove) {
                    getEdges(view, updateEdges);
                }
                if (diagramEditors == null) {
                    new HideLayerReactiveCommand(
                        getDiagram(),
                        true,
                        new HashSet(viewsToRemove),
                        updateEdges).execute(new NullProgressMonitor(), null);
                } else {
                    new HideLayerReactiveCommand(
                        diagramEditors.keySet(),
                        true,
                        new HashSet(viewsToRemove),
                        updateEdges).execute(new NullProgressMonitor(), null);
                }
            } catch (ExecutionException e) {
                Log
                    .error(
                        UIDiagramPlugin.getDefault(),
                        UIDiagramStatusCodes.LAYER_COMMAND_FAILURE,
                        "Unable to hide the newly added views.",
                        e);
            }
        }
        unlockEditParts(viewsToRemove);

        for (ILayerListener listener : new ArrayList<ILayerListener>(listeners)) {
            listener.layerChanged(diagram, layer);
        }
    }

    /**
     * Keeps each added view in one layer. For example, with view V in layer A, addViews(B, {V})
     * first removes V from A and then appends it to B.
     */
    public void addViews(Layer layer, Collection<View> views) {
        removeViews(views, layer);

        layer.getViews().addAll(views);
    }

    /**
     * Locking and hiding happen only when at least one editor is registered; listeners are
     * notified either way. Unlike the other hide paths, SetViewVisibleReactiveCommand is built
     * from the diagram even when editors exist.
     */
    void handleAddViews(Layer layer, Collection<View> newViews) {
        if (diagramEditors != null) {
            if (layer.isLocked()) {
                lockEditParts(newViews);
            }
            if (!layer.isVisible()) {
                try {
                    new SetViewVisibleReactiveCommand(getDiagram(), newViews, false)
                        .execute(new NullProgressMonitor(), null);
                } catch (ExecutionException e) {
                    Log.error(
                        UIDiagramPlugin.getDefault(),
                        UIDiagramStatusCodes.LAYER_COMMAND_FAILURE,
                        "Unable to hide the newly added views.",
                        e);
                }
            }
        }

        for (ILayerListener listener : new ArrayList<ILayerListener>(listeners)) {
            listener.layerChanged(diagram, layer);
        }
    }

    /**
     * Exact, case-sensitive comparison; a layer whose name is null never matches.
     */
    public boolean layerExists(String layerName) {
        for (Layer layer : getLayers()) {
            if (layerName.equals(layer.getName())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Backed by a set, so registering the same listener twice notifies it once.
     */
    public void addListener(ILayerListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ILayerListener listener) {
        listeners.remove(listener);
    }

    /**
     * Notifies listeners of the new state first, then locks or unlocks through
     * LockLayerReactiveCommand, but only when editors are registered.
     */
    void handleSetLocked(boolean newLocked, Layer layer) {
        Diagram diagram = internal_getDiagramFromLayer(layer);
        for (ILayerListener listener : new ArrayList<ILayerListener>(listeners)) {
            if (!newLocked) {
                listener.layerUnlocked(diagram, layer);
            } else {
                listener.layerLocked(diagram, layer);
            }
        }
        HashSet<View> views = new HashSet<View>(layer.getViews());
        HashSet<View> exceptionViews = new HashSet<View>();
        // Children and connected edges of the layer's views that belong to another locked layer
        // are gathered into exceptionViews and handed to the command alongside the layer's own
        // views.
        for (View view : views) {
            findChildrenInOtherLayers(view, layer, exceptionViews);
        }
        if (diagramEditors != null) {
            try {
                LockLayerReactiveCommand cmd = new LockLayerReactiveCommand(
                    diagramEditors.keySet(),
                    newLocked,
                    views,
                    exceptionViews);
                cmd.execute(new NullProgressMonitor(), null);
            } catch (ExecutionException e) {
                Log
                    .error(
                        UIDiagramPlugin.getDefault(),
                        UIDiagramStatusCodes.LAYER_COMMAND_FAILURE,
                        "Unable to " + (newLocked ? "lock " : "unlock ") + "the newly added views.",
                        e);
            }
        }

    }

    /**
     * Walks child views and attached edges recursively. For each element it finds the first layer
     * that contains it and collects the element when that layer is not layerOfView and is locked.
     * Recursion continues below every element, collected or not. For example, with node N in layer
     * A and child C in locked layer B, C is collected; if B were unlocked it would not be.
     */
    private void findChildrenInOtherLayers(View view, Layer layerOfView,
            Collection<View> children) {

        if (view.getChildren() == null) {
            return;
        }

        for (Object object : view.getChildren()) {
            if (object instanceof View) {
                View child = (View) object;
                for (Layer layer : getLayers()) {
                    if (!layer.getViews().contains(child)) {
                        continue;
                    }
                    if (!layer.equals(layerOfView) && layer.isLocked()) {
                        children.add(child);
                    }
                    // Stops at the first containing layer; addViews keeps each view in at most one
                    // layer, so further layers need not be checked.
                    break;
                }
                findChildrenInOtherLayers(child, layerOfView, children);
            }
        }

        // Source and target edges are merged into one set so an edge that loops back to the same
        // view is visited once here.
        Set<Edge> edges = new HashSet<Edge>(view.getSourceEdges());
        edges.addAll(view.getTargetEdges());
        for (Object object : edges) {
            Edge edge = (Edge) object;
            for (Layer layer : getLayers()) {
                if (!layer.getViews().contains(edge)) {
                    continue;
                }
                if (!layer.equals(layerOfView) && layer.isLocked()) {
                    children.add(edge);
                }
                break;
            }
            findChildrenInOtherLayers(edge, layerOfView, children);
        }
    }

    /**
     * Runs LockLayerCommand through AbstractLayerAction only when the requested state differs from
     * the current one; repeated calls with the same value do nothing.
     */
    public void setLocked(boolean newLocked, Layer layer, DiagramEditor diagramEditor) {
        layer.getViews();
        boolean wasLocked = layer.isLocked();
        if (newLocked != wasLocked) {
            final LockLayerCommand cmd = new LockLayerCommand(this.getDiagram(), layer, newLocked);
            AbstractLayerAction.execute(cmd, diagramEditor);
        }

    }

    /**
     * Notifies listeners with layerShown or layerHidden before running the reactive command over a
     * copy of the layer's views and the edges setVisible left in hiddenConnections.
     */
    void handleSetVisible(boolean newVisible, Layer layer) {
        Diagram diagram = internal_getDiagramFromLayer(layer);
        for (ILayerListener listener : new ArrayList<ILayerListener>(listeners)) {
            if (!newVisible) {
                listener.layerHidden(diagram, layer);
            } else {
                listener.layerShown(diagram, layer);
            }
        }

        HashSet<View> views = new HashSet<View>(layer.getViews());
        try {
            if (diagramEditors != null) {
                new HideLayerReactiveCommand(
                    diagramEditors.keySet(),
                    newVisible,
                    views,
                    hiddenConnections).execute(new NullProgressMonitor(), null);
            } else {
                new HideLayerReactiveCommand(diagram, newVisible, views, hiddenConnections)
                    .execute(new NullProgressMonitor(), null);
            }
        } catch (ExecutionException e) {
            Log.error(
                UIDiagramPlugin.getDefault(),
                UIDiagramStatusCodes.LAYER_COMMAND_FAILURE,
                "Unable to " + (newVisible ? "show " : "hide ") + "the layer.",
                e);
        }

    }

    /**
     * Passes both the old and new names to every listener.
     */
    void handleLayerRenamed(Layer layer, String oldName, String newName) {
        for (ILayerListener listener : new ArrayList<ILayerListener>(listeners)) {
            listener.layerRenamed(diagram, layer, oldName, newName);
        }
    }

    /**
     * Only sets the name on the model; this method itself sends no notification.
     */
    public void renameLayer(Layer layer, String newLayerName) {
        layer.setName(newLayerName);
    }

    /**
     * True only when at least one editor is registered; an emptied map counts as uninitialized.
     */
    public boolean hasBeenInitializedWithDiagramEditor() {
        if (diagramEditors == null || diagramEditors.isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * Recursively collects the edges connected to the view, its children and those edges.
     * 
     * @param view
     * @param edgesBuffer
     */
    private void getEdges(View view, Collection<Edge> edgesBuffer) {

        // An edge already in the buffer is not walked again. Edges are added to the buffer only
        // after their own walk finishes.
        if (edgesBuffer.contains(view)) {
            return;
        }

        HashSet<Edge> tempHiddenEdges = new HashSet<Edge>();
        tempHiddenEdges.addAll(view.getSourceEdges());
        tempHiddenEdges.addAll(view.getTargetEdges());

        List children = view.getChildren();
        if (children == null) {
            return;
        }
        // For node N with child C, the edges of N and C are gathered, C is walked recursively, and
        // then each gathered edge is walked, so edges attached to edges are included too.
        for (Object child : children) {

            if (child instanceof View) {
                tempHiddenEdges.addAll(((View) child).getSourceEdges());
                tempHiddenEdges.addAll(((View) child).getTargetEdges());
                getEdges((View) child, edgesBuffer);
            }
        }

        for (View edge : tempHiddenEdges) {
            getEdges(edge, edgesBuffer);
        }

        edgesBuffer.addAll(tempHiddenEdges);
    }

    public void setVisible(boolean newVisible, Layer layer, DiagramEditor diagramEditor) {

        // A mismatching editor is only logged; the change still proceeds with that editor.
        if (diagramEditors != null && !diagramEditors.keySet().contains(diagramEditor)) {
            Log
                .error(
                    UIDiagramPlugin.getDefault(),
                    UIDiagramStatusCodes.LAYER_GENERAL_FAILURE,
                    "When setting the visibility of the layer, the DiagramEditor specified does not match the one the LayersManager was initialized with.");
        }
        List views = layer.getViews();
        boolean wasVisible = layer.isVisible();
        if (newVisible != wasVisible) {

            // Recomputed from scratch on every real change, so it holds only this layer's edges
            // when handleSetVisible reads it afterwards.
            hiddenConnections.clear();

            for (Object view : views) {

                if (view instanceof View) {
                    getEdges((View) view, hiddenConnections);
                }
            }

            // Runs only when visibility actually changes; the command is executed through
            // AbstractLayerAction with the given editor.
            AbstractTransactionalCommand atc = new HideLayerCommand(layer, newVisible);
            AbstractLayerAction.execute(atc, diagramEditor);
        }
    }

    public boolean isVisible(Layer layer) {
        return layer.isVisible();
    }

    /**
     * Returns the style's own layer list, so changes to it change the model. Without a style it
     * returns the immutable empty list, and adding to that throws.
     */
    public List<Layer> getLayers() {
        DiagramLayerStyle layerStyle = (DiagramLayerStyle) diagram
            .getStyle(RMPNotationPackage.eINSTANCE.getDiagramLayerStyle());
        if (layerStyle == null) {
            return Collections.EMPTY_LIST;
        }
        return layerStyle.getLayers();
    }

    /**
     * Disables edit mode on every IEditableEditPart of the views in each registered editor; other
     * edit parts are left unchanged.
     */
    void lockEditParts(Collection<View> views) {
        if (diagramEditors == null || diagramEditors.isEmpty()) {
            return;
        }
        for (DiagramEditor dgmEditor : diagramEditors.keySet()) {
            Collection<EditPart> eps = getEditParts(dgmEditor, views);
            for (EditPart ep : eps) {
                if (ep instanceof IEditableEditPart) {
                    ((IEditableEditPart) ep).disableEditMode();
                }
            }
        }
    }

    /**
     * Counterpart of lockEditParts: re-enables edit mode in every registered editor.
     */
    void unlockEditParts(Collection<View> views) {
        if (diagramEditors == null || diagramEditors.isEmpty()) {
            return;
        }
        for (DiagramEditor dgmEditor : diagramEditors.keySet()) {
            Collection<EditPart> eps = getEditParts(dgmEditor, views);
            for (EditPart ep : eps) {
                if (ep instanceof IEditableEditPart) {
                    ((IEditableEditPart) ep).enableEditMode();
                }
            }
        }
    }

    /**
     * True as soon as the diagram has at least one layer.
     */
    public boolean isSynchronize() {
        List<Layer> layers = getLayers();
        if (layers.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Only the diagram edit part itself counts as the top level.
     */
    public static boolean isTopLevelEditPart(EditPart editPart) {
        return (editPart instanceof DiagramEditPart);
    }

    /**
     * Maps each edit part to its top-level view and drops nulls. Duplicates are kept: two children
     * of the same node both yield that node's view.
     */
    public static Collection<View> getTopLevelViews(Collection<EditPart> selectedEditParts) {

        if (selectedEditParts == null || selectedEditParts.isEmpty()) {
            return Collections.emptyList();
        }

        ArrayList<View> list = new ArrayList<View>(selectedEditParts.size());
        for (EditPart editPart : selectedEditParts) {
            View view = getTopLevelView(editPart);
            if (view != null) {
                list.add(view);
            }
        }

        return list;

    }

    public static View getTopLevelView(EditPart editPart) {

        // A connection is its own top-level view, whatever its depth.
        if (editPart instanceof ConnectionEditPart) {
            Object model = editPart.getModel();
            if (model instanceof View) {
                return (View) model;
            }
            return null;
        }
        // Climbs the parent chain until the parent is the diagram edit part. For example, a label
        // inside a compartment of node N, where N sits on the diagram, yields N's view.
        while (editPart != null && !(editPart instanceof ConnectionEditPart)) {

            EditPart parent = editPart.getParent();
            if (parent != null && isTopLevelEditPart(parent)) {
                break;
            }
            editPart = editPart.getParent();

        }
        // Reached when the chain ends without a diagram edit part, including when the diagram edit
        // part itself is passed in (its parent is null) or when editPart is null.
        if (editPart == null) {
            return null;
        }

        Object model = editPart.getModel();

        if (model instanceof View) {
            return (View) model;
        } else {
            return null;
        }
    }

    /**
     * Rejects an editor that shows another diagram. A new editor gets a fresh
     * EditorTransientState, and an editor already registered keeps its state.
     */
    public void initializeOptionalDiagramEditor(DiagramEditor diagramEditor) {
        if (!this.getDiagram().equals(diagramEditor.getDiagram())) {
            Log
                .error(
                    UIDiagramPlugin.getDefault(),
                    UIDiagramStatusCodes.LAYER_GENERAL_FAILURE,
                    "The optional DiagramEditor does not represent the same diagram as the diagram managed by this LayersManager instance.");
            return;
        }
        if (diagramEditors == null) {
            diagramEditors = new HashMap<DiagramEditor,EditorTransientState>();
        }
        if (!diagramEditors.containsKey(diagramEditor)) {
            this.diagramEditors.put(diagramEditor, new EditorTransientState());
        }

        // Every locked layer is locked again across all registered editors, not only the new one,
        // with children in other locked layers passed as exceptions.
        List<Layer> layers = getLayers();
        for (Layer layer : layers) {
            if (layer.isLocked()) {
                HashSet<View> views = new HashSet<View>(layer.getViews());
                HashSet<View> exceptionViews = new HashSet<View>();
                for (View view : views) {
                    findChildrenInOtherLayers(view, layer, exceptionViews);
                }
                try {
                    new LockLayerReactiveCommand(diagramEditors.keySet(), true, views, exceptionViews)
                        .execute(new NullProgressMonitor(), null);
                } catch (ExecutionException e) {
                    Log
                        .error(
                            UIDiagramPlugin.getDefault(),
                            UIDiagramStatusCodes.LAYER_COMMAND_FAILURE,
                            "Unable to lock views on the locked layers while initializing the diagram.");
                }
            }
        }
    }

    /**
     * Destroys the given element through a destroy request handled by the edit helpers.
     * 
     * @param eObject
     */
    private static void destroy(EObject eObject) {
        // Does nothing for an element outside any resource. The destroy request uses the
        // resource's editing domain with confirmation off, and the command comes from the element
        // type of the request's edit helper context. A failed execution is logged.
        Resource resource = eObject.eResource();
        if (resource != null) {
            TransactionalEditingDomain domain = null;
            if (resource != null) {
                domain = TransactionUtil.getEditingDomain(resource);
            }
            DestroyElementRequest destroy = new DestroyElementRequest(domain, eObject, false);
            destroy.setParameter(
                "USE_EDIT_HELPERS",
                Boolean.TRUE.toString());

            IElementType context = ElementTypeRegistry
                .getInstance()
                .getElementType(destroy.getEditHelperContext());
            ICommand command = context.getEditCommand(destroy);
            if (command != null && command.canExecute()) {
                try {
                    command.execute(null, null);
                } catch (ExecutionException e) {
                    Log.error(UIDiagramPlugin.getDefault(), UIDiagramStatusCodes.LAYER_GENERAL_FAILURE, e.getLocalizedMessage(), e);
                }
            }
        }
    }

    /**
     * Notifies the listeners of every manager whose diagram lives in the unloaded resource; the
     * managers stay registered.
     */
    static void handleResourceUnloaded(Resource resource) {
        for (Map.Entry<Diagram,InternalLayersManager> entry : internalLayersManagers.entrySet()) {
            InternalLayersManager layerManager = entry.getValue();
            Diagram diagram = entry.getKey();
            if (diagram.eResource().equals(resource)) {
                for (ILayerListener listener : new ArrayList<ILayerListener>(layerManager.listeners)) {
                    listener.resourceUnloaded(diagram);
                }
            }
        }

    }

    /**
     * Only stored and returned by this class.
     */
    public ILayersView getLayersView() {
        return layersView;
    }

    public void setLayersView(ILayersView layersView) {
        this.layersView = layersView;
    }

    /**
     * Retrieve the temporary state of the current diagram editor.
     * 
     * @param editor
     *            the DiagramEditor
     * @return the transient state
     */
    public EditorTransientState getDiagramState(DiagramEditor editor) {
        // Returns null for an editor that was never registered.
        return diagramEditors.get(editor);
    }

    /**
     * Returns the set of diagram editors.
     * 
     * @return the set of diagramEditors, or null when none was given
     */
    public Set<DiagramEditor> getDiagramEditors() {
        // The key set is the map's live view, so removeDiagramEditor and later registrations show
        // through it.
        return diagramEditors == null ? null : diagramEditors.keySet();
    }

    /**
     * Remove the diagram editor.
     * 
     * @param diagramEditor
     *            the diagram editor to remove
     */
    public void removeDiagramEditor(DiagramEditor diagramEditor) {
        // Only forgets the editor; edit parts it locked are not re-enabled. The map stays non-null
        // even when emptied, so null checks elsewhere still pick the editor-based commands.
        diagramEditors.remove(diagramEditor);
    }

    /**
     * Get the first ILayersEditPolicy found while walking up the tree from the given view.
     * 
     * @param dgmEditor
     * @param view
     * @return the ILayersEditPolicy
     */
    public ILayersEditPolicy getLayersEditPolicy(DiagramEditor dgmEditor, View view) {
        // Searching starts at the edge itself or at the view's container, so a node's own edit
        // part is never asked. Views with no container view, such as top-level content whose
        // container is the diagram's style chain, yield null immediately.
        View viewWithPolicy = null;
        if (view instanceof Edge) {
            viewWithPolicy = view;
        } else if (view != null && view.eContainer() instanceof View) {
            viewWithPolicy = (View) view.eContainer();
        } else {
            return null;
        }
        while (viewWithPolicy != null) {
            ILayersEditPolicy layersEditPolicy = null;
            // An edge has no containing view to climb, so both of its ends are searched
            // recursively, source first, then target.
            if (viewWithPolicy instanceof Edge) {

                View edgeEnd = ((Edge) viewWithPolicy).getSource();

                layersEditPolicy = this.getLayersEditPolicy(dgmEditor, edgeEnd);

                if (layersEditPolicy == null) {
                    edgeEnd = ((Edge) viewWithPolicy).getTarget();
                    layersEditPolicy = this.getLayersEditPolicy(dgmEditor, edgeEnd);
                }

            } else {
                // A plain view's policy is looked up on its edit part under the "LayersEditPolicy"
                // role; any other policy type in that role is ignored.
                final EditPart editPartWithPolicy = getEditPart(dgmEditor, viewWithPolicy);
                if (editPartWithPolicy != null) {
                    EditPolicy editPolicy = editPartWithPolicy
                        .getEditPolicy("LayersEditPolicy");
                    if (editPolicy instanceof ILayersEditPolicy) {
                        layersEditPolicy = (ILayersEditPolicy) editPolicy;
                    }
                }
            }
            if (layersEditPolicy != null) {
                return layersEditPolicy;
            }
            // Climbs one container at a time and stops with null as soon as the container is not a
            // View.
            if (viewWithPolicy.eContainer() instanceof View) {
                viewWithPolicy = (View) viewWithPolicy.eContainer();
            } else {
                return null;
            }
        }
        return null;
    }

    /**
     * Falls back to this manager's diagram when the layer is detached or nested too deeply to
     * resolve.
     */
    protected Diagram internal_getDiagramFromLayer(Layer layer) {
        Diagram diagram = getDiagramFromLayer(layer);
        if (diagram == null) {
            return getDiagram();
        }
        return diagram;
    }

    /**
     * Handles a layer directly inside a diagram or one level down. Layers created by addLayer sit
     * in the DiagramLayerStyle, so the second branch applies to them.
     */
    public static Diagram getDiagramFromLayer(Layer layer) {
        if (layer.eContainer() instanceof Diagram) {
            return (Diagram) layer.eContainer();
        } else if (layer.eContainer() instanceof Diagram == false && layer.eContainer() != null
            && layer.eContainer().eContainer() instanceof Diagram) {
            return (Diagram) layer.eContainer().eContainer();
        } else {
            return null;
        }
    }

    /**
     * From a given list of view, collect the layerable views.
     * 
     * @param dgmEditor
     * @param childViews
     * @return the views collected.
     */
    public Collection<View> collectLayerableViews(DiagramEditor dgmEditor, Collection<View> childViews) {
        // Returns null rather than an empty collection for empty input or when no editor is given
        // or registered. In that case the first registered editor, in arbitrary HashMap order, is
        // used.
        if (childViews == null || childViews.isEmpty()) {
            return null;
        }
        if (dgmEditor == null) {
            dgmEditor = hasBeenInitializedWithDiagramEditor() ? diagramEditors.keySet().iterator().next() : null;
            if (dgmEditor == null) {
                return null;
            }
        }
        Set<View> layerableViews = new HashSet<View>(childViews.size());
        for (View view : childViews) {
            ILayersEditPolicy layersEditPolicy = getLayersEditPolicy(dgmEditor, view);
            // Without a policy the view is replaced by its top-level view. A view with no
            // registered edit part yields null from getTopLevelView and is dropped.
            if (layersEditPolicy == null) {
                final EditPart editPart = getEditPart(dgmEditor, view);
                View topLevelView = getTopLevelView(editPart);
                if (topLevelView != null) {
                    layerableViews.add(topLevelView);
                }
            } else {
                // With a policy, that policy decides which views are layerable, and null or empty
                // answers add nothing. The result is a set, so views reached through several
                // children appear once.
                final Collection<View> newLayerableViews = layersEditPolicy
                    .getLayerableViews(Collections.singletonList(view));
                if (newLayerableViews != null && !newLayerableViews.isEmpty()) {
                    layerableViews.addAll(newLayerableViews);
                }
            }
        }
        return layerableViews;
    }
}
