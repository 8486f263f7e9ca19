/*
 * checks the diagram layout support on a sample diagram in a fresh shell, with a sample layout
 * factory installed that defaults to vertical orthogonal hierarchical. The tests cover how a
 * factory maps layout literals to layouts, how the perform-layout command moves shapes and sets
 * routing and is undone, how graph models translate coordinates or keep nodes in lanes, and how
 * property sections, section filters and layout sources pick and apply layouts. Some tests swap
 * the viewer's edit part factory through showBy, and others swap the static layout factory or the
 * performance preference. Teardown restores both so they do not carry into later tests.
 */
package com.ibm.xtools.rmp.ui.diagram.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.xtools.rmp.ui.diagram.editparts.AbstractBorderedShapeEditPart;
import com.ibm.xtools.rmp.ui.diagram.editparts.AnnealingLabelEditPart;
import com.ibm.xtools.rmp.ui.diagram.editparts.BorderedBorderItemEditPart;
import com.ibm.xtools.rmp.ui.diagram.editparts.ConnectionNodeEditPart;
import com.ibm.xtools.rmp.ui.diagram.editparts.DiagramEditPart;
import com.ibm.xtools.rmp.ui.diagram.editparts.ShapeCompartmentEditPart;
import com.ibm.xtools.rmp.ui.diagram.ilvlayout.FlowLayoutFactory;
import com.ibm.xtools.rmp.ui.diagram.ilvlayout.ILayoutFactory;
import com.ibm.xtools.rmp.ui.diagram.ilvlayout.LaneFlowGraphModel;
import com.ibm.xtools.rmp.ui.diagram.ilvlayout.RMPPerformLayoutCommand;
import com.ibm.xtools.rmp.ui.diagram.ilvlayout.TranslatedGraphModel;
import com.ibm.xtools.rmp.ui.diagram.internal.UIDiagramPlugin;
import com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.GraphLayout;
import com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.LabelLayout;
import com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.LayoutStyle;
import com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.LinkLayout;
import com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.RMPNotationPackage;
import com.ibm.xtools.rmp.ui.diagram.properties.sections.FlowGraphLayoutPropertySection;
import com.ibm.xtools.rmp.ui.diagram.properties.sections.GraphLayoutPropertySection;
import com.ibm.xtools.rmp.ui.diagram.properties.sections.GraphLayoutSectionFilter;
import com.ibm.xtools.rmp.ui.diagram.properties.sections.LabelLayoutPropertySection;
import com.ibm.xtools.rmp.ui.diagram.properties.sections.LabelLayoutSectionFilter;
import com.ibm.xtools.rmp.ui.diagram.properties.sections.LinkLayoutPropertySection;

