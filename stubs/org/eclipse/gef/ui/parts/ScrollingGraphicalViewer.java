/*
 * Stand-in for GEF's org.eclipse.gef.ui.parts.ScrollingGraphicalViewer (the GEF jar
 * that is served is too old for this plug-in, see README): shows its root part's figure
 * in a figure canvas, creates the contents part through its factory, keeps the parts by
 * model and their selection, and tells selection listeners of changes. Its root part is
 * active while its canvas lives and shows contents; once the canvas is disposed, the
 * viewer has no control. The mouse events of the canvas go to the active tool of its edit
 * domain (a click selects the part under it, a drag moves it, and the command of the move
 * runs on the domain's command stack), and the domain's event dispatcher hears the
 * canvas; the active tool, then the viewer's key handler, get the canvas's key presses.
 * It tells its parts of their selection state, the last selected being the primary
 * selection and the focus. It keeps properties, whose changes its property listeners hear.
 */
package org.eclipse.gef.ui.parts;

import java.awt.geom.Line2D;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.draw2d.Connection;
import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.EditDomain;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.Handle;
import org.eclipse.gef.KeyHandler;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.RootEditPart;
import org.eclipse.gef.editparts.LayerManager;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class ScrollingGraphicalViewer implements GraphicalViewer {

	private final Map<Object, EditPart> registry = new HashMap<Object, EditPart>();

	private final List<EditPart> selection = new ArrayList<EditPart>();

	private final ListenerList<ISelectionChangedListener> listeners = new ListenerList<ISelectionChangedListener>();

	private FigureCanvas canvas;

	private RootEditPart root;

	private EditPartFactory factory;

	/** a canvas whose mouse events go to the edit domain's tools, and on which the selected parts are outlined */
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
		setEditDomain(domain);
		boolean[] buttonDown = new boolean[1];
		canvas.addListener(SWT.MouseDown, e -> {
			if (domain != null && e.button == 1) {
				buttonDown[0] = true;
				domain.mouseDown(new MouseEvent(e), this);
			}
		});
		canvas.addListener(SWT.MouseMove, e -> {
			if (domain != null && buttonDown[0]) {
				domain.mouseDrag(new MouseEvent(e), this);
			} else if (domain != null) {
				domain.mouseMove(new MouseEvent(e), this);
			}
		});
		canvas.addListener(SWT.MouseUp, e -> {
			if (domain != null && e.button == 1 && buttonDown[0]) {
				buttonDown[0] = false;
				domain.mouseUp(new MouseEvent(e), this);
			}
		});
		canvas.addKeyListener(org.eclipse.swt.events.KeyListener.keyPressedAdapter(e -> {
			if (domain != null) {
				domain.keyDown(e, this);
			}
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

	/** the ends of the connection's line, else the centres of the figures it joins, or <code>null</code> */
	private static Point[] ends(ConnectionEditPart connection) {
		if (!(connection.getSource() instanceof GraphicalEditPart) || !(connection.getTarget() instanceof GraphicalEditPart)) {
			return null;
		}
		if (connection.getFigure() instanceof Connection && ((Connection) connection.getFigure()).getPoints().size() > 1) {
			PointList points = ((Connection) connection.getFigure()).getPoints();
			return new Point[] {points.getFirstPoint(), points.getLastPoint()};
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
		setContents(factory.createEditPart(null, model));
	}

	public void setContents(EditPart editpart) {
		root.setContents(editpart);
		if (canvas != null && !root.isActive()) {
			root.activate();
		}
	}

	/** nothing is pending: the parts follow their models as they change */
	public void flush() {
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

	public void deselect(EditPart part) {
		selection.remove(part);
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
		updateSelectedStates();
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

	private EditDomain domain = new EditDomain();

	private final List<EditPart> shownSelected = new ArrayList<EditPart>();

	private KeyHandler keyHandler;

	public EditDomain getEditDomain() {
		return domain;
	}

	/** joins the viewer to the domain, whose tools then get the canvas's mouse events and whose event dispatcher hears it */
	public void setEditDomain(EditDomain domain) {
		this.domain = domain;
		if (canvas != null && domain != null) {
			canvas.getLightweightSystem().setEventDispatcher(new DomainEventDispatcher(domain, this));
		}
	}

	public EditPart getFocusEditPart() {
		return selection.isEmpty() ? getContents() : selection.get(selection.size() - 1);
	}

	/** deselects the parts that left the selection, then marks the selected ones */
	private void updateSelectedStates() {
		for (EditPart part : shownSelected) {
			if (!selection.contains(part)) {
				part.setSelected(EditPart.SELECTED_NONE);
			}
		}
		shownSelected.clear();
		shownSelected.addAll(selection);
		for (EditPart part : selection) {
			part.setSelected(part == getFocusEditPart() ? EditPart.SELECTED_PRIMARY : EditPart.SELECTED);
		}
	}

	public EditPart findObjectAt(Point location) {
		return findObjectAtExcluding(location, Collections.emptyList());
	}

	/** @return the innermost part at the point of the canvas, not one of the excluded or inside them; the contents where there is none */
	public EditPart findObjectAtExcluding(Point location, Collection<?> exclude) {
		Point point = location.getCopy();
		if (getContents() instanceof GraphicalEditPart) {
			((GraphicalEditPart) getContents()).getFigure().translateToRelative(point);
		}
		EditPart found = findPartAt(getContents(), point.x, point.y, exclude);
		return found != null ? found : getContents();
	}

	/**
	 * the innermost part whose figure holds the point, a connection near it first, passing over
	 * the excluded parts and what is inside them; <code>null</code> for none
	 */
	private EditPart findPartAt(EditPart part, int x, int y, Collection<?> exclude) {
		if (!(part instanceof GraphicalEditPart) || exclude.contains(part)) {
			return null;
		}
		for (Object connection : ((GraphicalEditPart) part).getSourceConnections()) {
			Point[] ends = ends((ConnectionEditPart) connection);
			if (!exclude.contains(connection) && ends != null
				&& Line2D.ptSegDist(ends[0].x, ends[0].y, ends[1].x, ends[1].y, x, y) < 4) {
				return (EditPart) connection;
			}
		}
		for (int i = part.getChildren().size() - 1; i >= 0; i--) {
			EditPart found = findPartAt((EditPart) part.getChildren().get(i), x, y, exclude);
			if (found != null) {
				return found;
			}
		}
		return part != getContents() && part.isSelectable() && ((GraphicalEditPart) part).getFigure().getBounds().contains(x, y)
			? part : null;
	}

	/** @return the handle at the point of the canvas, or <code>null</code> */
	public Handle findHandleAt(Point location) {
		if (!(root instanceof LayerManager)) {
			return null;
		}
		IFigure layer = ((LayerManager) root).getLayer(LayerConstants.HANDLE_LAYER);
		Point point = location.getCopy();
		layer.translateToRelative(point);
		List<? extends IFigure> handles = layer.getChildren();
		for (int i = handles.size() - 1; i >= 0; i--) {
			IFigure handle = handles.get(i);
			if (handle instanceof Handle && handle.isShowing() && handle.getBounds().contains(point)) {
				return (Handle) handle;
			}
		}
		return null;
	}

	public KeyHandler getKeyHandler() {
		return keyHandler;
	}

	public void setKeyHandler(KeyHandler handler) {
		keyHandler = handler;
	}
}
