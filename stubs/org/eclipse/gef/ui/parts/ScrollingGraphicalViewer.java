/*
 * Stand-in for GEF's org.eclipse.gef.ui.parts.ScrollingGraphicalViewer (the GEF jar
 * that is served is too old for this plug-in, see README): shows its root part's figure
 * in a figure canvas, where a click selects the part under it, creates the contents part
 * through its factory, keeps the parts by model and their selection, and tells selection
 * listeners of changes.
 */
package org.eclipse.gef.ui.parts;

import java.awt.geom.Line2D;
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
import org.eclipse.gef.KeyHandler;
import org.eclipse.gef.RootEditPart;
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
		}
		canvas.addListener(SWT.MouseDown, e -> {
			EditPart part = findPartAt(getContents(), e.x, e.y);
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
						e.gc.drawLine(ends[0].x, ends[0].y, ends[1].x, ends[1].y);
					}
				} else if (part instanceof GraphicalEditPart && part != getContents()) {
					Rectangle b = ((GraphicalEditPart) part).getFigure().getBounds();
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
		return part != getContents() && ((GraphicalEditPart) part).getFigure().getBounds().contains(x, y) ? part : null;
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
		EditPart part = findPartAt(getContents(), location.x, location.y);
		return part != null ? part : getContents();
	}

	public KeyHandler getKeyHandler() {
		return keyHandler;
	}

	public void setKeyHandler(KeyHandler handler) {
		keyHandler = handler;
	}
}
