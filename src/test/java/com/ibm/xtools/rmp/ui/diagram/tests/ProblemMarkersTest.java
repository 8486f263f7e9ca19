/*
 * Checks the plug-in's problem-marker support on a SampleDiagram whose model is copied into the
 * workspace. Each marker names its element by the element's URI fragment under "elementId". The
 * tests check three things: which decorations the diagram shows and when they go away, which popup
 * policies apply to a selection, and which markers the Show Problems action collects. Before each
 * test, old markers are cleared, a decorator provider that records its decorators is registered,
 * and a new shell is made. Afterwards the shell is disposed and the provider removed. Fixes
 * supplies the quick fix for markers flagged "fixable".
 */
package com.ibm.xtools.rmp.ui.diagram.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.xtools.rmp.ui.diagram.internal.decorators.ViewProblemFinder;
import com.ibm.xtools.rmp.ui.diagram.internal.policies.FixableMarkerPopupPolicy;
import com.ibm.xtools.rmp.ui.diagram.internal.policies.ShowProblemsInDiagramPopupPolicy;
import com.ibm.xtools.rmp.ui.diagram.internal.quickfix.AbstractShowProblemsInDiagramAction;
import com.ibm.xtools.rmp.ui.internal.quickfix.AbstractShowProblemsDialog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramEditor;
import org.eclipse.gmf.runtime.diagram.ui.services.decorator.Decoration;
import org.eclipse.gmf.runtime.diagram.ui.services.decorator.DecoratorService;
import org.eclipse.gmf.runtime.diagram.ui.services.decorator.IDecorator;
import org.eclipse.gmf.runtime.diagram.ui.services.decorator.IDecoratorProvider;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IMarkerResolution;
import org.eclipse.ui.IMarkerResolutionGenerator2;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ProblemMarkersTest {

	/** the calling plug-in's quick fixes: markers that say they are fixable have one, which removes them */
	public static class Fixes implements IMarkerResolutionGenerator2 {

		/**
		 * Markers without the attribute count as not fixable.
		 */
		public boolean hasResolutions(IMarker marker) {
			return marker.getAttribute("fixable", false); //$NON-NLS-1$
		}

		public IMarkerResolution[] getResolutions(IMarker marker) {
			return new IMarkerResolution[] {new IMarkerResolution() {

				public String getLabel() {
					return "Remove the problem"; //$NON-NLS-1$
				}

				// The fix deletes the marker.
				public void run(IMarker fixed) {
					try {
						fixed.delete();
					} catch (CoreException e) {
						// run cannot throw checked exceptions, so a failed delete is rethrown
						// unchecked.
						throw new IllegalStateException(e);
					}
				}
			}};
		}
	}

	/**
	 * The provider adds each decorator it creates here, so a test can refresh them by hand.
	 */
	private final List<IDecorator> decorators = new ArrayList<>();

	private final IDecoratorProvider provider = SampleProviders.problemDecorators(decorators);

	private SampleDiagram sample;

	private IFile model;

	private Shell shell;

	@BeforeAll
	static void startHost() throws Exception {
		PluginHost.start();
	}

	@BeforeEach
	void openDiagram() throws Exception {
		sample = new SampleDiagram();
		// The same workspace file serves every test, so its markers are deleted next: all types
		// including subtypes, at depth zero.
		model = sample.putModelInWorkspace("markers"); //$NON-NLS-1$
		model.deleteMarkers(null, true, 0);
		// Registered before the editor opens, so the decorators are created along with the
		// editor's shapes.
		DecoratorService.getInstance().addProvider(provider);
		shell = new Shell(Display.getDefault());
	}

	@AfterEach
	void closeDiagram() {
		// Disposing the shell also disposes the editor opened on it.
		shell.dispose();
		DecoratorService.getInstance().removeProvider(provider);
	}

	private IMarker mark(View view, int severity, String message, boolean fixable) throws Exception {
		EObject element = view.getElement();
		// Map.of rejects null values, so the message and the element's resource must be present.
		// The fragment is relative to the element's own resource.
		return model.createMarker(IMarker.PROBLEM, Map.of(IMarker.SEVERITY, severity, IMarker.MESSAGE, message,
			"elementId", element.eResource().getURIFragment(element), "fixable", fixable)); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private static List<Decoration> decorations(DiagramEditor editor) {
		List<Decoration> found = new ArrayList<>();
		// Decorations are found as figures directly under the root edit part's content pane.
		for (IFigure figure : ((GraphicalEditPart) editor.getDiagramGraphicalViewer().getRootEditPart()).getContentPane()
			.getChildren()) {
			if (figure instanceof Decoration) {
				found.add((Decoration) figure);
			}
		}
		return found;
	}

	@Test
	void markersDecorateTheirElementsUntilRemoved() throws Exception {
		IMarker error = mark(sample.order, IMarker.SEVERITY_ERROR, "Order has no key", false); //$NON-NLS-1$
		mark(sample.customer, IMarker.SEVERITY_WARNING, "Customer is unused", false); //$NON-NLS-1$
		mark(sample.shop, IMarker.SEVERITY_INFO, "Shop is fine", false); //$NON-NLS-1$
		DiagramEditor editor = sample.open(shell);

		List<Decoration> shown = decorations(editor);
		assertEquals(2, shown.size()); // none for the information
		// The order decoration is recognised by its position: its bounds contain (140, 130), on
		// the order shape of the sample's layout.
		Decoration onOrder = shown.stream().filter(d -> d.getBounds().contains(140, 130)).findFirst().orElseThrow();
		assertEquals("Order has no key", ((Label) onOrder.getToolTip()).getText()); //$NON-NLS-1$
		assertEquals(JFaceResources.getImage(Dialog.DLG_IMG_MESSAGE_ERROR), onOrder.getImage());
		// Of the two decorations, the one that is not on order must be on customer.
		Decoration onCustomer = shown.stream().filter(d -> d != onOrder).findFirst().orElseThrow();
		assertTrue(onCustomer.getBounds().contains(360, 130));
		assertEquals(JFaceResources.getImage(Dialog.DLG_IMG_MESSAGE_WARNING), onCustomer.getImage());

		// Deleting the marker alone does not update the diagram.
		error.delete();
		// the observer has the decorators refreshed through the workbench's display, which this host lacks
		decorators.forEach(IDecorator::refresh);
		// One decoration is left, the warning on customer.
		assertEquals(1, decorations(editor).size());
		assertFalse(decorations(editor).contains(onOrder));
	}

	@Test
	void popupPoliciesApplyToElementsWithFixableOrAnyMarkers() throws Exception {
		mark(sample.order, IMarker.SEVERITY_ERROR, "Order has no key", true); //$NON-NLS-1$
		mark(sample.customer, IMarker.SEVERITY_WARNING, "Customer is unused", false); //$NON-NLS-1$
		DiagramEditor editor = sample.open(shell);
		FixableMarkerPopupPolicy fixable = new FixableMarkerPopupPolicy();
		ShowProblemsInDiagramPopupPolicy problems = new ShowProblemsInDiagramPopupPolicy();

		// The fixable policy applies to a single selected element that has a marker with a
		// resolution. Only order's marker is fixable here.
		assertTrue(fixable.appliesTo(selection(editor, sample.order), null));
		assertFalse(fixable.appliesTo(selection(editor, sample.customer), null));
		assertFalse(fixable.appliesTo(selection(editor, sample.order, sample.customer), null)); // one at a time
		// The problems policy applies when any selected element has a marker. Shop has none, but
		// customer has a warning.
		assertTrue(problems.appliesTo(selection(editor, sample.shop, sample.customer), null));
		assertFalse(problems.appliesTo(selection(editor, sample.shop), null));
	}

	/**
	 * Selects the views in the editor, then reads back the selection the viewer actually holds.
	 */
	private static StructuredSelection selection(DiagramEditor editor, View... views) {
		SampleDiagram.select(editor, views);
		return (StructuredSelection) editor.getDiagramGraphicalViewer().getSelection();
	}

	@Test
	void showProblemsActionGathersTheSelectionsMarkers() throws Exception {
		mark(sample.order, IMarker.SEVERITY_ERROR, "Order has no key", false); //$NON-NLS-1$
		mark(sample.customer, IMarker.SEVERITY_WARNING, "Customer is unused", false); //$NON-NLS-1$
		DiagramEditor editor = sample.open(shell);
		List<IMarker> gathered = new ArrayList<>();
		AbstractShowProblemsInDiagramAction action = new AbstractShowProblemsInDiagramAction(HostPage.of(editor, shell)) {

			protected String getActionId() {
				return "showProblemsInDiagram"; //$NON-NLS-1$
			}

			// Wraps the finder so that every marker found for a selected view is recorded.
			protected ViewProblemFinder getProblemFinder(View view, EObject object) {
				return new ViewProblemFinder(view, object) {

					@Override
					public Collection<IMarker> getMarkers() {
						Collection<IMarker> markers = super.getMarkers();
						gathered.addAll(markers);
						return markers;
					}
				};
			}

			// The selected object is used as its own semantic element.
			protected EObject getSemanticEObject(EObject object, IAdaptable adaptable) {
				return object;
			}

			protected AbstractShowProblemsDialog createProblemsDialog(Shell parent, Collection<IMarker> markers) {
				// The dialog class is abstract, so an empty subclass is enough.
				return new AbstractShowProblemsDialog(parent, markers) {
				};
			}
		};
		// init must come before run.
		action.init();
		List<IStatus> logged = new ArrayList<>();
		ILogListener listener = (status, plugin) -> logged.add(status);
		// The listener is active only while the action runs, and finally removes it even if run
		// throws.
		Platform.addLogListener(listener);
		try {
			SampleDiagram.select(editor, sample.order, sample.customer, sample.shop);
			action.run();
		} finally {
			Platform.removeLogListener(listener);
		}
		// The action label comes from the plug-in, not from this test.
		assertEquals("Show Problems", action.getText()); //$NON-NLS-1$
		// Order and customer each give one marker, and shop gives none, so two are gathered.
		assertEquals(2, gathered.size());
		// it opens the Problems view of the running workbench, which this host lacks, before its dialog
		assertNotNull(logged.stream().filter(s -> "Unable to show problems for the selection.".equals(s.getMessage())) //$NON-NLS-1$
			.findFirst().orElse(null));
	}
}
