/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.ui.OffscreenEditPartFactory (the GMF
 * runtime is not served, see README): makes the edit parts of a diagram in a diagram viewer
 * on a shell that is not shown.
 */
package org.eclipse.gmf.runtime.diagram.ui;

import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;
import org.eclipse.gmf.runtime.diagram.ui.editparts.DiagramEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.DiagramRootEditPart;
import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramGraphicalViewer;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.swt.widgets.Shell;

public class OffscreenEditPartFactory {

	private static final OffscreenEditPartFactory INSTANCE = new OffscreenEditPartFactory();

	public static OffscreenEditPartFactory getInstance() {
		return INSTANCE;
	}

	/** @return the diagram's edit part, the contents of a new viewer on the shell */
	public DiagramEditPart createDiagramEditPart(Diagram diagram, Shell shell, PreferencesHint preferencesHint) {
		DiagramGraphicalViewer viewer = new DiagramGraphicalViewer();
		viewer.createControl(shell);
		((DiagramRootEditPart) viewer.getRootEditPart()).setPreferencesHint(preferencesHint);
		viewer.setContents(diagram);
		return (DiagramEditPart) viewer.getContents();
	}
}
