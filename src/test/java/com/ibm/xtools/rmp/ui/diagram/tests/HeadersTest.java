/*
 * Opens the sample diagram, with its shapes named, in an editor whose viewer carries column and
 * row header strips. It checks the strips' viewers against the main viewer. Header visibility is a
 * workspace viewer preference, and each change to it or to the model is followed by flush(), so
 * layouts are done before anything is measured. onCanvas and assertAligned compare absolute canvas
 * bounds, so the checks hold under zoom and scrolling. The action test gets its workbench page
 * from HostPage.
 */
package com.ibm.xtools.rmp.ui.diagram.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.xtools.rmp.ui.diagram.actions.ViewHeadersAction;
import com.ibm.xtools.rmp.ui.diagram.editparts.BlankHeaderItemEditPart;
import com.ibm.xtools.rmp.ui.diagram.editparts.HeaderItemEditPart;
import com.ibm.xtools.rmp.ui.diagram.parts.DiagramGraphicalViewerWithHeader;
import com.ibm.xtools.rmp.ui.diagram.parts.RulerCompositeWithHeader;

import java.util.List;

import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.core.commands.operations.OperationHistoryFactory;

import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.ui.parts.ScrollingGraphicalViewer;
import org.eclipse.gmf.runtime.diagram.ui.editparts.DiagramRootEditPart;
import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramEditor;
import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramEditorInput;
import org.eclipse.gmf.runtime.draw2d.ui.figures.WrappingLabel;
import org.eclipse.gmf.runtime.notation.Bounds;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.emf.ecore.ENamedElement;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The header strips of a diagram viewer with headers, in the calling plug-in's editor,
 * whose shapes' name views head them.
 */
class HeadersTest {

	/** the calling plug-in's diagram editor, whose viewer carries header strips */
	static class HeaderEditor extends DiagramEditor {

		/**
		 * Supplies the viewer with headers in place of the default scrolling viewer, so the viewer
		 * can be cast to DiagramGraphicalViewerWithHeader.
		 */
		@Override
		protected ScrollingGraphicalViewer createScrollingGraphicalViewer() {
			return SampleDiagram.headerViewer();
		}
	}

	private SampleDiagram sample;

	private Shell shell;

	private DiagramEditor editor;

	private DiagramGraphicalViewerWithHeader viewer;

	@BeforeAll
	static void startHost() throws Exception {
		PluginHost.start();
	}

	@BeforeEach
	void openDiagram() {
		sample = new SampleDiagram();
		// The shapes are named before the editor opens, so the header items have names to show.
		sample.nameShapes();
		shell = new Shell(Display.getDefault());
		shell.setLayout(new FillLayout());
		shell.setSize(600, 400);
		editor = new HeaderEditor();
		// init gets no site; the editor is built straight into the shell.
		editor.init(null, new DiagramEditorInput(sample.diagram));
		editor.createPartControl(shell);
		shell.layout();
		viewer = (DiagramGraphicalViewerWithHeader) editor.getDiagramGraphicalViewer();
	}

	@AfterEach
	void closeDiagram() {
		shell.dispose();
	}

	/** runs what waits for the events of the moment: the layouts */
	private static void flush() {
		// Dispatches pending events until readAndDispatch reports none left, and returns without
		// sleeping.
		while (Display.getCurrent().readAndDispatch()) {
			// next
		}
	}

	private RulerCompositeWithHeader composite() {
		// The ruler composite is the parent of the viewer's canvas; its column header is null
		// while the strips are hidden.
		return (RulerCompositeWithHeader) viewer.getControl().getParent();
	}

	private void showHeaders(boolean visible) {
		// Setting this preference shows or hides the strips, and flush then runs the resulting
		// layouts.
		viewer.getWorkspaceViewerPreferenceStore().setValue("rulergrid.viewheaders", visible); //$NON-NLS-1$
		flush();
	}

	/** @return the bounds of the view's figure in the viewer's canvas */
	private static Rectangle onCanvas(EditPartViewer viewer, View view) {
		IFigure figure = ((GraphicalEditPart) viewer.getEditPartRegistry().get(view)).getFigure();
		// The bounds are copied so that translating them to absolute, which applies zoom and
		// scroll, leaves the figure unchanged.
		Rectangle bounds = figure.getBounds().getCopy();
		figure.translateToAbsolute(bounds);
		return bounds;
	}

	/**
	 * Searches depth first for the first WrappingLabel and returns its text, or null when the
	 * figure and its descendants hold none.
	 */
	private static String text(IFigure figure) {
		if (figure instanceof WrappingLabel) {
			return ((WrappingLabel) figure).getText();
		}
		for (IFigure child : figure.getChildren()) {
			if (text(child) != null) {
				return text(child);
			}
		}
		return null;
	}

	/** the column header item spans the shape across, the row header item down */
	private void assertAligned(View shape) {
		Rectangle bounds = onCanvas(viewer, shape);
		Rectangle column = onCanvas(composite().getColumnHeader(), shape);
		Rectangle row = onCanvas(composite().getRowHeader(), shape);
		// Pairs are compared as lists, so a failure shows both coordinates at once.
		assertEquals(List.of(bounds.x, bounds.width), List.of(column.x, column.width));
		assertEquals(List.of(bounds.y, bounds.height), List.of(row.y, row.height));
	}

