/*
 * Status line item that shows whether the active part's input is read-only or writable. On refresh
 * it asks the document provider when the part is both an IDocumentEditor and an IEditorPart, and
 * otherwise uses a DiagramEditor's writable flag. For any other part the label is left unchanged.
 */
package com.ibm.xtools.rmp.ui.diagram.statusline;

import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramMessages;

import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramEditor;
import org.eclipse.gmf.runtime.diagram.ui.resources.editor.document.IDocumentEditor;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;

public class StatusLineReadOnlyContributionItem
	extends StatusLineContributionItem {

	public StatusLineReadOnlyContributionItem(IWorkbenchPage workbenchPage) {
		super(workbenchPage);
	}

	protected void refreshItem() {
		super.refreshItem();
		boolean readOnlyDetermined = false;
		boolean isReadOnly = false;
		// The document-provider check wins when a part is also a DiagramEditor.
		if ((getWorkbenchPart() instanceof IDocumentEditor)
			&& (getWorkbenchPart() instanceof IEditorPart)) {
			isReadOnly = ((IDocumentEditor) getWorkbenchPart())
				.getDocumentProvider().isReadOnly(
					((IEditorPart) getWorkbenchPart()).getEditorInput());
			readOnlyDetermined = true;
		} else if (getWorkbenchPart() instanceof DiagramEditor) {
			isReadOnly = !((DiagramEditor) getWorkbenchPart()).isWritable();
			readOnlyDetermined = true;
		}
		if (readOnlyDetermined) {
			String label;
			if (isReadOnly) {
				label = UIDiagramMessages.ReadOnly_Label;
			} else {
				label = UIDiagramMessages.Writable_Label;
			}

			update(label);
		}
	}
}
