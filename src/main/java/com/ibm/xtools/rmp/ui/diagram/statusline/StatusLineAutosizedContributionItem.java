/*
 * Status line item that always shows the autosized label and enables it only when no selected
 * graphical edit part has an explicit size. It tells the base class it listens to both selection
 * and operation history. calculateEnabled decides the enabled state, and setEnabled copies that
 * state onto the label text.
 */
package com.ibm.xtools.rmp.ui.diagram.statusline;

import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramMessages;

import java.util.Iterator;

import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.notation.NotationPackage;
import org.eclipse.ui.IWorkbenchPage;

public class StatusLineAutosizedContributionItem
	extends StatusLineContributionItem {

	public StatusLineAutosizedContributionItem(IWorkbenchPage workbenchPage) {
		super(workbenchPage);
	}

	protected void refreshItem() {
		super.refreshItem();
		update(UIDiagramMessages.Autosized_Label);
	}

	protected boolean isOperationHistoryListener() {
		return true;
	}

	protected boolean isSelectionListener() {
		return true;
	}

	/**
	 * Returns true when no selected edit part has a real size. For example, width -1 with height
	 * 100 counts as non-autosized and disables the item. A part with no width or height value is
	 * ignored. Selections that are not edit parts are skipped, so an empty selection gives true.
	 */
	protected boolean calculateEnabled() {
		boolean foundNonAutosizedPart = false;
		Iterator selectedParts = getStructuredSelection().iterator();
		while (selectedParts.hasNext()) {
			Object selectedPart = selectedParts.next();
			if (selectedPart instanceof IGraphicalEditPart) {
				IGraphicalEditPart container = (IGraphicalEditPart) selectedPart;

				Integer containerWidth = (Integer) container
					.getStructuralFeatureValue(NotationPackage.eINSTANCE
						.getSize_Width());
				Integer containerHeight = (Integer) container
					.getStructuralFeatureValue(NotationPackage.eINSTANCE
						.getSize_Height());

				// a size of -1 in both dimensions means the part is autosized
				if (containerWidth != null
					&& containerHeight != null
					&& ((containerWidth.intValue() != -1) || (containerHeight
						.intValue() != -1)))
					foundNonAutosizedPart = true;
			}
		}

		return !foundNonAutosizedPart;
	}

	protected void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		setLabelEnabled(enabled);
	}
}
