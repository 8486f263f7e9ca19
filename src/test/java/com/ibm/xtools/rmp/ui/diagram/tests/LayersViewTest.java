/*
 * drives the Layers view against a live diagram editor shown beside it in one SWT shell. Each test
 * starts from a fresh sample diagram, editor, layers manager and view. It changes layers either
 * through undoable commands on the shared operation history or through presses and clicks on the
 * view's table and tool bar, then checks the table rows, the layers' views and the diagram's
 * children. Every change is followed by drain, so the view's queued updates have run before
 * anything is asserted. Setup puts the layer-removal preference back to prompting, and teardown
 * disposes the layers manager instance bound to the editor.
 */
package com.ibm.xtools.rmp.ui.diagram.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramMessages;
import com.ibm.xtools.rmp.ui.diagram.internal.layers.InternalLayersManager;
import com.ibm.xtools.rmp.ui.diagram.internal.layers.LayersView;
import com.ibm.xtools.rmp.ui.diagram.internal.layers.commands.AddLayerCommand;
import com.ibm.xtools.rmp.ui.diagram.internal.layers.commands.AddToLayerCommand;
import com.ibm.xtools.rmp.ui.diagram.internal.layers.commands.MoveLayerUpCommand;
import com.ibm.xtools.rmp.ui.diagram.internal.layers.commands.RemoveLayerCommand;
import com.ibm.xtools.rmp.ui.diagram.internal.layers.commands.RenameLayerCommand;
import com.ibm.xtools.rmp.ui.diagram.layers.LayersManager;
import com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.Layer;
import com.ibm.xtools.rmp.ui.internal.preferences.RMPUIPreferenceGetter;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.IOperationHistory;
import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.core.commands.operations.IUndoableOperation;
import org.eclipse.core.commands.operations.OperationHistoryFactory;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.gef.EditPart;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IEditableEditPart;
import org.eclipse.gmf.runtime.diagram.ui.l10n.DiagramUIMessages;
import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramEditor;
import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramEditorInput;
import org.eclipse.gmf.runtime.emf.commands.core.command.AbstractTransactionalCommand;
import org.eclipse.gmf.runtime.notation.NotationFactory;
import org.eclipse.gmf.runtime.notation.NotationPackage;
import org.eclipse.gmf.runtime.notation.Shape;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class LayersViewTest {

	/**
	 * column indexes of the view's table; rows() reads the NAME column, where the active layer's
	 * name also carries the active-layer suffix.
	 */
	private static final int VISIBILITY = 1;

	private static final int LOCKING = 2;

	private static final int SELECTION = 3;

	private static final int NAME = 4;

	/**
	 * the shared operation history; run executes on it and undo reverts from it in the editor's
	 * undo context.
	 */
	private final IOperationHistory history = OperationHistoryFactory.getOperationHistory();

	private SampleDiagram sample;

	private Shell shell;

	private DiagramEditor editor;

	private InternalLayersManager layers;

	private ToolBarManager toolBar;

	private IViewSite site;

	private Table table;

	@BeforeAll
	static void startHost() throws Exception {
		PluginHost.start();
	}

	/** opens the layered editor and, beside it, the Layers view, as a host's window would */
	@BeforeEach
	void openView() throws Exception {
		// the removal test saves a different choice, so each test starts again from the prompting
		// value.
		RMPUIPreferenceGetter.setLayersRemoval("misc.layers.removal.prompt"); //$NON-NLS-1$
		sample = new SampleDiagram();
		shell = new Shell(Display.getDefault());
		shell.setLayout(new FillLayout());
		editor = new LayersTest.LayeredEditor();
		editor.init(null, new DiagramEditorInput(sample.diagram));
		editor.createPartControl(shell);
		// the manager must be created for the diagram and bound to the editor before getInstance
		// can return it; closeView disposes this same instance.
		LayersManager.createInstance(sample.diagram).initializeOptionalDiagramEditor(editor);
		layers = InternalLayersManager.getInstance(sample.diagram);

		Composite side = new Composite(shell, SWT.NONE);
		side.setLayout(new GridLayout());
		// the tool bar exists before the site is made, so the view's actions can be contributed to
		// it during init.
		toolBar = new ToolBarManager();
		toolBar.createControl(side);
		Composite part = new Composite(side, SWT.NONE);
		part.setLayoutData(new GridData(GridData.FILL_BOTH));
		LayersView view = new LayersView();
		site = HostPage.viewSite(view, editor, shell, toolBar);
		view.init(site);
		view.createPartControl(part);
		// update(true) turns the contributions into ToolItems, which tool() searches by tooltip.
		toolBar.update(true);
		shell.setSize(800, 400);
		shell.open();
		// the view's table is the first Table under its part composite.
		table = Widgets.all(part, Table.class).get(0);
	}

	@AfterEach
	void closeView() {
		LayersManager.disposeInstance(sample.diagram, editor);
		Robot.closeAll();
	}

	/**
	 * runs what is queued, such as the view's updates; the view's handler of an added layer
	 * then asks for the workbench, which no host runs here, and fails once the row is added
	 */
	private static void drain() {
		// loops until readAndDispatch reports nothing left; when the tolerated exception is
		// caught, more keeps its last value, true, so the loop carries on.
		for (boolean more = true; more;) {
			try {
				more = Display.getDefault().readAndDispatch();
			} catch (SWTException e) {
				// only an IllegalStateException thrown directly from PlatformUI, the top of its
				// stack trace, is swallowed; anything else still fails the test.
				if (!(e.getCause() instanceof IllegalStateException)
					|| !PlatformUI.class.getName().equals(e.getCause().getStackTrace()[0].getClassName())) {
					throw e;
				}
			}
		}
	}

	private void run(IUndoableOperation operation) throws ExecutionException {
		// a status that is not OK, such as a refused command, fails the test at once.
		assertTrue(history.execute(operation, null, null).isOK());
		drain();
	}

	private void undo() throws ExecutionException {
		history.undo(editor.getAdapter(IUndoContext.class), null, null);
		drain();
	}

	/** adds a layer of the views to the diagram */
	private Layer addLayer(String name, View... views) throws ExecutionException {
		run(new AddLayerCommand(sample.diagram, name));
		// a new layer is taken to be the last in getLayers; the table shows that end on top, so
		// adding Orders then Customers gives the rows Customers, Orders.
		Layer layer = layers.getLayers().get(layers.getLayers().size() - 1);
		if (views.length > 0) {
			// the views go in with a second command, so a layer with views costs two history
			// entries and one undo takes back only the views.
			run(new AddToLayerCommand(layer, List.of(views)));
		}
		return layer;
	}

	/** @return the names in the rows of the view's table, top first */
	private List<String> rows() {
		List<String> names = new ArrayList<String>();
		for (TableItem item : table.getItems()) {
			names.add(item.getText(NAME));
		}
		return names;
	}

	/** @return the enabled tool of the view's tool bar with the tooltip, or none */
	private ToolItem tool(String tooltip) {
		for (ToolItem item : toolBar.getControl().getItems()) {
			// a disabled tool does not match, so a null result tells a test that the action is
			// disabled.
			if (item.getEnabled() && tooltip.equals(item.getToolTipText())) {
				return item;
			}
		}
		return null;
	}

	/** clicks the enabled tool of the view's tool bar */
	private void click(String tooltip) {
		ToolItem item = tool(tooltip);
		// the tooltip is the failure message, naming the tool that was not found.
		assertNotNull(item, tooltip);
		Robot.click(item, false);
		drain();
	}

	/** adds shapes to the diagram in one transaction, as a diagram's creation tool would */
	private List<Shape> newShapes(int count) throws ExecutionException {
		List<Shape> shapes = new ArrayList<Shape>();
		// all the shapes are created in one transactional command, so a single undo removes every
		// one of them.
		run(new AbstractTransactionalCommand(sample.domain, "Create", null) { //$NON-NLS-1$

			@Override
			@SuppressWarnings("unchecked")
			protected CommandResult doExecuteWithResult(IProgressMonitor monitor, IAdaptable info) {
				for (int i = 0; i < count; i++) {
					shapes.add((Shape) NotationFactory.eINSTANCE.create(NotationPackage.Literals.SHAPE));
					// shapes.get(i) is the shape just added, since the list starts empty and grows
					// by one per pass.
					sample.diagram.getChildren().add(shapes.get(i));
				}
				return CommandResult.newOKCommandResult();
			}
		});
		return shapes;
	}

	/** types the name into the open cell editor of the table, and presses Enter */
	private void type(String name) {
		// the cell editor must already be open, for example by the rename action; the first
		// StyledText under the table is taken as that editor.
		StyledText text = Widgets.all(table, StyledText.class).get(0);
		assertTrue(text.isVisible());
		text.setText(name);
		Event enter = new Event();
		enter.character = SWT.CR;
		// the Enter key is delivered as a KeyDown carrying the CR character, which commits the
		// typed name.
		text.notifyListeners(SWT.KeyDown, enter);
		drain();
	}

	private EditPart part(View view) {
		return (EditPart) editor.getDiagramGraphicalViewer().getEditPartRegistry().get(view);
	}

	@Test
	void viewListsTheLayersTopFirstAndFollowsTheirChanges() throws Exception {
		Link message = Widgets.all(shell, Link.class).get(0);
		assertTrue(message.isVisible());
		// with no layers the table is replaced by a link whose text starts with the no-layers
		// message.
		assertTrue(message.getText().startsWith(UIDiagramMessages.LayersView_Message_NoLayersAdded));
		assertEquals(List.of(UIDiagramMessages.LayersView_Column_Visibility, UIDiagramMessages.LayersView_Column_Locking,
			UIDiagramMessages.LayersView_Column_Selection, UIDiagramMessages.LayersView_Column_Name),
			List.of(table.getColumn(VISIBILITY).getToolTipText(), table.getColumn(LOCKING).getToolTipText(),
				table.getColumn(SELECTION).getToolTipText(), table.getColumn(NAME).getToolTipText()));

		Layer orders = addLayer("Orders"); //$NON-NLS-1$
		Layer customers = addLayer("Customers"); //$NON-NLS-1$
		assertTrue(table.isVisible());
		assertEquals(List.of("Customers", "Orders"), rows()); //$NON-NLS-1$ //$NON-NLS-2$
		run(new RenameLayerCommand(orders, "Shop")); //$NON-NLS-1$
		assertEquals(List.of("Customers", "Shop"), rows()); //$NON-NLS-1$ //$NON-NLS-2$
		// layers are [Orders→Shop, Customers]; moving Shop up puts it at the end of the list, so
		// it becomes the top row.
		run(new MoveLayerUpCommand(List.of(orders)));
		assertEquals(List.of("Shop", "Customers"), rows()); //$NON-NLS-1$ //$NON-NLS-2$
		// both layers are removed in one command; with none left, the empty message shows again.
		run(new RemoveLayerCommand(List.of(orders, customers), false, null));
		assertEquals(List.of(), rows());
		assertTrue(message.isVisible());
	}

	@Test
	void clicksOnALayersRowShowLockAndSelectItsViews() throws Exception {
		addLayer("Orders", sample.order); //$NON-NLS-1$
		// pressing the visibility cell of row 0 toggles the notation visibility of every view in
		// that layer; a second press restores it.
		Robot.press(table, 0, VISIBILITY);
		drain();
		assertFalse(sample.order.isVisible());
		Robot.press(table, 0, VISIBILITY);
		drain();
		assertTrue(sample.order.isVisible());

		Robot.press(table, 0, LOCKING);
		drain();
		// locking a layer turns off edit mode on the edit parts of its views.
		assertFalse(((IEditableEditPart) part(sample.order)).isEditModeEnabled());
		Robot.press(table, 0, SELECTION);
		drain();
		// the selection cell selects exactly the layer's parts, here only Order's.
		assertEquals(List.of(part(sample.order)), editor.getDiagramGraphicalViewer().getSelectedEditParts());
	}

	@Test
	void newViewsGoIntoTheActiveLayer() throws Exception {
		Layer orders = addLayer("Orders", sample.order); //$NON-NLS-1$
		// selecting the only row makes Orders the active layer, shown by the suffix on its name.
		Robot.select(table, 0);
		drain();
		assertEquals(List.of("Orders " + UIDiagramMessages.LayersView_ActiveLayer), rows()); //$NON-NLS-1$
		Shape shape = newShapes(1).get(0);
		// a shape created while a layer is active is appended after the layer's existing views.
		assertEquals(List.of(sample.order, shape), orders.getViews());
		undo();
		// undoing the creation also takes the new shape out of the layer.
		assertEquals(List.of(sample.order), orders.getViews());
		List<Shape> shapes = newShapes(2);
		// compared as sets, since the order of the two new shapes within the layer is not
		// asserted.
		assertEquals(Set.of(sample.order, shapes.get(0), shapes.get(1)), Set.copyOf(orders.getViews()));
		undo();

		// a locked layer is not active
		Robot.press(table, 0, LOCKING);
		drain();
		// locking clears the active suffix, and shapes created afterwards join no layer.
		assertEquals(List.of("Orders"), rows()); //$NON-NLS-1$
		newShapes(1);
		assertEquals(List.of(sample.order), orders.getViews());
	}

	@Test
	void layerIsRenamedInItsRowButNotToAnEmptyOrTakenName() throws Exception {
		Layer orders = addLayer("Orders"); //$NON-NLS-1$
		addLayer("Customers"); //$NON-NLS-1$
		// rows are [Customers, Orders], so row 1 is Orders, the layer being renamed.
		Robot.select(table, 1);
		drain();
		// the host's Edit > Rename
		site.getActionBars().getGlobalActionHandler(ActionFactory.RENAME.getId()).run();
		drain();
		List<String> shown = new ArrayList<String>();
		for (String name : new String[] {"", "Customers"}) { //$NON-NLS-1$ //$NON-NLS-2$
			// queued before the typing that brings up the warning; it records the top shell's
			// title and labels, then presses OK to dismiss it.
			Robot.later(() -> {
				shown.add(Robot.top().getText());
				for (Label label : Widgets.all(Robot.top(), Label.class)) {
					shown.add(label.getText());
				}
				Robot.click(IDialogConstants.OK_LABEL);
			});
			type(name);
			// both an empty name and a name already taken leave the layer's name unchanged.
			assertEquals("Orders", orders.getName()); //$NON-NLS-1$
		}
		assertTrue(shown.contains(UIDiagramMessages.LayersAction_RenameLayerTitle));
		assertTrue(shown.contains(UIDiagramMessages.LayersAction_RenameLayerBlankWarning));
		assertTrue(shown.contains(UIDiagramMessages.LayersAction_RenameLayerDuplicateWarning));
		type("Shop"); //$NON-NLS-1$
		assertEquals("Shop", orders.getName()); //$NON-NLS-1$
		// the renamed row keeps the active suffix because selecting it made it the active layer.
		assertEquals(List.of("Customers", "Shop " + UIDiagramMessages.LayersView_ActiveLayer), rows()); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	void addLayerActionAndTheViewsLinkAddTheNextFreeLayerName() throws Exception {
		Link message = Widgets.all(shell, Link.class).get(0);
		Event click = new Event();
		click.text = UIDiagramMessages.LayersView_Message_ClickHere;
		// the link's selection event carries the click-here text, as a click on that part of the
		// link would.
		message.notifyListeners(SWT.Selection, click);
		drain();
		click(UIDiagramMessages.LayersAction_AddLayerTooltip);
		// the link added Layer1 and the tool added Layer2, the next free number; Layer2 is shown
		// on top.
		assertEquals(List.of("Layer2", "Layer1"), rows()); //$NON-NLS-1$ //$NON-NLS-2$
		// each addition is its own operation, so one undo removes only Layer2.
		undo();
		assertEquals(List.of("Layer1"), rows()); //$NON-NLS-1$
	}

	@Test
	void layerContentActionsWorkOnTheDiagramSelection() throws Exception {
		Layer orders = addLayer("Orders"); //$NON-NLS-1$
		Robot.select(table, 0);
		drain();
		SampleDiagram.select(editor, sample.order, sample.customer);
		drain();
		click(UIDiagramMessages.LayersAction_AddToLayerTooltip);
		assertEquals(Set.of(sample.order, sample.customer), Set.copyOf(orders.getViews()));

		SampleDiagram.select(editor, sample.shop);
		drain();
		// replace leaves the layer holding just the current selection, dropping Order and
		// Customer.
		click(UIDiagramMessages.LayersAction_ReplaceLayerTooltip);
		assertEquals(List.of(sample.shop), orders.getViews());
		click(UIDiagramMessages.LayersAction_RemoveFromLayerTooltip);
		assertEquals(List.of(), orders.getViews());

		SampleDiagram.select(editor);
		drain();
		// with nothing selected in the diagram, the add-to-layer tool is disabled, so tool() finds
		// none.
		assertNull(tool(UIDiagramMessages.LayersAction_AddToLayerTooltip));
	}

	@Test
	void moveActionsMoveTheSelectedLayerAndTheDiagramFollows() throws Exception {
		Layer orders = addLayer("Orders", sample.order); //$NON-NLS-1$
		Layer customers = addLayer("Customers", sample.customer); //$NON-NLS-1$
		Layer shop = addLayer("Shop", sample.shop); //$NON-NLS-1$
		// layers are [Orders, Customers, Shop] and rows are top first, so row 2 is Orders.
		Robot.select(table, 2);
		drain();
		click(UIDiagramMessages.LayersAction_MoveUpTooltip);
		assertEquals(List.of(customers, orders, shop), layers.getLayers());
		// the diagram's children follow the new layer order, and the note, which is in no layer,
		// stays last.
		assertEquals(List.of(sample.customer, sample.order, sample.shop, sample.note), sample.diagram.getChildren());
		click(UIDiagramMessages.LayersAction_MoveDownTooltip);
		assertEquals(List.of(orders, customers, shop), layers.getLayers());
		assertEquals(List.of(sample.order, sample.customer, sample.shop, sample.note), sample.diagram.getChildren());
	}

	@Test
	void selectActionSelectsJustTheViewsOfTheSelectedLayers() throws Exception {
		addLayer("Orders", sample.order); //$NON-NLS-1$
		addLayer("Customers", sample.customer); //$NON-NLS-1$
		addLayer("Shop", sample.shop); //$NON-NLS-1$
		SampleDiagram.select(editor, sample.note);
		// rows 0 and 2 are Shop and Orders; the note selected before is dropped from the
		// selection.
		Robot.select(table, 0, 2);
		drain();
		click(UIDiagramMessages.LayersAction_SelectTooltip);
		assertEquals(Set.of(part(sample.order), part(sample.shop)),
			Set.copyOf(editor.getDiagramGraphicalViewer().getSelectedEditParts()));
	}

	@Test
	void removeLayerActionAsksWhatToRemoveUnlessTheChoiceIsSaved() throws Exception {
		addLayer("Orders", sample.order); //$NON-NLS-1$
		Layer customers = addLayer("Customers", sample.customer); //$NON-NLS-1$
		// Customers is locked directly through the manager rather than through its row.
		layers.setLocked(true, customers, editor);
		drain();

		// the shapes of a locked layer are not deleted
		Robot.select(table, 0);
		drain();
		boolean[] canDelete = new boolean[1];
		// queued before the click that opens the dialog; it records whether the first button is
		// enabled, then chooses the second.
		Robot.later(() -> {
			for (Button button : Widgets.all(Robot.top(), Button.class)) {
				if (UIDiagramMessages.LayersAction_RemoveLayerButton1.equals(button.getText())) {
					canDelete[0] = button.isEnabled();
				}
			}
			Robot.click(UIDiagramMessages.LayersAction_RemoveLayerButton2);
		});
		click(UIDiagramMessages.LayersAction_RemoveLayerTooltip);
		assertFalse(canDelete[0]);
		assertEquals(List.of("Orders"), rows()); //$NON-NLS-1$
		assertTrue(sample.diagram.getChildren().contains(sample.customer));
		// without the toggle the answer is not saved and the preference still prompts.
		assertEquals("misc.layers.removal.prompt", RMPUIPreferenceGetter.getLayersRemoval()); //$NON-NLS-1$

		// the choice is saved when the user asks not to be asked again
		Robot.select(table, 0);
		drain();
		Robot.later(() -> {
			// the do-not-prompt toggle is checked first, so the choice of the first button is
			// stored as the removal preference.
			Robot.click(DiagramUIMessages.MessageDialogWithToggle_DoNotPromptAgainToggle_label);
			Robot.click(UIDiagramMessages.LayersAction_RemoveLayerButton1);
		});
		click(UIDiagramMessages.LayersAction_RemoveLayerTooltip);
		assertEquals(List.of(), rows());
		// the first button removes the layer together with its shapes, so Order leaves the
		// diagram.
		assertFalse(sample.diagram.getChildren().contains(sample.order));
		assertEquals("misc.layers.removal.withcontent", RMPUIPreferenceGetter.getLayersRemoval()); //$NON-NLS-1$

		// and then used without asking
		addLayer("Shop", sample.shop); //$NON-NLS-1$
		Robot.select(table, 0);
		drain();
		// with a choice saved, no dialog opens, so nothing is queued; Shop's shape is deleted as
		// before.
		click(UIDiagramMessages.LayersAction_RemoveLayerTooltip);
		assertEquals(List.of(), rows());
		assertFalse(sample.diagram.getChildren().contains(sample.shop));
	}
}
