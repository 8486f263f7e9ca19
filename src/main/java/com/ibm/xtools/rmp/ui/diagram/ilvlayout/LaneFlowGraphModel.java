/*
 * Turns a diagram whose children include nested lanes into one graph model for a hierarchical
 * layout, and writes the layout result back as undoable commands. LaneTree maps the contents edit
 * part and each lane to its direct child lanes, and keeps one GMFGraphModel per lane children
 * pane; events from those models are re-fired through this model. beforeLayout gives each lane a
 * swim lane constraint holding its non-lane nodes, plus one constraint for loose top-level nodes.
 * afterLayout turns computed node bounds, lane bounds and link bends into one compound command,
 * runs it on the command stack, then clears constraints and temporary fixes. activateEventBroker
 * must run before getNodes, beforeLayout or any other user of laneTree, because laneTree is
 * created there.
 */
package com.ibm.xtools.rmp.ui.diagram.ilvlayout;

import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.eclipse.graphlayout.IGrapherEditPart;
import ilog.views.eclipse.graphlayout.gmf.GMFGraphModel;
import ilog.views.eclipse.graphlayout.runtime.GraphModelEvent;
import ilog.views.eclipse.graphlayout.runtime.GraphModelListener;
import ilog.views.eclipse.graphlayout.runtime.IlvGraphLayout;
import ilog.views.eclipse.graphlayout.runtime.IlvGraphLayoutReport;
import ilog.views.eclipse.graphlayout.runtime.hierarchical.IlvHierarchicalLayout;
import ilog.views.eclipse.graphlayout.runtime.hierarchical.IlvNodeGroup;
import ilog.views.eclipse.graphlayout.runtime.hierarchical.IlvSwimLaneConstraint;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.PrecisionDimension;
import org.eclipse.draw2d.geometry.PrecisionPoint;
import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.editparts.LayerManager;
import org.eclipse.gmf.runtime.diagram.ui.commands.ICommandProxy;
import org.eclipse.gmf.runtime.diagram.ui.commands.SetBoundsCommand;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.requests.SetAllBendpointRequest;
import org.eclipse.gmf.runtime.draw2d.ui.geometry.LineSeg;
import org.eclipse.gmf.runtime.draw2d.ui.geometry.PrecisionPointList;
import org.eclipse.gmf.runtime.emf.core.util.EObjectAdapter;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.View;

/**
 * Subclasses decide through isLane and getLaneChildrenPane which edit parts are lanes and which
 * pane holds a lane's nodes.
 */
public abstract class LaneFlowGraphModel extends RMPGraphModel implements GraphModelListener {

	/**
	 * Null until activateEventBroker builds it; its keys are the contents edit part and every lane
	 * found beneath it.
	 */
	protected LaneTree laneTree;

	/**
	 * Largest pane offset among the lane subgraphs along one axis, built in beforeLayout, read by
	 * moveNodeInternal and reset to zero by clean.
	 */
	private PrecisionPoint offset = new PrecisionPoint();

	public LaneFlowGraphModel(IGrapherEditPart grapherEditPart) {
		super(grapherEditPart);
	}
	
	public Enumeration<GraphicalEditPart> getNodes() {
		return new ChildrenEnum();		
	}
	
	/**
	 * Yields the top-level children first, then the children of each lane's pane in
	 * laneTree.toList order, so lanes and the nodes inside them all appear.
	 */
	class ChildrenEnum implements Enumeration<GraphicalEditPart> {

		private Iterator<GraphicalEditPart> current = getContents().getChildren().iterator();
		int laneIndex;
		List<GraphicalEditPart> lanes;
		
		public ChildrenEnum() {
			lanes = laneTree.toList();
			laneIndex = 0;
		}
		
		public boolean hasMoreElements() {
			return current.hasNext();
		}

		public GraphicalEditPart nextElement() {
			return nextElement_Internal();
		}
		
		private GraphicalEditPart nextElement_Internal() {
			GraphicalEditPart next = null;
			if (current.hasNext()) {
				next = current.next();
			}
			
			// Once the current iterator runs dry, the loop switches to the next lane pane and
			// keeps going past empty or missing panes; with lanes A (empty pane) and B (two
			// nodes), the last top-level element switches current to A's iterator, then at once to
			// B's. This is why hasMoreElements only has to ask the current iterator.
			while (!(current.hasNext()) && laneIndex < lanes.size()) {
				if (getLaneChildrenPane(lanes.get(laneIndex)) != null) {
					current = getLaneChildrenPane(lanes.get(laneIndex)).getChildren().iterator();
				}
				laneIndex++;
			}
			
			return next;
		}

	}

