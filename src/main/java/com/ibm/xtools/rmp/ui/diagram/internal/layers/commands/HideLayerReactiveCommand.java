package com.ibm.xtools.rmp.ui.diagram.internal.layers.commands;

import com.ibm.xtools.rmp.ui.diagram.internal.layers.InternalLayersManager;
import com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.Layer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.EditPart;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramEditor;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.Edge;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.View;

/**
 * A version of {@link HideLayerCommand} with lightweight extra
 * responsibilities.<br>
 * Each instance of this command has a set of views and connections. The views
 * have their visibility changed, and the related connections are shown or
 * hidden by the command itself; it is not necessary that they are added to a
 * layer. Afterwards the affected {@link EditPart edit parts} in the given
 * diagram editors are refreshed.
 */
public class HideLayerReactiveCommand extends AbstractLayerCommand
{
	/**
	 * To-be-changed views.
	 */
	private Set<View> views;

	/**
	 * Model-tied-but-invisible connections to be shown or hidden alongside
	 * {@link #views}.
	 */
	private Set<Edge> hiddenConnections;

	/**
	 * Visibility to {@link #views}.
	 */
	private boolean newVisible;

	/**
	 * Diagram editors in which the notation is to be affected.
	 */
	private Collection<DiagramEditor> diagramEditors;

	/**
	 * May be null if diagram editors are not passed to this command.
	 */
	private Map<?, ?> editPartRegistry;

	/**
	 * Constructs an instance of this command, initializing {@link #views},
	 * {@link #hiddenConnections}, {@link #newVisible} and
	 * {@link #diagramEditors}.
	 * 
	 * @param diagramEditors sequence of opened diagram editors.
	 * @param newVisible the new visibility of the layer
	 * @param views model-tied view to have its visibility changed
	 * @param hiddenConnections connections to be shown alongside
	 */
	public HideLayerReactiveCommand(Collection<DiagramEditor> diagramEditors,
			boolean newVisible, Set<View> views, Set<Edge> hiddenConnections)
	{
		this(diagramEditors.iterator().next().getDiagram(), newVisible, views,
				hiddenConnections);
		this.diagramEditors = diagramEditors;
		this.editPartRegistry = diagramEditors.iterator().next()
				.getDiagramEditPart().getViewer().getEditPartRegistry();
	}

	/**
	 * Constructs an instance of this command, initializing {@link #views},
	 * {@link #hiddenConnections} and {@link #newVisible}.
	 * 
	 * @param diagram the diagram which the layer belongs to
	 * @param newVisible the new visibility of the layer
	 * @param views model-tied view to have its visibility changed
	 * @param hiddenConnections connections to be shown alongside
	 */
	public HideLayerReactiveCommand(Diagram diagram, boolean newVisible,
			Set<View> views, Set<Edge> hiddenConnections)
	{
		super(diagram, "Show or hide layer reactive command"); //$NON-NLS-1$
		this.newVisible = newVisible;
		this.views = views;
		this.hiddenConnections = hiddenConnections;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.gmf.runtime.emf.commands.core.command.
	 * AbstractTransactionalCommand
	 * #doExecuteWithResult(org.eclipse.core.runtime.IProgressMonitor,
	 * org.eclipse.core.runtime.IAdaptable)
	 */
	protected CommandResult doExecuteWithResult(IProgressMonitor monitor,
			IAdaptable info) throws ExecutionException
	{
		for (View view : views)
		{
			view.setVisible(newVisible);
		}

		if (newVisible)
		{
			showConnections(hiddenConnections);
		}
		else
		{
			hideConnections(hiddenConnections);
		}

		refreshContainerEditParts(views);

		return CommandResult.newOKCommandResult();
	}

	/**
	 * Hides the connections in the parameter and refreshes the edit parts
	 * connected to them.
	 * 
	 * @param edges model-tied edges to be hidden
	 */
	private void hideConnections(Set<Edge> edges)
	{
		for (Edge edge : edges)
		{
			edge.setVisible(false);
		}
		refreshConnectedEditParts(edges);
	}

