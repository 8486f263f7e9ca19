/*
 * Stand-in for GEF's org.eclipse.gef.ui.parts.ScrollingGraphicalViewer (the GEF jar
 * that is served is too old for this plug-in, see README): shows its root part's figure
 * in a figure canvas, where a click selects the part under it, creates the contents part
 * through its factory, keeps the parts by model and their selection, and tells selection
 * listeners of changes. Its root part is active while its canvas lives and shows
 * contents; once the canvas is disposed, the viewer has no control. A part pressed and
 * dragged shows the feedback of its move, and the command of the move runs on the
 * command stack of the viewer's edit domain when the mouse is released. It keeps
 * properties, whose changes its property listeners hear.
 */
package org.eclipse.gef.ui.parts;

import java.awt.geom.Line2D;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.EditDomain;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.KeyHandler;
import org.eclipse.gef.RootEditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class ScrollingGraphicalViewer implements GraphicalViewer {

	private final Map<Object, EditPart> registry = new HashMap<Object, EditPart>();

	private final List<EditPart> selection = new ArrayList<EditPart>();

	private final ListenerList<ISelectionChangedListener> listeners = new ListenerList<ISelectionChangedListener>();

	private FigureCanvas canvas;

	private RootEditPart root;

	private EditPartFactory factory;

	/** a canvas on which a click selects the part under it (with Ctrl, adds it), and the selected parts are outlined */
	public Control createControl(Composite parent) {
		canvas = new FigureCanvas(parent);
		if (root != null) {
			canvas.setContents(((GraphicalEditPart) root).getFigure());
			if (getContents() != null) {
				root.activate();
			}
		}
		canvas.addDisposeListener(e -> {
			if (root != null && root.isActive()) {
				root.deactivate();
			}
			canvas = null;
		});
		trackDrags();
		canvas.addListener(SWT.MouseDown, e -> {
			EditPart part = findPartAt(new Point(e.x, e.y));
			if ((e.stateMask & SWT.MOD1) != 0 && part != null) {
				appendSelection(part);
			} else if (part != null) {
				select(part);
			} else {
				deselectAll();
			}
		});
		canvas.addKeyListener(org.eclipse.swt.events.KeyListener.keyPressedAdapter(e -> {
			if (keyHandler != null) {
				keyHandler.keyPressed(e);
			}
		}));
		canvas.addListener(SWT.Paint, e -> {
			e.gc.setForeground(e.display.getSystemColor(SWT.COLOR_LIST_SELECTION));
			e.gc.setLineWidth(2);
			for (EditPart part : selection) {
				if (part instanceof ConnectionEditPart) {
					Point[] ends = ends((ConnectionEditPart) part);
					if (ends != null) {
						((ConnectionEditPart) part).getFigure().translateToAbsolute(ends[0]);
						((ConnectionEditPart) part).getFigure().translateToAbsolute(ends[1]);
						e.gc.drawLine(ends[0].x, ends[0].y, ends[1].x, ends[1].y);
					}
				} else if (part instanceof GraphicalEditPart && part != getContents()) {
					Rectangle b = ((GraphicalEditPart) part).getFigure().getBounds().getCopy();
					((GraphicalEditPart) part).getFigure().translateToAbsolute(b);
					e.gc.drawRectangle(b.x - 2, b.y - 2, b.width + 3, b.height + 3);
				}
			}
		});
		return canvas;
	}

	/** the innermost part whose figure holds the point, a connection near it first; <code>null</code> for none */
	private EditPart findPartAt(EditPart part, int x, int y) {
		if (!(part instanceof GraphicalEditPart)) {
			return null;
		}
		for (Object connection : ((GraphicalEditPart) part).getSourceConnections()) {
			Point[] ends = ends((ConnectionEditPart) connection);
			if (ends != null && Line2D.ptSegDist(ends[0].x, ends[0].y, ends[1].x, ends[1].y, x, y) < 4) {
				return (EditPart) connection;
			}
		}
		for (int i = part.getChildren().size() - 1; i >= 0; i--) {
			EditPart found = findPartAt((EditPart) part.getChildren().get(i), x, y);
			if (found != null) {
				return found;
			}
		}
		return part != getContents() && part.isSelectable() && ((GraphicalEditPart) part).getFigure().getBounds().contains(x, y)
			? part : null;
	}

	/** the centres of the figures the connection joins, or <code>null</code> */
	private static Point[] ends(ConnectionEditPart connection) {
		if (!(connection.getSource() instanceof GraphicalEditPart) || !(connection.getTarget() instanceof GraphicalEditPart)) {
			return null;
		}
		return new Point[] {((GraphicalEditPart) connection.getSource()).getFigure().getBounds().getCenter(),
			((GraphicalEditPart) connection.getTarget()).getFigure().getBounds().getCenter()};
	}

	public Control getControl() {
		return canvas;
	}

	public RootEditPart getRootEditPart() {
		return root;
	}

	public void setRootEditPart(RootEditPart root) {
		this.root = root;
		root.setViewer(this);
		if (canvas != null) {
			canvas.setContents(((GraphicalEditPart) root).getFigure());
		}
	}

	public EditPart getContents() {
		return root.getContents();
	}

	public void setContents(Object model) {
		root.setContents(factory.createEditPart(null, model));
		if (canvas != null && !root.isActive()) {
			root.activate();
		}
	}

	public EditPartFactory getEditPartFactory() {
		return factory;
	}

	public void setEditPartFactory(EditPartFactory factory) {
		this.factory = factory;
	}

	public Map<Object, EditPart> getEditPartRegistry() {
		return registry;
	}

	@SuppressWarnings("rawtypes")
	public List getSelectedEditParts() {
		return selection;
	}

	public void select(EditPart part) {
		selection.clear();
		appendSelection(part);
	}

	public void appendSelection(EditPart part) {
		selection.remove(part);
		selection.add(part);
		fireSelectionChanged();
	}

	public void deselectAll() {
		selection.clear();
		fireSelectionChanged();
	}

	/** the selected parts, or the contents part when none is selected */
	public ISelection getSelection() {
		if (selection.isEmpty() && getContents() != null) {
			return new StructuredSelection(getContents());
		}
		return new StructuredSelection(selection);
	}

	public void setSelection(ISelection newSelection) {
		selection.clear();
		for (Object part : ((IStructuredSelection) newSelection).toList()) {
			selection.add((EditPart) part);
		}
		fireSelectionChanged();
	}

	public void addSelectionChangedListener(ISelectionChangedListener listener) {
		listeners.add(listener);
	}

	public void removeSelectionChangedListener(ISelectionChangedListener listener) {
		listeners.remove(listener);
	}

	private void fireSelectionChanged() {
		if (canvas != null && !canvas.isDisposed()) {
			canvas.redraw();
		}
		SelectionChangedEvent event = new SelectionChangedEvent(this, getSelection());
		for (ISelectionChangedListener listener : listeners) {
			listener.selectionChanged(event);
		}
	}

	private final PropertyChangeSupport properties = new PropertyChangeSupport(this);

	private final Map<String, Object> propertyValues = new HashMap<String, Object>();

	public Object getProperty(String key) {
		return propertyValues.get(key);
	}

	public void setProperty(String key, Object value) {
		properties.firePropertyChange(key, propertyValues.put(key, value), value);
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		properties.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		properties.removePropertyChangeListener(listener);
	}

	/** a press on a part, which selects it, and a drag of more than a few pixels move it */
	private void trackDrags() {
		ChangeBoundsRequest[] drag = new ChangeBoundsRequest[1];
		int[] start = new int[2];
		canvas.addListener(SWT.MouseDown, e -> {
			if (drag[0] != null) {
				// the release went elsewhere
				drag[0].getEditParts().get(0).eraseSourceFeedback(drag[0]);
			}
			drag[0] = null;
			start[0] = e.x;
			start[1] = e.y;
		});
		canvas.addListener(SWT.MouseMove, e -> {
			if ((e.stateMask & SWT.BUTTON1) == 0 || selection.isEmpty()
				|| drag[0] == null && Math.abs(e.x - start[0]) + Math.abs(e.y - start[1]) < 4) {
				return;
			}
			if (drag[0] == null) {
				drag[0] = new ChangeBoundsRequest(RequestConstants.REQ_MOVE);
				drag[0].setEditParts(selection.get(selection.size() - 1));
			}
			drag[0].setMoveDelta(new Point(e.x - start[0], e.y - start[1]));
			drag[0].getEditParts().get(0).showSourceFeedback(drag[0]);
		});
		canvas.addListener(SWT.MouseUp, e -> {
			if (drag[0] != null) {
				EditPart part = drag[0].getEditParts().get(0);
				part.eraseSourceFeedback(drag[0]);
				Command command = part.getCommand(drag[0]);
				drag[0] = null;
				if (domain != null) {
					domain.getCommandStack().execute(command);
				}
			}
		});
	}

	private EditDomain domain = new EditDomain();

	private KeyHandler keyHandler;

	public EditDomain getEditDomain() {
		return domain;
	}

	/** joins the viewer to the domain, whose event dispatcher then hears the canvas */
	public void setEditDomain(EditDomain domain) {
		this.domain = domain;
		if (canvas != null) {
			canvas.getLightweightSystem().setEventDispatcher(new DomainEventDispatcher(domain, this));
		}
	}

	public EditPart findObjectAt(Point location) {
		EditPart part = findPartAt(location);
		return part != null ? part : getContents();
	}

	/** @return the part at the point of the canvas, or <code>null</code> */
	private EditPart findPartAt(Point location) {
		Point point = location.getCopy();
		if (getContents() instanceof GraphicalEditPart) {
			((GraphicalEditPart) getContents()).getFigure().translateToRelative(point);
		}
		return findPartAt(getContents(), point.x, point.y);
	}

	public KeyHandler getKeyHandler() {
		return keyHandler;
	}

	public void setKeyHandler(KeyHandler handler) {
		keyHandler = handler;
	}
}
