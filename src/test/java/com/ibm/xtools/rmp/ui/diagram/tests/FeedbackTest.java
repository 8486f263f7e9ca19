/*
 * Opens the sample diagram in the feedback editor inside a 600 by 400 shell before each test. It
 * drives the viewer with synthetic SWT mouse events or direct selections, then inspects the
 * figures left on the feedback, scaled feedback and handle layers. The helpers use the viewer,
 * edit domain and layer manager set in openDiagram, so they only work between openDiagram and
 * closeDiagram. Feedback that goes away over later UI events is awaited with waitFor, which pumps
 * the display, instead of being checked at once. Preferences changed by a test are reset in
 * finally blocks, so later tests see the defaults.
 */
package com.ibm.xtools.rmp.ui.diagram.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.xtools.rmp.ui.diagram.figures.CreationFeedbackFigure;
import com.ibm.xtools.rmp.ui.diagram.figures.MessageFeedbackTextFigure;
import com.ibm.xtools.rmp.ui.diagram.figures.OverlayHighlightDragFeedbackFigure;
import com.ibm.xtools.rmp.ui.diagram.figures.OverlayHighlightFigure;
import com.ibm.xtools.rmp.ui.diagram.internal.UIDiagramPlugin;
import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramMessages;
import com.ibm.xtools.rmp.ui.diagram.tools.ConnectionCreationToolWithFeedback;
import com.ibm.xtools.rmp.ui.diagram.tools.ShapeCreationToolWithFeedback;
import com.ibm.xtools.rmp.ui.diagram.util.SelectInDiagramUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditDomain;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.editparts.LayerManager;
import org.eclipse.gmf.runtime.notation.Bounds;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The feedback of the diagram's parts and tools, worked by the mouse on the viewer of the
 * calling plug-in's editor: overlay highlights, the animated popup bar, the messages of
 * refused creations and reconnections, and the selection feedback.
 */
class FeedbackTest {

	private SampleDiagram sample;

	private Shell shell;

	private EditPartViewer viewer;

	private EditDomain domain;

	private LayerManager layers;

	/**
	 * The plug-in host is started once per class, before any editor is opened.
	 */
	@BeforeAll
	static void startHost() throws Exception {
		PluginHost.start();
	}

	@BeforeEach
	void openDiagram() {
		sample = new SampleDiagram();
		shell = new Shell(Display.getDefault());
		shell.setLayout(new FillLayout());
		shell.setSize(600, 400);
		FeedbackEditor editor = FeedbackEditor.open(new FeedbackEditor(), sample, shell);
		// The layout sizes the canvas so the coordinates used by the tests land inside it.
		shell.layout();
		viewer = editor.getDiagramGraphicalViewer();
		domain = (EditDomain) editor.getDiagramEditDomain();
		// Layers are looked up from the diagram edit part, so on() reads the same layer figures
		// the tools draw into.
		layers = LayerManager.Helper.find(editor.getDiagramEditPart());
	}

	@AfterEach
	void closeDiagram() {
		// Disposing the shell disposes the editor's controls with it, so each test starts on a
		// fresh diagram.
		shell.dispose();
	}

	/**
	 * Hands the event straight to the viewer's control through notifyListeners, so it reaches the
	 * viewer's listeners without a real mouse or the event queue.
	 */
	private void mouse(int type, int x, int y) {
		Event event = new Event();
		event.x = x;
		event.y = y;
		// Moves and hovers carry button 0, meaning no button is pressed; downs and ups carry
		// button 1, the first button.
		event.button = type == SWT.MouseMove || type == SWT.MouseHover ? 0 : 1;
		viewer.getControl().notifyListeners(type, event);
	}

	private void click(int x, int y) {
		mouse(SWT.MouseMove, x, y);
		mouse(SWT.MouseDown, x, y);
		mouse(SWT.MouseUp, x, y);
	}