	protected abstract boolean isLane(Object node);
	
	protected abstract IGrapherEditPart getLaneChildrenPane(Object lane);
	
	/**
	 * Subclasses may override to keep lanes in place.
	 */
	protected boolean canMoveLanes() {
		return true;
	}
	
	/**
	 * On first sight of a node, its figure bounds are translated up through each parent until the
	 * contents pane or the printable layer, giving a figure at (10,20) inside a pane offset by
	 * (100,0) the box (110,20). Once nodeBounds holds the node, the superclass answers instead.
	 */
	@Override
	protected IlvRect boundingBoxOfNode(final Object node) {
		if (!nodeBounds.containsKey(node)) {
			GraphicalEditPart nodeEP = (GraphicalEditPart) node;
			IFigure nodeFigure = nodeEP.getFigure();
			Rectangle bounds = new PrecisionRectangle(nodeFigure.getBounds());
			IFigure topLevelFigure = getContents().getContentPane();
			IFigure walker = nodeFigure.getParent();
			IFigure printableLayer = LayerManager.Helper.find(nodeEP).getLayer(LayerConstants.PRINTABLE_LAYERS);
			for (walker = nodeFigure.getParent(); walker != topLevelFigure && walker != printableLayer; walker = walker.getParent()) {
				walker.translateToParent(bounds);
			}
			if (isLane(node)) {
				// lanes are reduced to a line across the flow direction
				return isHorizontal() ? new IlvRect(bounds.x, bounds.y, 1.0f, bounds.height)
						: new IlvRect(bounds.x, bounds.y, bounds.width, 1.0f);
			}
			return new IlvRect(bounds.x, bounds.y, bounds.width, bounds.height);
		}

		return super.boundingBoxOfNode(node);
	}
	
	@Override
	public int getNodesCount() {
		// Top-level children plus the node count of every lane subgraph, so nested nodes are
		// counted as well.
		return laneTree.nodesNumber();
	}

	public boolean isInterGraphLink(Object element) {
		return false;
	}

	@Override
	protected void activateEventBroker() {
		super.activateEventBroker();
		// The tree is built from the children present now; later lane changes reach it through
		// fireGraphModelEvent.
		laneTree = new LaneTree();
	}

	@Override
	protected void deactivateEventBroker() {
		super.deactivateEventBroker();

		// depopulate LaneTree removing graph models listeners
		laneTree.depopulate(getContents());
	}

	/**
	 * Events from lane subgraph models, which this model listens to, are re-fired as this model's
	 * own events.
	 */
	public void contentsChanged(GraphModelEvent event) {
		fireGraphModelEvent(event.getNodeOrLink(), event.getType(), event.isAdjusting());
	}

	@Override
	protected void fireGraphModelEvent(GraphModelEvent event) {
		// Lane events update the tree before the superclass notifies listeners, so those listeners
		// already see the new tree. A type with bit 4 set adds the lane; otherwise bit 8 removes
		// it.
		if (isLane(event.getNodeOrLink())) {
			GraphicalEditPart lane = (GraphicalEditPart) event.getNodeOrLink();
			if((event.getType() & 4) != 0) {
				laneTree.addLane(lane);			
			} else if  ((event.getType() & 8) != 0) {
				laneTree.removeLane(lane);
			}	
		}
		
		super.fireGraphModelEvent(event);
	}
	
	public boolean isLayoutNeeded(IlvGraphLayout layout) {
		return (layout instanceof IlvHierarchicalLayout);
	}
		
