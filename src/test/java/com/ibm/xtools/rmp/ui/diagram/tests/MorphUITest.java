/*
 * Drives the morph UI end to end inside the in-process plug-in host. Each test selects an element
 * of a MorphSample model, either through a navigator action delegate or in an open diagram editor.
 * It then queues the user's steps with Robot.later and runs the action. The action's dialog or
 * popup waits in its own event loop until those steps close it, and settle then runs whatever the
 * morph left queued. The assertions check the model and the diagram afterwards, and closeWindows
 * disposes leftover windows and reports any failed step.
 */
package com.ibm.xtools.rmp.ui.diagram.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.xtools.rmp.ui.diagram.actions.AbstractMorphAction;
import com.ibm.xtools.rmp.ui.diagram.actions.AbstractNavigatorMorphActionDelegate;
import com.ibm.xtools.rmp.ui.diagram.morph.IMorphRules;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramEditor;
import org.eclipse.gmf.runtime.emf.core.util.EObjectAdapter;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartSite;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MorphUITest {

	/**
	 * JUnit creates a new instance for each test method, so every test works on its own unmorphed
	 * sample.
	 */
	private final MorphSample sample = new MorphSample("morph"); //$NON-NLS-1$

	/**
	 * Parent for the editors, and also the answer of the fake navigator site to every call except
	 * getId.
	 */
	private final Shell shell = new Shell(Display.getDefault());

	@BeforeAll
	static void startHost() throws Exception {
		// Only the first call starts the framework; later calls return at once.
		PluginHost.start();
	}

	@AfterEach
	void closeWindows() {
		// Closes every shell and drains the event queue. It rethrows a step's failure, which the
		// dialog's event loop would otherwise swallow.
		Robot.closeAll();
	}

	/** types the name into the filter of the open morph UI, which selects the first type it leaves, and presses Enter */
	private static void choose(String type) {
		// Only works inside a Robot.later step, because top() is the window of the running step.
		Text filter = Robot.first(Text.class);
		filter.setText(type);
		Event enter = new Event();
		// Only the key code is set. The Enter is delivered as a KeyUp on the filter itself,
		// without a real keystroke.
		enter.keyCode = SWT.CR;
		filter.notifyListeners(SWT.KeyUp, enter);
	}

	/** @return the first cells of the rows of the last table of the top window */
	private static String rows() {
		// Throws IndexOutOfBoundsException when the window holds no table. Inside a step, Robot
		// records that exception as the step's failure.
		List<Table> tables = Widgets.all(Robot.top(), Table.class);
		List<String> rows = new ArrayList<String>();
		for (TableItem item : tables.get(tables.size() - 1).getItems()) {
			rows.add(item.getText());
		}
		// Joins the rows into one string, so each page shown adds a single entry to the list the
		// test compares.
		return String.join(", ", rows); //$NON-NLS-1$
	}

	/** runs what the morph left queued, such as the selection of its result */
	private static void settle() {
		// readAndDispatch returns false once no event or queued runnable is left. The loop
		// therefore stops without sleeping.
		while (Display.getDefault().readAndDispatch()) {
			// next
		}
	}

	private IGraphicalEditPart select(DiagramEditor editor, View view) {
		// The viewer is selected through the edit part of the view, as a click on the shape would
		// do. The action later reads this selection.
		editor.getDiagramGraphicalViewer().setSelection(new StructuredSelection(MorphSample.part(editor, view)));
		return MorphSample.part(editor, view);
	}

	private static IGraphicalEditPart selected(DiagramEditor editor) {
		// The cast assumes a structured selection. An empty selection gives null.
		return (IGraphicalEditPart) ((IStructuredSelection) editor.getDiagramGraphicalViewer().getSelection())
			.getFirstElement();
	}

	@Test
	void navigatorMorphShowsTheFilesOfTheScopeAndTheDataLoss() {
		List<EObject> selected = new ArrayList<EObject>();
		// The delegate takes the sample's rules and records the elements it would select after the
		// morph, so the test can check the result.
		AbstractNavigatorMorphActionDelegate delegate = new AbstractNavigatorMorphActionDelegate() {

			protected IMorphRules getMorphRules() {
				return sample.rules;
			}

			protected void selectElementsInPE(List<EObject> elements) {
				selected.addAll(elements);
			}
		};
		// the model navigator of the host
		IWorkbenchPartSite site = (IWorkbenchPartSite) Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class<?>[] {IWorkbenchPartSite.class}, (proxy, method, args) -> "getId".equals(method.getName()) //$NON-NLS-1$
				? AbstractNavigatorMorphActionDelegate.PROJECT_EXPLORER : shell);
		// The part answers every call with the site, so getSite gives the navigator site above.
		delegate.setActivePart(null, (IWorkbenchPart) Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class<?>[] {IWorkbenchPart.class}, (proxy, method, args) -> site));
		// The shop is wrapped in an EObjectAdapter, in the form of an adaptable navigator entry.
		delegate.selectionChanged(null, new StructuredSelection(new EObjectAdapter(sample.shop)));
		List<String> shown = new ArrayList<String>();
		// Steps: pick Actor, click Model, go Next and record the table (the files of the scope),
		// then Finish and record the next table (the data loss), then Finish again.
		Robot.later(() -> {
			choose("Actor"); //$NON-NLS-1$
			Robot.click("Model"); //$NON-NLS-1$
			Robot.click(IDialogConstants.NEXT_LABEL);
			shown.add(rows());
			Robot.click(IDialogConstants.FINISH_LABEL);
			shown.add(rows());
			Robot.click(IDialogConstants.FINISH_LABEL);
		});
		// Blocks until the queued steps finish the dialog.
		delegate.run(null);
		settle();

		// Two recorded tables, one row each: the single required file, and the one feature value
		// dropped by turning Shop into an Actor.
		assertEquals(List.of("/morph/store.xmi (required)", "Discarded the value of feature Abstract."), shown); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(MorphSample.ACTOR, selected.get(0).eClass());
		assertEquals("Shop", selected.get(0).eGet(MorphSample.NAME)); //$NON-NLS-1$
		// The relationship now starts at the new Actor, and the old Shop is no longer in any
		// resource.
		assertSame(selected.get(0), sample.uses.eGet(MorphSample.SOURCE));
		assertNull(sample.shop.eResource());
	}

	@Test
	void actionMorphsTheSelectedShapeAndSelectsTheNewOne() {
		DiagramEditor editor = sample.open(shell);
		select(editor, sample.shopShape);
		AbstractMorphAction action = sample.action(editor);
		// Enablement is computed from the current selection, so refresh must follow select.
		action.refresh();
		assertTrue(action.isEnabled());
		Robot.later(() -> {
			choose("Actor"); //$NON-NLS-1$
			// The first Finish leaves the type choice. The second Finish confirms the data-loss
			// page.
			Robot.click(IDialogConstants.FINISH_LABEL);
			Robot.click(IDialogConstants.FINISH_LABEL);
		});
		action.run();
		settle();

		IGraphicalEditPart actor = selected(editor);
		assertEquals(MorphSample.ACTOR, actor.resolveSemanticElement().eClass());
		assertEquals("Shop", actor.resolveSemanticElement().eGet(MorphSample.NAME)); //$NON-NLS-1$
		// The edge kept its identity and moved its source onto the Actor's view.
		assertSame(actor.getNotationView(), sample.usesEdge.getSource());
		assertFalse(sample.diagram.getChildren().contains(sample.shopShape));
	}

	@Test
	void cancelOnTheDataLossPageUndoesTheMorphWhichBackCannotLeave() {
		DiagramEditor editor = sample.open(shell);
		select(editor, sample.shopShape);
		AbstractMorphAction action = sample.action(editor);
		action.refresh();
		Robot.later(() -> {
			choose("Actor"); //$NON-NLS-1$
			Robot.click(IDialogConstants.FINISH_LABEL);
			// Robot.click fails when no enabled Back button exists. assertThrows catches that
			// error inside the step, so Robot never records it as a failure.
			assertThrows(AssertionError.class, () -> Robot.click(IDialogConstants.BACK_LABEL));
			// The morph has already been applied by now, so Cancel must undo it. The assertions
			// below check that the shape, container and relationship source are as before.
			Robot.click(IDialogConstants.CANCEL_LABEL);
		});
		action.run();
		settle();

		assertTrue(sample.diagram.getChildren().contains(sample.shopShape));
		assertSame(sample.store, sample.shop.eContainer());
		assertSame(sample.shop, sample.uses.eGet(MorphSample.SOURCE));
	}

	@Test
	void popupGivesTheTypeOfAViewOnlyMorph() {
		DiagramEditor editor = sample.open(shell);
		select(editor, sample.rectangle);
		AbstractMorphAction action = sample.action(editor);
		action.refresh();
		// This morph needs only the type choice. The Enter from choose commits it, with no button
		// to click.
		Robot.later(() -> choose("Oval")); //$NON-NLS-1$
		action.run();
		settle();

		// The replacement view is selected and carries the new type, and the old rectangle is
		// gone.
		assertEquals("oval", selected(editor).getNotationView().getType()); //$NON-NLS-1$
		assertFalse(sample.diagram.getChildren().contains(sample.rectangle));
	}
}