	/**
	 * Shows the connections in the parameter, unless they are dangling, have
	 * no visible end, or are hidden in layers themselves or through their ends.
	 * Shown connections are removed from {@link #hiddenConnections}.
	 * 
	 * @param edges model-tied connections to be considered for showing.
	 */
	private void showConnections(Set<Edge> edges)
	{
		List<Edge> restoredEdges = new ArrayList<Edge>(edges.size());
		Set<EditPart> connectionEPsToRefresh = new HashSet<EditPart>(edges
				.size());
		List<Layer> layers = getLayersManager().getLayers();

		for (Edge edge : edges)
		{
			// Ignoring dangling connections
			View source = edge.getSource();
			View target = edge.getTarget();
			if (source == null || target == null)
			{
				continue;
			}

			HashSet<View> edgesSet = new HashSet<View>(edges);
			HashSet<View> uniqueEnds = new HashSet<View>(2);

			if (getUniqueVisibleEnds(edge, edgesSet, uniqueEnds, layers) &&
			// No end may be hidden in layers, and at least one end must
			// be visible
					!uniqueEnds.isEmpty())
			{
				ArrayList<View> tempList = new ArrayList<View>(1);
				tempList.add(edge);
				if (isHiddenInLayers(tempList, layers))
				{
					continue;
				}

				edge.setVisible(true);
				restoredEdges.add(edge);

				if (editPartRegistry != null)
				{
					EditPart ep = (EditPart) editPartRegistry.get(edge);
					if (ep != null)
					{
						connectionEPsToRefresh.add(ep);
					}
				}
			}
		}

		for (EditPart editPart : connectionEPsToRefresh)
		{
			if (editPart.isActive())
			{
				editPart.refresh();
			}
		}

		hiddenConnections.removeAll(restoredEdges);
		refreshConnectedEditParts(restoredEdges);
	}

	/**
	 * Finds, for each node in the parameter, the closest {@link EditPart} of
	 * its parent view (or of an ancestor view if none exists for the parent),
	 * and for each edge the closest edit parts of its ends, then calls
	 * <code>EditPart.refresh()</code> on the active ones.
	 * 
	 * @param views
	 *            views that must have their containers' EPs refreshed.
	 */
	private void refreshContainerEditParts(Collection<View> views)
	{
		InternalLayersManager layersManager = getLayersManager();
		if (layersManager == null)
		{
			return;
		}

		if (diagramEditors == null || diagramEditors.isEmpty())
		{
			return;
		}

		HashSet<EditPart> epsToRefresh = new HashSet<EditPart>();
		EditPart bestContainerEP;
		for (DiagramEditor dgmEditor : diagramEditors)
		{
			// Find parent views for shapes/nodes
			for (View view : views)
			{
				if (!(view instanceof Node) || !(view.eContainer() instanceof View))
				{
					continue;
				}

				View parentView = (View) view.eContainer();
				bestContainerEP = getBestEP(parentView, layersManager,
						dgmEditor);
				epsToRefresh.add(bestContainerEP);
			}

			// Find the edit parts of the ends of edges
			for (View view : views)
			{
				if (!(view instanceof Edge))
				{
					continue;
				}

				Edge edge = (Edge) view;
				View end = edge.getSource();
				if (end != null)
				{
					bestContainerEP = getBestEP(end, layersManager, dgmEditor);
					epsToRefresh.add(bestContainerEP);
				}

				end = edge.getTarget();
				if (end != null)
				{
					bestContainerEP = getBestEP(end, layersManager, dgmEditor);
					epsToRefresh.add(bestContainerEP);
				}
			}
		}

		for (EditPart editPart : epsToRefresh)
		{
			if (editPart.isActive())
			{
				editPart.refresh();
			}
		}
	}

