/*
 * Export wizard that writes selected themes and appearances from the preference store into one
 * file chosen on its single page. performFinish exports each selected theme and adds the
 * non-predefined appearances those themes reference to the appearance list. It then exports each
 * listed appearance as a shape appearance if one by that name exists in the theme scope, and
 * otherwise as an edge appearance. Subclasses supply the title and the IThemeInfo that gives the
 * scope and the predefined appearances. addPages must run before performFinish, because addPages
 * creates mainPage.
 */
package com.ibm.xtools.rmp.ui.diagram.themes;

import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramMessages;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.IPreferencesService;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IExportWizard;
import org.eclipse.ui.IWorkbench;

public abstract class AbstractThemeExportWizard
		extends Wizard
		implements IExportWizard {

	protected ThemeExportImportPage mainPage = null;

	public void init(IWorkbench workbench, IStructuredSelection selection) {
		this.setWindowTitle(UIDiagramMessages.Export);
	}

	@Override
	public void addPages() {
		super.addPages();
		mainPage = new ThemeExportImportPage("Main", true, getThemeInfo()); //$NON-NLS-1$
		mainPage.setTitle(getTitle());
		mainPage.setDescription(UIDiagramMessages.ExportDescription);
		addPage(mainPage);
	}

	@Override
	public boolean performFinish() {
		String file = mainPage.getSelectedFilePath();
		List<String> themeNames = mainPage.getSelectedThemeNames();
		List<String> appearanceNames = mainPage.getSelectedAppearanceNames();
		OutputStream output = null;
		FileOutputStream fos = null;
		Path location = new Path(file);

		try {
			File parentFile = location.toFile().getParentFile();
			// A path with no parent folder, such as a bare file name, ends with false and writes
			// nothing.
			if (parentFile == null) {
				return false;
			}
			parentFile.mkdirs();
			// The false flag overwrites any existing file instead of appending to it.
			fos = new FileOutputStream(location.toOSString(), false);
			output = new BufferedOutputStream(fos);
			IPreferencesService prefService = Platform.getPreferencesService();

			if (themeNames != null && !themeNames.isEmpty()) {
				// A single Theme object is reused and renamed before each export.
				Theme theme = new Theme(getThemeInfo().getScopeContext());
				for (int i = 0; i < themeNames.size(); i++) {
					theme.setName(themeNames.get(i));
					theme.export(prefService, output);
					String[] elementTypeIds = theme.getElementTypeIds();
					for (int j = 0; j < elementTypeIds.length; j++) {
						String appName = theme.getAppearanceName(elementTypeIds[j]);
						// Predefined shape and edge appearances are skipped. Each other appearance
						// name is added once, and the list is created if the page returned null.
						if (!getThemeInfo().getPredefinedAppearances().isPredefinedShapeAppearance(appName)
								&& !getThemeInfo().getPredefinedAppearances().isPredefinedEdgeAppearance(appName)) {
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
			// When no appearances are left to export, this returns true at once, and the finally
			// block still closes the stream.
			if (appearanceNames != null && !appearanceNames.isEmpty()) {
				ShapeAppearance appShape = new ShapeAppearance(getThemeInfo().getScopeContext());
				EdgeAppearance appEdge = new EdgeAppearance(getThemeInfo().getScopeContext());
				for (int i = 0; i < appearanceNames.size(); i++) {
					if (ShapeAppearance.appearanceExists(getThemeInfo().getScopeContext(), appearanceNames.get(i))) {
						appShape.setName(appearanceNames.get(i));
						appShape.export(prefService, output);
					} else {
						appEdge.setName(appearanceNames.get(i));
						appEdge.export(prefService, output);
					}
				}
			} else
				return true;
		} catch (Exception e) {
			// Any failure, including failure to create the file, is shown on the page, and
			// returning false keeps the wizard open.
			mainPage.setErrorMessage(e.getMessage());
			return false;
		} finally {
			// Closing the buffered stream also closes fos, and close errors are ignored.
			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
					// Eat this exception
				}
			}
		}
		return true;
	}

	protected abstract String getTitle();

	protected abstract IThemeInfo getThemeInfo();
}