	/**
	 * Sums the translations from the subgraph's pane up to the figure that sits directly in the
	 * contents pane. When lanes may move, that top-level figure's own origin is subtracted, so the
	 * result is relative to the outer lane rather than to the contents.
	 */
	private Point calculateOffset(GMFGraphModel subgraph) {
		PrecisionPoint offset = new PrecisionPoint();
		IFigure walker;
		IFigure container = getContents().getContentPane();
		for (walker = subgraph.getContents().getContentPane(); 
				walker != null && walker.getParent() != container; 
				walker = walker.getParent()) {
			walker.translateToParent(offset);
		}
		if (canMoveLanes()) {
			//imagine lane start point: subLane.rendererOrigin()  - lane.rendererOrigin()
			offset.preciseX -= walker.getBounds().preciseX();
			offset.preciseY -= walker.getBounds().preciseY();
			offset.updateInts();		
		}
		
		return offset;			
	}
	
	/**
	 * One constraint per lane, rebuilt on each beforeLayout and cleared by clean; its key set also
	 * drives the lane bound commands and the lane refresh.
	 */
	private Map<GraphicalEditPart, IlvSwimLaneConstraint> graphsToSwimlanes;

	/**
	 * Elements this class fixed for an incremental arrange, so that cleanLayout can undo exactly
	 * those; non-empty means only the selection is being arranged.
	 */
	private Collection<EditPart> fixedForArrangeSelection = null;
	
	/**
	 * Holds the caller's performance flag while beforeLayout forces it to true; afterLayout
	 * restores it.
	 */
	private boolean tempPerfromance;
	
	/**
	 * Constraint for the top-level nodes that are not lanes; it is always the last constraint
	 * added.
	 */
	private IlvSwimLaneConstraint looseNodes;
	
	@SuppressWarnings("deprecation")
	public void beforeLayout(IlvGraphLayout layout, boolean redraw) {
		if (layout instanceof IlvHierarchicalLayout) {
			final IlvHierarchicalLayout hlayout = (IlvHierarchicalLayout) layout;
			hlayout.setLayoutOfConnectedComponentsEnabled(false);
			if (isHorizontal()) {
				hlayout.setFlowDirection(2);
			} else {
				hlayout.setFlowDirection(8);
			}
			laneTree.sort(hlayout.getFlowDirection() == 2);
			
			List<IlvSwimLaneConstraint> constraints = new ArrayList<IlvSwimLaneConstraint>();
			graphsToSwimlanes = new HashMap<GraphicalEditPart, IlvSwimLaneConstraint>();
			List<GraphicalEditPart> lanes = laneTree.toList();		
			tempPerfromance = this.performance;
			this.performance = true;
			// Lanes come in post-order, children before their parents, and each gets one
			// constraint in that order.
			for (int i = 0; i < lanes.size(); ++i) {
				GraphicalEditPart lane = lanes.get(i);		
				GMFGraphModel subgraph = laneTree.subgraphs.get(lane);
				
				if (subgraph != null) {
					// Along one axis the offset keeps the largest pane offset; in vertical flow,
					// lanes with y offsets 30 and 45 leave offset.preciseY at 45. The other axis
					// is taken only from the first lane, and only when lanes cannot move.
					Point pt = calculateOffset(subgraph);
					if (hlayout.getFlowDirection() == 8) {
						offset.preciseY = Math.max(pt.preciseY(), offset.preciseY);
						if (!canMoveLanes() && i == 0) {
							offset.preciseX = pt.preciseX();
						}
						offset.updateInts(); // use x and y precesion values
					} else {
						offset.preciseX = Math.max(pt.preciseX(), offset.preciseX);
						if (!canMoveLanes() && i == 0) {
							offset.preciseY = pt.preciseY();
						}					
						offset.updateInts(); // use x and y precesion values
					}			
				}
				
				IlvNodeGroup nodeGroup = new IlvNodeGroup();
				// A lane without a subgraph gets an empty group; nested lanes are kept out because
				// they own constraints of their own.
				Enumeration<GraphicalEditPart> nodes = subgraph != null ? subgraph.getNodes() : Collections.enumeration(EMPTY_LIST);
				while(nodes.hasMoreElements()) {
					Object node = nodes.nextElement();
					if (!isLane(node)) {
						nodeGroup.add(node);
					}
				}
								
				IlvSwimLaneConstraint constraint = new IlvSwimLaneConstraint(nodeGroup);
				graphsToSwimlanes.put(lane, constraint);

				// A lane with no pane or an empty one becomes a movable node in its own group with
				// zero margin, so neighbouring sub-lanes touch. A lane with content stays fixed
				// and keeps the horizontal node offset as margin.
				if (getLaneChildrenPane(lane) == null || getLaneChildrenPane(lane).getChildren().isEmpty()) {
					constraint.getGroup().add(lane);
					constraint.setMinMargin(0.0f);//sub lanes should laied close to each other
					hlayout.setFixed(lane, false);
				} else {//set container as layouting node, when there is nodes to layout
					constraint.setMinMargin(hlayout.getHorizontalNodeOffset());
					hlayout.setFixed(lane, true);
				}
					
				constraints.add(constraint);				
			}
			
			looseNodes = new IlvSwimLaneConstraint(new IlvNodeGroup());
			looseNodes.setMinMargin(hlayout.getHorizontalNodeOffset());
			// The superclass enumeration gives only the top-level children, so nodes inside lanes
			// do not land in this group as well.
			Enumeration<GraphicalEditPart> nodes = super.getNodes();
			while (nodes.hasMoreElements()) {
				Object node = nodes.nextElement();
				if (!isLane(node)) {
					looseNodes.getGroup().add(node);
				}
			}		
			
			constraints.add(looseNodes);

			
			// Vertical flow keeps the list order; otherwise indices are reversed. With three lanes
			// and the loose group, the loose group gets index 3 in vertical flow and 0 otherwise.
			for (int i = 0; i < constraints.size(); ++i) {
				IlvSwimLaneConstraint constraint = constraints.get(i);
				constraint.setSpecPositionIndex(hlayout.getFlowDirection() == 8 ? i : constraints.size() - 1 - i);
				hlayout.addConstraint(constraint);
			}
			
			if (hlayout.isIncrementalMode()) {
				prepareArrangeSelection(hlayout);
			}
		}

		super.beforeLayout(layout, redraw);
	}
	
