/*
 * Import wizard that replaces the theme and appearance preferences in the page's import scope with
 * those loaded from a file. performFinish first removes every theme in the scope that is not
 * selected on the page and gathers the appearances that the kept themes reference. It then removes
 * every shape and edge appearance outside that set, and only after that applies the preferences
 * loaded by the page. Subclasses supply the title and the IThemeInfo. With no preferences loaded,
 * the wizard does not finish.
 */
package com.ibm.xtools.rmp.ui.diagram.themes;

import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramMessages;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.IPreferencesService;
import org.eclipse.core.runtime.preferences.IScopeContext;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IExportWizard;
import org.eclipse.ui.IWorkbench;

public abstract class AbstractThemeImportWizard
		extends Wizard
		implements IExportWizard {

	protected ThemeExportImportPage mainPage = null;

	public void init(IWorkbench workbench, IStructuredSelection selection) {
		this.setWindowTitle(UIDiagramMessages.Import);
	}

	@Override
	public void addPages() {
		super.addPages();
		mainPage = new ThemeExportImportPage("Main", false, getThemeInfo()); //$NON-NLS-1$
		mainPage.setTitle(getTitle());
		mainPage.setDescription(UIDiagramMessages.ImportDescription);
		addPage(mainPage);
	}

	@Override
	public boolean performFinish() {
		// With nothing loaded, returns false so the wizard stays open.
		if (mainPage.getExportedPreferences() != null) {
			IScopeContext scopeContext = mainPage.getScopeForImport();

			List<String> themeNames = mainPage.getSelectedThemeNames();
			List<String> appearanceNames = mainPage.getSelectedAppearanceNames();
			Theme theme = new Theme(scopeContext);
			String[] allThemeNames = Theme.getThemeNames(scopeContext);
			for (int i = 0; i < allThemeNames.length; i++) {
				theme.setName(allThemeNames[i]);
				// A null selection list removes every existing theme in the scope.
				if (themeNames == null || !themeNames.contains(allThemeNames[i])) {
					theme.removeItself();
				} else {
					String[] elementTypeIds = theme.getElementTypeIds();
					for (int j = 0; j < elementTypeIds.length; j++) {
						String appName = theme.getAppearanceName(elementTypeIds[j]);
						// Only appearances that already exist in the scope are added. This way,
						// appearances used by a kept theme survive the removal passes below even
						// when they were not selected.
						if (ShapeAppearance.appearanceExists(scopeContext, appName)
								|| EdgeAppearance.appearanceExists(scopeContext, appName)) {
							if (appearanceNames == null) {
								appearanceNames = new ArrayList<String>();
							}
							if (!appearanceNames.contains(appName)) {
								appearanceNames.add(appName);
							}
						}
					}
				}
			}

			ShapeAppearance appShape = new ShapeAppearance(scopeContext);
			EdgeAppearance appEdge = new EdgeAppearance(scopeContext);
			String[] allShapeApps = ShapeAppearance.getShapeAppearanceNames(scopeContext);
			String[] allEdgeApps = EdgeAppearance.getEdgeAppearanceNames(scopeContext);
			// Removal runs before the import is applied, so entries coming from the file are never
			// deleted by these passes.
			for (int i = 0; i < allShapeApps.length; i++) {
				if (appearanceNames == null || !appearanceNames.contains(allShapeApps[i])) {
					appShape.setName(allShapeApps[i]);
					appShape.removeItself();
				}
			}
			for (int i = 0; i < allEdgeApps.length; i++) {
				if (appearanceNames == null || !appearanceNames.contains(allEdgeApps[i])) {
					appEdge.setName(allEdgeApps[i]);
					appEdge.removeItself();
				}
			}

			IPreferencesService prefService = Platform.getPreferencesService();
			try {
				// A CoreException is shown on the page and returns false, and the removals already
				// made are not undone.
				prefService.applyPreferences(mainPage.getExportedPreferences());
			} catch (CoreException e) {
				mainPage.setErrorMessage(e.getMessage());
				return false;
			}

		} else
			return false;
		return true;
	}

	protected abstract String getTitle();

	protected abstract IThemeInfo getThemeInfo();
}
