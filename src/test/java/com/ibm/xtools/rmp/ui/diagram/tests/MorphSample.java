package com.ibm.xtools.rmp.ui.diagram.tests;

import com.ibm.xtools.rmp.ui.diagram.actions.AbstractMorphAction;
import com.ibm.xtools.rmp.ui.diagram.morph.AbstractMorphFromDiagramRules;
import com.ibm.xtools.rmp.ui.diagram.morph.AbstractMorphRules;
import com.ibm.xtools.rmp.ui.diagram.morph.AbstractMorphUtil;
import com.ibm.xtools.rmp.ui.diagram.morph.IMorphFromDiagramRules;
import com.ibm.xtools.rmp.ui.diagram.morph.IMorphRules;
import com.ibm.xtools.rmp.ui.diagram.morph.ui.MorphDrawer;

import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.ECrossReferenceAdapter;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.geoshapes.type.GeoshapeType;
import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramEditor;
import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramEditorInput;
import org.eclipse.gmf.runtime.emf.type.core.ElementTypeRegistry;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;
import org.eclipse.gmf.runtime.emf.type.core.MetamodelType;
import org.eclipse.gmf.runtime.notation.Bounds;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.Edge;
import org.eclipse.gmf.runtime.notation.NotationFactory;
import org.eclipse.gmf.runtime.notation.NotationPackage;
import org.eclipse.gmf.runtime.notation.Shape;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

/**
 * A calling diagram plug-in's model and what it hands to the plug-in's morph: a small
 * metamodel of its own (packages of classes and actors, associations and dependencies
 * between them, comments on them), the package "store" with the class Shop, the actor
 * Clerk, the association "uses" from Shop to Clerk and a comment on Shop, shown with a
 * rectangle in a diagram kept with them in a model file of a transactional editing
 * domain, and its subclasses of the morph util, rules and action.
 */
public final class MorphSample {

	/**
	 * declared before the classes, since static fields are set in textual order and eClass() adds
	 * each class to it
	 */
	static final EPackage METAMODEL = EcoreFactory.eINSTANCE.createEPackage();

	/**
	 * NamedElement comes first as every other class derives from it; Relationship and NamedElement
	 * are abstract
	 */
	static final EClass NAMED = eClass("NamedElement", true), PACKAGE = eClass("Package", false, NAMED), //$NON-NLS-1$ //$NON-NLS-2$
		CLASS = eClass("Class", false, NAMED), ACTOR = eClass("Actor", false, NAMED), //$NON-NLS-1$ //$NON-NLS-2$
		RELATIONSHIP = eClass("Relationship", true, NAMED), ASSOCIATION = eClass("Association", false, RELATIONSHIP), //$NON-NLS-1$ //$NON-NLS-2$
		DEPENDENCY = eClass("Dependency", false, RELATIONSHIP), COMMENT = eClass("Comment", false, NAMED); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * elements is the only containment feature; annotated holds many references, source and target
	 * one each
	 */
	static final EStructuralFeature NAME = feature(NAMED, "name", EcorePackage.Literals.ESTRING, false, false), //$NON-NLS-1$
		ABSTRACT = feature(CLASS, "abstract", EcorePackage.Literals.EBOOLEAN, false, false), //$NON-NLS-1$
		ELEMENTS = feature(PACKAGE, "elements", NAMED, true, true), SOURCE = feature(RELATIONSHIP, "source", NAMED, false, false), //$NON-NLS-1$ //$NON-NLS-2$
		TARGET = feature(RELATIONSHIP, "target", NAMED, false, false), ANNOTATED = feature(COMMENT, "annotated", NAMED, false, true); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * each type is read back from the registry by id, so the field holds the instance the registry
	 * keeps
	 */
	static final IElementType CLASS_TYPE = type("Class", CLASS), ACTOR_TYPE = type("Actor", ACTOR), //$NON-NLS-1$ //$NON-NLS-2$
		ASSOCIATION_TYPE = type("Association", ASSOCIATION), DEPENDENCY_TYPE = type("Dependency", DEPENDENCY); //$NON-NLS-1$ //$NON-NLS-2$

	static {
		// this block runs after the fields above, so the package is named and registered only once
		// its classes exist
		METAMODEL.setName("morph"); //$NON-NLS-1$
		METAMODEL.setNsURI("http://morph.sample"); //$NON-NLS-1$
		// registered under its nsURI so that saved files naming it resolve to this package
		EPackage.Registry.INSTANCE.put(METAMODEL.getNsURI(), METAMODEL);
		// keeps any xmi factory already registered
		Resource.Factory.Registry.INSTANCE.getExtensionToFactoryMap().putIfAbsent("xmi", new XMIResourceFactoryImpl()); //$NON-NLS-1$
	}

