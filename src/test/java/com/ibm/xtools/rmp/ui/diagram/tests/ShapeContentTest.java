package com.ibm.xtools.rmp.ui.diagram.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.xtools.rmp.ui.diagram.editparts.ShapeContentEditPartRegistry;

import org.eclipse.gmf.runtime.diagram.ui.editparts.DiagramEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.notation.NotationFactory;
import org.eclipse.gmf.runtime.notation.NotationPackage;
import org.eclipse.gmf.runtime.notation.View;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The shape content edit parts the test bundle contributes (src/test/resources/plugin.xml)
 * for views of type "ShapeContent", as a calling diagram plug-in does: one for any such
 * view, and one that overrides it for shapes.
 */
class ShapeContentTest {

	/** the edit part showing a shape's content as a diagram of its own */
	public static class ContentEditPart extends DiagramEditPart {

		public ContentEditPart(View view) {
			super(view);
		}
	}

	/** the edit part showing the content of a shape view in particular */
	public static class ShapeContentEditPart extends ContentEditPart {

		public ShapeContentEditPart(View view) {
			super(view);
		}
	}

	private final ShapeContentEditPartRegistry registry = ShapeContentEditPartRegistry.getInstance();

	@BeforeAll
	static void startHost() throws Exception {
		PluginHost.start();
	}

	private static View view(String type, boolean shape) {
		View view = (View) NotationFactory.eINSTANCE.create(shape ? NotationPackage.Literals.SHAPE
			: NotationPackage.Literals.NODE);
		view.setType(type);
		return view;
	}

	@Test
	void createsTheEditPartContributedForTheViewTypeAndNoneForOthers() {
		View content = view("ShapeContent", false); //$NON-NLS-1$
		assertTrue(registry.canCreateDiagramEditPart(content));
		IGraphicalEditPart part = registry.createDiagramEditPart(content);
		assertEquals(ContentEditPart.class, part.getClass());
		assertSame(content, part.getModel());

		View other = view("Other", false); //$NON-NLS-1$
		assertFalse(registry.canCreateDiagramEditPart(other));
		assertNull(registry.createDiagramEditPart(other));
	}

	@Test
	void anOverridingEditPartWinsWhereItsEnablementHolds() {
		assertEquals(ShapeContentEditPart.class, registry.createDiagramEditPart(view("ShapeContent", true)).getClass()); //$NON-NLS-1$
	}
}
