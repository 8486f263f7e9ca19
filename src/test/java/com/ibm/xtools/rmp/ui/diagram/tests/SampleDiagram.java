package com.ibm.xtools.rmp.ui.diagram.tests;

import com.ibm.xtools.rmp.ui.diagram.editparts.HeaderItemSibling;
import com.ibm.xtools.rmp.ui.diagram.editparts.HeaderItemSiblingImpl;
import com.ibm.xtools.rmp.ui.diagram.editparts.RenderedDiagramRootEditPartWithHeader;
import com.ibm.xtools.rmp.ui.diagram.parts.DiagramGraphicalViewerWithHeader;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.ENamedElement;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gef.EditPartFactory;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gmf.runtime.diagram.ui.editparts.GroupEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ShapeNodeEditPart;
import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramEditor;
import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramEditorInput;
import org.eclipse.gmf.runtime.notation.Bounds;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.Edge;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.NotationFactory;
import org.eclipse.gmf.runtime.notation.NotationPackage;
import org.eclipse.gmf.runtime.notation.Shape;
import org.eclipse.gmf.runtime.notation.Style;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Composite;

/**
 * A small diagram, as a calling diagram plug-in would make it: a package "shop" holding
 * the classes Order and Customer and a reference from Order to Customer, shown as three
 * shapes, a note and a connector, in a resource of a transactional editing domain.
 */
public final class SampleDiagram {

	/**
	 * a new editing domain per diagram, so tests share no resources
	 */
	public final TransactionalEditingDomain domain = TransactionalEditingDomain.Factory.INSTANCE.createEditingDomain();

	public final Diagram diagram = (Diagram) create(NotationPackage.Literals.DIAGRAM);

	public final Shape shop;

	public final Shape order;

	public final Shape customer;

	public final Shape note;

	public final Edge reference;

	public SampleDiagram() {
		EPackage shopPackage = EcoreFactory.eINSTANCE.createEPackage();
		shopPackage.setName("shop"); //$NON-NLS-1$
		EClass orderClass = EcoreFactory.eINSTANCE.createEClass();
		orderClass.setName("Order"); //$NON-NLS-1$
		EClass customerClass = EcoreFactory.eINSTANCE.createEClass();
		customerClass.setName("Customer"); //$NON-NLS-1$
		EReference customerReference = EcoreFactory.eINSTANCE.createEReference();
		customerReference.setName("customer"); //$NON-NLS-1$
		customerReference.setEType(customerClass);
		orderClass.getEStructuralFeatures().add(customerReference);
		shopPackage.getEClassifiers().add(orderClass);
		shopPackage.getEClassifiers().add(customerClass);
		// a memory URI keeps the model out of any file until putModelInWorkspace gives it a
		// workspace URI
		Resource model = domain.getResourceSet().createResource(URI.createURI("memory:/shop.ecore")); //$NON-NLS-1$
		model.getContents().add(shopPackage);

		diagram.setName("shop"); //$NON-NLS-1$
		diagram.setElement(shopPackage);
		shop = shape(shopPackage, 20, 20, 120, 50);
		order = shape(orderClass, 40, 130, 100, 60);
		customer = shape(customerClass, 260, 130, 100, 60);
		// the note has no element; only its type makes it a note
		note = shape(null, 260, 20, 100, 50);
		note.setType("Note"); //$NON-NLS-1$
		reference = (Edge) create(NotationPackage.Literals.EDGE);
		reference.setElement(customerReference);
		// one style of each kind, made up front, so getStyle of any of these kinds finds one
		// rather than null
		for (EClass style : new EClass[] {NotationPackage.Literals.FONT_STYLE, NotationPackage.Literals.LINE_STYLE,
			NotationPackage.Literals.LINE_TYPE_STYLE, NotationPackage.Literals.ARROW_STYLE,
			NotationPackage.Literals.ROUTING_STYLE, NotationPackage.Literals.ROUNDED_CORNERS_STYLE}) {
			reference.getStyles().add((Style) create(style));
		}
		diagram.getEdges().add(reference);
		reference.setSource(order);
		reference.setTarget(customer);
		domain.getResourceSet().createResource(URI.createURI("memory:/shop.notation")).getContents().add(diagram); //$NON-NLS-1$
	}

	/**
	 * the bounds are in diagram coordinates; Order at 40, 130, 100 by 60 spans x 40 to 140 and y
	 * 130 to 190
	 */
	private Shape shape(EObject element, int x, int y, int width, int height) {
		Shape shape = (Shape) create(NotationPackage.Literals.SHAPE);
		shape.setElement(element);
		Bounds bounds = NotationFactory.eINSTANCE.createBounds();
		bounds.setX(x);
		bounds.setY(y);
		bounds.setWidth(width);
		bounds.setHeight(height);
		shape.setLayoutConstraint(bounds);
		diagram.getChildren().add(shape);
		return shape;
	}

	private static EObject create(EClass eClass) {
		return NotationFactory.eINSTANCE.create(eClass);
	}