	/**
	 * Every node not selected and not already in movement mode 3 is switched to it, and every link
	 * that is not selected, does not touch a selected end and is not already fixed gets fixed.
	 * Only these are recorded, so items the caller had fixed stay fixed after cleanLayout.
	 */
	private void prepareArrangeSelection(IlvHierarchicalLayout hlayout) {
		Set<EditPart> selected = new HashSet<EditPart>();
		fixedForArrangeSelection = new ArrayList<EditPart>();

		for (Object ep : getContents().getViewer().getSelectedEditParts()) {
			selected.add((EditPart)ep);
		}
		
		Enumeration<GraphicalEditPart> nodes = getNodes();
		while (nodes.hasMoreElements()) {
			GraphicalEditPart node = nodes.nextElement();
			if (hlayout.getIncrementalNodeMovementMode(node) != 3 
					&& !selected.contains(node)) {
				hlayout.setIncrementalNodeMovementMode(node, 3);
				fixedForArrangeSelection.add(node);				
			}
		}
		
		Enumeration<ConnectionEditPart> links = getLinks();
		while (links.hasMoreElements()) {
			ConnectionEditPart link = links.nextElement();
			if (!hlayout.isFixed(link) 
				&& !selected.contains(link)
				&& !selected.contains(link.getSource())
				&& !selected.contains(link.getTarget())) 
			{
				hlayout.setFixed(link, true);
				fixedForArrangeSelection.add(link);				
			}
		}
	}

	/**
	 * True only while prepareArrangeSelection has fixed at least one element.
	 */
	private boolean isArrangeSelection() {
		return  (fixedForArrangeSelection != null && !fixedForArrangeSelection.isEmpty()) ;
	}
	
	public void afterLayout(IlvGraphLayout layout, IlvGraphLayoutReport report, boolean redraw) {
		if (layout instanceof IlvHierarchicalLayout) {
			IlvHierarchicalLayout hlayout = (IlvHierarchicalLayout) layout;			
			// The change command reads graphsToSwimlanes, offset and the stored bounds, so it must
			// be built before clean empties them.
			getContents().getViewer().getEditDomain().getCommandStack().execute(createChangecommand());
			// The refresh is skipped when the caller had performance on, since beforeLayout forced
			// the flag on.
			if (!tempPerfromance) {
				refresh();
			}
			clean();
			cleanLayout(hlayout);
			this.performance = tempPerfromance;
		}
		
		super.afterLayout(layout, report, redraw);
	}

