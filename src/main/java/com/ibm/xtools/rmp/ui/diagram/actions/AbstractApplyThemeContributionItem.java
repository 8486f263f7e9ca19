/*
 * Provides a toolbar drop-down item that applies a diagram theme to the active diagram editor.
 * Clicking the button reuses the remembered theme name. Clicking the arrow opens a theme popup
 * below the item, stores the chosen name and then follows the same path. Both paths call
 * runWithEvent, and doRun builds an apply-theme command for the editor's diagram edit part and
 * executes it through the operation history. Subclasses supply getThemeInfo, which the constructor
 * already calls.
 */
package com.ibm.xtools.rmp.ui.diagram.actions;

import com.ibm.xtools.rmp.ui.diagram.dialogs.ThemeOrAppearanceListPopup;
import com.ibm.xtools.rmp.ui.diagram.internal.UIDiagramPlugin;
import com.ibm.xtools.rmp.ui.diagram.internal.UIDiagramStatusCodes;
import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramMessages;
import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramPluginImages;
import com.ibm.xtools.rmp.ui.diagram.themes.ApplyTestThemeCommand;
import com.ibm.xtools.rmp.ui.diagram.themes.ApplyThemeCommand;
import com.ibm.xtools.rmp.ui.diagram.themes.DefaultTheme;
import com.ibm.xtools.rmp.ui.diagram.themes.IThemeInfo;
import com.ibm.xtools.rmp.ui.diagram.themes.SampleImage;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.gmf.runtime.common.core.command.ICommand;
import org.eclipse.gmf.runtime.common.core.util.Log;
import org.eclipse.gmf.runtime.common.ui.action.AbstractContributionItem;
import org.eclipse.gmf.runtime.diagram.ui.editparts.DiagramEditPart;
import org.eclipse.gmf.runtime.diagram.ui.parts.IDiagramWorkbenchPart;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.IWorkbenchPage;

public abstract class AbstractApplyThemeContributionItem extends
		AbstractContributionItem {

	/**
	 * Starts as the default theme name and is replaced by each name picked in the popup; while it
	 * is null, button clicks and doRun do nothing.
	 */
	private String lastThemeName;


	public AbstractApplyThemeContributionItem(IWorkbenchPage workbenchPage,
			String id) {
		super(workbenchPage, id);
		setLabel(UIDiagramMessages.Themes);
		// Predefined themes are initialised for the scope context first, so the default name
		// lookup on the next line can search them.
		getThemeInfo().getPredefinedThemes().initPredefinedThemes(getThemeInfo().getScopeContext());
		lastThemeName = DefaultTheme.getDefaultThemeName(
				getThemeInfo().getScopeContext(), getThemeInfo()
						.getPredefinedThemes());
	}

	protected ToolItem createToolItem(ToolBar parent, int index) {
		ToolItem themesItem = new ToolItem(parent, SWT.DROP_DOWN);
		themesItem.setImage(UIDiagramPluginImages
				.get("icons/elcl16/themes.gif")); //$NON-NLS-1$

		themesItem.setDisabledImage(UIDiagramPluginImages
				.get("icons/dlcl16/themes.gif")); //$NON-NLS-1$
		themesItem.setToolTipText(UIDiagramMessages.Themes);
		themesItem.addListener(SWT.Selection, getItemListener());
		return themesItem;
	}

	protected void handleWidgetEvent(Event e) {
		switch (e.type) {
		case SWT.Selection:
			// A detail of SWT.ARROW marks a click on the drop-down arrow of this DROP_DOWN item;
			// any other selection counts as a click on the main button.
			if (e.detail == SWT.ARROW) {
				if (getItem() instanceof ToolItem) {
					onToolItemArrowClick(e);
				}
			} else {
				onToolItemButtonClick(e);
			}
			break;
		default:
			super.handleWidgetEvent(e);
		}
	}

	protected void onToolItemButtonClick(Event e) {
		if (lastThemeName != null)
			runWithEvent(e);
	}

	protected void onToolItemArrowClick(Event e) {
		ToolItem themesItem = getToolItem();
		Rectangle toolbarZone = themesItem.getParent().getBounds();
		// Adds the item's x offset to the toolbar's x and places the point 4 pixels below the
		// toolbar's bottom. For example, a toolbar at (10, 20) with height 24 and an item at x 50
		// gives (60, 48), which is then mapped to display coordinates through the shell.
		Point positionBelowTool = new Point(toolbarZone.x
				+ themesItem.getBounds().x, toolbarZone.y + toolbarZone.height
				+ 4);
		positionBelowTool = themesItem.getParent().getShell().toDisplay(
				positionBelowTool);

		// Get the diagram of the active editor
		IDiagramWorkbenchPart editor = getWorkbenchPart() instanceof IDiagramWorkbenchPart ? (IDiagramWorkbenchPart) getWorkbenchPart()
				: null;
		DiagramEditPart diagramEP = editor != null ? editor
				.getDiagramEditPart() : null;
		// When the active part is not a diagram editor, diagramEP is null and the selection wraps
		// null.
		IStructuredSelection selection = new StructuredSelection(diagramEP);

		ThemeOrAppearanceListPopup popup = new ThemeOrAppearanceListPopup(
				themesItem.getParent().getShell(), SampleImage.THEME,
				getThemeInfo());
		popup.setApplyThemeCommand(getApplyThemeCommand(null, null));
		popup.setApplyTestThemeCommand(getApplyTestThemeCommand());
		popup.open(new Point(positionBelowTool.x, positionBelowTool.y),
				toolbarZone.y, UIDiagramMessages.ThemeDetailsOption,
				lastThemeName, selection, getOperationHistory());

		String themeName = popup.getSelectedAppearanceName();
		// A null name leaves lastThemeName unchanged and applies nothing.
		if (themeName != null) {
			lastThemeName = themeName;
			// If the details dialog was opened from the popup, the theme is not applied here.
			if (!popup.isDetailsDialogOpened()) {
				runWithEvent(e);
			}
		}
	}

	protected void doRun(IProgressMonitor progressMonitor) {
		if (lastThemeName != null) {
			IDiagramWorkbenchPart editor = getWorkbenchPart() instanceof IDiagramWorkbenchPart ? (IDiagramWorkbenchPart) getWorkbenchPart()
					: null;
			DiagramEditPart diagramEP = editor != null ? editor
					.getDiagramEditPart() : null;
			// Without a diagram edit part there is nothing to apply the theme to, so the call
			// returns quietly.
			if (diagramEP != null) {
				ICommand command = getApplyThemeCommand(diagramEP,
						lastThemeName);
				try {
					getOperationHistory().execute(command,
							new NullProgressMonitor(), null);
				} catch (ExecutionException e) {
					// Execution failures are logged with the COMMAND_FAILURE code rather than
					// rethrown.
					Log.error(UIDiagramPlugin.getInstance(), UIDiagramStatusCodes.COMMAND_FAILURE, e
							.getLocalizedMessage(), e);
				}
			}
		}
	}

	/**
	 * Subclasses can override this to return a different command; the popup receives it with null
	 * arguments, and doRun passes the edit part and the remembered name.
	 */
	protected ICommand getApplyThemeCommand(DiagramEditPart diagramEP,
			String themeName) {
		return new ApplyThemeCommand(diagramEP, getThemeInfo(), themeName);
	}

	protected ICommand getApplyTestThemeCommand() {
		return new ApplyTestThemeCommand();
	}

	/**
	 * Because the constructor calls this method, an override runs before the subclass's own fields
	 * are initialised.
	 */
	public abstract IThemeInfo getThemeInfo();

}