	/**
	 * Gets the edit part present in the editor for the passed view, or for an
	 * ancestor view if none exists for the passed view.
	 * 
	 * @param view the search start point into the views hierarchy, then
	 *        proceeds upwards until finding the first edit part.
	 * @param layersManager
	 * @param dgmEditor
	 * @return the edit part, or <code>null</code> if none is found
	 */
	private EditPart getBestEP(View view, InternalLayersManager layersManager,
			DiagramEditor dgmEditor)
	{
		EditPart editPart = InternalLayersManager.getEditPart(dgmEditor, view);
		if (editPart == null)
		{
			EObject parentView = view.eContainer();
			if (parentView instanceof View)
			{
				return getBestEP((View) parentView, layersManager, dgmEditor);
			}
			else
			{
				return null;
			}
		}

		return editPart;
	}

	/**
	 * Refreshes sources and targets of the given edges.
	 * 
	 * @param edges the edges to be considered for source/target refresh of
	 *        their sources/targets.
	 */
	private void refreshConnectedEditParts(Collection<Edge> edges)
	{
		InternalLayersManager layersManager = getLayersManager();
		if (layersManager == null)
		{
			return;
		}

		if (diagramEditors == null || diagramEditors.isEmpty())
		{
			return;
		}

		ArrayList<EditPart> epsToRefresh = new ArrayList<EditPart>();
		for (DiagramEditor dgmEditor : diagramEditors)
		{
			getSourcesAndTargets(edges, epsToRefresh, layersManager, dgmEditor);
		}

		for (EditPart editPart : epsToRefresh)
		{
			if (editPart.isActive())
			{
				editPart.refresh();
			}
		}
	}

	/**
	 * @param edges edges source and targets to be found
	 * @param buffer buffer to write {@link EditPart}s
	 * @param layersManager diagram's layers manager
	 * @param diagramEditor diagram editor
	 */
	private void getSourcesAndTargets(Collection<Edge> edges,
			Collection<EditPart> buffer, InternalLayersManager layersManager,
			DiagramEditor diagramEditor)
	{
		for (Edge edge : edges)
		{
			View source = edge.getSource();
			if (source != null)
			{
				EditPart sourceEP = getBestEP(source, layersManager,
						diagramEditor);
				if (!buffer.contains(sourceEP))
				{
					buffer.add(sourceEP);
					if (source instanceof Edge)
					{
						getSourcesAndTargets(Collections
								.singleton((Edge) source), buffer,
								layersManager, diagramEditor);
					}
				}
			}
			View target = edge.getTarget();
			if (target != null)
			{
				EditPart targetEP = getBestEP(target, layersManager,
						diagramEditor);
				if (!buffer.contains(targetEP))
				{
					buffer.add(targetEP);
					if (target instanceof Edge)
					{
						getSourcesAndTargets(Collections
								.singleton((Edge) target), buffer,
								layersManager, diagramEditor);
					}
				}
			}

			HashSet<Edge> moreEdges = new HashSet<Edge>();
			for (Object srcEdge : edge.getSourceEdges())
			{
				if (srcEdge instanceof Edge)
				{
					Edge sourceEdge = (Edge) srcEdge;
					EditPart srcEP = getBestEP(sourceEdge, layersManager,
							diagramEditor);
					if (!buffer.contains(srcEP))
					{
						moreEdges.add(sourceEdge);
					}
				}
			}

			for (Object tgtEdge : edge.getTargetEdges())
			{
				if (tgtEdge instanceof Edge)
				{
					Edge targetEdge = (Edge) tgtEdge;
					EditPart targetEP = getBestEP(targetEdge, layersManager,
							diagramEditor);
					if (!buffer.contains(targetEP))
					{
						moreEdges.add(targetEdge);
					}
				}
			}

			for (Object child : edge.getChildren())
			{
				if (!(child instanceof View))
				{
					continue;
				}

				View childView = (View) child;

				List<?> childEdges = childView.getSourceEdges();

				if (childEdges != null)
				{
					for (Object childEdge : childEdges)
					{
						if (!buffer.contains(childEdge) &&
								childEdge instanceof Edge)
						{
							moreEdges.add((Edge) childEdge);
						}
					}
				}
				childEdges = childView.getTargetEdges();

				if (childEdges != null)
				{
					for (Object childEdge : childEdges)
					{
						if (!buffer.contains(childEdge) &&
								childEdge instanceof Edge)
						{
							moreEdges.add((Edge) childEdge);
						}
					}
				}
			}

			if (!moreEdges.isEmpty())
			{
				getSourcesAndTargets(moreEdges, buffer, layersManager,
						diagramEditor);
			}
		}
	}