	/** the editing domain, which keeps the inverse references as GMF's does */
	public final TransactionalEditingDomain domain = TransactionalEditingDomain.Factory.INSTANCE.createEditingDomain();

	public final Resource model;

	public final Diagram diagram = (Diagram) NotationFactory.eINSTANCE.create(NotationPackage.Literals.DIAGRAM);

	/**
	 * instance fields are set in this order, so the store exists before the elements it contains;
	 * the store has no container and becomes a root of the model file
	 */
	public final EObject store = create(PACKAGE, "store", null), shop = create(CLASS, "Shop", store), //$NON-NLS-1$ //$NON-NLS-2$
		clerk = create(ACTOR, "Clerk", store), uses = create(ASSOCIATION, "uses", store), //$NON-NLS-1$ //$NON-NLS-2$
		comment = create(COMMENT, "note", store); //$NON-NLS-1$

	/**
	 * added to the diagram in this order; the rectangle has a view type and no element
	 */
	public final Shape shopShape = shape(shop, null, 20, 40), clerkShape = shape(clerk, null, 260, 40),
		rectangle = shape(null, "rectangle", 140, 160); //$NON-NLS-1$

	public final Edge usesEdge = (Edge) NotationFactory.eINSTANCE.create(NotationPackage.Literals.EDGE);

	public final Util util = new Util();

	public final Rules rules = new Rules();

	public final DiagramRules diagramRules = new DiagramRules();

	/** the model and its diagram in a file of the workspace project */
	@SuppressWarnings("unchecked")
	public MorphSample(String project) {
		// lets the morph find what refers to an element, such as the comment on Shop
		domain.getResourceSet().eAdapters().add(new ECrossReferenceAdapter());
		// a value an actor has no feature for, which a morph into an actor discards
		shop.eSet(ABSTRACT, Boolean.TRUE);
		uses.eSet(SOURCE, shop);
		uses.eSet(TARGET, clerk);
		((List<EObject>) comment.eGet(ANNOTATED)).add(shop);
		// a view property a morph must carry over to the new shape
		shopShape.setFillColor(0x80FF80);
		usesEdge.setElement(uses);
		diagram.getEdges().add(usesEdge);
		usesEdge.setSource(shopShape);
		usesEdge.setTarget(clerkShape);
		diagram.setElement(store);
		// the model file is store.xmi at the top of the given project
		model = domain.getResourceSet().createResource(URI.createPlatformResourceURI(project + "/store.xmi", true)); //$NON-NLS-1$
		model.getContents().add(store);
		model.getContents().add(diagram);
		try {
			SampleDiagram.openProject(project);
		} catch (CoreException e) {
			// wrapped so the constructor can serve as a field initializer
			throw new IllegalStateException(e);
		}
	}

	private static EClass eClass(String name, boolean isAbstract, EClass... superTypes) {
		EClass eClass = EcoreFactory.eINSTANCE.createEClass();
		eClass.setName(name);
		eClass.setAbstract(isAbstract);
		eClass.getESuperTypes().addAll(List.of(superTypes));
		METAMODEL.getEClassifiers().add(eClass);
		return eClass;
	}

	private static EStructuralFeature feature(EClass owner, String name, EClassifier type, boolean containment, boolean many) {
		// an EClass type makes a reference; anything else makes an attribute, for which
		// containment is ignored
		EStructuralFeature feature = type instanceof EClass ? EcoreFactory.eINSTANCE.createEReference()
			: EcoreFactory.eINSTANCE.createEAttribute();
		feature.setName(name);
		feature.setEType(type);
		// -1 is EMF's unbounded upper bound
		feature.setUpperBound(many ? -1 : 1);
		if (feature instanceof EReference) {
			((EReference) feature).setContainment(containment);
		}
		owner.getEStructuralFeatures().add(feature);
		return feature;
	}

	private static IElementType type(String name, EClass eClass) {
		IElementType type = new MetamodelType("morph." + name, null, name, eClass); //$NON-NLS-1$
		ElementTypeRegistry.getInstance().register(type);
		return ElementTypeRegistry.getInstance().getType(type.getId());
	}

	@SuppressWarnings("unchecked")
	private static EObject create(EClass eClass, String name, EObject container) {
		EObject element = EcoreUtil.create(eClass);
		element.eSet(NAME, name);
		if (container != null) {
			((List<EObject>) container.eGet(ELEMENTS)).add(element);
		}
		return element;
	}

	@SuppressWarnings("unchecked")
	private Shape shape(EObject element, String type, int x, int y) {
		Shape shape = (Shape) NotationFactory.eINSTANCE.create(NotationPackage.Literals.SHAPE);
		shape.setElement(element);
		shape.setType(type);
		Bounds bounds = NotationFactory.eINSTANCE.createBounds();
		bounds.setX(x);
		bounds.setY(y);
		shape.setLayoutConstraint(bounds);
		diagram.getChildren().add(shape);
		return shape;
	}

