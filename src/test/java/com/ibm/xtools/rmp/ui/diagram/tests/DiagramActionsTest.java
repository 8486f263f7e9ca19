/*
 * Opens a sample diagram in a diagram editor inside a plain shell and checks the plug-in's actions
 * and helpers against it. These cover creating a class at the mouse, the properties dialog, the
 * status-line items, a saveable provider and the compartment-content test. Before each test a new
 * SampleDiagram is opened and HostPage.of gives a workbench page for the editor and shell; every
 * window is closed afterwards. Model edits go through change, which runs them as a command in the
 * diagram's editing domain on the operation history.
 */
package com.ibm.xtools.rmp.ui.diagram.tests;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.xtools.rmp.ui.diagram.actions.CreateViewAndElementAction;
import com.ibm.xtools.rmp.ui.diagram.actions.ShowPropertiesDialogAction;
import com.ibm.xtools.rmp.ui.diagram.internal.saveables.EditPartViewerSaveableProvider;
import com.ibm.xtools.rmp.ui.diagram.statusline.StatusLineAutosizedContributionItem;
import com.ibm.xtools.rmp.ui.diagram.statusline.StatusLineReadOnlyContributionItem;
import com.ibm.xtools.rmp.ui.diagram.util.CompartmentContentUIEnablement;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.eclipse.core.commands.operations.OperationHistoryFactory;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gmf.runtime.diagram.core.util.ViewUtil;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ShapeCompartmentEditPart;
import org.eclipse.gmf.runtime.diagram.ui.figures.ShapeCompartmentFigure;
import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramEditor;
import org.eclipse.gmf.runtime.emf.commands.core.command.AbstractTransactionalCommand;
import org.eclipse.gmf.runtime.emf.type.core.MetamodelType;
import org.eclipse.gmf.runtime.notation.Bounds;
import org.eclipse.gmf.runtime.notation.Shape;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.draw2d.Figure;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.Saveable;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DiagramActionsTest {

	/**
	 * A new sample is made for each test, so one test's edits never reach the next.
	 */
	private SampleDiagram sample;

	private Shell shell;

	private DiagramEditor editor;

	/**
	 * The page the actions are built on, got from HostPage.of for this editor and shell.
	 */
	private IWorkbenchPage page;

	@BeforeAll
	static void startHost() throws Exception {
		PluginHost.start();
	}

	@BeforeEach
	void openDiagram() {
		sample = new SampleDiagram();
		shell = new Shell(Display.getDefault());
		shell.setLayout(new FillLayout());
		editor = sample.open(shell);
		page = HostPage.of(editor, shell);
		// The shell is sized before it opens, so the editor first lays out at its test size.
		shell.setSize(500, 400);
		shell.open();
	}

	@AfterEach
	void closeDiagram() {
		Robot.closeAll();
	}

	/** runs the change in the diagram's editing domain, through the operation history */
	private void change(Runnable change) throws Exception {
		// A transactional editing domain rejects model changes made outside a write transaction.
		// Running the change as an AbstractTransactionalCommand on the history gives it one and
		// records it there.
		OperationHistoryFactory.getOperationHistory().execute(
			new AbstractTransactionalCommand(sample.domain, "Change", null) { //$NON-NLS-1$

				protected CommandResult doExecuteWithResult(IProgressMonitor monitor, IAdaptable info) {
					change.run();
					return CommandResult.newOKCommandResult();
				}
			}, null, null);
	}

	@Test
	void createActionMakesAClassAndItsShapeAtTheMouseAndSelectsIt() {
		// The element type builds EClass elements; the action creates one in the diagram's package
		// together with a view for it.
		CreateViewAndElementAction action = new CreateViewAndElementAction(page,
			new MetamodelType("ecore.class", null, "Class", EcorePackage.Literals.ECLASS), "createClass", "Class"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		Display display = shell.getDisplay();
		// The action places the new shape at the mouse, so the cursor is moved to viewer point
		// (200,250), converted to display coordinates.
		display.setCursorLocation(editor.getDiagramGraphicalViewer().getControl().toDisplay(200, 250));
		// refresh computes the enablement from the current state before it is checked.
		action.refresh();
		assertTrue(action.isEnabled());
		action.run();

		EPackage shop = (EPackage) sample.diagram.getElement();
		// The new class is classifier 2, after the sample's two, and its view is the diagram's
		// child 4.
		assertEquals(3, shop.getEClassifiers().size());
		View created = (View) sample.diagram.getChildren().get(4);
		assertEquals(shop.getEClassifiers().get(2), created.getElement());
		Bounds bounds = (Bounds) ((Shape) created).getLayoutConstraint();
		// The bounds are in viewer coordinates, so they match the viewer point given to toDisplay
		// above.
		assertEquals(new Point(200, 250), new Point(bounds.getX(), bounds.getY()));
		// The new shape's edit part, looked up in the registry by its view, is the only selected
		// part.
		assertEquals(List.of(editor.getDiagramGraphicalViewer().getEditPartRegistry().get(created)),
			editor.getDiagramGraphicalViewer().getSelectedEditParts());
	}

	@Test
	void propertiesDialogOpensBesideTheSelectedElementAndClosesWhenItIsDeleted() throws Exception {
		SampleDiagram.select(editor, sample.order);
		new ShowPropertiesDialogAction(page).run();

		// The dialog opens as a child shell of the editor's shell, so the first child shell is
		// taken as the dialog.
		Shell dialog = shell.getShells()[0];
		// The dialog's top-left lands at viewer point (140,130), beside the selected Order shape.
		assertEquals(editor.getDiagramGraphicalViewer().getControl().toDisplay(140, 130), dialog.getLocation());
		Table properties = Widgets.all(dialog, Table.class).get(0);
		// A row with Name in the first column and Order in the second shows that the dialog is
		// about the selected element.
		assertTrue(Arrays.stream(properties.getItems()).anyMatch(
			row -> "Name".equals(row.getText(0)) && "Order".equals(row.getText(1)))); //$NON-NLS-1$ //$NON-NLS-2$

		change(() -> {
			// The element and its view are removed in one transaction; the open dialog is then
			// expected to be disposed.
			EcoreUtil.delete(sample.order.getElement(), true);
			ViewUtil.destroy(sample.order);
		});
		assertTrue(dialog.isDisposed());
	}

	@Test
	void statusLineShowsWhetherTheEditorIsWritableAndTheSelectionAutosized() throws Exception {
		Composite statusLine = new Composite(shell, SWT.NONE);
		StatusLineReadOnlyContributionItem readOnly = new StatusLineReadOnlyContributionItem(page);
		StatusLineAutosizedContributionItem autosized = new StatusLineAutosizedContributionItem(page);
		// Both items fill the same composite, so once separators are filtered out the labels come
		// in fill order: read-only first, autosized second.
		readOnly.fill(statusLine);
		autosized.fill(statusLine);
		List<Label> labels = Widgets.all(statusLine, Label.class).stream()
			.filter(label -> (label.getStyle() & SWT.SEPARATOR) == 0).toList();
		assertEquals("Writable", labels.get(0).getText()); //$NON-NLS-1$
		((AdapterFactoryEditingDomain) sample.domain).setResourceToReadOnlyMap(Map.of(sample.diagram.eResource(), true));
		readOnly.refresh();
		assertEquals("Read-Only", labels.get(0).getText()); //$NON-NLS-1$

		assertEquals("Autosized", labels.get(1).getText()); //$NON-NLS-1$
		SampleDiagram.select(editor, sample.order, sample.customer);
		// With both shapes selected and their sizes fixed, the Autosized label is disabled.
		assertFalse(labels.get(1).getEnabled());
		change(() -> {
			// A width and height of -1 in GMF bounds means the shape takes its preferred size, so
			// both selected shapes become autosized and the label enables.
			for (Shape shape : new Shape[] {sample.order, sample.customer}) {
				((Bounds) shape.getLayoutConstraint()).setWidth(-1);
				((Bounds) shape.getLayoutConstraint()).setHeight(-1);
			}
		});
		assertTrue(labels.get(1).getEnabled());
	}

	@Test
	void saveableProviderAnswersTheSaveableOfItsViewer() {
		// Two instances are equal only when they hold the same viewer, so assertArrayEquals can
		// compare a fresh instance with the provider's.
		class ViewerSaveable extends Saveable {

			final EditPartViewer viewer;

			ViewerSaveable(EditPartViewer viewer) {
				this.viewer = viewer;
			}

			public String getName() {
				return "shop"; //$NON-NLS-1$
			}

			public String getToolTipText() {
				return getName();
			}

			public ImageDescriptor getImageDescriptor() {
				return null;
			}

			public void doSave(IProgressMonitor monitor) {
			}

			public boolean isDirty() {
				return false;
			}

			public boolean equals(Object other) {
				return other instanceof ViewerSaveable && ((ViewerSaveable) other).viewer == viewer;
			}

			public int hashCode() {
				return viewer.hashCode();
			}
		}
		// getSaveable gives null until a viewer is set, which the provider reports as an empty
		// array of saveables.
		EditPartViewerSaveableProvider provider = new EditPartViewerSaveableProvider() {

			private EditPartViewer viewer;

			public void setEditPartViewer(EditPartViewer editPartViewer) {
				viewer = editPartViewer;
			}

			protected Saveable getSaveable() {
				return viewer == null ? null : new ViewerSaveable(viewer);
			}
		};
		assertEquals(0, provider.getSaveables().length);
		provider.setEditPartViewer(editor.getDiagramGraphicalViewer());
		// Once the viewer is set, the active saveables are exactly one ViewerSaveable for the
		// editor's viewer.
		assertArrayEquals(new Saveable[] {new ViewerSaveable(editor.getDiagramGraphicalViewer())},
			provider.getActiveSaveables());
	}

	@Test
	void compartmentContentShowsWhenCollapsedOrOverflowing() {
		// The compartment edit part is built on the shop view outside any viewer, and its figure
		// is sized by hand below.
		ShapeCompartmentEditPart compartment = new ShapeCompartmentEditPart(sample.shop);
		ShapeCompartmentFigure figure = compartment.getShapeCompartmentFigure();
		// The viewport is 100 by 50. Contents of 80 by 40 fit, so the check is false; contents of
		// 80 by 60 are taller than 50, so it is true.
		figure.getScrollPane().getViewport().setBounds(new Rectangle(0, 0, 100, 50));
		figure.getScrollPane().getViewport().setContents(new Figure());
		figure.getScrollPane().getViewport().getContents().setBounds(new Rectangle(0, 0, 80, 40));
		assertFalse(CompartmentContentUIEnablement.INSTANCE.evaluate(compartment));
		figure.getScrollPane().getViewport().getContents().setBounds(new Rectangle(0, 0, 80, 60));
		assertTrue(CompartmentContentUIEnablement.INSTANCE.evaluate(compartment));
		figure.getScrollPane().getViewport().getContents().setBounds(new Rectangle(0, 0, 80, 40));
		// With the contents fitting again, collapsing alone makes the check true.
		figure.setCollapsed();
		assertTrue(CompartmentContentUIEnablement.INSTANCE.evaluate(compartment));
		// The diagram edit part from a second opening of the sample is not a shape compartment,
		// and it evaluates false.
		assertFalse(CompartmentContentUIEnablement.INSTANCE.evaluate(sample.open(shell).getDiagramEditPart()));
	}
}
