/*
 * exercises ThemeDetailsDialog's Save, Save As, Delete and Apply buttons. makeThemes stores shape
 * appearances Plain and Loose, edge appearance Thin, and theme "Office" = Plain + Thin. Each test
 * queues its clicks with Robot.later, opens the dialog on a theme name, and after it closes reads
 * the stored state back through fresh Theme objects. The clicks can therefore only act through the
 * dialog, and the checks can only see what reached the context
 */
package com.ibm.xtools.rmp.ui.diagram.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.xtools.rmp.ui.diagram.dialogs.ThemeDetailsDialog;
import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramMessages;
import com.ibm.xtools.rmp.ui.diagram.themes.ApplyTestThemeCommand;
import com.ibm.xtools.rmp.ui.diagram.themes.ApplyThemeCommand;
import com.ibm.xtools.rmp.ui.diagram.themes.DefaultTheme;
import com.ibm.xtools.rmp.ui.diagram.themes.EdgeAppearance;
import com.ibm.xtools.rmp.ui.diagram.themes.ShapeAppearance;
import com.ibm.xtools.rmp.ui.diagram.themes.Theme;
import com.ibm.xtools.rmp.ui.diagram.util.RGBIntegerConverter;

import org.eclipse.core.commands.operations.OperationHistoryFactory;
import org.eclipse.core.runtime.preferences.IScopeContext;
import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramEditor;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ThemeEditorTest {

	private final SampleThemeInfo themeInfo = new SampleThemeInfo("com.ibm.xtools.rmp.ui.diagram.tests.editor"); //$NON-NLS-1$

	private final IScopeContext context = themeInfo.getScopeContext();

	private Shell shell;

	@BeforeAll
	static void startHost() throws Exception {
		PluginHost.start();
	}

	@BeforeEach
	void makeThemes() throws Exception {
		themeInfo.clear();
		// a theme names an appearance for all shapes and one for all edges

		new ShapeAppearance("Plain", context).store(new RGB(250, 250, 210), new RGB(90, 90, 90)); //$NON-NLS-1$
		// a second shape appearance with fill (1, 2, 3), so switching to it has a visible effect
		new ShapeAppearance("Loose", context).store(new RGB(1, 2, 3), new RGB(4, 5, 6)); //$NON-NLS-1$
		new EdgeAppearance("Thin", context).store(new RGB(7, 8, 9)); //$NON-NLS-1$
		Theme office = new Theme("Office", context); //$NON-NLS-1$
		office.addAppearanceName(Theme.SHAPE_APPEARANCE_NAME, "Plain"); //$NON-NLS-1$
		office.addAppearanceName(Theme.EDGE_APPEARANCE_NAME, "Thin"); //$NON-NLS-1$
		shell = new Shell(Display.getDefault());
	}

	@AfterEach
	void closeWindows() {
		Robot.closeAll();
	}

	/** in the open theme editor, gives the shapes the appearance through the table's popup */
	private static void changeShapeAppearance(String appearance) {
		// row 0 of the editor's first table is taken to be the shape row; it is selected and its
		// cell (0, 0) pressed before the popup is opened
		Table table = Robot.first(Table.class);
		table.setSelection(0);
		Robot.press(table, 0, 0);
		// the pick is queued before the click on the "..." button, because that click opens the
		// list popup the pick acts on
		Robot.later(() -> Robot.pick(appearance));
		Robot.click(table, "..."); //$NON-NLS-1$
	}

	@Test
	void changedAppearanceIsSavedIntoTheTheme() {
		Robot.later(() -> {
			changeShapeAppearance("Loose"); //$NON-NLS-1$
			Robot.click(UIDiagramMessages.Save);
			Robot.click(UIDiagramMessages.Close);
		});
		// open blocks until the queued Close; the check afterward reads the theme stored under
		// "Office"
		new ThemeDetailsDialog(shell, themeInfo).open(null, "Office"); //$NON-NLS-1$
		assertEquals("Loose", new Theme("Office", context).getAppearanceName(Theme.SHAPE_APPEARANCE_NAME)); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	void saveAsMakesASecondThemeAndRefusesATakenName() {
		Robot.later(() -> {
			// the inner steps run in the name dialog that the Save As click opens, so they are
			// queued before that click
			Robot.later(() -> {
				Text name = Robot.first(Text.class);
				name.setText("Office"); //$NON-NLS-1$
				// while the name is taken, the name dialog's default button stays disabled
				assertFalse(Robot.first(Button.class).getShell().getDefaultButton().isEnabled());
				name.setText("Office copy"); //$NON-NLS-1$
				Robot.click(UIDiagramMessages.Ok);
			});
			Robot.click(UIDiagramMessages.SaveAs);
			Robot.click(UIDiagramMessages.Close);
		});
		new ThemeDetailsDialog(shell, themeInfo).open(null, "Office"); //$NON-NLS-1$
		// the new theme copies Office's mappings, so its edge appearance is Thin
		assertEquals("Thin", new Theme("Office copy", context).getAppearanceName(Theme.EDGE_APPEARANCE_NAME)); //$NON-NLS-1$ //$NON-NLS-2$
		// Save As leaves the original theme in place
		assertTrue(Theme.themeExists(context, "Office")); //$NON-NLS-1$
	}

	@Test
	void deleteRemovesAThemeButNotTheDefaultOne() {
		Robot.later(() -> {
			// Yes answers the confirmation that Delete raises
			Robot.later(() -> Robot.click(UIDiagramMessages.Yes));
			Robot.click(UIDiagramMessages.Delete);
			Robot.click(UIDiagramMessages.Close);
		});
		new ThemeDetailsDialog(shell, themeInfo).open(null, "Office"); //$NON-NLS-1$
		assertFalse(Theme.themeExists(context, "Office")); //$NON-NLS-1$

		Theme garden = new Theme("Garden", context); //$NON-NLS-1$
		garden.addAppearanceName(Theme.SHAPE_APPEARANCE_NAME, "Plain"); //$NON-NLS-1$
		garden.addAppearanceName(Theme.EDGE_APPEARANCE_NAME, "Thin"); //$NON-NLS-1$
		// "Garden" is made the default theme, so the Delete below must be refused
		DefaultTheme.setDefaultThemeName(context, "Garden"); //$NON-NLS-1$
		String[] error = new String[1];
		Robot.later(() -> {
			Robot.later(() -> {
				// the refusal shows a dialog whose title, captured here, is expected to be the
				// Error message
				error[0] = Robot.top().getText();
				Robot.click(UIDiagramMessages.Ok);
			});
			Robot.click(UIDiagramMessages.Delete);
			Robot.click(UIDiagramMessages.Close);
		});
		new ThemeDetailsDialog(shell, themeInfo).open(null, "Garden"); //$NON-NLS-1$
		assertEquals(UIDiagramMessages.Error, error[0]);
		assertTrue(Theme.themeExists(context, "Garden")); //$NON-NLS-1$
	}

	@Test
	void applyRestylesTheSelectedDiagramWithTheSavedOrTheUnsavedTheme() {
		SampleDiagram sample = new SampleDiagram();
		DiagramEditor editor = sample.open(shell);
		ThemeDetailsDialog dialog = new ThemeDetailsDialog(shell, themeInfo);
		// both commands are given because Apply is used twice: once on the saved theme and once
		// after an unsaved change
		dialog.setApplyThemeCommand(new ApplyThemeCommand());
		dialog.setApplyTestThemeCommand(new ApplyTestThemeCommand());
		Robot.later(() -> {
			Robot.click(UIDiagramMessages.Apply);
			// assertions inside the lambda check the diagram while the dialog is still open, right
			// after each Apply
			assertEquals(RGBIntegerConverter.RGBToInteger(new RGB(250, 250, 210)), sample.shop.getFillColor());
			changeShapeAppearance("Loose"); //$NON-NLS-1$
			Robot.click(UIDiagramMessages.Apply);
			assertEquals(RGBIntegerConverter.RGBToInteger(new RGB(1, 2, 3)), sample.shop.getFillColor());
			// Close after an unsaved change raises a question that Yes answers; the check after
			// open shows the stored theme still maps to Plain
			Robot.later(() -> Robot.click(UIDiagramMessages.Yes));
			Robot.click(UIDiagramMessages.Close);
		});
		// the selection holds the diagram's edit part, which is what Apply restyles
		dialog.open(null, "Office", true, new StructuredSelection(editor.getDiagramEditPart()), //$NON-NLS-1$
			OperationHistoryFactory.getOperationHistory());
		// the unsaved change was applied, not saved
		assertEquals("Plain", new Theme("Office", context).getAppearanceName(Theme.SHAPE_APPEARANCE_NAME)); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(RGBIntegerConverter.RGBToInteger(new RGB(1, 2, 3)), sample.shop.getFillColor());
	}
}