	/**
	 * Presses, then moves through the midpoint to the end without releasing, so the drag's
	 * feedback can be inspected; the caller sends the MouseUp. For drag(60, 150, 110, 230) the
	 * moves go to (85, 190) and then (110, 230), a delta of (50, 80).
	 */
	private void drag(int fromX, int fromY, int toX, int toY) {
		mouse(SWT.MouseDown, fromX, fromY);
		mouse(SWT.MouseMove, (fromX + toX) / 2, (fromY + toY) / 2);
		mouse(SWT.MouseMove, toX, toY);
	}

	/**
	 * Collects the layer's children that are instances of the type into a new list, in layer
	 * order; an empty list means none is shown.
	 */
	private <T> List<T> on(Object layer, Class<T> type) {
		List<T> figures = new ArrayList<T>();
		for (IFigure figure : layers.getLayer(layer).getChildren()) {
			if (type.isInstance(figure)) {
				figures.add(type.cast(figure));
			}
		}
		return figures;
	}

	/**
	 * Matches exact bounds, so the expected rectangle must include the highlight's margin around
	 * its target.
	 */
	private boolean highlighted(Rectangle bounds) {
		for (OverlayHighlightFigure highlight : on(LayerConstants.FEEDBACK_LAYER, OverlayHighlightFigure.class)) {
			if (highlight.getBounds().equals(bounds)) {
				return true;
			}
		}
		return false;
	}

	private GraphicalEditPart part(View view) {
		return (GraphicalEditPart) viewer.getEditPartRegistry().get(view);
	}

