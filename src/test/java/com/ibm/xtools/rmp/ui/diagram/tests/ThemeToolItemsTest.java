/*
 * checks toolbar contribution items for themes, appearances, line and font colour, and fill colour
 * on one open sample diagram. openDiagram defines "Office" (Plain + Thin, the default) and
 * "Garden" (Loose + Thin) and adds a ToolBar to the editor's shell. Each item is filled into that
 * bar, then clicked through Robot.click. With true the click is paired with a queued pick from the
 * item's list; with false it uses the item's last choice, as the item comments say. undo reverts
 * through the editor's undo context, showing the changes run as undoable operations
 */
package com.ibm.xtools.rmp.ui.diagram.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.ibm.xtools.rmp.ui.diagram.actions.AbstractApplyAppearanceContributionItem;
import com.ibm.xtools.rmp.ui.diagram.actions.AbstractApplyThemeContributionItem;
import com.ibm.xtools.rmp.ui.diagram.actions.AbstractColorContributionItem;
import com.ibm.xtools.rmp.ui.diagram.actions.AbstractFillColorContributionItem;
import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramMessages;
import com.ibm.xtools.rmp.ui.diagram.themes.DefaultTheme;
import com.ibm.xtools.rmp.ui.diagram.themes.EdgeAppearance;
import com.ibm.xtools.rmp.ui.diagram.themes.IThemeInfo;
import com.ibm.xtools.rmp.ui.diagram.themes.ShapeAppearance;
import com.ibm.xtools.rmp.ui.diagram.themes.Theme;
import com.ibm.xtools.rmp.ui.diagram.util.RGBIntegerConverter;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.core.commands.operations.OperationHistoryFactory;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.preferences.IScopeContext;
import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramEditor;
import org.eclipse.gmf.runtime.notation.LineStyle;
import org.eclipse.gmf.runtime.notation.NotationPackage;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.gmf.runtime.notation.datatype.GradientData;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.IWorkbenchPage;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ThemeToolItemsTest {

	private final SampleThemeInfo themeInfo = new SampleThemeInfo("com.ibm.xtools.rmp.ui.diagram.tests.toolitems"); //$NON-NLS-1$

	private final IScopeContext context = themeInfo.getScopeContext();

	private SampleDiagram sample;

	private DiagramEditor editor;

	private IWorkbenchPage page;

	private ToolBar toolBar;

	@BeforeAll
	static void startHost() throws Exception {
		PluginHost.start();
	}

	@BeforeEach
	void openDiagram() throws Exception {
		themeInfo.clear();
		new ShapeAppearance("Plain", context).store(new RGB(250, 250, 210), new RGB(90, 90, 90)); //$NON-NLS-1$
		new ShapeAppearance("Loose", context).store(new RGB(1, 2, 3), new RGB(4, 5, 6)); //$NON-NLS-1$
		new EdgeAppearance("Thin", context).store(new RGB(7, 8, 9)); //$NON-NLS-1$
		// each pair is a theme name and its shape appearance; both themes share the edge
		// appearance Thin
		for (String[] theme : new String[][] {{"Office", "Plain"}, {"Garden", "Loose"}}) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			new Theme(theme[0], context).addAppearanceName(Theme.SHAPE_APPEARANCE_NAME, theme[1]);
			new Theme(theme[0], context).addAppearanceName(Theme.EDGE_APPEARANCE_NAME, "Thin"); //$NON-NLS-1$
		}
		DefaultTheme.setDefaultThemeName(context, "Office"); //$NON-NLS-1$
		sample = new SampleDiagram();
		Shell shell = new Shell(Display.getDefault());
		editor = sample.open(shell);
		page = HostPage.of(editor, shell);
		// the toolbar lives in the editor's shell, so the items work against that editor's page
		toolBar = new ToolBar(shell, SWT.FLAT);
	}

	@AfterEach
	void closeWindows() {
		Robot.closeAll();
	}

	private class ThemeItem extends AbstractApplyThemeContributionItem {

		ThemeItem() {
			// the id string selects the contribution item; the colour items below pass a line or
			// font id the same way
			super(page, "themesContributionItem"); //$NON-NLS-1$
		}

		@Override
		public IThemeInfo getThemeInfo() {
			return themeInfo;
		}
	}

	private class AppearanceItem extends AbstractApplyAppearanceContributionItem {

		AppearanceItem() {
			super(page, "appearancesContributionItem"); //$NON-NLS-1$
		}

		@Override
		public IThemeInfo getThemeInfo() {
			return themeInfo;
		}
	}

	private class ColorItem extends AbstractColorContributionItem {

		ColorItem(String id) {
			// the id given decides whether the item sets line colour or font colour
			super(page, id);
		}

		@Override
		protected IThemeInfo getThemeInfo() {
			return themeInfo;
		}
	}

	private class FillItem extends AbstractFillColorContributionItem {

		FillItem() {
			super(page);
		}

		@Override
		protected IThemeInfo getThemeInfo() {
			return themeInfo;
		}
	}

	private void undo() throws ExecutionException {
		// undoes the latest operation in the editor's undo context, taken via getAdapter; no info
		// object is passed
		OperationHistoryFactory.getOperationHistory().undo(editor.getAdapter(IUndoContext.class), new NullProgressMonitor(), null);
	}

	private static int color(int red, int green, int blue) {
		return RGBIntegerConverter.RGBToInteger(new RGB(red, green, blue));
	}

	private int edgeLineColor() {
		// reads the connector's line colour from its LineStyle, since edges keep it there
		return ((LineStyle) sample.reference.getStyle(NotationPackage.Literals.LINE_STYLE)).getLineColor();
	}

	@Test
	void themeItemAppliesTheLastThemeToTheEditorsDiagram() throws Exception {
		new ThemeItem().fill(toolBar, 0);
		ToolItem item = toolBar.getItem(0);

		// at first the default theme
		Robot.click(item, false);
		assertEquals(color(250, 250, 210), sample.shop.getFillColor());

		Robot.later(() -> Robot.pick("Garden")); //$NON-NLS-1$
		// picking Garden applies Loose, whose fill is (1, 2, 3)
		Robot.click(item, true);
		assertEquals(color(1, 2, 3), sample.shop.getFillColor());

		// after undo, a plain click applies Garden again, the last theme picked and not the
		// default
		undo();
		Robot.click(item, false);
		assertEquals(color(1, 2, 3), sample.shop.getFillColor());
	}

	@Test
	void appearanceItemAppliesTheLastAppearanceToTheSelectedShapesOrConnectors() {
		SampleDiagram.select(editor, sample.order, sample.customer);
		AppearanceItem appearances = new AppearanceItem();
		appearances.fill(toolBar, 0);
		ToolItem item = toolBar.getItem(0);

		// at first the default theme's shape appearance
		Robot.click(item, false);
		assertEquals(color(250, 250, 210), sample.order.getFillColor());
		assertEquals(color(250, 250, 210), sample.customer.getFillColor());
		// shop was not selected, so its fill stays white
		assertEquals(0xFFFFFF, sample.shop.getFillColor());

		Robot.later(() -> Robot.pick("Loose")); //$NON-NLS-1$
		Robot.click(item, true);
		assertEquals(color(1, 2, 3), sample.order.getFillColor());

		SampleDiagram.select(editor, sample.reference);
		// refresh is needed after a selection change so the item works on the connector and
		// applies Thin's line colour (7, 8, 9)
		appearances.refresh();
		Robot.click(item, false);
		assertEquals(color(7, 8, 9), edgeLineColor());

		SampleDiagram.select(editor, sample.order, sample.reference);
		appearances.refresh();
		// a shape with a connector has no single appearance kind, so the item is disabled
		assertFalse(item.getEnabled());
	}

	@Test
	void colorItemsSetTheLineOrFontColorOfTheSelectionAndOfAGroupsShapesUndoably() throws Exception {
		// order and customer are not selected themselves, but they receive the colour below, so
		// the group reaches them
		View group = sample.group(editor).getNotationView();
		new ColorItem("lineColorContributionItem").fill(toolBar, 0); //$NON-NLS-1$
		new ColorItem("fontColorContributionItem").fill(toolBar, 1); //$NON-NLS-1$
		SampleDiagram.select(editor, sample.shop, group);
		// the value the assertions expect after the ColorName41 entry is pressed
		int green = color(0, 100, 0);

		Robot.later(() -> Robot.press(UIDiagramMessages.ColorName41));
		Robot.click(toolBar.getItem(0), true);
		assertEquals(green, sample.shop.getLineColor());
		assertEquals(green, sample.order.getLineColor());
		assertEquals(green, sample.customer.getLineColor());

		Robot.later(() -> Robot.press(UIDiagramMessages.ColorName41));
		Robot.click(toolBar.getItem(1), true);
		assertEquals(green, sample.shop.getFontColor());
		assertEquals(green, sample.customer.getFontColor());
		// undo reverts only the font colour change; the earlier line colour stays
		undo();
		assertEquals(0, sample.customer.getFontColor());
		assertEquals(green, sample.customer.getLineColor());

		// the button gives the last colour
		SampleDiagram.select(editor, sample.reference);
		Robot.click(toolBar.getItem(0), false);
		assertEquals(green, edgeLineColor());
	}

	@Test
	void fillItemSetsTheFillAndDropsTheGradientOrSetsAGradientAndTransparency() {
		// shop starts with a gradient so the check can show that a plain fill removes it
		sample.shop.setGradient(new GradientData(0x0000FF, 0xFFFFFF, 0));
		View group = sample.group(editor).getNotationView();
		new FillItem().fill(toolBar, 0);
		ToolItem item = toolBar.getItem(0);
		SampleDiagram.select(editor, sample.shop, group);

		Robot.later(() -> Robot.press(UIDiagramMessages.ColorName21));
		Robot.click(item, true);
		// both the selected shop and order, reached through the group, get the new fill
		assertEquals(color(242, 150, 150), sample.shop.getFillColor());
		assertEquals(color(242, 150, 150), sample.order.getFillColor());
		assertNull(sample.shop.getGradient());

		Robot.later(() -> {
			// the inner steps run in the gradient dialog that following the gradient link opens:
			// transparency 40, the Horizontal option, then Ok
			Robot.later(() -> {
				Spinner transparency = Robot.first(Spinner.class);
				transparency.setSelection(40);
				// changing the Spinner in code sends no event, so a Selection event is fired so
				// the dialog sees 40
				transparency.notifyListeners(SWT.Selection, new Event());
				Robot.click("Horizontal"); //$NON-NLS-1$
				Robot.click(UIDiagramMessages.Ok);
			});
			Robot.follow(UIDiagramMessages.ColorPickerPopup_gradient);
		});
		Robot.click(item, true);
		GradientData vertical = GradientData.getDefaultGradientData();
		// the expected gradient keeps the default's two colours and changes only its last
		// argument, from the default to 1 as named here
		GradientData horizontal = new GradientData(vertical.getGradientColor1(), vertical.getGradientColor2(), 1);
		assertEquals(horizontal, sample.shop.getGradient());
		assertEquals(horizontal, sample.customer.getGradient());
		// the transparency set in the dialog reaches the selected shape and the group's shapes
		// alike
		assertEquals(40, sample.shop.getTransparency());
		assertEquals(40, sample.order.getTransparency());
	}
}
