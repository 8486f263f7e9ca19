/*
 * Exercises the morph support on a fresh MorphSample: an ElementMorphHandler limited to allowed
 * resource URIs, a diagram morph command run and undone through the shared operation history, rule
 * and action checks on edit parts of an opened editor, and the util's search for referring files
 * by scope. The plug-in host starts once for the class and open windows close after each test.
 */
package com.ibm.xtools.rmp.ui.diagram.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.xtools.rmp.ui.diagram.morph.ElementMorphHandler;
import com.ibm.xtools.rmp.ui.diagram.morph.MorphDataLoss;
import com.ibm.xtools.rmp.ui.diagram.morph.MorphFromDiagramCommand;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.commands.operations.IOperationHistory;
import org.eclipse.core.commands.operations.OperationHistoryFactory;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.geoshapes.type.GeoshapeType;
import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramEditor;
import org.eclipse.gmf.runtime.diagram.ui.requests.CreateViewRequest;
import org.eclipse.gmf.runtime.diagram.ui.requests.CreateViewRequestFactory;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;
import org.eclipse.gmf.runtime.notation.Edge;
import org.eclipse.gmf.runtime.notation.Shape;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MorphTest {

	/**
	 * JUnit Jupiter makes a new test instance per method, so each test gets its own model, diagram
	 * and editing domain; the constructor also opens the project "morph".
	 */
	private final MorphSample sample = new MorphSample("morph"); //$NON-NLS-1$

	/**
	 * Resources the handler may change; handler() adds the sample model's URI as it is at the time
	 * of the call.
	 */
	private final List<URI> allowed = new ArrayList<URI>();

	private final IOperationHistory history = OperationHistoryFactory.getOperationHistory();

	@BeforeAll
	static void startHost() throws Exception {
		PluginHost.start();
	}

	@AfterEach
	void closeWindows() {
		Robot.closeAll();
	}

	private ElementMorphHandler handler() {
		allowed.add(sample.model.getURI());
		ElementMorphHandler handler = new ElementMorphHandler(sample.domain, null, allowed, sample.rules);
		// An empty data-loss list is supplied so that getDataLossInfo() can be read after the
		// morph.
		handler.setDataLossInfo(new ArrayList<MorphDataLoss>());
		return handler;
	}

	@Test
	@SuppressWarnings("unchecked")
	void handlerCarriesTheElementOverToTheNewOne() throws Exception {
		// The new actor goes into store first, so it lives in the model resource, which is inside
		// the allowed scope.
		EObject actor = EcoreUtil.create(MorphSample.ACTOR);
		((List<EObject>) sample.store.eGet(MorphSample.ELEMENTS)).add(actor);
		ElementMorphHandler handler = handler();

		assertTrue(handler.doMorph(true, sample.shop, actor, null, null));
		assertEquals("Shop", actor.eGet(MorphSample.NAME)); //$NON-NLS-1$
		assertSame(actor, sample.uses.eGet(MorphSample.SOURCE));
		assertEquals(List.of(actor), sample.comment.eGet(MorphSample.ANNOTATED));
		assertNull(sample.shop.eResource());
		// The new view is read as the last child of the diagram, so this relies on the handler
		// appending the shape it creates.
		View actorShape = (View) sample.diagram.getChildren().get(sample.diagram.getChildren().size() - 1);
		assertSame(actor, actorShape.getElement());
		assertEquals(0x80FF80, ((Shape) actorShape).getFillColor());
		assertSame(actorShape, sample.usesEdge.getSource());
		assertFalse(sample.diagram.getChildren().contains(sample.shopShape));
		// Exactly one loss is expected: "abstract" is declared on Class and set true by the
		// sample, and Actor lacks it, while "name" comes from NamedElement and carries over.
		assertEquals(1, handler.getDataLossInfo().size());
		assertEquals("Discarded the value of feature Abstract.", handler.getDataLossInfo().get(0).getMessage()); //$NON-NLS-1$
		assertEquals("store::Shop", handler.getDataLossInfo().get(0).getConvertedElementName()); //$NON-NLS-1$
	}

	@Test
	void handlerRefusesAReferenceFromOutsideTheAllowedResources() throws Exception {
		// The comment moves to a resource outside the allowed list, so its "annotated" reference
		// to Shop now comes from out of scope and the morph must fail.
		Resource other = sample.domain.getResourceSet().createResource(URI.createURI("memory:/other.xmi")); //$NON-NLS-1$
		other.getContents().add(sample.comment);
		EObject actor = EcoreUtil.create(MorphSample.ACTOR);
		other.getContents().add(actor);
		ElementMorphHandler handler = handler();

		assertFalse(handler.doMorph(true, sample.shop, actor, null, null));
		assertEquals("store::note references store::Shop but is in resource <unknown resource>, which is outside the scope of the change.", //$NON-NLS-1$
			handler.getErrorMessage());
	}

	@Test
	@SuppressWarnings("unchecked")
	void handlerJoinsTheRelationshipOfTwoElementsMorphedTogetherToTheNewOnes() throws Exception {
		// The two ends swap kinds: Shop becomes an actor and Clerk becomes a class.
		EObject shopActor = EcoreUtil.create(MorphSample.ACTOR), clerkClass = EcoreUtil.create(MorphSample.CLASS);
		((List<EObject>) sample.store.eGet(MorphSample.ELEMENTS)).addAll(List.of(shopActor, clerkClass));
		ElementMorphHandler handler = handler();
		// The secondary map tells the handler that both ends of "uses" are being morphed, so the
		// relationship must join the two new elements instead of pointing at one old element.
		handler.setSecondaryInputMap(Map.of(sample.shop, shopActor, sample.clerk, clerkClass));

		assertTrue(handler.doMorph(true, sample.shop, shopActor, null, null));
		assertTrue(handler.doMorph(true, sample.clerk, clerkClass, null, null));
		List<EObject> associations = ((List<EObject>) sample.store.eGet(MorphSample.ELEMENTS)).stream()
			.filter(MorphSample.ASSOCIATION::isInstance).toList();
		// Counting associations in store checks that the relationship ends up as a single
		// association and is not doubled by the two morphs.
		assertEquals(1, associations.size());
		EObject uses = associations.get(0);
		assertEquals(List.of("uses", shopActor, clerkClass), //$NON-NLS-1$
			List.of(uses.eGet(MorphSample.NAME), uses.eGet(MorphSample.SOURCE), uses.eGet(MorphSample.TARGET)));
		Edge edge = (Edge) sample.diagram.getEdges().get(0);
		assertEquals(List.of(1, uses, shopActor, clerkClass), List.of(sample.diagram.getEdges().size(), edge.getElement(),
			edge.getSource().getElement(), edge.getTarget().getElement()));
	}

	@Test
	@SuppressWarnings("unchecked")
	void diagramCommandMorphsTheShapeUndoably() throws Exception {
		DiagramEditor editor = sample.open(new Shell(Display.getDefault()));
		IGraphicalEditPart shop = MorphSample.part(editor, sample.shopShape);
		CreateViewRequest request = CreateViewRequestFactory.getCreateShapeRequest(MorphSample.ACTOR_TYPE,
			PreferencesHint.USE_DEFAULTS);
		editor.getDiagramEditPart().getCommand(request).execute();
		// Map.of is immutable, so the edit-part-to-request pair is copied into a HashMap for the
		// command.
		MorphFromDiagramCommand command = new MorphFromDiagramCommand(sample.domain, handler(),
			new java.util.HashMap<IGraphicalEditPart, CreateRequest>(Map.of(shop, request)),
			editor.getDiagramGraphicalViewer(), true, 1);

		// Running it through the operation history lets the test undo it later through its first
		// context.
		assertTrue(history.execute(command, new NullProgressMonitor(), null).isOK());
		// The command result lists the new edit parts; with one morphed shape the first is the
		// actor.
		IGraphicalEditPart actor = ((List<IGraphicalEditPart>) command.getCommandResult().getReturnValue()).get(0);
		Shape actorShape = (Shape) actor.getNotationView();
		assertEquals(MorphSample.ACTOR, actorShape.getElement().eClass());
		assertEquals("Shop", actorShape.getElement().eGet(MorphSample.NAME)); //$NON-NLS-1$
		assertEquals(0x80FF80, actorShape.getFillColor());
		assertSame(actorShape, sample.usesEdge.getSource());
		assertFalse(sample.diagram.getChildren().contains(sample.shopShape));

		// Undo must restore the old shape, its containment in store, the edge's source and the
		// shape's fill colour.
		history.undo(command.getContexts()[0], null, null);
		assertTrue(sample.diagram.getChildren().contains(sample.shopShape));
		assertSame(sample.store, sample.shop.eContainer());
		assertSame(sample.shopShape, sample.usesEdge.getSource());
		assertEquals(0x80FF80, sample.shopShape.getFillColor());
	}

	@Test
	void rulesAllowTheTargetsAndSelectionsOfTheirKind() {
		DiagramEditor editor = sample.open(new Shell(Display.getDefault()));
		IGraphicalEditPart shop = MorphSample.part(editor, sample.shopShape);
		IGraphicalEditPart uses = MorphSample.part(editor, sample.usesEdge);
		IGraphicalEditPart rectangle = MorphSample.part(editor, sample.rectangle);
		// One-element array used as an out value: after a shape selection it is set true, after a
		// connection selection false.
		boolean[] shape = new boolean[1];

		assertTrue(sample.diagramRules.isMultiElementMorphAllowed(List.of(shop), shape));
		assertTrue(shape[0]);
		assertTrue(sample.diagramRules.isMultiElementMorphAllowed(List.of(uses), shape));
		assertFalse(shape[0]);
		assertTrue(sample.diagramRules.isMultiElementMorphAllowed(List.of(rectangle), shape));
		// Mixing a shape with a connection, or a geometric shape with an element shape, is
		// refused.
		assertFalse(sample.diagramRules.isMultiElementMorphAllowed(List.of(shop, uses), shape));
		assertFalse(sample.diagramRules.isMultiElementMorphAllowed(List.of(rectangle, shop), shape));
		assertTrue(sample.rules.isShapeMorphAllowedInContainer(sample.store, MorphSample.CLASS_TYPE, MorphSample.ACTOR_TYPE));
		// Going from a Class type to a geometric shape type is refused, matching
		// Rules.isMorphAllowedInto, which requires both types or neither to have an EClass.
		assertFalse(sample.rules.isShapeMorphAllowedInContainer(sample.store, MorphSample.CLASS_TYPE,
			(IElementType) GeoshapeType.getShapeTypes().get(0)));
		assertTrue(sample.rules.isConnectionValid(MorphSample.DEPENDENCY_TYPE, sample.shop, sample.clerk));

		// the action is off for no selection, a mixed one, and an element of a foreign model
		for (Object[] selection : new Object[][] {{}, {shop, uses}, {shop}}) {
			// Only the last, single-element selection moves the model to an http URI, so the first
			// two cases test the selection alone and the last tests a model outside the workspace.
			if (selection.length == 1) {
				sample.model.setURI(URI.createURI("http://server/store.xmi")); //$NON-NLS-1$
			}
			editor.getDiagramGraphicalViewer().setSelection(new StructuredSelection(selection));
			// A new action is built and refreshed on each pass so its enablement reflects the
			// current selection and model URI.
			var action = sample.action(editor);
			action.refresh();
			assertFalse(action.isEnabled());
		}
	}

	@Test
	void utilFindsTheReferringFilesOfTheScope() throws Exception {
		IProject morph = project("morph"); //$NON-NLS-1$
		IProject other = project("morphOther"); //$NON-NLS-1$
		for (IProject project : new IProject[] {morph, other}) {
			// Each referring resource lives in its own resource set, not the editing domain, and
			// is written to disk as a workspace file, so the search can find it only through the
			// files.
			Resource referring = new org.eclipse.emf.ecore.resource.impl.ResourceSetImpl()
				.createResource(URI.createPlatformResourceURI(project.getName() + "/referring.xmi", true)); //$NON-NLS-1$
			EObject note = EcoreUtil.create(MorphSample.COMMENT);
			referring.getContents().add(note);
			note.eSet(MorphSample.ANNOTATED, List.of(sample.shop));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			referring.save(out, null);
			project.getFile("referring.xmi").create(new ByteArrayInputStream(out.toByteArray()), true, null); //$NON-NLS-1$
		}
		List<String> found = new ArrayList<String>();
		// Scopes 0, 1 and 2 give growing results: 0 only the model file, 1 adds the referring file
		// in the same project, 2 also adds the one in the other project.
		for (int scope = 0; scope < 3; scope++) {
			List<URI> uris = new ArrayList<URI>();
			sample.util.searchForReferencingFiles(List.of(sample.shop), scope, uris, new NullProgressMonitor());
			found.add(String.join(" ", uris.stream().map(uri -> uri.toPlatformString(true)).toList())); //$NON-NLS-1$
		}
		// The projects are deleted before the assertion, so a mismatch still leaves the workspace
		// without them.
		morph.delete(true, null);
		other.delete(true, null);
		assertEquals(List.of("/morph/store.xmi", "/morph/store.xmi /morph/referring.xmi", //$NON-NLS-1$ //$NON-NLS-2$
			"/morph/store.xmi /morph/referring.xmi /morphOther/referring.xmi"), found); //$NON-NLS-1$
	}

	/**
	 * Forced deletion of any existing project of that name means each test starts with an empty,
	 * newly created and opened project.
	 */
	private static IProject project(String name) throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		if (project.exists()) {
			project.delete(true, null);
		}
		project.create(null);
		project.open(null);
		return project;
	}
}