	/**
	 * Fixed links are released and recorded nodes go back to movement mode 0.
	 */
	private void cleanLayout(IlvHierarchicalLayout hlayout) {
		hlayout.removeAllConstraints();		
		if (fixedForArrangeSelection != null) {
			for (EditPart ep : fixedForArrangeSelection) {
				if (isLink(ep)) {
					hlayout.setFixed(ep, false);
				} else {
					hlayout.setIncrementalNodeMovementMode(ep, 0);										
				}
			}
			fixedForArrangeSelection = null;
		}
	}
	
	@Override
	void clean() {
		super.clean();
		offset.setLocation(0, 0);
		graphsToSwimlanes.clear();
	}

	/**
	 * Refreshes every moved node, every lane with its figure and pane, and every rerouted link,
	 * then validates the contents figure so the new bounds show.
	 */
	private void refresh() {

		for (GraphicalEditPart node : nodeBounds.keySet()) {
			node.refresh();
		}

		for (GraphicalEditPart ep : graphsToSwimlanes.keySet()) {
			ep.refresh();
			ep.getFigure().validate();
			if (getLaneChildrenPane(ep) != null) {
				getLaneChildrenPane(ep).getFigure().validate();
			}
		}
		IFigure connectionsLayer = null;

		for (ConnectionEditPart link : linkBends.keySet()) {
			link.refresh();
			if (connectionsLayer == null) {
				connectionsLayer = link.getFigure().getParent();
			}
		}
		
		getContents().getFigure().validate();
	}

	/**
	 * Gathers the edges of the whole diagram, not just of the contents, through the viewer
	 * registry and skips edges with no edit part. It falls back to the superclass when there is no
	 * viewer, the model is not a View or there is no diagram, and returns an empty enumeration
	 * when there are no contents.
	 */
	public Enumeration<ConnectionEditPart> getLinks() {
		IGrapherEditPart ep = getContents();
		if (ep == null) {
			return Collections.enumeration(new ArrayList<ConnectionEditPart>());
		}
	
		EditPartViewer viewer = ep.getViewer();
		Object model = ep.getModel();

		if (viewer == null || !(model instanceof View)) {
			return super.getLinks();
		}

		List<ConnectionEditPart> connections = new ArrayList<ConnectionEditPart>();
		Diagram diagram = ((View) model).getDiagram();
		if (diagram != null) {
			Map<?, ?> registry = viewer.getEditPartRegistry();
			if (registry != null) {
				for (Object edge : diagram.getEdges()) {
					ConnectionEditPart connEP = (ConnectionEditPart) registry.get(edge);
					if (connEP != null) {
						connections.add(connEP);
					}
				}
			}
			
			return Collections.enumeration(connections);   
		}

		return super.getLinks();
	}

	/**
	 * When only the selection is arranged, the lane's own figure bounds are used, with the x
	 * (horizontal) or y (vertical) set to zero and translated through each ancestor below the
	 * figure that sits directly in the contents pane.
	 */
	private IlvRect getLaneBounds(GraphicalEditPart lane) {
		if (isArrangeSelection()) {
			/*
			 * translate lane rectangle to root figure and crop it at lane side.
			 */
			
			PrecisionRectangle bounds = new PrecisionRectangle(lane.getFigure().getBounds());
			if (isHorizontal()) {
				bounds.preciseX = 0;
			} else {
				bounds.preciseY = 0;
			}
			bounds.updateInts();
			IFigure walker;
			IFigure container = getContents().getContentPane();
			for (walker = lane.getFigure(); walker != null && walker.getParent() != container; walker = walker.getParent()) {
				walker.translateToParent(bounds);
			}
			
			return new IlvRect(bounds.x, bounds.y, bounds.width, bounds.height);
		}

		/*
		 * computation result will not be saved. So use IlvRect's
		 */
		IlvRect bounds = new IlvRect(graphsToSwimlanes.get(lane).getCalcBoundingBox());	
		
		if (bounds.isEmpty() && nodeBounds.containsKey(lane)) {
			bounds = new IlvRect(nodeBounds.get(lane));
		}
		
		for (GraphicalEditPart childLane : laneTree.get(lane)) {
			if (bounds.isEmpty()) {
				bounds = getLaneBounds(childLane);
			} else {
				bounds.add(getLaneBounds(childLane));
			}
		}
				
		return bounds;
	}
	
