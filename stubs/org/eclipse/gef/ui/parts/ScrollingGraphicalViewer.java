/*
 * Stand-in for GEF's org.eclipse.gef.ui.parts.ScrollingGraphicalViewer (the GEF jar
 * that is served is too old for this plug-in, see README): shows its root part's figure
 * in a figure canvas, creates the contents part through its factory, keeps the parts by
 * model and their selection, and tells selection listeners of changes.
 */
package org.eclipse.gef.ui.parts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.RootEditPart;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class ScrollingGraphicalViewer implements GraphicalViewer {

	private final Map<Object, EditPart> registry = new HashMap<Object, EditPart>();

	private final List<EditPart> selection = new ArrayList<EditPart>();

	private final ListenerList<ISelectionChangedListener> listeners = new ListenerList<ISelectionChangedListener>();

	private FigureCanvas canvas;

	private RootEditPart root;

	private EditPartFactory factory;

	public Control createControl(Composite parent) {
		canvas = new FigureCanvas(parent);
		if (root != null) {
			canvas.setContents(((GraphicalEditPart) root).getFigure());
		}
		return canvas;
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
		SelectionChangedEvent event = new SelectionChangedEvent(this, getSelection());
		for (ISelectionChangedListener listener : listeners) {
			listener.selectionChanged(event);
		}
	}
}
