/*
 * round-trips user themes through an .epf preference file with the export and import wizards, and
 * checks that an unrelated file is refused. makeThemes adds the predefined themes, then user
 * appearances Plain, Loose and Thin, with "Office" = Plain + Thin and "Other" = Loose. The wizards
 * open without blocking, so each test fills their widgets directly and presses Finish by sending a
 * Selection event. Import goes into a scope emptied by clear, so the stored names afterward show
 * exactly what the file carried
 */
package com.ibm.xtools.rmp.ui.diagram.tests;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramMessages;
import com.ibm.xtools.rmp.ui.diagram.themes.AbstractThemeExportWizard;
import com.ibm.xtools.rmp.ui.diagram.themes.AbstractThemeImportWizard;
import com.ibm.xtools.rmp.ui.diagram.themes.EdgeAppearance;
import com.ibm.xtools.rmp.ui.diagram.themes.IThemeInfo;
import com.ibm.xtools.rmp.ui.diagram.themes.PredefinedThemes;
import com.ibm.xtools.rmp.ui.diagram.themes.ShapeAppearance;
import com.ibm.xtools.rmp.ui.diagram.themes.Theme;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.preferences.IScopeContext;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ThemeExportImportTest {

	private final SampleThemeInfo themeInfo = new SampleThemeInfo("com.ibm.xtools.rmp.ui.diagram.tests.transfer"); //$NON-NLS-1$

	private final IScopeContext context = themeInfo.getScopeContext();

	/**
	 * JUnit makes a new empty folder for each test
	 */
	@TempDir
	File folder;

	@BeforeAll
	static void startHost() throws Exception {
		PluginHost.start();
		// the default Display is created on this thread before any wizard shell is built
		Display.getDefault();
	}

	@BeforeEach
	void makeThemes() throws Exception {
		themeInfo.clear();
		// the predefined themes are added so the export tables can be checked to leave them out
		PredefinedThemes.getInstance().initPredefinedThemes(context);
		new ShapeAppearance("Plain", context).store(new RGB(250, 250, 210), new RGB(90, 90, 90)); //$NON-NLS-1$
		new ShapeAppearance("Loose", context).store(new RGB(1, 2, 3), new RGB(4, 5, 6)); //$NON-NLS-1$
		new EdgeAppearance("Thin", context).store(new RGB(7, 8, 9)); //$NON-NLS-1$
		// two Theme objects with the same name add to one stored theme: the import below gives
		// Office both Plain and Thin
		new Theme("Office", context).addAppearanceName(Theme.SHAPE_APPEARANCE_NAME, "Plain"); //$NON-NLS-1$ //$NON-NLS-2$
		new Theme("Office", context).addAppearanceName(Theme.EDGE_APPEARANCE_NAME, "Thin"); //$NON-NLS-1$ //$NON-NLS-2$
		new Theme("Other", context).addAppearanceName(Theme.SHAPE_APPEARANCE_NAME, "Loose"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	void chosenThemesAreExportedAndImportedBackIntoACleanScope() throws Exception {
		// the "out" subfolder does not exist in the fresh folder, so the export has to create it
		// for the read below to succeed
		File file = new File(folder, "out/themes.epf"); //$NON-NLS-1$
		WizardDialog export = open(new ExportWizard());
		List<Table> tables = Widgets.all(export.getShell(), Table.class);
		// predefined themes and appearances are not offered
		assertEquals(Arrays.asList("Office", "Other"), names(tables.get(0))); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(Arrays.asList("Loose", "Plain", "Thin"), names(tables.get(1))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// only Office is chosen; the import result shows that Plain and Thin travel with it and
		// Loose does not
		choose(tables.get(0), "Office"); //$NON-NLS-1$
		Widgets.all(export.getShell(), Text.class).get(0).setText(file.getPath());
		finish(export);
		assertTrue(Files.readString(file.toPath()).contains("Office")); //$NON-NLS-1$

		// emptying the scope before import makes the checks below show only what the file brought
		// back
		themeInfo.clear();
		WizardDialog dialog = open(new ImportWizard());
		Widgets.all(dialog.getShell(), Text.class).get(0).setText(file.getPath());
		tables = Widgets.all(dialog.getShell(), Table.class);
		assertEquals(Arrays.asList("Office"), names(tables.get(0))); //$NON-NLS-1$
		choose(tables.get(0), "Office"); //$NON-NLS-1$
		finish(dialog);

		// one theme and just the appearances it names come back, with the stored fill intact
		assertArrayEquals(new String[] {"Office"}, Theme.getThemeNames(context)); //$NON-NLS-1$
		assertArrayEquals(new String[] {"Plain"}, ShapeAppearance.getShapeAppearanceNames(context)); //$NON-NLS-1$
		assertArrayEquals(new String[] {"Thin"}, EdgeAppearance.getEdgeAppearanceNames(context)); //$NON-NLS-1$
		assertEquals(new RGB(250, 250, 210), new ShapeAppearance("Plain", context).getFillColor()); //$NON-NLS-1$
	}

	@Test
	void fileThatHoldsNoThemesOfThisScopeIsRefused() throws Exception {
		File file = new File(folder, "other.epf"); //$NON-NLS-1$
		// a valid export header whose only key belongs to another plug-in, so the file has nothing
		// for this scope
		Files.writeString(file.toPath(), "file_export_version=3.0\n/instance/some.other.plugin/key=value\n"); //$NON-NLS-1$
		WizardDialog dialog = open(new ImportWizard());
		Widgets.all(dialog.getShell(), Text.class).get(0).setText(file.getPath());
		// entering the path alone is enough for the page to show the error, with no other step
		assertEquals(UIDiagramMessages.InvalidFile, dialog.getCurrentPage().getErrorMessage());
		assertEquals(0, Widgets.all(dialog.getShell(), Table.class).get(0).getItemCount());
		assertFalse(finishButton(dialog).isEnabled());
		dialog.close();
	}

	/** the export wizard of the calling plug-in */
	class ExportWizard extends AbstractThemeExportWizard {

		@Override
		protected String getTitle() {
			return "Export"; //$NON-NLS-1$
		}

		@Override
		protected IThemeInfo getThemeInfo() {
			return themeInfo;
		}
	}

	/** the import wizard of the calling plug-in */
	class ImportWizard extends AbstractThemeImportWizard {

		@Override
		protected String getTitle() {
			return "Import"; //$NON-NLS-1$
		}

		@Override
		protected IThemeInfo getThemeInfo() {
			return themeInfo;
		}
	}

	private static WizardDialog open(IWizard wizard) {
		((org.eclipse.ui.IWorkbenchWizard) wizard).init(null, null);
		WizardDialog dialog = new WizardDialog(new org.eclipse.swt.widgets.Shell(Display.getDefault()), wizard);
		// with blocking off, open returns at once and leaves the dialog open for the test to drive
		dialog.setBlockOnOpen(false);
		dialog.open();
		return dialog;
	}

	private static List<String> names(Table table) {
		// the row texts in table order, used both for assertions and to find a row's index
		return Arrays.asList(Arrays.stream(table.getItems()).map(TableItem::getText).toArray(String[]::new));
	}

	/** selects the row as a user's click would */
	private static void choose(Table table, String name) {
		// indexOf gives -1 when the name is not in the table
		table.setSelection(names(table).indexOf(name));
		// SWT's setSelection sends no event, so a Selection event is fired by hand as a click
		// would
		table.notifyListeners(SWT.Selection, null);
	}

	private static Button finishButton(WizardDialog dialog) {
		// Finish is found by its label text; null comes back when no button has it
		for (Button button : Widgets.all(dialog.getShell(), Button.class)) {
			if (IDialogConstants.FINISH_LABEL.equals(button.getText())) {
				return button;
			}
		}
		return null;
	}

	private static void finish(WizardDialog dialog) {
		Button finish = finishButton(dialog);
		assertTrue(finish.isEnabled());
		finish.notifyListeners(SWT.Selection, null);
		// after Finish the wizard must have closed: its shell is either gone or disposed
		assertTrue(dialog.getShell() == null || dialog.getShell().isDisposed());
	}
}