	/** @return the shown element's edit part in the editor */
	public static IGraphicalEditPart part(DiagramEditor editor, View view) {
		return (IGraphicalEditPart) editor.getDiagramGraphicalViewer().getEditPartRegistry().get(view);
	}

	/**
	 * opens the calling plug-in's editor on the diagram in the parent, in a site of the
	 * parent's window, with the morph action in the diagram's context menu
	 */
	public DiagramEditor open(Composite parent) {
		// the workbench theme's colours of information popups, which JFace's popups read
		for (String key : new String[] {"org.eclipse.ui.workbench.INFORMATION_FOREGROUND", //$NON-NLS-1$
			"org.eclipse.ui.workbench.INFORMATION_BACKGROUND", "CONTENT_ASSIST_FOREGROUND_COLOR", //$NON-NLS-1$ //$NON-NLS-2$
			"CONTENT_ASSIST_BACKGROUND_COLOR"}) { //$NON-NLS-1$
			// black for foregrounds, a pale yellow for backgrounds
			JFaceResources.getColorRegistry().put(key, key.contains("FOREGROUND") ? new RGB(0, 0, 0) : new RGB(255, 255, 225)); //$NON-NLS-1$
		}
		DiagramEditor editor = new DiagramEditor();
		editor.init(HostPage.editorSite(editor, parent.getShell()), new DiagramEditorInput(diagram));
		editor.createPartControl(parent);
		AbstractMorphAction morph = action(editor);
		Menu context = new Menu(editor.getDiagramGraphicalViewer().getControl());
		editor.getDiagramGraphicalViewer().getControl().setMenu(context);
		MenuItem item = new MenuItem(context, SWT.PUSH);
		item.setText(morph.getText());
		item.addListener(SWT.Selection, e -> morph.run());
		// enablement is worked out afresh each time the menu shows, from the selection at that
		// moment
		context.addListener(SWT.Show, e -> {
			morph.refresh();
			item.setEnabled(morph.isEnabled());
		});
		return editor;
	}

	/** @return the calling plug-in's morph action in the editor */
	public AbstractMorphAction action(DiagramEditor editor) {
		return new AbstractMorphAction(editor) {

			protected IMorphFromDiagramRules getMorphRules() {
				return diagramRules;
			}
		};
	}

	/** the caller's morph util: its relationships are associations and dependencies */
	public final class Util extends AbstractMorphUtil {

		public EObject[] getRelationshipSourceAndTarget(EObject relationship) {
			// index 0 is the source and index 1 the target
			return new EObject[] {(EObject) relationship.eGet(SOURCE), (EObject) relationship.eGet(TARGET)};
		}

		public EObject getRelationshipFromEObject(Object object) {
			// null for anything that is not a relationship
			return RELATIONSHIP.isInstance(object) ? (EObject) object : null;
		}

		public boolean isRelationshipRelated(EClass eClass) {
			// also true for Relationship itself
			return RELATIONSHIP.isSuperTypeOf(eClass);
		}

		public TransactionalEditingDomain getEditingDomain() {
			return domain;
		}
	}

	/** the caller's rules: elements morph into elements, geometric shapes into geometric shapes */
	public final class Rules extends AbstractMorphRules {

		public AbstractMorphUtil getMorphUtil() {
			return util;
		}

		@Override
		@SuppressWarnings("unchecked")
		protected List<MorphDrawer> initDrawers() {
			MorphDrawer elements = new MorphDrawer("Elements", null, true); //$NON-NLS-1$
			elements.setElementTypes(List.of(CLASS_TYPE, ACTOR_TYPE));
			MorphDrawer geoshapes = new MorphDrawer("Geometric Shapes", null, true); //$NON-NLS-1$
			geoshapes.setElementTypes(GeoshapeType.getShapeTypes());
			// the drawers in this order: elements, connections, geometric shapes
			return List.of(elements, initConnectionDrawer(RELATIONSHIP), geoshapes);
		}

		@Override
		public boolean isMorphAllowedInto(IElementType oldType, IElementType newType) {
			// a morph is allowed only when both types have an EClass or neither has, e.g. Class
			// into Actor but not Class into a geometric shape
			return (oldType.getEClass() == null) == (newType.getEClass() == null);
		}
	}

	/** the caller's rules on its diagram: a shape without an element morphs into a geometric shape */
	public final class DiagramRules extends AbstractMorphFromDiagramRules {

		public IMorphRules getMorphRules() {
			return rules;
		}

		@Override
		protected boolean isShapeMorphAllowedInDiagram(IElementType newType, IGraphicalEditPart targetEditPart) {
			// on the diagram a shape may only turn into a type without an EClass, that is a
			// geometric shape
			return newType.getEClass() == null;
		}
	}
}