import ilog.views.eclipse.graphlayout.IGrapherEditPart;
import ilog.views.eclipse.graphlayout.runtime.grid.IlvGridLayout;
import ilog.views.eclipse.graphlayout.runtime.hierarchical.IlvHierarchicalLayout;
import ilog.views.eclipse.graphlayout.runtime.uniformlengthedges.IlvUniformLengthEdgesLayout;
import ilog.views.eclipse.graphlayout.source.ILayoutSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.core.commands.operations.OperationHistoryFactory;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramEditor;
import org.eclipse.gmf.runtime.diagram.ui.requests.ChangePropertyValueRequest;
import org.eclipse.gmf.runtime.emf.core.util.PackageUtil;
import org.eclipse.gmf.runtime.notation.Bounds;
import org.eclipse.gmf.runtime.notation.Edge;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.NotationFactory;
import org.eclipse.gmf.runtime.notation.NotationPackage;
import org.eclipse.gmf.runtime.notation.RelativeBendpoints;
import org.eclipse.gmf.runtime.notation.Routing;
import org.eclipse.gmf.runtime.notation.RoutingStyle;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.views.properties.tabbed.AbstractPropertySection;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class LayoutTest {

	/**
	 * a new instance per test, so each test lays out its own fresh diagram.
	 */
	private final SampleDiagram sample = new SampleDiagram();

	private Shell shell;

	private DiagramEditor editor;

	/**
	 * replaced whenever showBy rebuilds the viewer's contents.
	 */
	private DiagramEditPart diagram;

	@BeforeAll
	static void startHost() throws Exception {
		PluginHost.start();
	}

	@BeforeEach
	void openDiagram() {
		shell = new Shell(Display.getDefault());
		editor = sample.open(shell);
		diagram = SampleLayoutFactory.install(editor, GraphLayout.VERTICAL_ORTHOGONAL_HIERARCHICAL_LITERAL);
	}

	@AfterEach
	void closeWindows() {
		// tests assign subclasses to this static field; a fresh factory stops them leaking into
		// later tests.
		SampleLayoutFactory.factory = new SampleLayoutFactory();
		UIDiagramPlugin.getInstance().getPreferenceStore().setToDefault("LayoutPerformance"); //$NON-NLS-1$
		Robot.closeAll();
	}

	private static Point at(View view) {
		// the view must be a Node whose constraint is Bounds, or the casts fail.
		Bounds bounds = (Bounds) ((Node) view).getLayoutConstraint();
		return new Point(bounds.getX(), bounds.getY());
	}

	private GraphicalEditPart part(View view) {
		return (GraphicalEditPart) editor.getDiagramGraphicalViewer().getEditPartRegistry().get(view);
	}

	private Rectangle figure(View view) {
		return part(view).getFigure().getBounds();
	}

	private LayoutStyle style() {
		return (LayoutStyle) sample.diagram.getStyle(RMPNotationPackage.Literals.LAYOUT_STYLE);
	}

	private void undo() throws Exception {
		OperationHistoryFactory.getOperationHistory().undo(editor.getAdapter(IUndoContext.class), null, null);
	}

	/** shows the views by the parts the factory makes, as the calling plug-in's providers do */
	private void showBy(EditPartFactory parts) {
		EditPartViewer viewer = editor.getDiagramGraphicalViewer();
		EditPartFactory views = viewer.getEditPartFactory();
		// the given factory is asked first, and a null answer falls back to the viewer's previous
		// factory.
		viewer.setEditPartFactory((context, model) -> {
			EditPart part = parts.createEditPart(context, model);
			return part != null ? part : views.createEditPart(context, model);
		});
		// resetting the contents rebuilds every part through the wrapped factory, so the old
		// diagram part is replaced and the field is updated.
		viewer.setContents(sample.diagram);
		diagram = (DiagramEditPart) viewer.getContents();
	}

	private Node node(View parent, String type, int x, int y) {
		Node node = (Node) NotationFactory.eINSTANCE.create(NotationPackage.Literals.NODE);
		node.setType(type);
		Bounds bounds = NotationFactory.eINSTANCE.createBounds();
		bounds.setX(x);
		bounds.setY(y);
		node.setLayoutConstraint(bounds);
		parent.getChildren().add(node);
		return node;
	}

	/** puts Order and Customer each in a compartment of a lane of its own, side by side */
	private List<Node> lanes() {
		List<Node> lanes = new ArrayList<Node>();
		for (View shape : new View[] {sample.order, sample.customer}) {
			// lanes start at x 40 and 240 (40 + 200 × index), y 100, each 180 by 300, leaving a 20
			// pixel gap between them.
			Node lane = node(sample.diagram, "Lane", 40 + 200 * lanes.size(), 100); //$NON-NLS-1$
			((Bounds) lane.getLayoutConstraint()).setWidth(180);
			((Bounds) lane.getLayoutConstraint()).setHeight(300);
			Node compartment = (Node) NotationFactory.eINSTANCE.create(NotationPackage.Literals.NODE);
			compartment.setType("Compartment"); //$NON-NLS-1$
			lane.getChildren().add(compartment);
			// adding the shape to the compartment's containment list takes it out of the diagram's
			// children.
			compartment.getChildren().add(shape);
			lanes.add(lane);
		}
		// only Compartment views get a shape compartment part; lanes and everything else fall back
		// to the viewer's own factory.
		showBy((context, model) -> "Compartment".equals(((View) model).getType()) //$NON-NLS-1$
			? new ShapeCompartmentEditPart((View) model) : null);
		return lanes;
	}

	/** shows the section on the diagram, as the properties view does, and picks the layout */
	private List<String> choose(AbstractPropertySection section, String layout) {
		Composite properties = new Composite(shell, SWT.NONE);
		// the controls are built in a composite of their own, and the input is the diagram part,
		// as the properties view would pass it.
		section.createControls(properties, null);
		section.setInput(editor, new StructuredSelection(diagram));
		section.refresh();
		Combo combo = Widgets.all(properties, Combo.class).get(0);
		if (layout != null) {
			// the entry is picked by its label, and the Selection event makes the section apply
			// it.
			combo.select(combo.indexOf(layout));
			combo.notifyListeners(SWT.Selection, new Event());
		}
		// the offered labels are returned whether or not one was picked.
		return Arrays.asList(combo.getItems());
	}

	@Test
	void factoryMapsEachLayoutLiteralToAConfiguredLayoutAndBack() {
		ILayoutFactory factory = new SampleLayoutFactory();
		for (GraphLayout literal : GraphLayout.VALUES) {
			// each literal must survive a round trip through the configured layout it creates.
			assertEquals(literal, factory.getGraphLayoutLiteral(factory.createGraphLayout(literal)));
		}
		for (LinkLayout literal : LinkLayout.VALUES) {
			assertEquals(literal, factory.getLinkLayoutLiteral(factory.createLinkLayout(literal)));
		}
		for (LabelLayout literal : LabelLayout.VALUES) {
			assertEquals(literal, factory.getLabelLayoutLiteral(factory.createLabelLayout(literal)));
		}
		// a flow diagram's factory makes its default for a layout it does not support
		ILayoutFactory flows = new SampleLayoutFactory() {

			@Override
			public Collection<GraphLayout> supportedGraphLayouts() {
				return FlowLayoutFactory.SUPPORTED_GRAPH_LAYOUTS;
			}
		};
		// Grid is outside the flow set, so the flow factory falls back to its default, vertical
		// orthogonal hierarchical.
		assertEquals(GraphLayout.VERTICAL_ORTHOGONAL_HIERARCHICAL_LITERAL,
			flows.getGraphLayoutLiteral(flows.createGraphLayout(GraphLayout.GRID_LITERAL)));
	}

	@Test
	void performLayoutCommandMovesTheShapesSetsTheRoutingAndIsUndone() {
		RoutingStyle routing = (RoutingStyle) sample.reference.getStyle(NotationPackage.Literals.ROUTING_STYLE);
		routing.setAvoidObstructions(true);
		routing.setClosestDistance(true);
		// the reference starts with manual routing and both obstruction flags on, which the layout
		// overrides.
		RMPPerformLayoutCommand command = new RMPPerformLayoutCommand(diagram);
		command.execute();

		// each connected component on its own, side by side; Customer a level below Order
		assertEquals(new Point(20, 20), at(sample.shop));
		// Order starts at (40, 130) and Customer at (260, 130); after layout they share x 180 on
		// two levels 100 apart.
		assertEquals(new Point(180, 20), at(sample.order));
		assertEquals(new Point(180, 120), at(sample.customer));
		assertEquals(new Point(320, 20), at(sample.note));
		assertEquals(Routing.RECTILINEAR_LITERAL, routing.getRouting());
		// the layout sets rectilinear routing and clears both flags, and undo restores all three.
		assertFalse(routing.isAvoidObstructions() || routing.isClosestDistance());

		command.undo();
		assertEquals(new Point(40, 130), at(sample.order));
		assertEquals(new Point(260, 130), at(sample.customer));
		assertEquals(Routing.MANUAL_LITERAL, routing.getRouting());
		assertTrue(routing.isAvoidObstructions() && routing.isClosestDistance());
	}

	@Test
	void performanceModeLaysOutAllComponentsAsOneAndLeavesTheRouting() {
		// the preference is put back to its default in teardown.
		UIDiagramPlugin.getInstance().getPreferenceStore().setValue("LayoutPerformance", true); //$NON-NLS-1$
		new RMPPerformLayoutCommand(diagram).execute();

		// Shop, Order and the note centred on the first level, Customer centred below
		assertEquals(new Point(20, 25), at(sample.shop));
		assertEquals(new Point(160, 20), at(sample.order));
		assertEquals(new Point(280, 25), at(sample.note));
		assertEquals(new Point(150, 120), at(sample.customer));
		// in this mode the routing stays manual.
		assertEquals(Routing.MANUAL_LITERAL,
			((RoutingStyle) sample.reference.getStyle(NotationPackage.Literals.ROUTING_STYLE)).getRouting());
	}

	@Test
	void translatedGraphModelShiftsWhatALayoutReadsAndWrites() {
		TranslatedGraphModel model = new TranslatedGraphModel(diagram);
		model.setTranslate(100, 50);
		// coordinates read through the model are the view's minus the translation: Order at 40
		// reads as 40 − 100 = −60.
		assertEquals(-60, model.boundingBox(part(sample.order)).x);
		// the reference starts on Order's right border, at 140
		assertEquals(40, model.getLinkPoints(part(sample.reference))[0].x);

		model.moveNode(part(sample.order), 0, 0, true);
		// writes add the translation back, so moving to (0, 0) stores (100, 50).
		assertEquals(new Point(100, 50), at(sample.order));
	}

	@Test
	void laneFlowGraphModelKeepsTheNodesOfEachLaneInItsLane() {
		List<Node> lanes = lanes();
		LaneFlowGraphModel model = new LaneFlowGraphModel(diagram) {

			@Override
			protected boolean isLane(Object node) {
				// a part is a lane when its view type is Lane, and its children pane is its first
				// child, the compartment holding its shape.
				return "Lane".equals(((IGraphicalEditPart) node).getNotationView().getType()); //$NON-NLS-1$
			}

			@Override
			protected IGrapherEditPart getLaneChildrenPane(Object lane) {
				return (IGrapherEditPart) ((EditPart) lane).getChildren().get(0);
			}
		};
		IlvHierarchicalLayout layout = new IlvHierarchicalLayout();
		layout.attach(model);
		layout.performLayout();

		Rectangle first = figure(lanes.get(0));
		Rectangle second = figure(lanes.get(1));
		// the layout closes the 20 pixel gap, leaving the lanes edge to edge.
		assertEquals(first.x + first.width, second.x);
		// each shape stays inside its own lane with at least 100 pixels to spare before the lane's
		// right edge.
		assertTrue(figure(sample.order).x > first.x && figure(sample.order).x + 100 < second.x);
		assertTrue(figure(sample.customer).x > second.x && figure(sample.customer).x + 100 < second.x + second.width);
		// Customer is placed at least a level below Order, across the lane boundary.
		assertTrue(figure(sample.customer).y > figure(sample.order).y + 60);
		// Shop belongs to no lane and is placed right of both.
		assertTrue(figure(sample.shop).x >= second.x + second.width);
	}

	@Test
	void layoutSectionsKeepTheChosenLayoutsAndLayTheDiagramOut() throws Exception {
		choose(new GraphLayoutPropertySection(), "Grid"); //$NON-NLS-1$
		assertEquals(GraphLayout.GRID_LITERAL, style().getGraphLayout());
		// two columns of cells as big as the biggest shape
		assertEquals(new Point(160, 20), at(sample.order));
		assertEquals(new Point(20, 100), at(sample.customer));
		// one undo reverts both the style change and the layout it triggered.
		undo();
		assertEquals(GraphLayout.VERTICAL_ORTHOGONAL_HIERARCHICAL_LITERAL, style().getGraphLayout());
		assertEquals(new Point(40, 130), at(sample.order));

		choose(new LinkLayoutPropertySection(), "Short links: Orthogonal"); //$NON-NLS-1$
		assertEquals(LinkLayout.SHORT_ORTHOGONAL_LINK_ROUTING_LITERAL, style().getLinkLayout());
		// straight from Order's right to Customer's left, which face each other
		assertEquals(2, ((RelativeBendpoints) sample.reference.getBendpoints()).getPoints().size());

		choose(new LabelLayoutPropertySection(), "Annealing"); //$NON-NLS-1$
		assertEquals(LabelLayout.ANNEALING_LITERAL, style().getLabelLayout());
	}

	@Test
	void graphSectionsOfferOnlyTheLayoutsTheirDiagramsSupport() {
		// the flow section offers seven graph layouts.
		assertEquals(7, choose(new FlowGraphLayoutPropertySection(), null).size());

		SampleLayoutFactory.factory = new SampleLayoutFactory() {

			@Override
			public Collection<GraphLayout> supportedGraphLayouts() {
				return Arrays.asList(GraphLayout.GRID_LITERAL, GraphLayout.VERTICAL_HIERARCHICAL_LITERAL);
			}
		};
		// the parts are rebuilt after the factory is replaced, so the new diagram part is made
		// with it in place.
		showBy((context, model) -> null);
		assertEquals(Arrays.asList("Grid", "Hierarchical: Top to bottom"), //$NON-NLS-1$ //$NON-NLS-2$
			choose(new GraphLayoutPropertySection(), null));
	}

	@Test
	void sectionFiltersSelectGrapherPartsWithTheirOwnPersistentLayoutSource() {
		lanes();
		EditPart compartment = (EditPart) part(sample.order).getParent();
		GraphLayoutSectionFilter graphs = new GraphLayoutSectionFilter();
		// the diagram and the lane's compartment pass the graph filter; a plain shape part does
		// not.
		assertTrue(graphs.select(diagram) && graphs.select(compartment));
		assertFalse(graphs.select(part(sample.shop)));
		// labels are laid out on top-level graphs whose factory supports all label layouts
		LabelLayoutSectionFilter labels = new LabelLayoutSectionFilter();
		assertTrue(labels.select(diagram));
		assertFalse(labels.select(compartment));
		SampleLayoutFactory.factory = new SampleLayoutFactory() {

			@Override
			public Collection<LabelLayout> supportedLabelLayouts() {
				return new ArrayList<LabelLayout>(LabelLayout.VALUES);
			}
		};
		// parts are rebuilt so the diagram part is made with the replaced factory, which the label
		// filter then rejects.
		showBy((context, model) -> null);
		assertFalse(labels.select(diagram));
	}

	@Test
	void diagramAndCompartmentPartsAnswerLayoutSourcesThatFollowTheirLayoutStyle() {
		lanes();
		ILayoutSource source = (ILayoutSource) diagram.getAdapter(ILayoutSource.class);
		assertSame(diagram, source.getEditPart());
		assertTrue(source.getGraphLayout() instanceof IlvHierarchicalLayout);
		diagram.getCommand(new ChangePropertyValueRequest("", //$NON-NLS-1$
			PackageUtil.getID(RMPNotationPackage.Literals.LAYOUT_STYLE__GRAPH_LAYOUT), GraphLayout.GRID_LITERAL)).execute();
		assertTrue(source.getGraphLayout() instanceof IlvGridLayout);

		EditPart compartment = (EditPart) part(sample.order).getParent();
		ILayoutSource lane = compartment.getAdapter(ILayoutSource.class);
		assertSame(compartment, lane.getEditPart());
		// a compartment without a layout style has the style's default layout, over its own shapes
		assertTrue(lane.getGraphLayout() instanceof IlvUniformLengthEdgesLayout);
		// the compartment's model holds only its own shape, Order.
		assertEquals(1, lane.getGraphLayout().getGraphModel().getNodesCount());

		diagram.deactivate();
		// once deactivated, the diagram part no longer answers a layout source.
		assertNull(diagram.getAdapter(ILayoutSource.class));
	}

	@Test
	void labelLayoutPlacesTheLabelsOfCallersBorderedShapesAndConnectors() {
		// a 20 by 20 port at (110, 20) inside Shop, with a label node as its child.
		Node port = node(sample.shop, "Port", 110, 20); //$NON-NLS-1$
		((Bounds) port.getLayoutConstraint()).setWidth(20);
		((Bounds) port.getLayoutConstraint()).setHeight(20);
		Node portLabel = node(port, "Label", 0, 0); //$NON-NLS-1$
		Node referenceLabel = node(sample.reference, "Label", 0, 0); //$NON-NLS-1$
		style().setLabelLayout(LabelLayout.ANNEALING_LITERAL);
		// Shop and the port get bordered parts, Label views get annealing label parts, and edges
		// get connection parts; anything else falls back to the viewer's factory.
		showBy((context, model) -> model == sample.shop ? new AbstractBorderedShapeEditPart(sample.shop) {
		} : model == port ? new BorderedBorderItemEditPart(port) {
		} : "Label".equals(((View) model).getType()) ? new AnnealingLabelEditPart((View) model) //$NON-NLS-1$
			: model instanceof Edge ? new ConnectionNodeEditPart((View) model) {
			} : null);
		new RMPPerformLayoutCommand((ILayoutSource) diagram.getAdapter(ILayoutSource.class), 3).execute();

		// the port is on the right of Shop: its label right of it, the reference's beside its middle
		Rectangle portBox = figure(port);
		// the port's label is placed 2 pixels right of the port.
		assertEquals(portBox.x + portBox.width + 2, figure(portLabel).x);
		Point from = figure(sample.order).getCenter();
		Point to = figure(sample.customer).getCenter();
		// the reference's label must cover the point 10 pixels above the midpoint between Order's
		// and Customer's centres.
		assertTrue(figure(referenceLabel).contains((from.x + to.x) / 2, (from.y + to.y) / 2 - 10));
	}
}
