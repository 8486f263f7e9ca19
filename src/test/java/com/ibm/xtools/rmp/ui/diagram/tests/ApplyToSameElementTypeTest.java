/*
 * Opens the dialog that saves a shape's current look as a new named appearance, on the shape of
 * order, and checks where that appearance ends up. Setup loads the predefined themes and stores
 * Plain, Thin and Office. It then opens the diagram and gives order a red, bold look for the
 * dialog to capture. Each test queues its dialog input through Robot.later before openOnOrder
 * blocks in open. It then checks the result code, the stored appearance and theme, the sample
 * views, and that no temporary entry is left behind.
 */
package com.ibm.xtools.rmp.ui.diagram.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.xtools.rmp.ui.diagram.dialogs.ApplyToSameElementTypeDialog;
import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramMessages;
import com.ibm.xtools.rmp.ui.diagram.themes.EdgeAppearance;
import com.ibm.xtools.rmp.ui.diagram.themes.ShapeAppearance;
import com.ibm.xtools.rmp.ui.diagram.themes.Theme;
import com.ibm.xtools.rmp.ui.diagram.util.RGBIntegerConverter;

import java.util.List;

import org.eclipse.core.commands.operations.OperationHistoryFactory;
import org.eclipse.core.runtime.preferences.IScopeContext;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramEditor;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ApplyToSameElementTypeTest {

	private final SampleThemeInfo themeInfo = new SampleThemeInfo("com.ibm.xtools.rmp.ui.diagram.tests.sametype"); //$NON-NLS-1$

	private final IScopeContext context = themeInfo.getScopeContext();

	private SampleDiagram sample;

	private DiagramEditor editor;

	@BeforeAll
	static void startHost() throws Exception {
		PluginHost.start();
	}

	@BeforeEach
	void openDiagram() throws Exception {
		themeInfo.clear();
		// the calling plug-in's themes start with the predefined ones
		themeInfo.getPredefinedThemes().initPredefinedThemes(context);
		new ShapeAppearance("Plain", context).store(new RGB(250, 250, 210), new RGB(90, 90, 90)); //$NON-NLS-1$
		new EdgeAppearance("Thin", context).store(new RGB(7, 8, 9)); //$NON-NLS-1$
		Theme office = new Theme("Office", context); //$NON-NLS-1$
		office.addAppearanceName(Theme.SHAPE_APPEARANCE_NAME, "Plain"); //$NON-NLS-1$
		office.addAppearanceName(Theme.EDGE_APPEARANCE_NAME, "Thin"); //$NON-NLS-1$
		sample = new SampleDiagram();
		editor = sample.open(new Shell(Display.getDefault()));
		// Set after the editor opens so the dialog captures a fill of (200, 0, 0) and bold, which
		// differ from customer's white fill.
		sample.order.setFillColor(RGBIntegerConverter.RGBToInteger(new RGB(200, 0, 0)));
		sample.order.setBold(true);
	}

	@AfterEach
	void closeWindows() {
		Robot.closeAll();
	}

	/** opens the dialog on the shape of class Order, as the appearance section does */
	private int openOnOrder() {
		// The edit part for order is looked up in the viewer's registry, keyed by its notation
		// view.
		IGraphicalEditPart order = (IGraphicalEditPart) editor.getDiagramGraphicalViewer().getEditPartRegistry()
			.get(sample.order);
		// open returns the dialog's result code, which both tests expect to be SWT.OK.
		return new ApplyToSameElementTypeDialog(editor.getDiagramGraphicalViewer().getControl().getShell(), SWT.NONE,
			themeInfo, order, editor.getDiagramEditPart(), OperationHistoryFactory.getOperationHistory()).open(null);
	}

	@Test
	void savesTheShapesLookAsANewAppearanceAndAddsItToTheChosenTheme() throws Exception {
		Robot.later(() -> {
			// Clicking the shape checkbox labelled for Class changes the outcome from the next
			// test: the appearance goes into the chosen theme while customer keeps its white fill.
			Robot.click(NLS.bind(UIDiagramMessages.ApplyToSameElTypeDialog_shape_chkBox, "Class")); //$NON-NLS-1$
			Robot.first(Text.class).setText("Red class"); //$NON-NLS-1$
			// The dialog's last canvas is used as the theme drop-down; Office is queued before the
			// MouseDown that opens it.
			List<Canvas> canvases = Widgets.all(Robot.top(), Canvas.class);
			Robot.later(() -> Robot.pick("Office")); //$NON-NLS-1$
			canvases.get(canvases.size() - 1).notifyListeners(SWT.MouseDown, new Event());
			Robot.click(UIDiagramMessages.Ok);
		});
		assertEquals(SWT.OK, openOnOrder());

		ShapeAppearance saved = new ShapeAppearance("Red class", context); //$NON-NLS-1$
		assertEquals(new RGB(200, 0, 0), saved.getFillColor());
		assertTrue(saved.getBold());
		assertEquals("Red class", new Theme("Office", context).getAppearanceName(SampleThemeInfo.CLASS.getId())); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(0xFFFFFF, sample.customer.getFillColor());
		// The dialog's temporary appearance and theme must be gone once it closes.
		assertFalse(ShapeAppearance.appearanceExists(context, ApplyToSameElementTypeDialog.tempName));
		assertFalse(Theme.themeExists(context, ApplyToSameElementTypeDialog.tempName));
		// nor in the file, read back
		InstanceScope.INSTANCE.getNode(context.getName()).sync();
		// Repeated after syncing the instance-scope node, so the check also reflects what is in
		// the persistent store.
		assertFalse(Theme.themeExists(context, ApplyToSameElementTypeDialog.tempName));
	}

	@Test
	void appliesTheNewAppearanceToEveryViewOfTheElementTypeAndRefusesATakenName() {
		Robot.later(() -> {
			Text name = Robot.first(Text.class);
			name.setText("Plain"); //$NON-NLS-1$
			// A name already taken by an appearance, here Plain, disables the default button until
			// the name changes.
			assertFalse(Robot.top().getDefaultButton().isEnabled());
			name.setText("Red class"); //$NON-NLS-1$
			Robot.click(UIDiagramMessages.Ok);
		});
		assertEquals(SWT.OK, openOnOrder());

		// Without the checkbox click, the appearance is applied to customer, the other view of the
		// type, and Office gets no entry for the type.
		assertEquals(RGBIntegerConverter.RGBToInteger(new RGB(200, 0, 0)), sample.customer.getFillColor());
		assertTrue(sample.customer.isBold());
		assertEquals(0xFFFFFF, sample.shop.getFillColor());
		assertEquals(new RGB(200, 0, 0), new ShapeAppearance("Red class", context).getFillColor()); //$NON-NLS-1$
		assertNull(new Theme("Office", context).getAppearanceName(SampleThemeInfo.CLASS.getId())); //$NON-NLS-1$
		assertFalse(ShapeAppearance.appearanceExists(context, ApplyToSameElementTypeDialog.tempName));
	}
}
