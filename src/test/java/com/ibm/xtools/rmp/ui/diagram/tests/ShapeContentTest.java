package com.ibm.xtools.rmp.ui.diagram.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.xtools.rmp.ui.diagram.editparts.ShapeCompartmentDiagramEditPart;
import com.ibm.xtools.rmp.ui.diagram.editparts.ShapeContentDiagramEditPart;
import com.ibm.xtools.rmp.ui.diagram.editparts.ShapeContentEditPartRegistry;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.notation.NotationFactory;
import org.eclipse.gmf.runtime.notation.NotationPackage;
import org.eclipse.gmf.runtime.notation.View;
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

		public ShapeContentEditPart(View view) {
			super(view);
		}
	}

	private final ShapeContentEditPartRegistry registry = ShapeContentEditPartRegistry.getInstance();

	@BeforeAll
	static void startHost() throws Exception {
		PluginHost.start();
	}

	private static View view(EClass kind, String type) {
		View view = (View) NotationFactory.eINSTANCE.create(kind);
		view.setType(type);
		return view;
	}

	@Test
	void createsTheEditPartContributedForTheViewTypeAndNoneForOthers() {
		View shape = view(NotationPackage.Literals.SHAPE, "Class"); //$NON-NLS-1$
		View compartment = view(NotationPackage.Literals.NODE, "ShapeContent"); //$NON-NLS-1$
		shape.getChildren().add(compartment);
		assertTrue(registry.canCreateDiagramEditPart(compartment));
		IGraphicalEditPart part = registry.createDiagramEditPart(compartment);
		assertEquals(ShapeCompartmentDiagramEditPart.class, part.getClass());
		assertSame(compartment, part.getModel());
		assertSame(shape, ((ShapeCompartmentDiagramEditPart) part).getPrimaryView());

		View other = view(NotationPackage.Literals.NODE, "Other"); //$NON-NLS-1$
		assertFalse(registry.canCreateDiagramEditPart(other));
		assertNull(registry.createDiagramEditPart(other));
	}

	@Test
	void anOverridingEditPartWinsWhereItsEnablementHolds() {
		View shape = view(NotationPackage.Literals.SHAPE, "ShapeContent"); //$NON-NLS-1$
		assertEquals(ShapeContentEditPart.class, registry.createDiagramEditPart(shape).getClass());
	}
}