	/**
	 * Lane commands come first, then node moves to their stored layout positions, then a bendpoint
	 * request per link. Commands that cannot execute are left out.
	 */
	Command createChangecommand() {
		CompoundCommand cc = new CompoundCommand();
		/*
		 * lanes are moved and resized unless only the selection is arranged.
		 */
		if (!isArrangeSelection()) {
			for (GraphicalEditPart ep : graphsToSwimlanes.keySet()) 
			{
				IlvRect bounds = getLaneBounds(ep);
				SetBoundsCommand boundsCmd;
				if (canMoveLanes()) {
					boundsCmd = moveNodeInternal(ep, bounds.x, bounds.y);
					if (boundsCmd.canExecute()) {
						cc.add(new ICommandProxy(boundsCmd));
					}
				}

				boundsCmd = resizeLane(ep, bounds.width, bounds.height);
				if (boundsCmd.canExecute()) {
					cc.add(new ICommandProxy(boundsCmd));
				}
			}		
		}
				
		for (GraphicalEditPart node : nodeBounds.keySet()) {
			IlvRect rect = nodeBounds.get(node);
			SetBoundsCommand cmd =  moveNodeInternal(node, rect.x, rect.y);
			if(cmd.canExecute()) {
				cc.add(new ICommandProxy(cmd));
			}
		}
		
		for (ConnectionEditPart link : linkBends.keySet()) {
			IlvPoint[] points = linkBends.get(link);
			PrecisionPointList pts = new PrecisionPointList();
			// Null bend points are dropped; with fewer than two points left, anchors are computed
			// without end points and the bend list sent is empty.
			for (int i = 0; i < points.length; i++) {
				if (points[i] != null) {
					pts.addPrecisionPoint(points[i].getX(), points[i].getY());
				}
			}
			LineSeg anchorReferencePoints;
			if (pts.size() > 1) {
				anchorReferencePoints = addAnchorsCommands(cc, pts.getFirstPoint(), pts.getLastPoint(), (GraphicalEditPart)link.getSource(), (GraphicalEditPart)link.getTarget(), link);
			} else {
				anchorReferencePoints = addAnchorsCommands(cc, null, null, (GraphicalEditPart)link.getSource(), (GraphicalEditPart)link.getTarget(), link);
			}
			SetAllBendpointRequest request;
			if(anchorReferencePoints!= null) {
				request = new SetAllBendpointRequest("set_all_connection_bendpoint", 
						(pts.size()> 1 ? pts : new PointList()),
								anchorReferencePoints.getOrigin(),
								anchorReferencePoints.getTerminus());
				}
			else {
				// Without anchor reference points the request carries no bends and zero points.
				request = new SetAllBendpointRequest("set_all_connection_bendpoint", new PointList(), new Point(), new Point());
			}
			Command cmd = link.getCommand(request);
			if (cmd != null && cmd.canExecute()) {
				cc.add(cmd);
			}
		}
				
		return cc;
	}
	
	/**
	 * One size takes the new value while the other can only shrink: horizontally a current width
	 * of 300 becomes 250 for a new width of 250, but stays 300 for 400.
	 */
	private SetBoundsCommand resizeLane(GraphicalEditPart lane, float newWidth, float newHeight) {
		IGraphicalEditPart gep  = (IGraphicalEditPart) lane;
		PrecisionDimension dim = new PrecisionDimension(lane.getFigure().getSize());
		
		if (isHorizontal()) {
			dim.preciseHeight = newHeight;
			dim.preciseWidth = Math.min(dim.preciseWidth, newWidth);			
			
		} else {
			dim.preciseWidth = newWidth;
			dim.preciseHeight = Math.min(dim.preciseHeight(), newHeight);								
		}		
		
		dim.updateInts();
		return new SetBoundsCommand(gep.getEditingDomain(), "", new EObjectAdapter(gep.getNotationView()), dim);
	}
   	
