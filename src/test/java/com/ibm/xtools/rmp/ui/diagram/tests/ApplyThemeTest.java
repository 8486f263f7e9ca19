/*
 * Runs the theme commands directly through the workbench operation history against an open sample
 * diagram. It checks the resulting notation values, the recorded theme name and the undo state.
 * openDiagram clears the theme info and opens the diagram on a fresh shell, which closeDiagram
 * disposes. Each test stores its own appearances and themes into the scope before running a
 * command. The last test builds a note through a note view factory to check that a new view takes
 * the default theme's look.
 */
package com.ibm.xtools.rmp.ui.diagram.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.xtools.rmp.ui.diagram.themes.ApplyAppearanceToElementsCommand;
import com.ibm.xtools.rmp.ui.diagram.themes.ApplyThemeCommand;
import com.ibm.xtools.rmp.ui.diagram.themes.DefaultTheme;
import com.ibm.xtools.rmp.ui.diagram.themes.EdgeAppearance;
import com.ibm.xtools.rmp.ui.diagram.themes.IThemeInfo;
import com.ibm.xtools.rmp.ui.diagram.themes.PredefinedThemes;
import com.ibm.xtools.rmp.ui.diagram.themes.ShapeAppearance;
import com.ibm.xtools.rmp.ui.diagram.themes.Theme;
import com.ibm.xtools.rmp.ui.diagram.util.RGBIntegerConverter;
import com.ibm.xtools.rmp.ui.diagram.views.factories.AbstractRMPNoteViewFactory;