	/**
	 * Polls the condition while dispatching UI events and fails the test after 5000 ms. The 20 ms
	 * timer wakes display.sleep(), so the condition is checked again even when no other event
	 * arrives.
	 */
	private static void waitFor(BooleanSupplier condition) {
		Display display = Display.getDefault();
		long end = System.currentTimeMillis() + 5000;
		while (!condition.getAsBoolean()) {
			assertTrue(System.currentTimeMillis() < end, "timed out"); //$NON-NLS-1$
			display.timerExec(20, () -> {
			});
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
	}

	@Test
	void creationAndConnectionRequestsHighlightTheTargetUntilErased() {
		domain.setActiveTool(new ShapeCreationToolWithFeedback(FeedbackEditor.CLASS, true, 100, 60));
		// The highlight is the target's bounds grown by 3 on each side, the same margin the
		// connector check below builds with expand(3, 3). So (257, 127, 106, 66) frames a shape at
		// (260, 130, 100, 60).
		mouse(SWT.MouseMove, 310, 160);
		assertTrue(highlighted(new Rectangle(257, 127, 106, 66)));
		// Moving onto empty canvas erases the highlight, and the erasure is awaited.
		mouse(SWT.MouseMove, 500, 320);
		waitFor(() -> on(LayerConstants.FEEDBACK_LAYER, OverlayHighlightFigure.class).isEmpty());

		domain.setActiveTool(new ConnectionCreationToolWithFeedback(FeedbackEditor.REFERENCE));
		// The click on the shape at (80, 160) fixes the connector's source, so the moves that
		// follow show target feedback.
		click(80, 160);
		mouse(SWT.MouseMove, 310, 40);
		assertTrue(!highlighted(new Rectangle(257, 17, 106, 56)), "the note refuses"); //$NON-NLS-1$
		mouse(SWT.MouseMove, 310, 160);
		assertTrue(highlighted(new Rectangle(257, 127, 106, 66)));
	}

	@Test
	void selectingAConnectorOrItsLabelFlashesAHighlightRoundTheOther() {
		GraphicalEditPart connector = part(sample.reference);
		// The connector's first child is its label part.
		GraphicalEditPart label = (GraphicalEditPart) connector.getChildren().get(0);
		viewer.select(connector);
		assertTrue(highlighted(label.getFigure().getBounds()));
		waitFor(() -> on(LayerConstants.FEEDBACK_LAYER, OverlayHighlightFigure.class).isEmpty());
		viewer.select(label);
		// Selecting the label highlights the connector's bounds grown by 3. Each flash must be
		// gone before the next selection.
		assertTrue(highlighted(connector.getFigure().getBounds().getCopy().expand(3, 3)));
		waitFor(() -> on(LayerConstants.FEEDBACK_LAYER, OverlayHighlightFigure.class).isEmpty());
	}

	@Test
	void draggingAShapeShowsWhereItGoesWithItsConnectorTillDroppedAndResizingShowsTheNewSize() {
		// The reference connector starts at the order shape, so the line's source anchor shows
		// which figure the connector follows during the drag.
		PolylineConnection line = (PolylineConnection) part(sample.reference).getFigure();
		// The press at (60, 150) falls on the order shape at (40, 130, 100, 60). The delta of (50,
		// 80) puts the drag feedback at (90, 210).
		drag(60, 150, 110, 230);
		OverlayHighlightDragFeedbackFigure feedback = on(LayerConstants.SCALED_FEEDBACK_LAYER,
			OverlayHighlightDragFeedbackFigure.class).get(0);
		assertEquals(new Rectangle(90, 210, 100, 60), feedback.getBounds());
		assertSame(feedback, line.getSourceAnchor().getOwner());
		// While dragging, the connector is anchored to the feedback figure; its first x of 190 is
		// the feedback's right edge, 90 plus 100.
		assertEquals(190, line.getPoints().getFirstPoint().x);
		mouse(SWT.MouseUp, 110, 230);
		assertTrue(layers.getLayer(LayerConstants.SCALED_FEEDBACK_LAYER).getChildren().isEmpty());
		assertSame(part(sample.order).getFigure(), line.getSourceAnchor().getOwner());
		Bounds bounds = (Bounds) sample.order.getLayoutConstraint();
		assertEquals(new Rectangle(90, 210, 100, 60),
			new Rectangle(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight()));

		// (190, 270) is the moved shape's bottom-right corner, 90 + 100 and 210 + 60, so this drag
		// resizes the shape by (30, 20) to 130 by 80.
		drag(190, 270, 220, 290);
		assertEquals(new Rectangle(90, 210, 130, 80),
			on(LayerConstants.SCALED_FEEDBACK_LAYER, CreationFeedbackFigure.class).get(0).getBounds());
		mouse(SWT.MouseUp, 220, 290);
		assertEquals(130, bounds.getWidth());
		assertEquals(80, bounds.getHeight());
	}

	@Test
	void thePopupBarOfAShapeGrowsInWhereTheMouseRests() {
		// The popup bar appears on the handle layer narrower than 32 and grows to 32 by 32 over
		// later UI events, which is why the final size is waited for.
		mouse(SWT.MouseHover, 310, 160);
		List<? extends IFigure> bars = layers.getLayer(LayerConstants.HANDLE_LAYER).getChildren();
		assertEquals(1, bars.size());
		IFigure bar = bars.get(0);
		assertTrue(bar.getSize().width < 32);
		waitFor(() -> bar.isVisible() && bar.getSize().equals(new Dimension(32, 32)));
	}

	@Test
	void aRefusedConnectorShowsTheRefusalUnlessErrorMessagesAreOff() {
		domain.setActiveTool(new ConnectionCreationToolWithFeedback(FeedbackEditor.REFERENCE));
		// The connector starts from the shape at (80, 40) and is moved over the note, which
		// refuses it; the message text is FeedbackEditor.REFUSAL and its type is 2.
		click(80, 40);
		mouse(SWT.MouseMove, 310, 40);
		MessageFeedbackTextFigure message = on(LayerConstants.FEEDBACK_LAYER, MessageFeedbackTextFigure.class).get(0);
		assertEquals(FeedbackEditor.REFUSAL, message.getText());
		assertEquals(2, message.getType());
		FeedbackEditor.STORE.setValue("ConnectorFeedback.error", false); //$NON-NLS-1$
		try {
			// The mouse leaves and re-enters the note, so the feedback is drawn again under the
			// changed preference.
			mouse(SWT.MouseMove, 500, 320);
			mouse(SWT.MouseMove, 310, 40);
			assertTrue(on(LayerConstants.FEEDBACK_LAYER, MessageFeedbackTextFigure.class).isEmpty());
		} finally {
			FeedbackEditor.STORE.setToDefault("ConnectorFeedback.error"); //$NON-NLS-1$
		}
	}

	@Test
	void aRefusedShapeOrReconnectionShowsItsMessage() {
		domain.setActiveTool(new ShapeCreationToolWithFeedback(FeedbackEditor.CLASS, true, 100, 60));
		mouse(SWT.MouseMove, 310, 40);
		// The creation feedback over the note keeps the 100 by 60 size given to the tool.
		assertEquals(new Rectangle(235, -14, 100, 60),
			on(LayerConstants.SCALED_FEEDBACK_LAYER, CreationFeedbackFigure.class).get(0).getBounds());
		assertEquals(UIDiagramMessages.FeedbackMessage_TargetInappropriate,
			on(LayerConstants.FEEDBACK_LAYER, MessageFeedbackTextFigure.class).get(0).getText());
		// Restoring the default tool ends the creation tool before the reconnection drag.
		domain.loadDefaultTool();

		viewer.select(part(sample.reference));
		// The drag starts at (260, 160), the selected connector's end on the customer, and carries
		// it to the note; after the release the refused move leaves the customer as target.
		drag(260, 160, 310, 40);
		assertEquals(FeedbackEditor.REFUSAL,
			on(LayerConstants.FEEDBACK_LAYER, MessageFeedbackTextFigure.class).get(0).getText());
		mouse(SWT.MouseUp, 310, 40);
		assertSame(sample.customer, sample.reference.getTarget());
		// Dropping the same end on the shape at (80, 40) is accepted and makes the shop the
		// target.
		drag(260, 160, 80, 40);
		mouse(SWT.MouseUp, 80, 40);
		assertSame(sample.shop, sample.reference.getTarget());
	}

	@Test
	void selectionFeedbackFlashesThenHighlightsThePartUntilItIsDeselected() {
		IPreferenceStore store = UIDiagramPlugin.getDefault().getPreferenceStore();
		// A duration of 60 shortens the selection animation so the waits finish quickly.
		store.setValue("SelectionFeedback.animationDuration", 60); //$NON-NLS-1$
		try {
			GraphicalEditPart order = part(sample.order);
			viewer.select(order);
			// The flash shows one overlay highlight; after it the highlight is gone and the figure
			// keeps a green LineBorder until another part is selected.
			SelectInDiagramUtil.showSelectionFeedback(order, true);
			assertEquals(1, on(LayerConstants.FEEDBACK_LAYER, OverlayHighlightFigure.class).size());
			waitFor(() -> order.getFigure().getBorder() != null);
			assertTrue(on(LayerConstants.FEEDBACK_LAYER, OverlayHighlightFigure.class).isEmpty());
			assertEquals(new RGB(0, 255, 0), ((LineBorder) order.getFigure().getBorder()).getColor().getRGB());
			GraphicalEditPart connector = part(sample.reference);
			viewer.select(connector);
			assertNull(order.getFigure().getBorder());

			// For a connector, the lasting feedback is a line width of 3, which is reset to 1 on
			// deselection.
			SelectInDiagramUtil.showSelectionFeedback(connector, true);
			PolylineConnection line = (PolylineConnection) connector.getFigure();
			waitFor(() -> line.getLineWidth() == 3);
			viewer.deselectAll();
			assertEquals(1, line.getLineWidth());

			// With tillFocusLost off, only the flash is shown and no border is left after it.
			store.setValue("SelectionFeedback.tillFocusLost", false); //$NON-NLS-1$
			viewer.select(order);
			SelectInDiagramUtil.showSelectionFeedback(order, true);
			waitFor(() -> on(LayerConstants.FEEDBACK_LAYER, OverlayHighlightFigure.class).isEmpty());
			assertNull(order.getFigure().getBorder());
		} finally {
			store.setToDefault("SelectionFeedback.animationDuration"); //$NON-NLS-1$
			store.setToDefault("SelectionFeedback.tillFocusLost"); //$NON-NLS-1$
		}
	}
}
