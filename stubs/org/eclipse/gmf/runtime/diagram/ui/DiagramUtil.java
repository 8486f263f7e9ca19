/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.ui.DiagramUtil (the GMF runtime is
 * not served, see README): finds the open editor of a diagram among the editor
 * service's registered parts.
 */
package org.eclipse.gmf.runtime.diagram.ui;

import org.eclipse.gmf.runtime.common.ui.services.editor.EditorService;
import org.eclipse.gmf.runtime.diagram.ui.parts.IDiagramWorkbenchPart;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;

public final class DiagramUtil {

	private DiagramUtil() {
	}

	public static IDiagramWorkbenchPart getOpenedDiagramEditor(Diagram diagram, IWorkbenchPage page) {
		for (IEditorPart editor : EditorService.getInstance().getRegisteredEditorParts()) {
			if (editor instanceof IDiagramWorkbenchPart && ((IDiagramWorkbenchPart) editor).getDiagram() == diagram) {
				return (IDiagramWorkbenchPart) editor;
			}
		}
		return null;
	}
}
