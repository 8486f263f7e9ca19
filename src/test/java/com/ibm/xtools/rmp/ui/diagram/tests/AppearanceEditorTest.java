/*
 * Drives the shape and edge appearance editors through their buttons and popups and checks what
 * they store and what they do to diagram views. Before each test, a fresh preference context gets
 * two shape appearances, two edge appearances and an "Office" theme that uses "Plain" and "Thin".
 * Each test queues its clicks with Robot.later before calling open on the editor, so the queued
 * steps act on the open editor. The assertions after open then read the stored appearances, themes
 * or notation styles. Nested Robot.later calls answer dialogs that a click raises.
 */
package com.ibm.xtools.rmp.ui.diagram.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.xtools.rmp.ui.diagram.dialogs.AbstractDetailsDialog;
import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramMessages;
import com.ibm.xtools.rmp.ui.diagram.themes.DefaultTheme;
import com.ibm.xtools.rmp.ui.diagram.themes.EdgeAppearance;
import com.ibm.xtools.rmp.ui.diagram.themes.ShapeAppearance;
import com.ibm.xtools.rmp.ui.diagram.themes.Theme;
import com.ibm.xtools.rmp.ui.diagram.util.RGBIntegerConverter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.eclipse.core.commands.operations.OperationHistoryFactory;
import org.eclipse.core.runtime.preferences.IScopeContext;
import org.eclipse.gmf.runtime.diagram.ui.l10n.DiagramUIMessages;
import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramEditor;
import org.eclipse.gmf.runtime.notation.ArrowType;
import org.eclipse.gmf.runtime.notation.JumpLinkStatus;
import org.eclipse.gmf.runtime.notation.LineStyle;
import org.eclipse.gmf.runtime.notation.LineType;
import org.eclipse.gmf.runtime.notation.NotationPackage;
import org.eclipse.gmf.runtime.notation.Routing;
import org.eclipse.gmf.runtime.notation.RoutingStyle;
import org.eclipse.gmf.runtime.notation.TextAlignment;
import org.eclipse.gmf.runtime.notation.datatype.GradientData;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AppearanceEditorTest {

	/**
	 * Every appearance and theme in these tests lives in this context, so the tests never touch
	 * the user's own themes.
	 */
	private final SampleThemeInfo themeInfo = new SampleThemeInfo("com.ibm.xtools.rmp.ui.diagram.tests.appearances"); //$NON-NLS-1$

	private final IScopeContext context = themeInfo.getScopeContext();

	private Shell shell;

	@BeforeAll
	static void startHost() throws Exception {
		PluginHost.start();
	}

	@BeforeEach
	void makeAppearances() throws Exception {
		// Cleared first because earlier tests rename and delete these same appearances; without
		// it, names such as "Pale" or "Hair" would already exist.
		themeInfo.clear();
		new ShapeAppearance("Plain", context).store(new RGB(250, 250, 210), new RGB(90, 90, 90)); //$NON-NLS-1$
		new ShapeAppearance("Loose", context).store(new RGB(1, 2, 3), new RGB(4, 5, 6)); //$NON-NLS-1$
		new EdgeAppearance("Thin", context).store(new RGB(7, 8, 9)); //$NON-NLS-1$
		new EdgeAppearance("Spare", context).store(new RGB(10, 11, 12)); //$NON-NLS-1$
		// "Office" uses "Plain" and "Thin". That is why the tests expect deleting those two to be
		// refused and renaming them to rewrite the theme, while "Loose" and "Spare" can be
		// deleted.
		Theme office = new Theme("Office", context); //$NON-NLS-1$
		office.addAppearanceName(Theme.SHAPE_APPEARANCE_NAME, "Plain"); //$NON-NLS-1$
		office.addAppearanceName(Theme.EDGE_APPEARANCE_NAME, "Thin"); //$NON-NLS-1$
		// Parent of both the editors and the sample diagrams.
		shell = new Shell(Display.getDefault());
	}

	@AfterEach
	void closeWindows() {
		// Windows left open by a failed test would otherwise sit on top of the next test's editor
		// and take its clicks.
		Robot.closeAll();
	}

	/**
	 * forShapes picks the shape editor (true) or the edge editor (false).
	 */
	private AbstractDetailsDialog editor(boolean forShapes) {
		return themeInfo.getDetailsDialog(shell, SWT.NONE, forShapes);
	}

	/** in the open editor, picks the choice in the popup the button opens */
	private static void choose(String button, String choice) {
		// The pick is queued before the click because the popup opens during the click; queued
		// after it, the pick would come too late.
		Robot.later(() -> Robot.click(choice));
		Robot.click(button);
	}

	/** in the open editor, picks the swatch in the colour popup the button opens */
	private static void pickColor(String button, String swatch) {
		Robot.later(() -> Robot.press(swatch));
		Robot.click(button);
	}

	/**
	 * Builds the integer a notation style keeps, with blue in the high byte. For example, (250,
	 * 250, 210) gives 210 << 16 | 250 << 8 | 250 = 13826810.
	 */
	private static int color(int red, int green, int blue) {
		return RGBIntegerConverter.RGBToInteger(new RGB(red, green, blue));
	}

	@Test
	void shapeEditorSavesTheEditedFontFillAndLine() {
		Robot.later(() -> {
			// Takes the second combo in the editor as the font size, so adding or reordering
			// combos in the editor breaks this step.
			CCombo size = Widgets.all(Robot.top(), CCombo.class).get(1);
			size.setText("14"); //$NON-NLS-1$
			// setText alone sends no Selection event, so one is sent here for the editor to take
			// up the size.
			size.notifyListeners(SWT.Selection, new Event());
			Robot.click(DiagramUIMessages.PropertyDescriptorFactory_FontStyle_Bold);
			Robot.click(UIDiagramMessages.TextAlignmentProperty_AlignCenter);
			pickColor(DiagramUIMessages.PropertyDescriptorFactory_FillColor, "Red"); //$NON-NLS-1$
			pickColor(DiagramUIMessages.PropertyDescriptorFactory_LineColor, "Dark Green"); //$NON-NLS-1$
			choose(UIDiagramMessages.BorderProperty_LineWidth, "3"); //$NON-NLS-1$
			choose(UIDiagramMessages.BorderProperty_LineType, LineType.DASH_LITERAL.getName());
			choose(UIDiagramMessages.AppearanceDetails_RoundedBendpoints_Text, "8"); //$NON-NLS-1$
			Robot.click(UIDiagramMessages.Save);
			Robot.click(UIDiagramMessages.Close);
		});
		editor(true).open(null, "Plain"); //$NON-NLS-1$

		// A new instance reads the context, so these checks see what was stored and not what the
		// dialog holds.
		ShapeAppearance saved = new ShapeAppearance("Plain", context); //$NON-NLS-1$
		assertEquals(14, saved.getFontHeight());
		assertTrue(saved.getBold());
		assertEquals(TextAlignment.CENTER_LITERAL.getName(), saved.getTextAlignment());
		// The expected colours are the values the "Red" and "Dark Green" swatches store.
		assertEquals(new RGB(225, 88, 88), saved.getFillColor());
		assertEquals(new RGB(0, 100, 0), saved.getLineColor());
		assertEquals(3, saved.getLineWidth());
		assertEquals(LineType.DASH_LITERAL.getName(), saved.getLineType());
		assertEquals(8, saved.getRoundedCornersRadius());
	}

	@Test
	void renamingAShapeAppearanceRewritesItsThemesAndABlankOrTakenNameIsRefused() {
		List<String> errors = new ArrayList<String>();
		Robot.later(() -> {
			Text name = Robot.first(Text.class);
			// A blank name, another shape appearance's name and an edge appearance's name ("Thin")
			// must all be refused, so name clashes are checked across both kinds. Each refusal's
			// dialog title is recorded and then dismissed.
			for (String refused : new String[] {" ", "Loose", "Thin"}) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				name.setText(refused);
				Robot.later(() -> {
					errors.add(Robot.top().getText());
					Robot.click(UIDiagramMessages.Ok);
				});
				Robot.click(UIDiagramMessages.Save);
			}
			// After the three refusals, a valid name is saved.
			name.setText("Pale"); //$NON-NLS-1$
			Robot.click(UIDiagramMessages.Save);
			Robot.click(UIDiagramMessages.Close);
		});
		editor(true).open(null, "Plain"); //$NON-NLS-1$

		assertEquals(Arrays.asList(UIDiagramMessages.Error, UIDiagramMessages.Error, UIDiagramMessages.Error), errors);
		// "Loose" keeps its own fill, so the refused rename did not overwrite it.
		assertEquals(new RGB(1, 2, 3), new ShapeAppearance("Loose", context).getFillColor()); //$NON-NLS-1$
		assertFalse(ShapeAppearance.appearanceExists(context, "Plain")); //$NON-NLS-1$
		assertEquals(new RGB(250, 250, 210), new ShapeAppearance("Pale", context).getFillColor()); //$NON-NLS-1$
		// The theme follows the rename.
		assertEquals("Pale", new Theme("Office", context).getAppearanceName(Theme.SHAPE_APPEARANCE_NAME)); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	void deletingAShapeAppearanceIsRefusedWhileAThemeUsesItAndConfirmedOtherwise() {
		// asked holds the titles of the two dialogs raised by Delete; shown holds the name field
		// after the second deletion.
		String[] asked = new String[2];
		String[] shown = new String[1];
		Robot.later(() -> {
			Robot.later(() -> {
				asked[0] = Robot.top().getText();
				Robot.click(UIDiagramMessages.Ok);
			});
			// "Plain" is used by "Office", so Delete only reports an error.
			Robot.click(UIDiagramMessages.Delete);
			Robot.click(UIDiagramMessages.Close);
		});
		editor(true).open(null, "Plain"); //$NON-NLS-1$
		Robot.later(() -> {
			Robot.later(() -> {
				asked[1] = Robot.top().getText();
				Robot.click(UIDiagramMessages.Yes);
			});
			Robot.click(UIDiagramMessages.Delete);
			shown[0] = Robot.first(Text.class).getText();
			Robot.click(UIDiagramMessages.Close);
		});
		// "Loose" is used by no theme, so Delete asks for confirmation, and Yes deletes it.
		editor(true).open(null, "Loose"); //$NON-NLS-1$

		assertEquals(UIDiagramMessages.Error, asked[0]);
		assertTrue(ShapeAppearance.appearanceExists(context, "Plain")); //$NON-NLS-1$
		assertEquals(UIDiagramMessages.Confirm, asked[1]);
		assertFalse(ShapeAppearance.appearanceExists(context, "Loose")); //$NON-NLS-1$
		// the editor goes on with the default theme's appearance
		assertEquals(DefaultTheme.getDefaultShapeAppearanceName(context), shown[0]);
	}

	@Test
	void edgeEditorSavesTheEditedLineTypeArrowsAndRouting() {
		Robot.later(() -> {
			choose(UIDiagramMessages.BorderProperty_LineType, LineType.DOT_LITERAL.getName());
			// The arrow choice names the source arrow, then the target arrow, as the two
			// assertions below check.
			choose(UIDiagramMessages.BorderProperty_ArrowType, "Open Arrow - Solid Arrow"); //$NON-NLS-1$
			Robot.click(DiagramUIMessages.PropertyDescriptorFactory_JumplinksStatus_All);
			Robot.click(DiagramUIMessages.PropertyDescriptorFactory_Router_Rectilinear);
			choose(UIDiagramMessages.AppearanceDetails_RoundedBendpoints_Text, "10"); //$NON-NLS-1$
			Robot.click(UIDiagramMessages.Save);
			Robot.click(UIDiagramMessages.Close);
		});
		editor(false).open(null, "Thin"); //$NON-NLS-1$

		EdgeAppearance saved = new EdgeAppearance("Thin", context); //$NON-NLS-1$
		// The line colour was not edited, so it keeps its stored value.
		assertEquals(new RGB(7, 8, 9), saved.getLineColor());
		assertEquals(LineType.DOT_LITERAL.getName(), saved.getLineType());
		assertEquals(ArrowType.OPEN_ARROW_LITERAL.getName(), saved.getSourceArrowType());
		assertEquals(ArrowType.SOLID_ARROW_LITERAL.getName(), saved.getTargetArrowType());
		assertEquals(JumpLinkStatus.ALL_LITERAL.getName(), saved.getJumpLinkStatus());
		assertEquals(Routing.RECTILINEAR_LITERAL.getName(), saved.getRouting());
		assertEquals(10, saved.getRoundedCornersRadius());
	}

	@Test
	void renamingAnEdgeAppearanceRewritesItsThemesAndDeletingIsRefusedWhileAThemeUsesIt() {
		String[] asked = new String[2];
		Robot.later(() -> {
			// The name is saved as "Hair" before Delete. The theme now names "Hair", so the
			// deletion is still refused.
			Robot.first(Text.class).setText("Hair"); //$NON-NLS-1$
			Robot.click(UIDiagramMessages.Save);
			Robot.later(() -> {
				asked[0] = Robot.top().getText();
				Robot.click(UIDiagramMessages.Ok);
			});
			Robot.click(UIDiagramMessages.Delete);
			Robot.click(UIDiagramMessages.Close);
		});
		editor(false).open(null, "Thin"); //$NON-NLS-1$
		Robot.later(() -> {
			Robot.later(() -> {
				asked[1] = Robot.top().getText();
				Robot.click(UIDiagramMessages.Yes);
			});
			Robot.click(UIDiagramMessages.Delete);
			Robot.click(UIDiagramMessages.Close);
		});
		// "Spare" is used by no theme, so its deletion is confirmed.
		editor(false).open(null, "Spare"); //$NON-NLS-1$

		assertFalse(EdgeAppearance.appearanceExists(context, "Thin")); //$NON-NLS-1$
		assertEquals(new RGB(7, 8, 9), new EdgeAppearance("Hair", context).getLineColor()); //$NON-NLS-1$
		assertEquals("Hair", new Theme("Office", context).getAppearanceName(Theme.EDGE_APPEARANCE_NAME)); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(UIDiagramMessages.Error, asked[0]);
		assertTrue(EdgeAppearance.appearanceExists(context, "Hair")); //$NON-NLS-1$
		assertEquals(UIDiagramMessages.Confirm, asked[1]);
		assertFalse(EdgeAppearance.appearanceExists(context, "Spare")); //$NON-NLS-1$
	}

	@Test
	void applyRestylesTheSelectedShapesWithTheSavedOrTheUnsavedAppearance() {
		SampleDiagram sample = new SampleDiagram();
		DiagramEditor diagramEditor = sample.open(shell);
		Map<?, ?> parts = diagramEditor.getDiagramGraphicalViewer().getEditPartRegistry();
		// The gradient that choosing "Horizontal" in the gradient dialog is expected to give both
		// selected shapes.
		GradientData gradient = new GradientData(0xFFFFFF, 0xC0C0C0, 1);
		Robot.later(() -> {
			// The first Apply uses the stored "Plain" appearance. The checks run right away,
			// inside the queued steps, before any further edit.
			Robot.click(UIDiagramMessages.Apply);
			assertEquals(color(250, 250, 210), sample.order.getFillColor());
			assertEquals(color(90, 90, 90), sample.shop.getLineColor());
			// Queued before the fill colour click, because that click opens the picker. Following
			// its gradient link then opens a dialog, answered by the innermost queued steps.
			Robot.later(() -> {
				Robot.later(() -> {
					Robot.click("Horizontal"); //$NON-NLS-1$
					Robot.click(UIDiagramMessages.Ok);
				});
				Robot.follow(UIDiagramMessages.ColorPickerPopup_gradient);
			});
			Robot.click(DiagramUIMessages.PropertyDescriptorFactory_FillColor);
			Robot.click(UIDiagramMessages.Apply);
			// Close raises a question, answered Yes. The last assertion shows the gradient still
			// did not reach the stored appearance.
			Robot.later(() -> Robot.click(UIDiagramMessages.Yes));
			Robot.click(UIDiagramMessages.Close);
		});
		// Only "order" and "shop" are selected, so "customer" keeps its white fill and has no
		// gradient.
		editor(true).open(null, "Plain", true, new StructuredSelection(new Object[] {parts.get(sample.order), //$NON-NLS-1$
			parts.get(sample.shop)}), OperationHistoryFactory.getOperationHistory());

		assertEquals(gradient, sample.order.getGradient());
		assertEquals(gradient, sample.shop.getGradient());
		assertEquals(color(90, 90, 90), sample.shop.getLineColor());
		assertNull(sample.customer.getGradient());
		assertEquals(0xFFFFFF, sample.customer.getFillColor());
		// the unsaved change was applied, not saved
		assertNull(new ShapeAppearance("Plain", context).getGradient()); //$NON-NLS-1$
	}

	@Test
	void applyToAllShapesWithTheSameAppearanceRestylesTheShapesThatLookLikeTheSelectedOne() {
		SampleDiagram sample = new SampleDiagram();
		// "shop" gets a fill unlike "order"'s, so it should not count as looking like the selected
		// shape.
		sample.shop.setFillColor(color(1, 2, 3));
		DiagramEditor diagramEditor = sample.open(shell);
		Robot.later(() -> {
			// With this box ticked, Apply also restyles shapes that look like the selected one.
			// Here "customer" and "note" change although only "order" is selected.
			Robot.click(UIDiagramMessages.ShapeAppearanceDetailsDialog_ChkBoxMsg);
			Robot.click(UIDiagramMessages.Apply);
			Robot.click(UIDiagramMessages.Close);
		});
		editor(true).open(null, "Plain", true, //$NON-NLS-1$
			new StructuredSelection(diagramEditor.getDiagramGraphicalViewer().getEditPartRegistry().get(sample.order)),
			OperationHistoryFactory.getOperationHistory());

		assertEquals(color(250, 250, 210), sample.order.getFillColor());
		assertEquals(color(250, 250, 210), sample.customer.getFillColor());
		assertEquals(color(250, 250, 210), sample.note.getFillColor());
		assertEquals(color(1, 2, 3), sample.shop.getFillColor());
	}

	@Test
	void edgeEditorOnAConnectorWithoutAnAppearanceSavesTheConnectorsLineWidth() {
		SampleDiagram sample = new SampleDiagram();
		((LineStyle) sample.reference.getStyle(NotationPackage.Literals.LINE_STYLE)).setLineWidth(3);
		DiagramEditor diagramEditor = sample.open(shell);
		Robot.later(() -> {
			Robot.later(() -> {
				Robot.first(Text.class).setText("Copy"); //$NON-NLS-1$
				Robot.click(UIDiagramMessages.Ok);
			});
			Robot.click(UIDiagramMessages.SaveAs);
			Robot.click(UIDiagramMessages.Close);
		});
		// A null appearance name opens the editor on the connector's own look. Save As asks for a
		// name, which the queued steps fill with "Copy".
		editor(false).open(null, null, true,
			new StructuredSelection(diagramEditor.getDiagramGraphicalViewer().getEditPartRegistry().get(sample.reference)),
			OperationHistoryFactory.getOperationHistory());

		assertEquals(3, new EdgeAppearance("Copy", context).getLineWidth()); //$NON-NLS-1$
	}

	@Test
	void applyRestylesTheSelectedConnectorWithTheSavedOrTheUnsavedAppearance() {
		SampleDiagram sample = new SampleDiagram();
		DiagramEditor diagramEditor = sample.open(shell);
		// The styles are fetched before the editor opens so the assertions can read what the
		// editor did to them.
		LineStyle line = (LineStyle) sample.reference.getStyle(NotationPackage.Literals.LINE_STYLE);
		RoutingStyle routing = (RoutingStyle) sample.reference.getStyle(NotationPackage.Literals.ROUTING_STYLE);
		Robot.later(() -> {
			Robot.click(UIDiagramMessages.Apply);
			assertEquals(color(7, 8, 9), line.getLineColor());
			// The routing edit is applied to the connector but never saved. So the connector ends
			// rectilinear while "Thin" still stores manual routing, and the line width stays at 1.
			Robot.click(DiagramUIMessages.PropertyDescriptorFactory_Router_Rectilinear);
			Robot.click(UIDiagramMessages.Apply);
			Robot.later(() -> Robot.click(UIDiagramMessages.Yes));
			Robot.click(UIDiagramMessages.Close);
		});
		editor(false).open(null, "Thin", true, //$NON-NLS-1$
			new StructuredSelection(diagramEditor.getDiagramGraphicalViewer().getEditPartRegistry().get(sample.reference)),
			OperationHistoryFactory.getOperationHistory());

		assertEquals(Routing.RECTILINEAR_LITERAL, routing.getRouting());
		assertEquals(color(7, 8, 9), line.getLineColor());
		assertEquals(1, line.getLineWidth());
		assertEquals(Routing.MANUAL_LITERAL.getName(), new EdgeAppearance("Thin", context).getRouting()); //$NON-NLS-1$
	}
}
