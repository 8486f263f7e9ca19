/*
 * A diagram action that either applies the scope's default theme to the selected diagram directly
 * or opens a theme details dialog preloaded with apply and test-apply commands. The
 * applyDefaultTheme flag, fixed at construction, picks the label and icon in initialize and the
 * branch in doRun. refresh enables the action only when the first selected element is a
 * DiagramEditPart, and doRun checks this again before acting.
 */
package com.ibm.xtools.rmp.ui.diagram.actions;

import com.ibm.xtools.rmp.ui.diagram.dialogs.ThemeDetailsDialog;
import com.ibm.xtools.rmp.ui.diagram.internal.UIDiagramPlugin;
import com.ibm.xtools.rmp.ui.diagram.internal.UIDiagramStatusCodes;
import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramMessages;
import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramPluginImages;
import com.ibm.xtools.rmp.ui.diagram.themes.ApplyTestThemeCommand;
import com.ibm.xtools.rmp.ui.diagram.themes.ApplyThemeCommand;
import com.ibm.xtools.rmp.ui.diagram.themes.DefaultTheme;
import com.ibm.xtools.rmp.ui.diagram.themes.IThemeInfo;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.gmf.runtime.common.core.command.ICommand;
import org.eclipse.gmf.runtime.common.core.util.Log;
import org.eclipse.gmf.runtime.common.ui.action.AbstractActionHandler;
import org.eclipse.gmf.runtime.diagram.ui.editparts.DiagramEditPart;
import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramGraphicalViewer;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;

public abstract class AbstractApplyThemeAction
	extends AbstractActionHandler {

	private boolean applyDefaultTheme;

	public AbstractApplyThemeAction(IWorkbenchPart part, boolean applyDefaultTheme) {
		super(part);
		this.applyDefaultTheme = applyDefaultTheme;

		// Both constructors call initialize only after storing the flag, because initialize reads
		// it.
		initialize();
	}

	public AbstractApplyThemeAction(IWorkbenchPage page, boolean applyDefaultTheme) {
		super(page);
		this.applyDefaultTheme = applyDefaultTheme;

		initialize();

	}

	protected void initialize() {
		if (applyDefaultTheme) {
			setText(UIDiagramMessages.ApplyDefaultThemeActionText);
			setToolTipText(UIDiagramMessages.ApplyDefaultThemeActionText);
		} else {
			setText(UIDiagramMessages.ApplyThemeActionText);
			setToolTipText(UIDiagramMessages.ApplyThemeActionText);
			// Only the dialog-opening variant gets an icon; the default-theme variant has text
			// alone.
			setImageDescriptor(UIDiagramPluginImages.getDescriptor("icons/elcl16/themes.gif"));
		}
	}

	protected void doRun(IProgressMonitor progressMonitor) {
		DiagramEditPart diagramEP = null;

		// Only the first selected element is considered; anything else in the selection is
		// ignored.
		if (getStructuredSelection().getFirstElement() instanceof DiagramEditPart) {
			diagramEP = (DiagramEditPart) getStructuredSelection().getFirstElement();

			if (applyDefaultTheme) {

				// The predefined themes are initialized first; if the scope yields no default
				// theme name, no command is executed.
				getThemeInfo().getPredefinedThemes().initPredefinedThemes(
					getThemeInfo().getScopeContext());
				String themeName = DefaultTheme.getDefaultThemeName(getThemeInfo().getScopeContext());
				if (themeName != null) {
					ICommand command = getApplyThemeCommand(diagramEP, themeName);
					try {
						getOperationHistory().execute(command, new NullProgressMonitor(), null);
					} catch (ExecutionException e) {
						Log.error(UIDiagramPlugin.getInstance(), UIDiagramStatusCodes.COMMAND_FAILURE,
							e.getLocalizedMessage(), e);
					}
				}
			} else {
				ThemeDetailsDialog dialog = new ThemeDetailsDialog(
						getWorkbenchPage().getWorkbenchWindow().getShell(), getThemeInfo());

				// The apply command is built with a null theme name and handed to the dialog
				// ready-made, along with a test-theme command.
				dialog.setApplyThemeCommand(getApplyThemeCommand(diagramEP, null));
				dialog.setApplyTestThemeCommand(getApplyTestThemeCommand());
				// The preselected name also consults the viewer's workspace preference store,
				// which requires the diagram's viewer to be a DiagramGraphicalViewer for the cast
				// to succeed.
				String themeName =
						DefaultTheme.getDefaultThemeName(getThemeInfo().getScopeContext(),
							((DiagramGraphicalViewer) diagramEP.getViewer())
									.getWorkspaceViewerPreferenceStore(), true);
				dialog.open(null, themeName, true, getStructuredSelection(), getOperationHistory());
			}
		}
	}

	/**
	 * Subclasses may override this to supply another command; the edit part's model is cast to a
	 * notation Diagram.
	 */
	protected ICommand getApplyThemeCommand(DiagramEditPart diagramEP, String themeName) {
		return new ApplyThemeCommand(diagramEP.getEditingDomain(),
			(Diagram) diagramEP.getModel(), getThemeInfo(), themeName);
	}

	protected ICommand getApplyTestThemeCommand() {
		return new ApplyTestThemeCommand();
	}

	public void refresh() {
		setEnabled(getStructuredSelection().getFirstElement() instanceof DiagramEditPart);
	}

	/**
	 * Supplies the predefined themes and the preference scope used by doRun for lookups and for
	 * the dialog.
	 */
	protected abstract IThemeInfo getThemeInfo();
}
