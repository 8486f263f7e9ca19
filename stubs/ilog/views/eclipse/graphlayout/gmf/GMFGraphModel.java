/*
 * Stand-in for ILOG JViews' ilog.views.eclipse.graphlayout.gmf.GMFGraphModel (ILOG JViews
 * is not served, see README): the graph of a grapher edit part: its child parts are the
 * nodes, with their figures' bounds as boxes, and the connections between them the
 * links. Moving a node or reshaping a link runs the GMF command that sets its view's
 * bounds or its edge's bendpoints. While it has listeners it tells them of the nodes
 * added to and removed from the grapher.
 */
package ilog.views.eclipse.graphlayout.gmf;

import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.eclipse.graphlayout.IGrapherEditPart;
import ilog.views.eclipse.graphlayout.runtime.GraphModelEvent;
import ilog.views.eclipse.graphlayout.runtime.GraphModelListener;
import ilog.views.eclipse.graphlayout.runtime.IlvGraphModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import org.eclipse.draw2d.Connection;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gmf.runtime.diagram.ui.commands.ICommandProxy;
import org.eclipse.gmf.runtime.diagram.ui.commands.SetBoundsCommand;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.requests.RequestConstants;
import org.eclipse.gmf.runtime.diagram.ui.requests.SetAllBendpointRequest;
import org.eclipse.gmf.runtime.emf.core.util.EObjectAdapter;
import org.eclipse.gmf.runtime.notation.Bounds;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.View;

public class GMFGraphModel extends IlvGraphModel {

	private final IGrapherEditPart contents;

	/** the nodes last told of */
	private List<GraphicalEditPart> known;

	/** tells the listeners of the nodes added and removed when the grapher's view changes */
	private final AdapterImpl broker = new AdapterImpl() {

		@Override
		public void notifyChanged(Notification notification) {
			if (!notification.isTouch()) {
				List<GraphicalEditPart> nodes = nodes();
				for (GraphicalEditPart node : nodes) {
					if (!known.contains(node)) {
						fireGraphModelEvent(node, GraphModelEvent.NODE_OR_LINK_ADDED, false);
					}
				}
				for (GraphicalEditPart node : known) {
					if (!nodes.contains(node)) {
						fireGraphModelEvent(node, GraphModelEvent.NODE_OR_LINK_REMOVED, false);
					}
				}
				known = nodes;
			}
		}
	};

	public GMFGraphModel(IGrapherEditPart contents) {
		this.contents = contents;
	}

	public IGrapherEditPart getContents() {
		return contents;
	}

	@Override
	public void addGraphModelListener(GraphModelListener listener) {
		boolean first = !hasGraphModelListeners();
		super.addGraphModelListener(listener);
		if (first) {
			activateEventBroker();
		}
	}

	@Override
	public void removeGraphModelListener(GraphModelListener listener) {
		super.removeGraphModelListener(listener);
		if (!hasGraphModelListeners()) {
			deactivateEventBroker();
		}
	}

	/** starts telling the listeners of changes */
	protected void activateEventBroker() {
		known = nodes();
		if (contents.getModel() instanceof View) {
			((View) contents.getModel()).eAdapters().add(broker);
		}
	}

	/** stops telling the listeners of changes */
	protected void deactivateEventBroker() {
		if (contents.getModel() instanceof View) {
			((View) contents.getModel()).eAdapters().remove(broker);
		}
	}

	private List<GraphicalEditPart> nodes() {
		List<GraphicalEditPart> nodes = new ArrayList<GraphicalEditPart>();
		for (Object child : contents.getChildren()) {
			if (child instanceof GraphicalEditPart && !(child instanceof ConnectionEditPart)) {
				nodes.add((GraphicalEditPart) child);
			}
		}
		return nodes;
	}

	@Override
	public Enumeration<GraphicalEditPart> getNodes() {
		return Collections.enumeration(nodes());
	}

	@Override
	public int getNodesCount() {
		return nodes().size();
	}

	/** @return the connections between nodes of this graph */
	@Override
	public Enumeration<ConnectionEditPart> getLinks() {
		List<GraphicalEditPart> nodes = nodes();
		List<ConnectionEditPart> links = new ArrayList<ConnectionEditPart>();
		for (GraphicalEditPart node : nodes) {
			for (Object link : node.getSourceConnections()) {
				if (nodes.contains(((ConnectionEditPart) link).getTarget())) {
					links.add((ConnectionEditPart) link);
				}
			}
		}
		return Collections.enumeration(links);
	}

	@Override
	public boolean isLink(Object object) {
		return object instanceof ConnectionEditPart;
	}

	@Override
	public Object getFrom(Object link) {
		return ((ConnectionEditPart) link).getSource();
	}

	@Override
	public Object getTo(Object link) {
		return ((ConnectionEditPart) link).getTarget();
	}

	@Override
	public IlvRect boundingBox(Object node) {
		Rectangle bounds = ((GraphicalEditPart) node).getFigure().getBounds();
		return new IlvRect(bounds.x, bounds.y, bounds.width, bounds.height);
	}

	@Override
	public void moveNode(Object node, float x, float y, boolean redraw) {
		move((IGraphicalEditPart) node, x, y);
	}

	/** moves the part's figure to the point, by moving its view as far */
	static void move(IGraphicalEditPart part, float x, float y) {
		Rectangle bounds = part.getFigure().getBounds();
		View view = part.getNotationView();
		Bounds constraint = view instanceof Node && ((Node) view).getLayoutConstraint() instanceof Bounds
			? (Bounds) ((Node) view).getLayoutConstraint() : null;
		int relativeX = constraint != null ? constraint.getX() : 0;
		int relativeY = constraint != null ? constraint.getY() : 0;
		Point location = new Point(relativeX + Math.round(x) - bounds.x, relativeY + Math.round(y) - bounds.y);
		execute(new ICommandProxy(new SetBoundsCommand(part.getEditingDomain(), "", new EObjectAdapter(view), location))); //$NON-NLS-1$
	}

	@Override
	public IlvPoint[] getLinkPoints(Object link) {
		return points((ConnectionEditPart) link);
	}

	/** @return the points the connection's figure goes through */
	static IlvPoint[] points(ConnectionEditPart link) {
		PointList points = ((Connection) link.getFigure()).getPoints();
		IlvPoint[] result = new IlvPoint[points.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = new IlvPoint(points.getPoint(i).x, points.getPoint(i).y);
		}
		return result;
	}

	@Override
	public void reshapeLink(Object link, IlvPoint fromPoint, IlvPoint[] points, int fromIndex, int toIndex,
		IlvPoint toPoint, boolean redraw) {
		ConnectionEditPart connection = (ConnectionEditPart) link;
		PointList pointList = new PointList();
		pointList.addPoint(Math.round(fromPoint.x), Math.round(fromPoint.y));
		for (int i = fromIndex; i <= toIndex; i++) {
			pointList.addPoint(Math.round(points[i].x), Math.round(points[i].y));
		}
		pointList.addPoint(Math.round(toPoint.x), Math.round(toPoint.y));
		Point source = ((GraphicalEditPart) connection.getSource()).getFigure().getBounds().getCenter();
		Point target = ((GraphicalEditPart) connection.getTarget()).getFigure().getBounds().getCenter();
		execute(connection.getCommand(new SetAllBendpointRequest(RequestConstants.REQ_SET_ALL_BENDPOINT, pointList,
			source, target)));
	}

	private static void execute(Command command) {
		if (command != null && command.canExecute()) {
			command.execute();
		}
	}
}
