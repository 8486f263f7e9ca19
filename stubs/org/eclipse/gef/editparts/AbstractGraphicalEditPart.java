/*
 * Stand-in for GEF's org.eclipse.gef.editparts.AbstractGraphicalEditPart (the GEF jar
 * that is served is too old for this plug-in, see README): shows its children's
 * figures in its own, and keeps the connections that start and end at it in step with
 * its model connections, sharing each connection part through the viewer's registry.
 * It constrains its children's figures in its content pane's layout.
 * The connections that start at it are active while it is; one that joins nothing any
 * more leaves the viewer.
 */
package org.eclipse.gef.editparts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;

public abstract class AbstractGraphicalEditPart extends AbstractEditPart implements GraphicalEditPart {

	private IFigure figure;

	private final List<ConnectionEditPart> sourceConnections = new ArrayList<ConnectionEditPart>();

	private final List<ConnectionEditPart> targetConnections = new ArrayList<ConnectionEditPart>();

	public IFigure getFigure() {
		if (figure == null) {
			figure = createFigure();
		}
		return figure;
	}

	protected abstract IFigure createFigure();

	public IFigure getContentPane() {
		return getFigure();
	}

	public List<? extends ConnectionEditPart> getSourceConnections() {
		return sourceConnections;
	}

	public List<? extends ConnectionEditPart> getTargetConnections() {
		return targetConnections;
	}

	protected List<?> getModelSourceConnections() {
		return Collections.emptyList();
	}

	protected List<?> getModelTargetConnections() {
		return Collections.emptyList();
	}

	@Override
	public void refresh() {
		super.refresh();
		refreshSourceConnections();
		refreshTargetConnections();
	}

	protected void refreshSourceConnections() {
		refreshConnections(getModelSourceConnections(), sourceConnections, true);
	}

	protected void refreshTargetConnections() {
		refreshConnections(getModelTargetConnections(), targetConnections, false);
	}

	private void refreshConnections(List<?> models, List<ConnectionEditPart> parts, boolean source) {
		List<ConnectionEditPart> old = new ArrayList<ConnectionEditPart>(parts);
		parts.clear();
		for (Object model : models) {
			EditPart existing = getViewer().getEditPartRegistry().get(model);
			ConnectionEditPart connection = existing instanceof ConnectionEditPart ? (ConnectionEditPart) existing
				: (ConnectionEditPart) getViewer().getEditPartFactory().createEditPart(this, model);
			if (connection == null) {
				continue;
			}
			parts.add(connection);
			old.remove(connection);
			if (source) {
				connection.setSource(this);
			} else {
				connection.setTarget(this);
			}
			if (existing == null) {
				connection.setParent(getRoot());
				connection.addNotify();
				if (isActive()) {
					connection.activate();
				}
			}
		}
		for (ConnectionEditPart gone : old) {
			if (source && gone.getSource() == this) {
				gone.setSource(null);
			} else if (!source && gone.getTarget() == this) {
				gone.setTarget(null);
			}
			if (gone.getSource() == null && gone.getTarget() == null) {
				gone.deactivate();
				gone.removeNotify();
			}
		}
	}

	@Override
	public void removeNotify() {
		List<ConnectionEditPart> connections = new ArrayList<ConnectionEditPart>(sourceConnections);
		for (ConnectionEditPart connection : connections) {
			connection.setSource(null);
		}
		for (ConnectionEditPart connection : targetConnections) {
			connection.setTarget(null);
			connections.add(connection);
		}
		for (ConnectionEditPart connection : connections) {
			// a connection that joins nothing any more leaves the viewer
			if (connection.getSource() == null && connection.getTarget() == null && connection.getViewer() != null) {
				connection.deactivate();
				connection.removeNotify();
			}
		}
		super.removeNotify();
	}

	@Override
	protected void addChildVisual(EditPart child, int index) {
		getContentPane().add(((GraphicalEditPart) child).getFigure(), index);
	}

	@Override
	protected void removeChildVisual(EditPart child) {
		getContentPane().remove(((GraphicalEditPart) child).getFigure());
	}

	/** only while its figure shows */
	@Override
	public boolean isSelectable() {
		return getFigure().isShowing();
	}

	public void setLayoutConstraint(EditPart child, IFigure childFigure, Object constraint) {
		childFigure.getParent().setConstraint(childFigure, constraint);
	}

	/** @return the layer of the key in the viewer's root */
	protected IFigure getLayer(Object key) {
		return ((LayerManager) getRoot()).getLayer(key);
	}

	/** activates the part, its children and the connections that start at it */
	@Override
	public void activate() {
		super.activate();
		for (ConnectionEditPart connection : new ArrayList<ConnectionEditPart>(sourceConnections)) {
			if (!connection.isActive()) {
				connection.activate();
			}
		}
	}

	@Override
	public void deactivate() {
		for (ConnectionEditPart connection : new ArrayList<ConnectionEditPart>(sourceConnections)) {
			if (connection.isActive()) {
				connection.deactivate();
			}
		}
		super.deactivate();
	}
}
