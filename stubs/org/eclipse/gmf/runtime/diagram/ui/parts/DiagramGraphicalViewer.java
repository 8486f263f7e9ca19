/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.ui.parts.DiagramGraphicalViewer
 * (the GMF runtime is not served, see README): a diagram viewer with a diagram root
 * part, whose default factory makes diagram, shape, connection and connector label edit
 * parts, and with the workspace viewer preference store of its diagram, kept in memory
 * for the diagram.
 */
package org.eclipse.gmf.runtime.diagram.ui.parts;

import java.util.Map;
import java.util.WeakHashMap;

import org.eclipse.gef.ui.parts.ScrollingGraphicalViewer;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ConnectionNodeEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.DiagramEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.DiagramRootEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.LabelEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ShapeNodeEditPart;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.Edge;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;

public class DiagramGraphicalViewer extends ScrollingGraphicalViewer implements IDiagramGraphicalViewer {

	/** the workspace viewer preferences of each diagram shown */
	private static final Map<Object, IPreferenceStore> WORKSPACE_VIEWER_PREFERENCES = new WeakHashMap<Object, IPreferenceStore>();

	public DiagramGraphicalViewer() {
		setRootEditPart(new DiagramRootEditPart());
		setEditPartFactory((context, model) -> model instanceof Diagram ? new DiagramEditPart((View) model)
			: model instanceof Edge ? new ConnectionNodeEditPart((View) model)
			: ((View) model).eContainer() instanceof Edge ? new LabelEditPart((View) model)
			: new ShapeNodeEditPart((View) model));
	}

	/** @return the workspace viewer preferences of the diagram shown, kept while the diagram lives */
	public IPreferenceStore getWorkspaceViewerPreferenceStore() {
		Object diagram = getContents() == null ? this : getContents().getModel();
		return WORKSPACE_VIEWER_PREFERENCES.computeIfAbsent(diagram, key -> new PreferenceStore());
	}
}