	@Test
	void headerItemsFollowTheirShapesNamesMovesZoomAndScrolling() {
		showHeaders(true);
		EditPartViewer columns = composite().getColumnHeader();
		// Four items, one per top-level view; the note gets a blank item rather than a named one.
		assertEquals(4, columns.getContents().getChildren().size());
		assertInstanceOf(BlankHeaderItemEditPart.class, columns.getEditPartRegistry().get(sample.note));
		assertInstanceOf(HeaderItemEditPart.class, composite().getRowHeader().getEditPartRegistry().get(sample.order));
		assertEquals("Order", text(((GraphicalEditPart) columns.getEditPartRegistry().get(sample.order)).getFigure())); //$NON-NLS-1$
		assertAligned(sample.order);
		assertAligned(sample.customer);

		((ENamedElement) sample.order.getElement()).setName("Purchase"); //$NON-NLS-1$
		((Bounds) sample.order.getLayoutConstraint()).setX(180);
		((Bounds) sample.order.getLayoutConstraint()).setHeight(90);
		// The name and bounds were changed on the model directly; flush lets the header items take
		// the new name, the x of 180 and the height of 90.
		flush();
		assertEquals("Purchase", text(((GraphicalEditPart) columns.getEditPartRegistry().get(sample.order)).getFigure())); //$NON-NLS-1$
		assertAligned(sample.order);

		((DiagramRootEditPart) viewer.getRootEditPart()).getZoomManager().setZoom(2);
		// After zooming to 2, the header items must scale with the shapes.
		flush();
		assertAligned(sample.order);

		FigureCanvas canvas = (FigureCanvas) viewer.getControl();
		for (ScrollBar bar : new ScrollBar[] {canvas.getHorizontalBar(), canvas.getVerticalBar()}) {
			// setSelection alone sends no Selection event, so one is sent by hand for the canvas
			// to scroll.
			bar.setSelection(70);
			bar.notifyListeners(SWT.Selection, new Event());
		}
		flush();
		// At zoom 2, a scroll of 70 maps a model coordinate of 20 to 2 × 20 − 70 = −30 on each
		// axis.
		assertEquals(new Point(-30, -30), onCanvas(viewer, sample.shop).getTopLeft());
		assertAligned(sample.order);
		assertAligned(sample.shop);
	}

	@Test
	void draggingAColumnHeaderItemMovesItsShapeAcrossOnly() throws Exception {
		showHeaders(true);
		GraphicalEditPart item = (GraphicalEditPart) composite().getColumnHeader().getEditPartRegistry().get(sample.order);
		ChangeBoundsRequest drag = new ChangeBoundsRequest(RequestConstants.REQ_MOVE);
		drag.setEditParts(item);
		// The move is (60, 40), but only its x part reaches the shape, so the order at (40, 130)
		// gets feedback at (100, 130).
		drag.setMoveDelta(new Point(60, 40));
		// Feedback appears in two viewers: on the main viewer's feedback layer and on the header
		// viewer's scaled feedback layer.
		item.showSourceFeedback(drag);
		DiagramRootEditPart root = (DiagramRootEditPart) viewer.getRootEditPart();
		List<? extends IFigure> feedback = root.getLayer(LayerConstants.FEEDBACK_LAYER).getChildren();
		assertEquals(List.of(new Rectangle(100, 130, 100, 60)), List.of(feedback.get(0).getBounds()));
		assertEquals(1, ((DiagramRootEditPart) item.getRoot()).getLayer(LayerConstants.SCALED_FEEDBACK_LAYER)
			.getChildren().size());
		item.eraseSourceFeedback(drag);
		// feedback is the layer's own child list, so it reads empty once the feedback is erased.
		assertTrue(feedback.isEmpty());

		// The command runs on the editor's command stack, so the operation history undoes it in
		// the editor's undo context, putting x back to 40.
		editor.getAdapter(CommandStack.class).execute(item.getCommand(drag));
		Bounds bounds = (Bounds) sample.order.getLayoutConstraint();
		assertEquals(List.of(100, 130), List.of(bounds.getX(), bounds.getY()));
		OperationHistoryFactory.getOperationHistory().undo(editor.getAdapter(IUndoContext.class), null, null);
		assertEquals(40, bounds.getX());
	}

	@Test
	void viewHeadersActionShowsAndHidesTheStrips() {
		// The action gets a page whose active part is the editor; before the strips are shown it
		// is enabled but unchecked.
		ViewHeadersAction action = new ViewHeadersAction(HostPage.of(editor, shell));
		action.init();
		assertTrue(action.isEnabled());
		assertFalse(action.isChecked());
		assertNotNull(((DiagramRootEditPart) viewer.getRootEditPart()).getLayer(LayerConstants.SCALED_FEEDBACK_LAYER));

		action.setChecked(true);
		// Running the checked action sets the workspace preference and the viewer's
		// header$visibility property, and creates the strips.
		action.run();
		assertTrue(viewer.getWorkspaceViewerPreferenceStore().getBoolean("rulergrid.viewheaders")); //$NON-NLS-1$
		assertEquals(Boolean.TRUE, viewer.getProperty("header$visibility")); //$NON-NLS-1$
		assertNotNull(composite().getRowHeader());

		action.setChecked(false);
		// Running it unchecked hides the strips again and removes the column header viewer.
		action.run();
		assertNull(composite().getColumnHeader());

		showHeaders(true);
		ViewHeadersAction reopened = new ViewHeadersAction(HostPage.of(editor, shell));
		// A new action reads its checked state from the preference on init.
		reopened.init();
		assertTrue(reopened.isChecked());
	}
}
