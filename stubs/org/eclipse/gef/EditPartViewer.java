/*
 * Stand-in for GEF's org.eclipse.gef.EditPartViewer (the GEF jar that is served is too
 * old for this plug-in, see README): shows a model through edit parts, keeps them by
 * model, and is a selection provider of them.
 */
package org.eclipse.gef;

import java.util.Collection;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.Map;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public interface EditPartViewer extends ISelectionProvider {

	Control createControl(Composite parent);

	Control getControl();

	RootEditPart getRootEditPart();

	void setRootEditPart(RootEditPart root);

	EditPart getContents();

	void setContents(Object model);

	void setContents(EditPart editpart);

	/** makes the pending updates of the parts */
	void flush();

	EditPartFactory getEditPartFactory();

	void setEditPartFactory(EditPartFactory factory);

	Map<Object, EditPart> getEditPartRegistry();

	@SuppressWarnings("rawtypes")
	List getSelectedEditParts();

	void select(EditPart part);

	void appendSelection(EditPart part);

	void deselect(EditPart part);

	void deselectAll();

	Object getProperty(String key);

	/** sets the property and tells the property listeners of the change */
	void setProperty(String key, Object value);

	void addPropertyChangeListener(PropertyChangeListener listener);

	void removePropertyChangeListener(PropertyChangeListener listener);

	EditDomain getEditDomain();

	/** the domain whose active tool gets the mouse events of the viewer's control */
	void setEditDomain(EditDomain domain);

	/** @return the part of the primary selection, or the contents when none is selected */
	EditPart getFocusEditPart();

	/** @return the innermost part under the point, not one of the excluded or inside them; the contents where there is none */
	EditPart findObjectAtExcluding(Point location, Collection<?> exclude);

	/** @return the handle under the point, or <code>null</code> */
	Handle findHandleAt(Point location);

	/** @return the part under the point, or the contents when none */
	EditPart findObjectAt(Point location);

	KeyHandler getKeyHandler();

	void setKeyHandler(KeyHandler handler);

	/** tells which edit parts a search takes */
	interface Conditional {

		boolean evaluate(EditPart editpart);
	}
}