	/**
	 * Layout positions are relative to the contents, but the stored location is relative to the
	 * enclosing lane. For anything but a top-level lane, the code climbs to the nearest lane with
	 * a constraint, or to the contents, subtracts that lane's bounds or the loose group's box, and
	 * adds the global offset mapped into that lane's pane coordinates.
	 */
	private SetBoundsCommand moveNodeInternal(Object node, float x, float y) {
		IGraphicalEditPart gep  = (IGraphicalEditPart) node;
		
		GraphicalEditPart lane = (GraphicalEditPart) gep.getParent();
		
		final boolean isRootLane =  isLane(gep) && gep.getParent() == getContents();
				
		PrecisionPoint offsetRel = new PrecisionPoint();
		if (!isRootLane) {	
			while (lane != getContents() && !graphsToSwimlanes.containsKey(lane)) {
				lane = (GraphicalEditPart) lane.getParent();
			}
			
			IlvSwimLaneConstraint constraint = graphsToSwimlanes.get(lane);
			IlvRect swimLaneBounds = constraint != null ? getLaneBounds(lane)  : looseNodes.getCalcBoundingBox();					
			x -= swimLaneBounds.x;
			y -= swimLaneBounds.y;				
			offsetRel = new PrecisionPoint(offset);
			if (constraint != null) {
				getContents().getContentPane().translateToAbsolute(offsetRel);
				if (getLaneChildrenPane(lane) != null) {
					getLaneChildrenPane(lane).getContentPane().translateToRelative(offsetRel);
				}
			}			
		} 	
		
		// Top-level non-lane nodes are pushed past all top-level lanes: in vertical flow, x=120
		// with a loose box at x=20 and a lanes offset of 400 stores x=500.
		float laneOffset = !isLane(gep) && lane == getContents() ? getLanesOffset(lane) : 0.0f;
		if (isHorizontal()) {
			return new SetBoundsCommand(gep.getEditingDomain(), "", new EObjectAdapter(gep.getNotationView()),
					new Point(x + (float) offsetRel.preciseX, y + laneOffset));
		}

		return new SetBoundsCommand(gep.getEditingDomain(), "", new EObjectAdapter(gep.getNotationView()),
				new Point(x + laneOffset, y + (float) offsetRel.preciseY));
				
	}

	/**
	 * Starts at the first child lane's position, its computed box when lanes move or else its
	 * current figure, and adds each child lane's extent. With a first lane at x=10 and widths 200
	 * and 150, vertical flow gives 360.
	 */
	private float  getLanesOffset(GraphicalEditPart lane) {
		float result = 0;

		List<GraphicalEditPart> lanes = laneTree.get(lane);
		if (!lanes.isEmpty()) {
			if (canMoveLanes())	{
				result = !isHorizontal() ? graphsToSwimlanes.get(lanes.get(0)).getCalcBoundingBox().x : graphsToSwimlanes.get(lanes.get(0)).getCalcBoundingBox().y;
			} else {
				result = !isHorizontal() ? lanes.get(0).getFigure().getBounds().x : lanes.get(0).getFigure().getBounds().y;
			}
		}
			
		for (GraphicalEditPart childLane : lanes) {
			IlvRect laneBounds = getLaneBounds(childLane);
			if (laneBounds != null) {
				result += isHorizontal() ? laneBounds.height : laneBounds.width;
			}
		}		
		
		return result;
	}

	protected boolean isHorizontal() {
		return false;
	}
	
	/**
	 * Leaf entries share the immutable EMPTY_LIST, which addLane swaps for a mutable list before
	 * adding a first child.
	 */
	protected final class LaneTree extends HashMap<GraphicalEditPart, List<GraphicalEditPart>> {

		public LaneTree() {
			super();
			List<GraphicalEditPart> lanes = populate(getContents().getChildren());
			if (lanes.isEmpty()) {
				put(getContents(), EMPTY_LIST);	
			} else {
				put(getContents(), lanes);
			}		
		}
						

		/**
		 * Returns the lanes among eps and registers each lane's subtree along the way.
		 */
		private List<GraphicalEditPart> populate(List<GraphicalEditPart> eps) {
			List<GraphicalEditPart> list = new ArrayList<GraphicalEditPart>();
			for (GraphicalEditPart child : eps) {
				if (isLane(child)) {
					list.add(child);
					populate(child);
				}
			}
			
			return list;
		}

