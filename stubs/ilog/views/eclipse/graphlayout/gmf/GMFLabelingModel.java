/*
 * Stand-in for ILOG JViews' labeling model of GMF edit parts (ILOG JViews is not served,
 * see README): the labels of the obstacles in a grapher edit part, the nodes and
 * connections and the obstacles they hold, with their figures' bounds as boxes.
 * Moving a label runs the GMF command that moves its view as far.
 */
package ilog.views.eclipse.graphlayout.gmf;

import ilog.views.IlvPoint;
import ilog.views.IlvRect;
import ilog.views.eclipse.graphlayout.IGrapherEditPart;
import ilog.views.eclipse.graphlayout.labellayout.ILabelEditPart;
import ilog.views.eclipse.graphlayout.labellayout.IObstacleEditPart;
import ilog.views.eclipse.graphlayout.runtime.labellayout.IlvLabelingModel;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;

public class GMFLabelingModel implements IlvLabelingModel {

	private final List<Object> labels = new ArrayList<Object>();

	public GMFLabelingModel(IGrapherEditPart grapher) {
		for (Object child : grapher.getChildren()) {
			collect((GraphicalEditPart) child);
		}
		for (Object label : labels) {
			// placed from where its parent is now
			((GraphicalEditPart) label).refresh();
		}
	}

	private void collect(GraphicalEditPart part) {
		if (part instanceof IObstacleEditPart) {
			labels.addAll(((IObstacleEditPart) part).getLabels());
		}
		for (Object connection : part.getSourceConnections()) {
			collect((GraphicalEditPart) connection);
		}
		for (Object child : part.getChildren()) {
			if (!(child instanceof ILabelEditPart)) {
				collect((GraphicalEditPart) child);
			}
		}
	}

	public List<Object> getLabels() {
		return labels;
	}

	public IlvRect boundingBox(Object labelOrObstacle) {
		Rectangle bounds = ((GraphicalEditPart) labelOrObstacle).getFigure().getBounds();
		return new IlvRect(bounds.x, bounds.y, bounds.width, bounds.height);
	}

	public IlvPoint[] getPolylinePoints(Object obstacle) {
		return obstacle instanceof ConnectionEditPart ? GMFGraphModel.points((ConnectionEditPart) obstacle) : null;
	}

	public void moveLabel(Object label, float x, float y, boolean redraw) {
		GMFGraphModel.move((IGraphicalEditPart) label, x, y);
	}
}
