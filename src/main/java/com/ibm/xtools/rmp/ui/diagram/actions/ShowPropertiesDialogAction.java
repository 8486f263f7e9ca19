package com.ibm.xtools.rmp.ui.diagram.actions;

import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramMessages;
import com.ibm.xtools.rmp.ui.properties.PropertyDialog;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartListener;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gmf.runtime.common.ui.action.AbstractActionHandler;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;

public class ShowPropertiesDialogAction
		extends AbstractActionHandler {

	/**
	 * Constructor, create a new <code>ShowPropertiesDialogAction</code> object
	 * which associates itself with the specified <code>IWorkbenchPart</code>
	 * part.
	 * 
	 * @param part
	 *            the workbench part that is associated with this dialog.
	 */
	public ShowPropertiesDialogAction(IWorkbenchPart part) {
		super(part);
		initialize();
	}

	/**
	 * Constructor, create a new <code>ShowPropertiesDialogAction</code> object
	 * which associates itself with the specified <code>IWorkbenchPage</code> page.
	 * 
	 * @param page
	 *            the workbench page that this action should use.
	 */
	public ShowPropertiesDialogAction(IWorkbenchPage page) {
		super(page);
		initialize();
	}

	/**
	 * Initializes the action.
	 */
	private void initialize() {
		setId("showPropertiesDialogAction");//$NON-NLS-1$

		setText(UIDiagramMessages.ShowPropertiesDialogAction_ActionLabelText);
		setToolTipText(UIDiagramMessages.ShowPropertiesDialogAction_ActionToolTipText);
	}

	public void refresh() {
	}

	protected void doRun(IProgressMonitor progressMonitor) {		
		GraphicalViewer graphicalViewer = (GraphicalViewer) getWorkbenchPart()
			.getAdapter(
				GraphicalViewer.class);
		Point initialLoc = null;

		/*
		 * Point p is used to calculate the position of the new dialog on the
		 * active screen.
		 */
		org.eclipse.swt.graphics.Point p = new org.eclipse.swt.graphics.Point(
			0,
			0);
		boolean opened = false;

		if (graphicalViewer != null) {
			/*
			 * We need to get the element that is selected, so we can calculate where to position
			 * the dialog at the very end.
			 */
			p = graphicalViewer.getControl().toDisplay(p);
			List<?> selections = graphicalViewer.getSelectedEditParts();
			if (!selections.isEmpty()) {
				final IStructuredSelection selectedElement = new StructuredSelection(
					selections.get(0));
				IGraphicalEditPart ep = (IGraphicalEditPart) selectedElement
					.getFirstElement();

				initialLoc = ep.getFigure().getBounds().getTopRight().getCopy();
				/*
				 * Translate to absolute coordinates.
				 */
				ep.getFigure().translateToAbsolute(initialLoc);
				/*
				 * Offset by the graphical viewer's location on the display.
				 */
				initialLoc.x += p.x;
				initialLoc.y += p.y;

				/*
				 * We will create a listener that listens to when the selected
				 * edit part disappears (such as after a delete operation). We will
				 * then need to close the dialog, since it is associated with that
				 * element.
				 */
				final EditPartListener dialogClosedListener[] = new EditPartListener[1];
				final PropertyDialog dialog = new PropertyDialog(
					getWorkbenchPart(), selectedElement,
					getWorkbenchPage().getWorkbenchWindow().getShell(),
					SWT.NULL, new org.eclipse.swt.graphics.Point(
						initialLoc.x, initialLoc.y), null, showStatusBar(),
					new PropertyDialog.DialogClosedListener() {

						public void dialogClosed() {
							((EditPart) selectedElement.getFirstElement())
								.removeEditPartListener(dialogClosedListener[0]);
						}
					});

				dialogClosedListener[0] = new EditPartListener.Stub() {

					public void partDeactivated(EditPart editpart) {
						EObject semanticElement = ep.resolveSemanticElement();

						if (semanticElement == null) {
							dialog.getShell().close();
						}

						return;
					}
				};
				((EditPart) selectedElement.getFirstElement())
					.addEditPartListener(dialogClosedListener[0]);

				dialog.open();
				opened = true;
			} else {
				/*
				 * Nothing is selected: use p, the upper left-hand corner of
				 * the graphical viewer on the display, as the location.
				 */
				initialLoc = new Point();
				initialLoc.x = p.x;
				initialLoc.y = p.y;
			}

		}

		if (!opened && !getStructuredSelection().isEmpty()) {

			final IStructuredSelection selectedElement = new StructuredSelection(
				getStructuredSelection().getFirstElement());

			final EditPartListener dialogClosedListener[] = new EditPartListener[1];
			final PropertyDialog dialog = new PropertyDialog(
				getWorkbenchPart(), selectedElement,
				getWorkbenchPage().getWorkbenchWindow().getShell(), SWT.NULL,
				null, null, showStatusBar(),
				new PropertyDialog.DialogClosedListener() {

					public void dialogClosed() {
						((EditPart) selectedElement.getFirstElement())
							.removeEditPartListener(dialogClosedListener[0]);
					}
				});

			dialogClosedListener[0] = new EditPartListener.Stub() {

				public void partDeactivated(EditPart editpart) {
					dialog.getShell().close();
					return;
				}
			};
			((EditPart) selectedElement.getFirstElement())
				.addEditPartListener(dialogClosedListener[0]);

			dialog.open();
		}
	}
	
	/**
	 * Controls showing the status bar in the dialog.
	 * @return true to show the status bar.
	 */
	protected boolean showStatusBar() {
		return false;
	}
}