	/**
	 * @param viewsToCheckAgainst
	 * @param viewToCheck
	 * @return the given view or its closest ancestor view that appears in the
	 *         given views collection, otherwise <code>null</code>.
	 */
	private View getViewContainedInCollection(
			Collection<View> viewsToCheckAgainst, View viewToCheck)
	{
		View nextView = viewToCheck;
		while (nextView != null)
		{
			if (viewsToCheckAgainst.contains(nextView))
			{
				return nextView;
			}
			else
			{
				EObject parent = nextView.eContainer();
				if (parent instanceof View)
				{
					nextView = (View) parent;
				}
				else
				{
					return null;
				}
			}
		}
		return null;
	}

	/**
	 * @param viewsToCheck
	 * @param layers
	 * @return <code>true</code> if any of the given views, or an ancestor of
	 *         it, is in one of the invisible layers
	 */
	private boolean isHiddenInLayers(Collection<View> viewsToCheck,
			Collection<Layer> layers)
	{
		Set<View> hiddenViews = new HashSet<View>(10);
		for (Layer layer : layers)
		{
			if (!layer.isVisible())
			{
				hiddenViews.addAll(layer.getViews());
			}
		}

		for (View view : viewsToCheck)
		{
			if (getViewContainedInCollection(hiddenViews, view) != null)
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * @param edge
	 * @param nonUniqueEnds
	 * @param buffer receives the visible ends not contained in nonUniqueEnds
	 * @param layers
	 * @return false if some end hidden in layers (views that are explicitly
	 *         included in nonUniqueEnds shall not be considered hidden in
	 *         layers)
	 */
	private boolean getUniqueVisibleEnds(Edge edge,
			Collection<View> nonUniqueEnds, Collection<View> buffer,
			Collection<Layer> layers)
	{
		View end = edge.getSource();

		if (!getUniqueVisibleEndsForEnd(end, nonUniqueEnds, buffer, layers))
		{
			return false;
		}

		end = edge.getTarget();

		if (!getUniqueVisibleEndsForEnd(end, nonUniqueEnds, buffer, layers))
		{
			return false;
		}

		return true;
	}

	/**
	 * @param end
	 * @param nonUniqueEnds
	 * @param buffer receives the end if it is visible and not contained in
	 *        nonUniqueEnds
	 * @param layers
	 * @return false if the end is hidden in a layer, either directly or, when
	 *         an ancestor edge is in nonUniqueEnds, through that edge's ends
	 */
	private boolean getUniqueVisibleEndsForEnd(View end,
			Collection<View> nonUniqueEnds, Collection<View> buffer,
			Collection<Layer> layers)
	{
		if (end != null)
		{
			View containingView = getViewContainedInCollection(nonUniqueEnds,
					end);
			if (containingView != null)
			{
				if (containingView instanceof Edge)
				{
					if (!getUniqueVisibleEnds((Edge) containingView,
							nonUniqueEnds, buffer, layers))
					{
						return false;
					}
				}
			}
			else
			{
				if (isHiddenInLayers(Collections.singleton(end), layers))
				{
					return false;
				}
				else if (end.isVisible())
				{
					buffer.add(end);
				}
			}
		}
		return true;
	}
}
