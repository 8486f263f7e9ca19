/*
 * Drives the four appearance property sections against an open sample diagram and checks the
 * notation values they change. It then undoes through the editor's undo context to see how much
 * one section action covered. Before each test the theme info's scope gets a shape appearance
 * "Plain", an edge appearance "Thin" and a theme "Office" using both. The diagram is then opened
 * on a new shell, with a blank composite beside it for the section's controls. A test builds a
 * section and hands it the selection through show. It then works the section's widgets by their
 * labels or through the Robot and Widgets helpers.
 */
package com.ibm.xtools.rmp.ui.diagram.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramMessages;
import com.ibm.xtools.rmp.ui.diagram.properties.sections.AbstractBorderAppearancePropertySection;
import com.ibm.xtools.rmp.ui.diagram.properties.sections.AbstractConnectionAppearancePropertySection;
import com.ibm.xtools.rmp.ui.diagram.properties.sections.AbstractDiagramAppearancePropertySection;
import com.ibm.xtools.rmp.ui.diagram.properties.sections.AbstractShapeAppearancePropertySection;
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
import org.eclipse.gmf.runtime.diagram.ui.l10n.DiagramUIMessages;
import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramEditor;
import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramGraphicalViewer;
import org.eclipse.gmf.runtime.notation.LineStyle;
import org.eclipse.gmf.runtime.notation.NotationPackage;
import org.eclipse.gmf.runtime.notation.Routing;
import org.eclipse.gmf.runtime.notation.RoutingStyle;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.gmf.runtime.notation.datatype.GradientData;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AppearanceSectionsTest {

	/**
	 * Every section below returns this one theme info, so the Plain, Thin and Office stored in
	 * openDiagram are what the sections offer.
	 */
	private final SampleThemeInfo themeInfo = new SampleThemeInfo("com.ibm.xtools.rmp.ui.diagram.tests.sections"); //$NON-NLS-1$

	/**
	 * Taken from themeInfo once per test instance, which JUnit creates anew for each test; the
	 * setup stores every appearance and theme into it.
	 */
	private final IScopeContext context = themeInfo.getScopeContext();

	private SampleDiagram sample;

	private DiagramEditor editor;

	/** where the properties view shows the section */
	private Composite properties;

	@BeforeAll
	static void startHost() throws Exception {
		// Being static and BeforeAll, this runs before any openDiagram, so the host is up before a
		// shell or editor is made.
		PluginHost.start();
	}

	@BeforeEach
	void openDiagram() throws Exception {
		// Clearing comes before the stores below so it cannot remove them, and every test starts
		// with the same Plain, Thin and Office.
		themeInfo.clear();
		// The first colour becomes a shape's fill and the second its line colour, as
		// ApplyThemeTest asserts (250, 250, 210) for a fill and (90, 90, 90) for a note's line.
		new ShapeAppearance("Plain", context).store(new RGB(250, 250, 210), new RGB(90, 90, 90)); //$NON-NLS-1$
		new EdgeAppearance("Thin", context).store(new RGB(7, 8, 9)); //$NON-NLS-1$
		Theme office = new Theme("Office", context); //$NON-NLS-1$
		office.addAppearanceName(Theme.SHAPE_APPEARANCE_NAME, "Plain"); //$NON-NLS-1$
		office.addAppearanceName(Theme.EDGE_APPEARANCE_NAME, "Thin"); //$NON-NLS-1$
		sample = new SampleDiagram();
		Shell shell = new Shell(Display.getDefault());
		editor = sample.open(shell);
		// The section's controls are built on the editor's own shell, not in a properties view;
		// show passes this composite to createControls.
		properties = new Composite(shell, SWT.NONE);
	}

	@AfterEach
	void closeWindows() {
		Robot.closeAll();
	}

	/**
	 * Each section subclass only supplies the shared theme info; all other behaviour comes from
	 * its abstract base.
	 */
	private class ShapeSection extends AbstractShapeAppearancePropertySection {

		@Override
		public IThemeInfo getThemeInfo() {
			return themeInfo;
		}
	}

	private class BorderSection extends AbstractBorderAppearancePropertySection {

		@Override
		protected int getElementType() {
			return 1;
		}

		@Override
		public IThemeInfo getThemeInfo() {
			return themeInfo;
		}
	}

	private class ConnectionSection extends AbstractConnectionAppearancePropertySection {

		@Override
		public IThemeInfo getThemeInfo() {
			return themeInfo;
		}
	}

	private class DiagramSection extends AbstractDiagramAppearancePropertySection {

		@Override
		public IThemeInfo getThemeInfo() {
			return themeInfo;
		}
	}

	/** selects the views in the editor and shows the section on them, as the properties view does */
	private void show(AbstractBorderAppearancePropertySection section, View... selected) {
		// All four section classes are passed here, so each is a subclass of the border section.
		// The editor selection is set first because setInput takes the viewer's current selection,
		// and controls exist before setInput and refresh run.
		SampleDiagram.select(editor, selected);
		section.createControls(properties, null);
		section.setInput(editor, editor.getDiagramGraphicalViewer().getSelection());
		section.refresh();
	}

	/** presses the mouse on the section's drop-down of appearances or themes */
	private void dropDown() {
		// Takes the first widget whose class is exactly Canvas, skipping Canvas subclasses, and
		// sends it a bare MouseDown; if there is none, nothing is pressed.
		for (Canvas canvas : Widgets.all(properties, Canvas.class)) {
			if (canvas.getClass() == Canvas.class) {
				canvas.notifyListeners(SWT.MouseDown, new Event());
				return;
			}
		}
	}

	private void undo() throws ExecutionException {
		// Undoes only the newest operation in the editor's undo context, which lets a test see how
		// much one section action changed.
		OperationHistoryFactory.getOperationHistory().undo(editor.getAdapter(IUndoContext.class), new NullProgressMonitor(), null);
	}

	private static int color(int red, int green, int blue) {
		// Views hold colours as integers, so expected RGB values go through RGBIntegerConverter
		// before being compared with getters such as getFillColor.
		return RGBIntegerConverter.RGBToInteger(new RGB(red, green, blue));
	}

	@Test
	void shapeSectionChangesFontAndFillOfTheSelectedShapesEachAsOneUndoableCommand() throws Exception {
		// A gradient on shop lets the test see that setting a fill colour clears it and that undo
		// restores it.
		sample.shop.setGradient(new GradientData(0x0000FF, 0xFFFFFF, 0));
		show(new ShapeSection(), sample.shop, sample.order);

		Robot.click(properties, DiagramUIMessages.PropertyDescriptorFactory_FontStyle_Bold);
		// The colour press is queued before the fill-colour click, so it is in place for the
		// choice that click opens; (242, 150, 150) is the fill the test expects for that colour
		// name.
		Robot.later(() -> Robot.press(UIDiagramMessages.ColorName21));
		Robot.click(properties, DiagramUIMessages.PropertyDescriptorFactory_FillColor);

		assertTrue(sample.shop.isBold() && sample.order.isBold());
		assertEquals(color(242, 150, 150), sample.shop.getFillColor());
		assertEquals(color(242, 150, 150), sample.order.getFillColor());
		// a fill colour replaces the gradient
		assertNull(sample.shop.getGradient());

		// Only the fill change is undone: fills go back to white and the gradient returns while
		// bold stays, so bold and fill were two separate commands.
		undo();
		assertEquals(0xFFFFFF, sample.shop.getFillColor());
		assertEquals(0xFFFFFF, sample.order.getFillColor());
		assertNotNull(sample.shop.getGradient());
		assertTrue(sample.order.isBold());
	}

	@Test
	void borderSectionSetsTheLineWidthOfTheSelectionAndOfTheShapesOfAGroup() throws Exception {
		// A group's notation view is selected next to the note; the expected widths show the
		// section also reaches order and customer, the shapes inside that group.
		show(new BorderSection(), sample.note, sample.group(editor).getNotationView());

		// The width "3" is queued before the line-width click that shows the choices.
		Robot.later(() -> Robot.click("3")); //$NON-NLS-1$
		Robot.click(properties, UIDiagramMessages.BorderProperty_LineWidth);

		assertEquals(3, sample.note.getLineWidth());
		assertEquals(3, sample.order.getLineWidth());
		assertEquals(3, sample.customer.getLineWidth());
		// One undo resets note and customer together, so the width on every reached shape was set
		// by a single command.
		undo();
		assertEquals(1, sample.note.getLineWidth());
		assertEquals(1, sample.customer.getLineWidth());
	}

	@Test
	void connectionSectionGivesThePickedAppearanceAndSetsTheRouting() throws Exception {
		// The styles are fetched once before any change and asserted on afterwards, so the test
		// needs the section to change these style objects in place rather than replace them.
		LineStyle line = (LineStyle) sample.reference.getStyle(NotationPackage.Literals.LINE_STYLE);
		RoutingStyle routing = (RoutingStyle) sample.reference.getStyle(NotationPackage.Literals.ROUTING_STYLE);
		show(new ConnectionSection(), sample.reference);

		// Thin is queued, then dropDown opens the appearance list; Thin's stored colour (7, 8, 9)
		// is expected on the connector's line.
		Robot.later(() -> Robot.pick("Thin")); //$NON-NLS-1$
		dropDown();
		assertEquals(color(7, 8, 9), line.getLineColor());

		Robot.click(properties, DiagramUIMessages.PropertyDescriptorFactory_Router_Rectilinear);
		assertEquals(Routing.RECTILINEAR_LITERAL, routing.getRouting());
		// Undoing the routing leaves the picked line colour, so picking an appearance and routing
		// are separate commands.
		undo();
		assertEquals(Routing.MANUAL_LITERAL, routing.getRouting());
		assertEquals(color(7, 8, 9), line.getLineColor());
	}

	@Test
	void diagramSectionAppliesThePickedThemeChangesAllShapesAndRemovesTheAppliedTheme() {
		IPreferenceStore workspaceViewer = ((DiagramGraphicalViewer) editor.getDiagramGraphicalViewer())
			.getWorkspaceViewerPreferenceStore();
		// Called with no views; the later bold check shows the diagram section then acts on every
		// shape of the diagram.
		show(new DiagramSection());
		// the applied theme's name follows the message "Applied theme:"
		CLabel applied = Widgets.all(properties, CLabel.class).get(1);

		// Picking Office applies both of its appearances: Plain's fill to order and Thin's colour
		// to the reference connector.
		Robot.later(() -> Robot.pick("Office")); //$NON-NLS-1$
		dropDown();
		assertEquals(color(250, 250, 210), sample.order.getFillColor());
		assertEquals(color(7, 8, 9), ((LineStyle) sample.reference.getStyle(NotationPackage.Literals.LINE_STYLE)).getLineColor());
		// The applied theme is recorded under "diagram.appliedtheme" in the viewer's workspace
		// preference store and shown in the label.
		assertEquals("Office", workspaceViewer.getString("diagram.appliedtheme")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("Office", applied.getText()); //$NON-NLS-1$

		Robot.click(properties, DiagramUIMessages.PropertyDescriptorFactory_FontStyle_Bold);
		assertTrue(sample.shop.isBold() && sample.order.isBold() && sample.customer.isBold() && sample.note.isBold());

		// the remove button is the first button, right of the drop-down
		Widgets.all(properties, Button.class).get(0).notifyListeners(SWT.Selection, new Event());
		// Removing the applied theme sets both the stored name and the label to the empty string;
		// shape colours are not checked afterwards.
		assertEquals("", workspaceViewer.getString("diagram.appliedtheme")); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("", applied.getText()); //$NON-NLS-1$
	}
}
