/*
 * Selects a view's edit part in a diagram editor, first offering to show a hidden layer that holds
 * it. The public method ignores views of other diagrams, finds the owning layer for invisible
 * views, and delegates to the private step that looks the view up in the viewer's edit part
 * registry.
 */
package com.ibm.xtools.rmp.ui.diagram.internal.layers;

import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramMessages;
import com.ibm.xtools.rmp.ui.diagram.layers.LayersManager;
import com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.Layer;

import java.util.Map;

import org.eclipse.gef.EditPart;
import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramEditor;
import org.eclipse.gmf.runtime.diagram.ui.parts.IDiagramGraphicalViewer;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.jface.dialogs.MessageDialog;

public class SelectInLayeredDiagramHelper {

	public static void selectElementInLayeredDiagram(View view,
			DiagramEditor diagramEditor) {
		Diagram diagram = diagramEditor.getDiagram();
		// Views belonging to another diagram are ignored without any message.
		if (diagram.equals(view.getDiagram()) == false) {
			return;
		}
		// if View is not visible
		// then check if hidden by layers
		if (view.isVisible() == false) {
			// Without a layers manager, an invisible view is left unselected.
			if (LayersManager.hasInstance(diagram)) {
				InternalLayersManager lm = InternalLayersManager.getInstance(diagram);
				for (Layer layer : lm.getLayers()) {
					// Only the first layer containing the view is considered, because the break
					// runs whether or not that layer was hidden.
					if (layer.getViews().contains(view)) {
					    if (layer.isVisible() == false) {
						// if Yes make it visible too 
						if(MessageDialog.openQuestion(diagramEditor.getSite().getShell(), 
								UIDiagramMessages.SelectInLayeredDiagramHelper_HiddenTitle,
								UIDiagramMessages.SelectInLayeredDiagramHelper_HiddenMessage)){
							// Selection happens only after a yes answer, so a layer that is
							// already visible, or a no answer, selects nothing.
							lm.setVisible(true, layer, diagramEditor);
							selectElement(diagramEditor, view);
						}
					    }					    
						break;
					}
				}
			}
		} else {
			selectElement(diagramEditor, view);
		}
	}

	private static void selectElement(DiagramEditor diagramEditor, View view) {
		IDiagramGraphicalViewer viewer =
			diagramEditor.getDiagramGraphicalViewer();
		if (viewer != null) {
			Map epr = viewer.getEditPartRegistry();
			if (epr != null) {
				// A missing entry or a non-EditPart value is skipped rather than cast.
				Object shouldBeEP = epr.get(view);
				if (shouldBeEP instanceof EditPart) {
					viewer.select((EditPart) shouldBeEP);
				}
			}
		}
	}
}
