package com.ibm.xtools.rmp.ui.diagram.tests;

import com.ibm.xtools.rmp.ui.diagram.editparts.DiagramEditPart;
import com.ibm.xtools.rmp.ui.diagram.ilvlayout.AbstractLayoutFactory;
import com.ibm.xtools.rmp.ui.diagram.ilvlayout.ILayoutFactory;
import com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.GraphLayout;
import com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.LabelLayout;
import com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.LayoutStyle;
import com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.LinkLayout;
import com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.RMPNotationPackage;

import ilog.views.eclipse.graphlayout.IGrapherEditPart;
import ilog.views.eclipse.graphlayout.runtime.grid.IlvGridLayout;
import ilog.views.eclipse.graphlayout.runtime.hierarchical.IlvHierarchicalLayout;
import ilog.views.eclipse.graphlayout.runtime.labellayout.annealing.IlvAnnealingLabelLayout;
import ilog.views.eclipse.graphlayout.runtime.link.longlink.IlvLongLinkLayout;
import ilog.views.eclipse.graphlayout.runtime.link.shortlink.IlvShortLinkLayout;
import ilog.views.eclipse.graphlayout.runtime.tree.IlvTreeLayout;
import ilog.views.eclipse.graphlayout.runtime.uniformlengthedges.IlvUniformLengthEdgesLayout;

import java.util.Collection;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.core.runtime.Platform;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramEditor;
import org.eclipse.gmf.runtime.notation.View;

/**
 * The layout factory of a calling diagram plug-in: it makes plain ILOG layouts and
 * supports every layout. The plug-in gives it to its grapher edit parts through the
 * platform's adapter manager, and lets the diagram edit part of this plug-in show its
 * diagrams, which keep their layouts in a layout style.
 */
public class SampleLayoutFactory extends AbstractLayoutFactory {

	/** the factory the grapher edit parts adapt to */
	static ILayoutFactory factory = new SampleLayoutFactory();

	static {
		// registered once, when the class loads, for every grapher edit part
		Platform.getAdapterManager().registerAdapters(new IAdapterFactory() {

			public <T> T getAdapter(Object adaptable, Class<T> adapterType) {
				// the field is read on each call, so a test that replaces factory changes what
				// later adaptations return
				return adapterType.cast(factory);
			}

			public Class<?>[] getAdapterList() {
				return new Class<?>[] {ILayoutFactory.class};
			}
		}, IGrapherEditPart.class);
	}

	/**
	 * Gives the editor's diagram a layout style of the graph layout and shows it by this
	 * plug-in's diagram edit part (unless the editor's own is one), as the calling plug-in's
	 * view and edit part providers do.
	 */
	static DiagramEditPart install(DiagramEditor editor, GraphLayout graphLayout) {
		// createStyle adds the new style to the diagram's styles
		LayoutStyle style = (LayoutStyle) editor.getDiagram().createStyle(RMPNotationPackage.Literals.LAYOUT_STYLE);
		style.setGraphLayout(graphLayout);
		EditPartViewer viewer = editor.getDiagramGraphicalViewer();
		EditPartFactory views = viewer.getEditPartFactory();
		viewer.setEditPartFactory((context, model) -> {
			EditPart part = views.createEditPart(context, model);
			// only the diagram view is wrapped, and only when the editor's factory made another
			// kind of part for it
			return model == editor.getDiagram() && !(part instanceof DiagramEditPart) ? new DiagramEditPart((View) model) : part;
		});
		// setting the contents again remakes the diagram's part with the new factory
		viewer.setContents(editor.getDiagram());
		// the cast holds, as the factory above always gives the diagram a DiagramEditPart
		return (DiagramEditPart) viewer.getContents();
	}

	/**
	 * every value of each layout enum is supported
	 */
	public Collection<GraphLayout> supportedGraphLayouts() {
		return GraphLayout.VALUES;
	}

	public Collection<LinkLayout> supportedLinkLayouts() {
		return LinkLayout.VALUES;
	}

	public Collection<LabelLayout> supportedLabelLayouts() {
		return LabelLayout.VALUES;
	}

	/**
	 * each layout is made with its default parameters
	 */
	protected IlvHierarchicalLayout createHierarchicalLayout() {
		return new IlvHierarchicalLayout();
	}

	protected IlvTreeLayout createTreeLayout() {
		return new IlvTreeLayout();
	}

	protected IlvAnnealingLabelLayout createAnnealingLabelLayout() {
		return new IlvAnnealingLabelLayout();
	}

	protected IlvLongLinkLayout createLongLinkRouting() {
		return new IlvLongLinkLayout();
	}

	protected IlvShortLinkLayout createShortLinkRouting() {
		return new IlvShortLinkLayout();
	}

	protected IlvGridLayout createGridLayout() {
		return new IlvGridLayout();
	}

	protected IlvUniformLengthEdgesLayout createUniformLengthEdgesLayout() {
		return new IlvUniformLengthEdgesLayout();
	}
}
