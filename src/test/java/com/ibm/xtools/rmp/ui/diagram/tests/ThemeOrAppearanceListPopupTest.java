/*
 * checks ThemeOrAppearanceListPopup: the order and bold style of its entries, that Escape returns
 * no pick, and that the details entry opens the dialog matching the list's kind and selection.
 * makeThemes adds the predefined themes plus user themes "Zoo" and "Office" built on Plain and
 * Thin. Each test queues its popup steps with Robot.later, then opens the popup, which returns
 * once a pick or Escape closes it
 */
package com.ibm.xtools.rmp.ui.diagram.tests;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.xtools.rmp.ui.diagram.dialogs.ThemeOrAppearanceListPopup;
import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramMessages;
import com.ibm.xtools.rmp.ui.diagram.themes.EdgeAppearance;
import com.ibm.xtools.rmp.ui.diagram.themes.PredefinedThemes;
import com.ibm.xtools.rmp.ui.diagram.themes.SampleImage;
import com.ibm.xtools.rmp.ui.diagram.themes.ShapeAppearance;
import com.ibm.xtools.rmp.ui.diagram.themes.Theme;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.commands.operations.OperationHistoryFactory;
import org.eclipse.core.runtime.preferences.IScopeContext;
import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramEditor;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ThemeOrAppearanceListPopupTest {

	private final SampleThemeInfo themeInfo = new SampleThemeInfo("com.ibm.xtools.rmp.ui.diagram.tests.listpopup"); //$NON-NLS-1$

	private final IScopeContext context = themeInfo.getScopeContext();

	private Shell shell;

	@BeforeAll
	static void startHost() throws Exception {
		PluginHost.start();
	}

	@BeforeEach
	void makeThemes() throws Exception {
		themeInfo.clear();
		PredefinedThemes.getInstance().initPredefinedThemes(context);
		new ShapeAppearance("Plain", context).store(new RGB(250, 250, 210), new RGB(90, 90, 90)); //$NON-NLS-1$
		new EdgeAppearance("Thin", context).store(new RGB(7, 8, 9)); //$NON-NLS-1$
		// Zoo is created before Office, so the alphabetical order expected later cannot come from
		// creation order
		for (String name : new String[] {"Zoo", "Office"}) { //$NON-NLS-1$ //$NON-NLS-2$
			Theme theme = new Theme(name, context);
			theme.addAppearanceName(Theme.SHAPE_APPEARANCE_NAME, "Plain"); //$NON-NLS-1$
			theme.addAppearanceName(Theme.EDGE_APPEARANCE_NAME, "Thin"); //$NON-NLS-1$
		}
		shell = new Shell(Display.getDefault());
	}

	@AfterEach
	void closeWindows() {
		Robot.closeAll();
	}

	@Test
	void userThemesComeBeforeTheBoldPredefinedOnesAndThePickIsReturned() {
		PredefinedThemes predefined = PredefinedThemes.getInstance();
		List<String> entries = new ArrayList<String>();
		List<Boolean> bold = new ArrayList<Boolean>();
		Robot.later(() -> {
			// each entry is a CLabel; its text and the bold bit of its first FontData are recorded
			// in display order
			for (CLabel label : Widgets.all(Robot.top(), CLabel.class)) {
				entries.add(label.getText());
				bold.add((label.getFont().getFontData()[0].getStyle() & SWT.BOLD) != 0);
			}
			// picking a predefined theme also closes the popup so open can return
			Robot.pick(predefined.RSx_CLASSIC_THEME);
		});
		ThemeOrAppearanceListPopup popup = new ThemeOrAppearanceListPopup(shell, SampleImage.THEME, themeInfo);
		// the third argument is the extra entry, expected to be listed last
		popup.open(null, SWT.DEFAULT, UIDiagramMessages.ThemeDetailsOption, null);

		assertEquals(predefined.RSx_CLASSIC_THEME, popup.getSelectedAppearanceName());
		// user themes come first in name order, then the three predefined ones, then the extra
		// entry
		assertEquals(List.of("Office", "Zoo", predefined.ROSE_CLASSIC_THEME, predefined.RSx_76_THEME, //$NON-NLS-1$ //$NON-NLS-2$
			predefined.RSx_CLASSIC_THEME, UIDiagramMessages.ThemeDetailsOption), entries);
		// bold marks exactly the predefined themes
		assertEquals(List.of(false, false, true, true, true, false), bold);
	}

	@Test
	void escapeClosesThePopupWithNothingPicked() {
		Robot.later(() -> Robot.top().traverse(SWT.TRAVERSE_ESCAPE));
		ThemeOrAppearanceListPopup popup = new ThemeOrAppearanceListPopup(shell, SampleImage.THEME, themeInfo);
		popup.open(null, SWT.DEFAULT, UIDiagramMessages.ThemeDetailsOption, null);
		// with nothing picked, the selected name is null
		assertNull(popup.getSelectedAppearanceName());
	}

	@Test
	void detailsEntryOpensTheDetailsDialogOfTheListsKindOnTheSelection() {
		SampleDiagram sample = new SampleDiagram();
		DiagramEditor editor = sample.open(shell);
		Map<?, ?> parts = editor.getDiagramGraphicalViewer().getEditPartRegistry();
		// each type is paired by index with the selection and the expected title below: shop with
		// the shape details and reference with the edge details
		int[] types = {1, 2, SampleImage.THEME};
		Object[] selected = {parts.get(sample.shop), parts.get(sample.reference), editor.getDiagramEditPart()};
		String[] titles = new String[types.length];
		for (int i = 0; i < types.length; i++) {
			// the index is copied into an effectively final local so the lambdas can write
			// titles[type]
			int type = i;
			Robot.later(() -> {
				// the inner steps run in the details dialog that picking the New entry opens
				Robot.later(() -> {
					titles[type] = Robot.top().getText();
					Robot.click(UIDiagramMessages.Close);
				});
				Robot.pick(UIDiagramMessages.New);
			});
			ThemeOrAppearanceListPopup popup = new ThemeOrAppearanceListPopup(shell, types[i], themeInfo);
			// this overload also takes the selection and the operation history that the details
			// dialog works on
			popup.open(null, SWT.DEFAULT, UIDiagramMessages.New, null, new StructuredSelection(selected[i]),
				OperationHistoryFactory.getOperationHistory());
			// both flags must be set after choosing New, for each of the three kinds
			assertTrue(popup.isDetailsDialogOpened());
			assertTrue(popup.isNewOptionSelected());
		}
		assertArrayEquals(new String[] {UIDiagramMessages.ShapeAppearanceDetails, UIDiagramMessages.EdgeAppearanceDetails,
			UIDiagramMessages.ThemeDetails}, titles);
	}
}
