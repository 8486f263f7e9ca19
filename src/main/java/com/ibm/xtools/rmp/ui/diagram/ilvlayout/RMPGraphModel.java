package com.ibm.xtools.rmp.ui.diagram.ilvlayout;

import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.eclipse.graphlayout.IGrapherEditPart;
import ilog.views.eclipse.graphlayout.gmf.GMFGraphModel;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gmf.runtime.diagram.ui.commands.ICommandProxy;
import org.eclipse.gmf.runtime.diagram.ui.commands.SetBoundsCommand;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.requests.SetAllBendpointRequest;
import org.eclipse.gmf.runtime.draw2d.ui.geometry.LineSeg;
import org.eclipse.gmf.runtime.emf.core.util.EObjectAdapter;
import org.eclipse.gmf.runtime.notation.Bounds;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.View;

/**
 * The graph of a grapher edit part that this plug-in's layouts run on. In performance
 * mode a layout's moves and reshapes are not done one by one but kept, as the nodes'
 * new bounds and the links' new points, and the change command made from them then
 * does them all at once.
 */
public class RMPGraphModel extends GMFGraphModel {

	/** whether the moves and reshapes are kept rather than done */
	boolean performance;

	/** the bounds the nodes get, in performance mode */
	protected final Map<GraphicalEditPart, IlvRect> nodeBounds = new HashMap<GraphicalEditPart, IlvRect>();

	/** the points the links get, from start to end, in performance mode */
	protected final Map<ConnectionEditPart, IlvPoint[]> linkBends = new HashMap<ConnectionEditPart, IlvPoint[]>();

	public RMPGraphModel(IGrapherEditPart grapher) {
		super(grapher);
	}

	@Override
	public IlvRect boundingBox(Object node) {
		return boundingBoxOfNode(node);
	}

	/** @return the node's box, the one kept for it if any */
	protected IlvRect boundingBoxOfNode(Object node) {
		IlvRect kept = nodeBounds.get(node);
		return kept != null ? new IlvRect(kept) : super.boundingBox(node);
	}

	@Override
	public void moveNode(Object node, float x, float y, boolean redraw) {
		if (performance) {
			IlvRect box = boundingBoxOfNode(node);
			nodeBounds.put((GraphicalEditPart) node, new IlvRect(x, y, box.width, box.height));
		} else {
			super.moveNode(node, x, y, redraw);
		}
	}

	@Override
	public IlvPoint[] getLinkPoints(Object link) {
		IlvPoint[] kept = linkBends.get(link);
		if (kept == null) {
			return super.getLinkPoints(link);
		}
		IlvPoint[] points = new IlvPoint[kept.length];
		for (int i = 0; i < kept.length; i++) {
			points[i] = new IlvPoint(kept[i]);
		}
		return points;
	}

	@Override
	public void reshapeLink(Object link, IlvPoint fromPoint, IlvPoint[] points, int fromIndex, int toIndex,
		IlvPoint toPoint, boolean redraw) {
		if (performance) {
			IlvPoint[] kept = new IlvPoint[toIndex - fromIndex + 3];
			kept[0] = new IlvPoint(fromPoint);
			for (int i = fromIndex; i <= toIndex; i++) {
				kept[i - fromIndex + 1] = new IlvPoint(points[i]);
			}
			kept[kept.length - 1] = new IlvPoint(toPoint);
			linkBends.put((ConnectionEditPart) link, kept);
		} else {
			super.reshapeLink(link, fromPoint, points, fromIndex, toIndex, toPoint, redraw);
		}
	}

	/** @return the command that gives the nodes and links what was kept for them */
	Command createChangecommand() {
		CompoundCommand cc = new CompoundCommand();
		for (Map.Entry<GraphicalEditPart, IlvRect> node : nodeBounds.entrySet()) {
			IGraphicalEditPart part = (IGraphicalEditPart) node.getKey();
			View view = part.getNotationView();
			Rectangle bounds = part.getFigure().getBounds();
			Bounds constraint = view instanceof Node && ((Node) view).getLayoutConstraint() instanceof Bounds
				? (Bounds) ((Node) view).getLayoutConstraint() : null;
			Point location = new Point((constraint != null ? constraint.getX() : 0) + Math.round(node.getValue().x) - bounds.x,
				(constraint != null ? constraint.getY() : 0) + Math.round(node.getValue().y) - bounds.y);
			cc.add(new ICommandProxy(new SetBoundsCommand(part.getEditingDomain(), "", new EObjectAdapter(view), location))); //$NON-NLS-1$
		}
		for (Map.Entry<ConnectionEditPart, IlvPoint[]> link : linkBends.entrySet()) {
			PointList points = new PointList();
			for (IlvPoint point : link.getValue()) {
				points.addPoint(Math.round(point.x), Math.round(point.y));
			}
			ConnectionEditPart connection = link.getKey();
			LineSeg anchors = addAnchorsCommands(cc, points.getFirstPoint(), points.getLastPoint(),
				(GraphicalEditPart) connection.getSource(), (GraphicalEditPart) connection.getTarget(), connection);
			cc.add(connection.getCommand(new SetAllBendpointRequest("set_all_connection_bendpoint", points, //$NON-NLS-1$
				anchors.getOrigin(), anchors.getTerminus())));
		}
		return cc;
	}

	/**
	 * Gives the link's ends the anchors for its first and last points. The ends of the
	 * links here are the borders of their nodes, which the default anchors give without a
	 * command.
	 * 
	 * @return the anchors' reference points: the centres of the nodes, where they go
	 */
	protected LineSeg addAnchorsCommands(CompoundCommand cc, Point first, Point last, GraphicalEditPart source,
		GraphicalEditPart target, ConnectionEditPart link) {
		IlvRect from = nodeBounds.containsKey(source) ? nodeBounds.get(source) : super.boundingBox(source);
		IlvRect to = nodeBounds.containsKey(target) ? nodeBounds.get(target) : super.boundingBox(target);
		return new LineSeg(new Point(Math.round(from.x + from.width / 2), Math.round(from.y + from.height / 2)),
			new Point(Math.round(to.x + to.width / 2), Math.round(to.y + to.height / 2)));
	}

	/** forgets what was kept */
	void clean() {
		nodeBounds.clear();
		linkBends.clear();
	}
}
