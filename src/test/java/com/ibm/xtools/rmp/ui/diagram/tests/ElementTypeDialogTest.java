/*
 * Drives the element type dialog in its single-choice and multiple-choice modes and checks which
 * element types it offers and returns. The theme info is tied to a test element-type plug-in id
 * and offers GMF's element types beside its own. Before each test clear is called on it, and one
 * shape appearance, Plain, and one edge appearance, Thin, are stored in its scope context. The
 * dialog's steps are queued with Robot.later before open, which returns with the dialog's result.
 */
package com.ibm.xtools.rmp.ui.diagram.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.xtools.rmp.ui.diagram.dialogs.ElementTypeDialog;
import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramMessages;
import com.ibm.xtools.rmp.ui.diagram.themes.EdgeAppearance;
import com.ibm.xtools.rmp.ui.diagram.themes.ElementTypeDataForTheme;
import com.ibm.xtools.rmp.ui.diagram.themes.ShapeAppearance;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.preferences.IScopeContext;
import org.eclipse.gmf.runtime.diagram.ui.type.DiagramNotationType;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ElementTypeDialogTest {

	/** a calling plug-in's theme info that offers GMF's element types besides its own */
	private final SampleThemeInfo themeInfo = new SampleThemeInfo("com.ibm.xtools.rmp.ui.diagram.tests.elementtypes") { //$NON-NLS-1$

		@Override
		public Map<String, ElementTypeDataForTheme> getElementTypes() {
			// GMF's types are added to the plug-in's own, so the dialog lists both. The count
			// check below is measured against this combined map.
			Map<String, ElementTypeDataForTheme> types = super.getElementTypes();
			types.putAll(getGMFElementTypes());
			return types;
		}
	};

	private final IScopeContext context = themeInfo.getScopeContext();

	private Shell shell;

	@BeforeAll
	static void startHost() throws Exception {
		PluginHost.start();
	}

	@BeforeEach
	void makeAppearances() throws Exception {
		themeInfo.clear();
		// Plain and Thin are the names the drop-downs pick in the multiple-choice test.
		new ShapeAppearance("Plain", context).store(new RGB(250, 250, 210), new RGB(90, 90, 90)); //$NON-NLS-1$
		new EdgeAppearance("Thin", context).store(new RGB(7, 8, 9)); //$NON-NLS-1$
		shell = new Shell(Display.getDefault());
	}

	@AfterEach
	void closeWindows() {
		Robot.closeAll();
	}

	/** @return the element types the open dialog offers */
	private static List<String> offered() {
		List<String> names = new ArrayList<String>();
		for (TableItem item : Robot.first(Table.class).getItems()) {
			names.add(item.getText());
		}
		return names;
	}

	/** opens the appearance list of the drop-down (0 for shapes, 1 for connectors) and picks the name */
	private static void dropDown(int index, String name) {
		// Every Canvas in the top window is listed, including the window itself when it is one. It
		// is removed before indexing, so 0 is the shape drop-down and 1 the connector one.
		List<Canvas> dropDowns = Widgets.all(Robot.top(), Canvas.class);
		dropDowns.remove(Robot.top());
		// The pick is queued before the mouse-down, because the mouse-down opens the appearance
		// list it picks from.
		Robot.later(() -> Robot.pick(name));
		dropDowns.get(index).notifyListeners(SWT.MouseDown, new Event());
	}

	@Test
	void singleChoiceReturnsThePickedTypeAndLeavesOutTheExcludedOnes() {
		List<String> offered = new ArrayList<String>();
		Robot.later(() -> {
			offered.addAll(offered());
			// Selecting Note and applying closes the dialog with OK and Note's id.
			Robot.select(Robot.first(Table.class), "Note", false); //$NON-NLS-1$
			Robot.click(UIDiagramMessages.Apply);
		});
		ElementTypeDialog dialog = new ElementTypeDialog(shell, themeInfo,
			new ArrayList<String>(Arrays.asList(SampleThemeInfo.CLASS.getId())), false);
		assertEquals(SWT.OK, dialog.open(null, SWT.DEFAULT));
		assertEquals(DiagramNotationType.NOTE.getId(), dialog.getElementTypeId());
		assertFalse(offered.contains("Class")); //$NON-NLS-1$
		assertEquals(themeInfo.getElementTypes().size() - 1, offered.size());

		// Closing instead of applying gives CANCEL and no id, here with nothing excluded.
		Robot.later(() -> Robot.click(UIDiagramMessages.Close));
		dialog = new ElementTypeDialog(shell, themeInfo, new ArrayList<String>(), false);
		assertEquals(SWT.CANCEL, dialog.open(null, SWT.DEFAULT));
		assertNull(dialog.getElementTypeId());
	}

	@Test
	void multipleChoiceReturnsTheTickedTypesWithTheAppearancesTheirKindsAreOffered() {
		// Index 0 is read after ticking only Class, and index 1 after also ticking Reference. Each
		// records whether the second text field on the next page is enabled.
		boolean[] connectorOffered = new boolean[2];
		Robot.later(() -> {
			Table table = Robot.first(Table.class);
			Robot.select(table, "Class", true); //$NON-NLS-1$
			Robot.click(UIDiagramMessages.ButtonNext);
			// With only a shape type ticked, the second Text, which is the connector appearance,
			// is expected to stay disabled.
			connectorOffered[0] = Widgets.all(Robot.top(), Text.class).get(1).isEnabled();
			Robot.click(UIDiagramMessages.ButtonPrevious);
			Robot.select(table, "Reference", true); //$NON-NLS-1$
			Robot.click(UIDiagramMessages.ButtonNext);
			connectorOffered[1] = Widgets.all(Robot.top(), Text.class).get(1).isEnabled();
			// Plain goes to the shape drop-down and Thin to the connector one; the dialog then
			// reports them as its selected appearances.
			dropDown(0, "Plain"); //$NON-NLS-1$
			dropDown(1, "Thin"); //$NON-NLS-1$
			Robot.click(UIDiagramMessages.Finish);
		});
		ElementTypeDialog dialog = new ElementTypeDialog(shell, themeInfo, new ArrayList<String>(), true);
		assertEquals(SWT.OK, dialog.open(null, SWT.DEFAULT));
		assertFalse(connectorOffered[0]);
		assertTrue(connectorOffered[1]);
		List<String> checked = dialog.getCheckedElementTypes();
		// The result holds exactly the two ticked types, in any order.
		assertEquals(2, checked.size());
		assertTrue(checked.containsAll(Arrays.asList(SampleThemeInfo.CLASS.getId(), SampleThemeInfo.REFERENCE.getId())));
		assertEquals("Plain", dialog.getSelectedShapeApp()); //$NON-NLS-1$
		assertEquals("Thin", dialog.getSelectedConnectorApp()); //$NON-NLS-1$
	}
}
