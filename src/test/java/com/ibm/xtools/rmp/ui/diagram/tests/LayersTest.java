/*
 * Tests the layers of a diagram through the public manager, the internal manager and the layer
 * commands, on a layered editor opened in a shell with a site from HostPage. Each test starts with
 * a fresh sample diagram whose LayersManager is created and bound to the editor. Each test ends by
 * disposing that manager for the editor and calling Robot.closeAll. Commands run through the
 * platform's operation history and are undone by count in the editor's undo context. So every undo
 * count equals the operations run since the checked state, visibility and lock changes included.
 * The assertions read layer contents, the order of the diagram's children, view visibility and the
 * edit mode of the edit parts.
 */
package com.ibm.xtools.rmp.ui.diagram.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.xtools.common.ui.wizards.internal.localization.Il10nPropertyProvider;
import com.ibm.xtools.common.ui.wizards.internal.localization.l10nKey;
import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramMessages;
import com.ibm.xtools.rmp.ui.diagram.internal.layers.InternalLayersManager;
import com.ibm.xtools.rmp.ui.diagram.internal.layers.SelectInLayeredDiagramHelper;
import com.ibm.xtools.rmp.ui.diagram.internal.layers.commands.AddLayerCommand;
import com.ibm.xtools.rmp.ui.diagram.internal.layers.commands.AddToLayerCommand;
import com.ibm.xtools.rmp.ui.diagram.internal.layers.commands.MoveLayerDownCommand;
import com.ibm.xtools.rmp.ui.diagram.internal.layers.commands.MoveLayerUpCommand;
import com.ibm.xtools.rmp.ui.diagram.internal.layers.commands.RemoveFromLayerCommand;
import com.ibm.xtools.rmp.ui.diagram.internal.layers.commands.RemoveLayerCommand;
import com.ibm.xtools.rmp.ui.diagram.internal.layers.commands.RenameLayerCommand;
import com.ibm.xtools.rmp.ui.diagram.internal.layers.commands.ReorderLayerCommand;
import com.ibm.xtools.rmp.ui.diagram.internal.layers.commands.ReplaceLayerContentsCommand;
import com.ibm.xtools.rmp.ui.diagram.internal.layers.commands.SyncIntoLayerCommand;
import com.ibm.xtools.rmp.ui.diagram.internal.layers.commands.SynchronizeCommand;
import com.ibm.xtools.rmp.ui.diagram.internal.providers.Layersl10nProviderFactory;
import com.ibm.xtools.rmp.ui.diagram.layers.AbstractLayersEditPolicy;
import com.ibm.xtools.rmp.ui.diagram.layers.ILayeredDiagramEditor;
import com.ibm.xtools.rmp.ui.diagram.layers.ILayersEditPolicy;
import com.ibm.xtools.rmp.ui.diagram.layers.LayersManager;
import com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.DiagramLayerStyle;
import com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.Layer;
import com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.RMPNotationPackage;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.IOperationHistory;
import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.core.commands.operations.IUndoableOperation;
import org.eclipse.core.commands.operations.OperationHistoryFactory;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.gef.EditPart;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.common.core.command.ICommand;
import org.eclipse.gmf.runtime.diagram.core.util.ViewUtil;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IEditableEditPart;
import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramEditor;
import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramEditorInput;
import org.eclipse.gmf.runtime.emf.commands.core.command.AbstractTransactionalCommand;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class LayersTest {

	/** the calling plug-in's diagram editor, which has layers */
	static class LayeredEditor extends DiagramEditor implements ILayeredDiagramEditor {

		/**
		 * The editor answers true unconditionally, so every test runs with layers enabled.
		 */
		public boolean supportsLayers() {
			return true;
		}
	}

	/** the calling plug-in's layers policy: deleting the shape of a model element deletes the element too */
	private class DeletingLayersPolicy extends AbstractLayersEditPolicy {

		/**
		 * An edit part's model is taken as its layerable view, and a view is its own layerable
		 * view, with no lookup through parents.
		 */
		@Override
		protected View findLayerableViewFromEP(EditPart editPart) {
			return (View) editPart.getModel();
		}

		@Override
		protected View findLayerableViewFromView(View view) {
			return view;
		}

		/**
		 * Decides by the first view alone and expects at least one view. It answers null when that
		 * view has no model element. Otherwise it returns a transactional command on the sample's
		 * editing domain that deletes each view's element and destroys the view.
		 */
		public ICommand getCommandToDeleteViews(Collection<View> views) {
			if (views.iterator().next().getElement() == null) {
				return null;
			}
			return new AbstractTransactionalCommand(sample.domain, "Delete", null) { //$NON-NLS-1$

				@Override
				protected CommandResult doExecuteWithResult(IProgressMonitor monitor, IAdaptable info) {
					for (View view : views) {
						// EcoreUtil.delete takes the element out of its container and removes
						// references to it, which leaves the customer's EClass with no package.
						EcoreUtil.delete(view.getElement());
						ViewUtil.destroy(view);
					}
					return CommandResult.newOKCommandResult();
				}
			};
		}
	}

	/**
	 * The platform's global history, shared with the editor, so operations run here can be undone
	 * in the editor's undo context.
	 */
	private final IOperationHistory history = OperationHistoryFactory.getOperationHistory();

	private SampleDiagram sample;

	private Shell shell;

	private LayeredEditor editor;

	private LayersManager manager;

	private InternalLayersManager layers;

	@BeforeAll
	static void startHost() throws Exception {
		PluginHost.start();
	}

	@BeforeEach
	void openDiagram() {
		sample = new SampleDiagram();
		shell = new Shell(Display.getDefault());
		editor = open();
		// The manager is created for the diagram before the editor is bound to it; the internal
		// manager of the same diagram is then looked up.
		manager = LayersManager.createInstance(sample.diagram);
		manager.initializeOptionalDiagramEditor(editor);
		layers = InternalLayersManager.getInstance(sample.diagram);
	}

	@AfterEach
	void closeDiagram() {
		// Disposing per editor matters: the manager lives on while another editor still uses it,
		// as the first test checks.
		LayersManager.disposeInstance(sample.diagram, editor);
		Robot.closeAll();
	}

	/** opens the calling plug-in's editor on the diagram */
	private LayeredEditor open() {
		LayeredEditor opened = new LayeredEditor();
		// The HostPage site gives the editor a window, a page and a selection service that
		// forwards the selection of the editor's own viewer.
		opened.init(HostPage.editorSite(opened, shell), new DiagramEditorInput(sample.diagram));
		opened.createPartControl(shell);
		return opened;
	}

	private void run(IUndoableOperation operation) throws ExecutionException {
		// Runs without progress monitor or info; a status other than OK fails the test.
		assertTrue(history.execute(operation, null, null).isOK());
	}

	private void undo(int times) throws ExecutionException {
		for (int i = 0; i < times; i++) {
			// Each pass undoes the latest operation in the editor's undo context.
			history.undo(editor.getAdapter(IUndoContext.class), null, null);
		}
	}

	/** adds a layer of the views to the diagram */
	private Layer addLayer(String name, View... views) throws ExecutionException {
		// The new layer is taken to be the last one in the list. When views are given, a second
		// operation adds them, so addLayer costs one or two undo steps.
		run(new AddLayerCommand(sample.diagram, name));
		Layer layer = layers.getLayers().get(layers.getLayers().size() - 1);
		if (views.length > 0) {
			run(new AddToLayerCommand(layer, List.of(views)));
		}
		return layer;
	}

	private EditPart part(View view) {
		return (EditPart) editor.getDiagramGraphicalViewer().getEditPartRegistry().get(view);
	}

	private boolean editable(View view) {
		return ((IEditableEditPart) part(view)).isEditModeEnabled();
	}

	@Test
	void managerIsOnePerDiagramUntilDisposed() {
		Diagram diagram = new SampleDiagram().diagram;
		LayersManager created = LayersManager.createInstance(diagram);
		// A second createInstance on the same diagram returns the existing manager. Disposing it
		// with a null editor removes it, after which getInstance answers null.
		assertSame(created, LayersManager.createInstance(diagram));
		assertTrue(LayersManager.hasInstance(diagram));
		LayersManager.disposeInstance(diagram, null);
		assertFalse(LayersManager.hasInstance(diagram));
		assertNull(LayersManager.getInstance(diagram));

		// the manager of two editors lives on while one of them does
		LayeredEditor second = open();
		// A second editor is bound to the same manager, and disposing for that editor alone leaves
		// the instance in place for the first.
		manager.initializeOptionalDiagramEditor(second);
		LayersManager.disposeInstance(sample.diagram, second);
		assertSame(manager, LayersManager.getInstance(sample.diagram));
	}

	@Test
	void viewSitsInOneLayerAtMostAndTheCommandsAreUndone() throws Exception {
		Layer orders = addLayer("Orders"); //$NON-NLS-1$
		Layer customers = addLayer("Customers"); //$NON-NLS-1$
		DiagramLayerStyle style = (DiagramLayerStyle) sample.diagram.getStyle(RMPNotationPackage.Literals.DIAGRAM_LAYER_STYLE);
		assertEquals(List.of(orders, customers), style.getLayers());

		run(new AddToLayerCommand(orders, List.of(sample.order, sample.customer)));
		// Adding a view already held by another layer moves it, so the customer leaves orders.
		run(new AddToLayerCommand(customers, List.of(sample.customer)));
		assertEquals(List.of(sample.order), orders.getViews());
		assertEquals(List.of(sample.customer), customers.getViews());
		// Undoing the second add puts the customer back in orders, after the order.
		undo(1);
		assertEquals(List.of(sample.order, sample.customer), orders.getViews());
		assertEquals(List.of(), customers.getViews());

		// RemoveFromLayerCommand names no layer; it takes each view out of whatever layer holds
		// it. ReplaceLayerContentsCommand then pulls the customer out of orders.
		run(new RemoveFromLayerCommand(List.of(sample.order)));
		assertEquals(List.of(sample.customer), orders.getViews());
		run(new ReplaceLayerContentsCommand(customers, List.of(sample.customer, sample.note)));
		assertEquals(List.of(), orders.getViews());
		assertEquals(List.of(sample.customer, sample.note), customers.getViews());
		run(new RenameLayerCommand(orders, "Shop")); //$NON-NLS-1$
		assertEquals("Shop", orders.getName()); //$NON-NLS-1$

		// The first three undos reverse the rename, replace and remove. The next three reverse the
		// first add to orders and both layer additions, leaving no layers.
		undo(3);
		assertEquals("Orders", orders.getName()); //$NON-NLS-1$
		assertEquals(List.of(sample.order, sample.customer), orders.getViews());
		undo(3);
		assertEquals(List.of(), style.getLayers());
	}

	@Test
	void hiddenLayerHidesItsViewsAndTheirConnectorsTillShown() throws Exception {
		Layer orders = addLayer("Orders", sample.order); //$NON-NLS-1$
		Layer customers = addLayer("Customers", sample.customer); //$NON-NLS-1$
		// Hiding a layer hides its views and the reference connector at the order, and removes the
		// order's edit part; the customer, in another layer, stays visible. One undo restores all
		// three.
		layers.setVisible(false, orders, editor);
		assertFalse(orders.isVisible());
		assertFalse(sample.order.isVisible());
		assertFalse(sample.reference.isVisible());
		assertNull(part(sample.order));
		assertTrue(sample.customer.isVisible());
		undo(1);
		assertTrue(sample.order.isVisible());
		assertTrue(sample.reference.isVisible());
		assertNotNull(part(sample.order));

		// a connector is shown once the layers of both its ends are
		layers.setVisible(false, orders, editor);
		layers.setVisible(false, customers, editor);
		layers.setVisible(true, orders, editor);
		assertTrue(sample.order.isVisible());
		assertFalse(sample.reference.isVisible());
		layers.setVisible(true, customers, editor);
		assertTrue(sample.customer.isVisible());
		assertTrue(sample.reference.isVisible());
	}

	@Test
	void lockedLayerMakesItsViewsReadOnly() throws Exception {
		Layer orders = addLayer("Orders", sample.order, sample.shop); //$NON-NLS-1$
		// Locking turns off edit mode only for the views of that layer.
		layers.setLocked(true, orders, editor);
		assertTrue(orders.isLocked());
		assertFalse(editable(sample.order));
		assertTrue(editable(sample.customer));

		// a view put into the locked layer is locked, those taken out, one or more at once, are not
		run(new AddToLayerCommand(orders, List.of(sample.customer)));
		assertFalse(editable(sample.customer));
		// Removing views from the locked layer, two in one command, restores their edit mode; the
		// shop, still in the layer, stays read-only.
		run(new RemoveFromLayerCommand(List.of(sample.order, sample.customer)));
		assertTrue(editable(sample.order));
		assertTrue(editable(sample.customer));
		assertFalse(editable(sample.shop));
		// and one shown again stays locked
		layers.setVisible(false, orders, editor);
		layers.setVisible(true, orders, editor);
		assertFalse(editable(sample.shop));

		// Five undos reverse the show, hide, remove, add and lock, leaving orders unlocked and the
		// order editable.
		undo(5);
		assertFalse(orders.isLocked());
		assertTrue(editable(sample.order));
	}

	@Test
	void layersAreReorderedAndTheDiagramFollowsTheirOrder() throws Exception {
		Layer orders = addLayer("Orders", sample.order); //$NON-NLS-1$
		Layer customers = addLayer("Customers", sample.customer); //$NON-NLS-1$
		Layer shop = addLayer("Shop", sample.shop); //$NON-NLS-1$
		// Moving up shifts a layer towards the end of the list: orders goes from index 0 to 1.
		// Moving down takes shop from index 2 to 1. ReorderLayerCommand(diagram, 2, 0) moves the
		// layer at index 2 to index 0.
		run(new MoveLayerUpCommand(List.of(orders)));
		assertEquals(List.of(customers, orders, shop), layers.getLayers());
		run(new MoveLayerDownCommand(List.of(shop)));
		assertEquals(List.of(customers, shop, orders), layers.getLayers());
		run(new ReorderLayerCommand(sample.diagram, 2, 0));
		assertEquals(List.of(orders, customers, shop), layers.getLayers());

		// Synchronizing sorts the diagram's children by their layers' order, and the note, in no
		// layer, comes last.
		run(new SynchronizeCommand(sample.diagram));
		assertEquals(List.of(sample.order, sample.customer, sample.shop, sample.note), sample.diagram.getChildren());
		run(new MoveLayerUpCommand(List.of(orders)));
		run(new SynchronizeCommand(sample.diagram));
		assertEquals(List.of(sample.customer, sample.order, sample.shop, sample.note), sample.diagram.getChildren());
		// Two undos reverse the second synchronize and the move, restoring both the layer order
		// and the children.
		undo(2);
		assertEquals(List.of(orders, customers, shop), layers.getLayers());
		assertEquals(List.of(sample.order, sample.customer, sample.shop, sample.note), sample.diagram.getChildren());
	}

	@Test
	void viewsSyncedIntoTheUpperLayerAreDrawnAboveTheLowerLayers() throws Exception {
		addLayer("Orders", sample.order, sample.customer); //$NON-NLS-1$
		Layer shop = addLayer("Shop", sample.shop, sample.note); //$NON-NLS-1$
		// Syncing into the last layer places its views after the views of earlier layers among the
		// diagram's children, so they are drawn above them.
		run(new SyncIntoLayerCommand(List.of(sample.shop, sample.note), shop));
		assertEquals(List.of(sample.order, sample.customer, sample.shop, sample.note), sample.diagram.getChildren());
	}

	@Test
	void removedLayerLeavesItsViewsShownAndEditableOrDeletesThem() throws Exception {
		Layer orders = addLayer("Orders", sample.order); //$NON-NLS-1$
		Layer customers = addLayer("Customers", sample.customer); //$NON-NLS-1$
		layers.setVisible(false, orders, editor);
		layers.setLocked(true, customers, editor);
		// Passing false and null removes the layers but keeps their views: the hidden order and
		// its connector are shown again and the locked customer becomes editable.
		run(new RemoveLayerCommand(List.of(orders, customers), false, null));
		assertEquals(List.of(), layers.getLayers());
		assertTrue(sample.order.isVisible());
		assertTrue(sample.reference.isVisible());
		assertTrue(editable(sample.customer));

		// with its contents: the calling plug-in's policy deletes what it can, the rest is destroyed
		editor.getDiagramEditPart().installEditPolicy(ILayersEditPolicy.LAYERS_ROLE, new DeletingLayersPolicy());
		EClass customer = (EClass) sample.customer.getElement();
		Layer doomed = addLayer("Doomed", sample.customer, sample.note); //$NON-NLS-1$
		// Removing with contents takes the customer and note out of the diagram, and the reference
		// joined to the customer leaves the diagram's edges.
		run(new RemoveLayerCommand(List.of(doomed), true, List.of(sample.customer, sample.note)));
		assertEquals(List.of(), layers.getLayers());
		assertEquals(List.of(sample.shop, sample.order), sample.diagram.getChildren());
		assertEquals(List.of(), sample.diagram.getEdges());
		// A null package shows the customer's element was deleted; one undo restores the layer,
		// both views and the element in the diagram's package.
		assertNull(customer.getEPackage());
		undo(1);
		assertEquals(List.of(doomed), layers.getLayers());
		assertEquals(List.of(sample.shop, sample.order, sample.customer, sample.note), sample.diagram.getChildren());
		assertSame(sample.diagram.getElement(), customer.getEPackage());
	}

	@Test
	void selectingAViewOfAHiddenLayerShowsTheLayerWhenTheUserAgrees() throws Exception {
		Layer orders = addLayer("Orders", sample.order); //$NON-NLS-1$
		layers.setVisible(false, orders, editor);
		String[] asked = new String[1];
		// The queued answer records the title of the top shell and presses No while the selection
		// waits on its dialog; the layer then stays hidden.
		Robot.later(() -> {
			asked[0] = Robot.top().getText();
			Robot.click(IDialogConstants.NO_LABEL);
		});
		SelectInLayeredDiagramHelper.selectElementInLayeredDiagram(sample.order, editor);
		assertEquals(UIDiagramMessages.SelectInLayeredDiagramHelper_HiddenTitle, asked[0]);
		assertFalse(orders.isVisible());

		// Answering Yes shows the layer and selects the order's edit part.
		Robot.later(() -> Robot.click(IDialogConstants.YES_LABEL));
		SelectInLayeredDiagramHelper.selectElementInLayeredDiagram(sample.order, editor);
		assertTrue(orders.isVisible());
		assertTrue(sample.order.isVisible());
		assertEquals(List.of(part(sample.order)), editor.getDiagramGraphicalViewer().getSelectedEditParts());
	}

	@Test
	void layerNameIsExternalizedAndLocalized() throws Exception {
		Layer orders = addLayer("Orders"); //$NON-NLS-1$
		Il10nPropertyProvider provider = new Layersl10nProviderFactory().createPropertyProvider();
		// externalize maps one key, built from the layer's URI fragment and "rmp.layers", to the
		// layer's name.
		Map<l10nKey, String> names = provider.externalize(orders);
		l10nKey key = new l10nKey(orders.eResource().getURIFragment(orders), "rmp.layers", null, false); //$NON-NLS-1$
		assertEquals(Map.of(key, "Orders"), names); //$NON-NLS-1$
		assertTrue(names.keySet().iterator().next().toString().endsWith("shop__Orders")); //$NON-NLS-1$
		// localize writes the given text into the layer's name and reports true.
		assertTrue(provider.localize(orders, key, "Commandes")); //$NON-NLS-1$
		assertEquals("Commandes", orders.getName()); //$NON-NLS-1$
	}
}