import org.eclipse.core.commands.operations.IOperationHistory;
import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.core.commands.operations.OperationHistoryFactory;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.preferences.IScopeContext;
import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramEditor;
import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramGraphicalViewer;
import org.eclipse.gmf.runtime.notation.LineStyle;
import org.eclipse.gmf.runtime.notation.LineType;
import org.eclipse.gmf.runtime.notation.NotationPackage;
import org.eclipse.gmf.runtime.notation.RoutingStyle;
import org.eclipse.gmf.runtime.notation.Routing;
import org.eclipse.gmf.runtime.notation.Shape;
import org.eclipse.gmf.runtime.notation.TextAlignment;
import org.eclipse.gmf.runtime.notation.datatype.GradientData;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ApplyThemeTest {

	/**
	 * The same theme info is passed to every command and factory below, so they all read the
	 * appearances stored into context.
	 */
	private final SampleThemeInfo themeInfo = new SampleThemeInfo("com.ibm.xtools.rmp.ui.diagram.tests.apply"); //$NON-NLS-1$

	private final IScopeContext context = themeInfo.getScopeContext();

	/**
	 * Commands run through this history so that undo and canUndo can later be asked of the
	 * editor's undo context.
	 */
	private final IOperationHistory history = OperationHistoryFactory.getOperationHistory();

	private SampleDiagram sample;

	/**
	 * Kept in a field so closeDiagram can dispose the window the editor was opened in.
	 */
	private Shell shell;

	private DiagramEditor editor;

	@BeforeAll
	static void startHost() throws Exception {
		PluginHost.start();
	}

	@BeforeEach
	void openDiagram() throws Exception {
		themeInfo.clear();
		sample = new SampleDiagram();
		shell = new Shell(Display.getDefault());
		editor = sample.open(shell);
	}

	@AfterEach
	void closeDiagram() {
		shell.dispose();
	}

	private int color(int red, int green, int blue) {
		return RGBIntegerConverter.RGBToInteger(new RGB(red, green, blue));
	}

	@Test
	void themeRestylesShapesAndConnectorsRecordsItselfAndIsUndone() throws Exception {
		// Plain gives any shape a fill and line colour; Class stores a full look for one element
		// type, ending with a rounded radius of 6 that order is checked for.
		new ShapeAppearance("Plain", context).store(new RGB(250, 250, 210), new RGB(90, 90, 90)); //$NON-NLS-1$
		new ShapeAppearance("Class", context).store("Courier", 11, true, false, new RGB(10, 10, 10), //$NON-NLS-1$ //$NON-NLS-2$
			TextAlignment.CENTER_LITERAL.getName(), new RGB(1, 1, 1), new GradientData(0x0000FF, 0xFFFFFF, 0), 30,
			new RGB(200, 0, 0), 2, LineType.DASH_LITERAL.getName(), 6);
		// Straight gives connectors a green line and rectilinear routing.
		new EdgeAppearance("Straight", context).store(new RGB(0, 120, 0), Routing.RECTILINEAR_LITERAL.getName(), 4); //$NON-NLS-1$
		Theme theme = new Theme("Office", context); //$NON-NLS-1$
		theme.addAppearanceName(Theme.SHAPE_APPEARANCE_NAME, "Plain"); //$NON-NLS-1$
		theme.addAppearanceName(Theme.EDGE_APPEARANCE_NAME, "Straight"); //$NON-NLS-1$
		// For class shapes the CLASS entry takes precedence: order gets Class's gradient, font,
		// bold, alignment and dashed line, while shop and note get Plain.
		theme.addAppearanceName(SampleThemeInfo.CLASS.getId(), "Class"); //$NON-NLS-1$
		Shape order = sample.order;
		// Read before the command so the undo check can compare against the starting height.
		int fontHeight = order.getFontHeight();

		// This constructor takes the diagram edit part; the cancelled-theme test uses the one
		// taking an editing domain and the diagram view.
		IStatus status = history.execute(new ApplyThemeCommand(editor.getDiagramEditPart(), themeInfo, "Office"), //$NON-NLS-1$
			new NullProgressMonitor(), null);

		assertTrue(status.isOK());
		assertEquals(color(250, 250, 210), sample.shop.getFillColor());
		assertEquals(color(90, 90, 90), sample.note.getLineColor());
		assertEquals(new GradientData(0x0000FF, 0xFFFFFF, 0), order.getGradient());
		assertEquals("Courier", order.getFontName()); //$NON-NLS-1$
		assertTrue(order.isBold());
		assertEquals(TextAlignment.CENTER_LITERAL, order.getTextAlignment());
		assertEquals(LineType.DASH_LITERAL, order.getLineType());
		assertEquals(6, order.getRoundedBendpointsRadius());
		// These style objects are fetched after the command and checked again after undo, so the
		// undo check relies on the same objects being reverted.
		LineStyle edgeLine = (LineStyle) sample.reference.getStyle(NotationPackage.Literals.LINE_STYLE);
		RoutingStyle routing = (RoutingStyle) sample.reference.getStyle(NotationPackage.Literals.ROUTING_STYLE);
		assertEquals(color(0, 120, 0), edgeLine.getLineColor());
		assertEquals(Routing.RECTILINEAR_LITERAL, routing.getRouting());
		IPreferenceStore workspaceViewer = ((DiagramGraphicalViewer) editor.getDiagramGraphicalViewer())
			.getWorkspaceViewerPreferenceStore();
		assertEquals("Office", workspaceViewer.getString("diagram.appliedtheme")); //$NON-NLS-1$ //$NON-NLS-2$

		// One undo reverts every view and the recorded name, so the whole theme was applied as one
		// operation.
		history.undo(editor.getAdapter(IUndoContext.class), new NullProgressMonitor(), null);
		assertEquals(0xFFFFFF, sample.shop.getFillColor());
		assertEquals(null, order.getGradient());
		assertEquals(fontHeight, order.getFontHeight());
		assertEquals(Routing.MANUAL_LITERAL, routing.getRouting());
		assertEquals("", workspaceViewer.getString("diagram.appliedtheme")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	void themeWithNoAppearanceForAnyViewIsCancelled() throws Exception {
		// Its only entry names a type that no sample view matches, so the command finds nothing to
		// change.
		new Theme("Empty", context).addAppearanceName("some.other.type", "Nothing"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		IStatus status = history.execute(new ApplyThemeCommand(sample.domain, sample.diagram, themeInfo, "Empty"), //$NON-NLS-1$
			new NullProgressMonitor(), null);
		// A theme that changes nothing yields a CANCEL status and leaves no undoable operation
		// behind.
		assertEquals(IStatus.CANCEL, status.getSeverity());
		assertFalse(history.canUndo(editor.getAdapter(IUndoContext.class)));
	}

	@Test
	void appearanceIsAppliedToEveryViewOfOneElementType() throws Exception {
		new ShapeAppearance("Pink", context).store(new RGB(255, 200, 200), new RGB(0, 0, 0)); //$NON-NLS-1$
		// Restricted to the CLASS type id; order and customer take Pink while shop keeps its white
		// fill, which tells which sample shapes are of that type.
		history.execute(new ApplyAppearanceToElementsCommand(sample.domain, themeInfo, "Pink", sample.diagram, //$NON-NLS-1$
			SampleThemeInfo.CLASS.getId(), true), new NullProgressMonitor(), null);
		assertEquals(color(255, 200, 200), sample.order.getFillColor());
		assertEquals(color(255, 200, 200), sample.customer.getFillColor());
		assertEquals(0xFFFFFF, sample.shop.getFillColor());
	}

	@Test
	void newNoteTakesTheDefaultThemesAppearance() {
		PredefinedThemes.getInstance().initPredefinedThemes(context);
		// This store form takes a fill, a font height and a line colour, as the three assertions
		// on the note show.
		new ShapeAppearance("Sticky", context).store(new RGB(255, 255, 150), 10, new RGB(200, 200, 0)); //$NON-NLS-1$
		Theme theme = new Theme("Notes", context); //$NON-NLS-1$
		theme.addAppearanceName(Theme.SHAPE_APPEARANCE_NAME, "Sticky"); //$NON-NLS-1$
		DefaultTheme.setDefaultThemeName(context, "Notes"); //$NON-NLS-1$

		// The anonymous factory supplies only the theme info, so the default theme set above comes
		// from this test's scope; createView gets no semantic element or hint, index -1 (append)
		// and persisted true.
		Shape note = (Shape) new AbstractRMPNoteViewFactory() {

			@Override
			protected IThemeInfo getThemeInfo() {
				return themeInfo;
			}
		}.createView(null, sample.diagram, null, -1, true);

		// The factory types the view as a note, and Sticky's fill, line colour and height of 10
		// are in place at creation, without running any command.
		assertEquals("Note", note.getType()); //$NON-NLS-1$
		assertEquals(color(255, 255, 150), note.getFillColor());
		assertEquals(color(200, 200, 0), note.getLineColor());
		assertEquals(10, note.getFontHeight());
	}
}
