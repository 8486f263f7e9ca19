/*
 * Exercises the registry that maps notation views to shape content diagram edit parts, and the
 * iterator that walks a diagram together with its shape contents. Views are built straight from
 * the notation factory with a chosen type and no editor, and the registry answers from the
 * contributions of the host started once before all tests. One test nests a "ShapeContent" node in
 * a "Class" shape, another gives a lone shape that type, and the last builds two such shapes and
 * checks what the iterator visits with and without a filter.
 */
package com.ibm.xtools.rmp.ui.diagram.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.xtools.rmp.ui.diagram.editparts.ShapeCompartmentDiagramEditPart;
import com.ibm.xtools.rmp.ui.diagram.editparts.ShapeContentDiagramEditPart;
import com.ibm.xtools.rmp.ui.diagram.editparts.ShapeContentEditPartRegistry;
import com.ibm.xtools.rmp.ui.diagram.util.DiagramEditPartIterator;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;
import org.eclipse.gmf.runtime.diagram.ui.editparts.DiagramEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.NotationFactory;
import org.eclipse.gmf.runtime.notation.NotationPackage;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The shape content edit parts the test bundle contributes (src/test/resources/plugin.xml)
 * for views of type "ShapeContent", as a calling diagram plug-in does: the plug-in's shape
 * compartment diagram edit part for any such view, and the caller's own for shapes.
 */
class ShapeContentTest {

	/** the calling plug-in's edit part showing the content of a shape as a diagram */
	public static class ShapeContentEditPart extends ShapeContentDiagramEditPart {

		/**
		 * Adds nothing to its superclass; the test tells it apart only by its exact class.
		 */
		public ShapeContentEditPart(View view) {
			super(view);
		}
	}

	/**
	 * One registry instance is shared by all tests, so its answers must not depend on earlier
	 * calls.
	 */
	private final ShapeContentEditPartRegistry registry = ShapeContentEditPartRegistry.getInstance();

	@BeforeAll
	static void startHost() throws Exception {
		PluginHost.start();
	}

	/**
	 * Any notation kind can be made this way; the type string set here is what the registry
	 * matches on.
	 */
	private static View view(EClass kind, String type) {
		View view = (View) NotationFactory.eINSTANCE.create(kind);
		view.setType(type);
		return view;
	}

	@Test
	void createsTheEditPartContributedForTheViewTypeAndNoneForOthers() {
		View shape = view(NotationPackage.Literals.SHAPE, "Class"); //$NON-NLS-1$
		View compartment = view(NotationPackage.Literals.NODE, "ShapeContent"); //$NON-NLS-1$
		// Making the shape the compartment's container is what lets the part report it as primary
		// view below.
		shape.getChildren().add(compartment);
		assertTrue(registry.canCreateDiagramEditPart(compartment));
		IGraphicalEditPart part = registry.createDiagramEditPart(compartment);
		assertEquals(ShapeCompartmentDiagramEditPart.class, part.getClass());
		assertSame(compartment, part.getModel());
		assertSame(shape, ((ShapeCompartmentDiagramEditPart) part).getPrimaryView());

		View other = view(NotationPackage.Literals.NODE, "Other"); //$NON-NLS-1$
		// An unmatched type gives false and a null part rather than an exception.
		assertFalse(registry.canCreateDiagramEditPart(other));
		assertNull(registry.createDiagramEditPart(other));
	}

	@Test
	void anOverridingEditPartWinsWhereItsEnablementHolds() {
		View shape = view(NotationPackage.Literals.SHAPE, "ShapeContent"); //$NON-NLS-1$
		// Here the view is itself a shape typed "ShapeContent" with no parent, and the test
		// expects the overriding class, not the compartment part.
		assertEquals(ShapeContentEditPart.class, registry.createDiagramEditPart(shape).getClass());
	}

	@Test
	void iteratorVisitsTheDiagramAndTheShapeContentsTheConditionAccepts() {
		Diagram diagram = (Diagram) NotationFactory.eINSTANCE.create(NotationPackage.Literals.DIAGRAM);
		View[] contents = new View[2];
		// Shapes are added in loop order, so contents[0] comes before contents[1] in the diagram's
		// children.
		for (int i = 0; i < 2; i++) {
			View shape = view(NotationPackage.Literals.SHAPE, "Class"); //$NON-NLS-1$
			contents[i] = view(NotationPackage.Literals.NODE, "ShapeContent"); //$NON-NLS-1$
			shape.getChildren().add(contents[i]);
			diagram.getChildren().add(shape);
		}
		// The shell is disposed in finally so a failing assertion does not leave it open.
		Shell shell = new Shell();
		try {
			List<Object> visited = new ArrayList<Object>();
			new DiagramEditPartIterator(diagram, shell, PreferencesHint.USE_DEFAULTS,
				part -> part.getModel() != contents[1]).forEachRemaining(part -> visited.add(part.getModel()));
			assertEquals(List.of(diagram, contents[0]), visited);
			// no condition visits them all
			visited.clear();
			// A null condition accepts every part, so all three models are expected, in the same
			// order.
			new DiagramEditPartIterator(diagram, shell, PreferencesHint.USE_DEFAULTS, null)
				.forEachRemaining(part -> visited.add(part.getModel()));
			assertEquals(List.of(diagram, contents[0], contents[1]), visited);
		} finally {
			shell.dispose();
		}
	}
}