		/**
		 * A lane without a pane is a leaf. For a lane with a pane, a graph model is made for that
		 * pane with this model as listener, so changes inside it reach contentsChanged.
		 */
		private void populate(GraphicalEditPart ep) {
			IGrapherEditPart obj = getLaneChildrenPane(ep);
			if (obj == null) {
				put(ep, EMPTY_LIST);
				return;
			}

			List<GraphicalEditPart> eps = populate(obj.getChildren());
			
			GMFGraphModel graphModel = new GMFGraphModel(obj);			
			graphModel.addGraphModelListener(LaneFlowGraphModel.this);
			subgraphs.put(ep, graphModel);
			if (eps.isEmpty()) {
				put(ep, EMPTY_LIST);	
			} else {
				put(ep, eps);
			}
		}
				
		/**
		 * Drops listeners and subgraph entries for all descendant lanes first, then this lane's
		 * own listener and key.
		 */
		private void depopulate(GraphicalEditPart ep) {
			for (GraphicalEditPart lane : get(ep)) {
				GMFGraphModel laneGraph = subgraphs.get(lane);
				if (laneGraph != null) {
					laneGraph.removeGraphModelListener(LaneFlowGraphModel.this);
				}
				subgraphs.remove(lane);		
				depopulate(lane);
			}
			
			GMFGraphModel graph = subgraphs.get(ep);
			if (graph != null) {
				graph.removeGraphModelListener(LaneFlowGraphModel.this);
			}
			remove(ep);
			
		}

		/**
		 * The parent is the nearest ancestor already in the tree; a lane with none is ignored. The
		 * new lane's own subtree is then registered.
		 */
		void addLane(GraphicalEditPart lane) {
			GraphicalEditPart parentLane = parentLane(lane);
			if (parentLane != null) {
				if (get(parentLane).isEmpty()) {
					put(parentLane, new ArrayList<GraphicalEditPart>(1));
				}
				get(parentLane).add(lane);
				populate(lane);
			}
		}

		/**
		 * An emptied child list goes back to the shared EMPTY_LIST.
		 */
		void removeLane(GraphicalEditPart lane) {
			GraphicalEditPart parentLane = parentLane(lane);
			if (parentLane != null) {
				get(parentLane).remove(lane);
				if (get(parentLane).isEmpty()) {
					put(parentLane, EMPTY_LIST);	
				}
			}
		}

		/**
		 * Climbs parents until one is a key; returns null when the climb runs past the root.
		 */
		private GraphicalEditPart parentLane(GraphicalEditPart lane) {
			GraphicalEditPart walker;
			for (walker = (GraphicalEditPart) lane.getParent(); 
				!this.containsKey(walker) && walker != null; 
				walker = (GraphicalEditPart) walker.getParent());
			
			return walker;
				
		}

		/**
		 * Post-order flattening without the contents itself: contents with [A,B] and A with [A1]
		 * gives [A1, A, B].
		 */
		List<GraphicalEditPart> toList() {
			List<GraphicalEditPart> list = new ArrayList<GraphicalEditPart>();
			appendToList(list, get(getContents()));
			
			return list;
		}

		private void appendToList(List<GraphicalEditPart> toAppend, List<GraphicalEditPart> lanes) {
			for (GraphicalEditPart lane : lanes) {
				appendToList(toAppend, get(lane));
				toAppend.add(lane);
			}	
		}
		
		int nodesNumber() {
			int number = getContents().getChildren().size();
			for (GMFGraphModel graph : subgraphs.values()) {
				number += graph.getNodesCount();
			}
			return number;
		}
		
		Map<GraphicalEditPart, GMFGraphModel> subgraphs = new HashMap<GraphicalEditPart, GMFGraphModel>();

		/**
		 * Sorts each child list by figure y when horizontalFlow is true and by x otherwise, using
		 * the integer difference as the comparison.
		 */
		void sort(final boolean horizontalFlow) {
			for (GraphicalEditPart lane : this.keySet()) {
				Collections.sort(get(lane), new Comparator<GraphicalEditPart>() {

					public int compare(GraphicalEditPart o1, GraphicalEditPart o2) {
						return horizontalFlow 
							? o1.getFigure().getBounds().y - o2.getFigure().getBounds().y 
							: o1.getFigure().getBounds().x - o2.getFigure().getBounds().x;
					}
					
				});
			}
		}

		
	}
	
	/**
	 * Shared and immutable, so nothing may ever be added to it; addLane replaces it before adding.
	 */
	private static final List<GraphicalEditPart> EMPTY_LIST = Collections.emptyList();
}