	/**
	 * groups the shapes Order and Customer in the open editor, whose viewer shows the group
	 * by a group edit part, as a host's diagram does
	 */
	public GroupEditPart group(DiagramEditor editor) {
		Shape group = (Shape) create(NotationPackage.Literals.SHAPE);
		EditPartViewer viewer = editor.getDiagramGraphicalViewer();
		EditPartFactory views = viewer.getEditPartFactory();
		// set before the group joins the diagram, so the part the viewer makes for it is a group
		// edit part; all other views keep their parts
		viewer.setEditPartFactory((context, model) -> model == group ? new GroupEditPart(group)
			: views.createEditPart(context, model));
		diagram.getChildren().add(group);
		// EMF containment holds a view in one place only, so these moves take Order and Customer
		// out of the diagram's children
		group.getChildren().add(order);
		group.getChildren().add(customer);
		// null if the viewer made no part for the group
		return (GroupEditPart) viewer.getEditPartRegistry().get(group);
	}

	/** selects the views in the editor, as a user's clicks would; none selects the diagram */
	public static void select(DiagramEditor editor, View... views) {
		Object[] parts = new Object[views.length];
		for (int i = 0; i < views.length; i++) {
			// a view without an edit part puts null in the selection
			parts[i] = editor.getDiagramGraphicalViewer().getEditPartRegistry().get(views[i]);
		}
		editor.getDiagramGraphicalViewer().setSelection(new StructuredSelection(parts));
	}

	/** opens the host's diagram editor on the diagram, in the parent */
	public DiagramEditor open(Composite parent) {
		DiagramEditor editor = new DiagramEditor();
		editor.init(null, new DiagramEditorInput(diagram));
		editor.createPartControl(parent);
		return editor;
	}

	/** the type of a view that shows the name of its shape's element */
	public static final String NAME = "Name"; //$NON-NLS-1$

	/**
	 * gives each shape of an element a name view along its top, as the calling plug-in's
	 * shapes have: a node without styles, shown in its shape's font
	 */
	public void nameShapes() {
		// the note is left out, having no element to name
		for (Shape shape : new Shape[] {shop, order, customer}) {
			Node name = (Node) create(NotationPackage.Literals.NODE);
			name.setElement(shape.getElement());
			Bounds bounds = NotationFactory.eINSTANCE.createBounds();
			// as wide as its shape and 22 high; x and y stay 0, the shape's top left, so Order
			// gets a 100 by 22 name view
			bounds.setWidth(((Bounds) shape.getLayoutConstraint()).getWidth());
			bounds.setHeight(22);
			name.setLayoutConstraint(bounds);
			name.setType(NAME);
			shape.getChildren().add(name);
		}
	}

	/**
	 * @return a diagram viewer with header strips, with the root that shows and hides them
	 *         and the calling plug-in's edit parts of name views
	 */
	public static DiagramGraphicalViewerWithHeader headerViewer() {
		DiagramGraphicalViewerWithHeader viewer = new DiagramGraphicalViewerWithHeader();
		viewer.setRootEditPart(new RenderedDiagramRootEditPartWithHeader());
		EditPartFactory views = viewer.getEditPartFactory();
		// only name views get the calling plug-in's part; every other view gets what the viewer's
		// own factory makes
		viewer.setEditPartFactory((context, model) -> NAME.equals(((View) model).getType()) ? new NameEditPart((View) model)
			: views.createEditPart(context, model));
		return viewer;
	}

	/** the calling plug-in's edit part of a name view: its shape's header items show the name */
	static class NameEditPart extends ShapeNodeEditPart {

		private final HeaderItemSiblingImpl sibling = new HeaderItemSiblingImpl(this) {

			public String getHeaderText() {
				// read on each call, so the header shows the current name
				return ((ENamedElement) getNotationView().getElement()).getName();
			}
		};

		private final Adapter renamed = new AdapterImpl() {

			@Override
			public void notifyChanged(Notification notification) {
				// any change of the element fires, not only a rename
				sibling.fireHeaderChanged();
			}
		};

		NameEditPart(View view) {
			super(view);
		}

		@Override
		public <T> T getAdapter(Class<T> adapter) {
			return adapter == HeaderItemSibling.class ? adapter.cast(sibling) : super.getAdapter(adapter);
		}

		@Override
		public void activate() {
			super.activate();
			// added after activation and removed before deactivation, so the adapter listens only
			// while the part is active
			getNotationView().getElement().eAdapters().add(renamed);
		}

		@Override
		public void deactivate() {
			getNotationView().getElement().eAdapters().remove(renamed);
			super.deactivate();
		}
	}

	/**
	 * moves the model into a file of the workspace project, which it makes where missing,
	 * as a host's model is kept
	 * @return the model's file
	 */
	public org.eclipse.core.resources.IFile putModelInWorkspace(String project) throws org.eclipse.core.runtime.CoreException {
		org.eclipse.core.resources.IFile file = openProject(project).getFile("shop.ecore"); //$NON-NLS-1$
		if (!file.exists()) {
			// an empty file, so the file exists; the model is not written into it here
			file.create(new java.io.ByteArrayInputStream(new byte[0]), true, null);
		}
		// only the resource's URI changes; its contents stay in memory until it is saved
		diagram.getElement().eResource().setURI(URI.createPlatformResourceURI(file.getFullPath().toString(), true));
		return file;
	}

	/** @return the workspace project of that name, made where missing, open */
	static org.eclipse.core.resources.IProject openProject(String name) throws org.eclipse.core.runtime.CoreException {
		org.eclipse.core.resources.IProject project = org.eclipse.core.resources.ResourcesPlugin.getWorkspace().getRoot()
			.getProject(name);
		if (!project.exists()) {
			project.create(null);
		}
		// opened on each call, also when the project existed but was closed
		project.open(null);
		return project;
	}
}
