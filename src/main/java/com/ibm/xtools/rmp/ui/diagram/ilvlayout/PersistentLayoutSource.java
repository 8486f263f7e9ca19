package com.ibm.xtools.rmp.ui.diagram.ilvlayout;

import com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.LayoutStyle;
import com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.RMPNotationFactory;
import com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.RMPNotationPackage;

import ilog.views.eclipse.graphlayout.IGrapherEditPart;
import ilog.views.eclipse.graphlayout.runtime.IlvGraphLayout;
import ilog.views.eclipse.graphlayout.runtime.labellayout.IlvLabelLayout;
import ilog.views.eclipse.graphlayout.source.ILayoutSource;

import org.eclipse.core.runtime.Adapters;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.gmf.runtime.diagram.core.listener.NotificationListener;
import org.eclipse.gmf.runtime.notation.Style;
import org.eclipse.gmf.runtime.notation.View;

/**
 * The layout source of a grapher edit part of this plug-in: its graph, link and label
 * layouts are the ones chosen in the layout style of the edit part's view (the style's
 * defaults where the view has none), made by the layout factory the edit part adapts
 * to, which the calling diagram plug-in gives. The graph and link layouts are attached
 * to a graph model of the edit part. The edit part tells it when the chosen layouts
 * change; they are then made anew when next asked for.
 */
public class PersistentLayoutSource implements ILayoutSource, NotificationListener {

	private final IGrapherEditPart editPart;

	private ILayoutFactory layoutFactory;

	private boolean made;

	private IlvGraphLayout graphLayout;

	private IlvGraphLayout linkLayout;

	private IlvLabelLayout labelLayout;

	/** whether the link layout runs on its own, while a layout is performed */
	private boolean linkAutoLayout;

	public PersistentLayoutSource(IGrapherEditPart editPart) {
		this.editPart = editPart;
	}

	public IGrapherEditPart getEditPart() {
		return editPart;
	}

	public Object getModel() {
		return editPart.getModel();
	}

	/** @return the factory the edit part adapts to */
	public ILayoutFactory getLayoutFactory() {
		if (layoutFactory == null) {
			layoutFactory = Adapters.adapt(editPart, ILayoutFactory.class);
		}
		return layoutFactory;
	}

	public void initialize() {
		make();
	}

	public IlvGraphLayout getGraphLayout() {
		make();
		return graphLayout;
	}

	public IlvGraphLayout getLinkLayout() {
		make();
		return linkLayout;
	}

	public IlvLabelLayout getLabelLayout() {
		make();
		return labelLayout;
	}

	private void make() {
		if (made) {
			return;
		}
		made = true;
		Style style = getModel() instanceof View
			? ((View) getModel()).getStyle(RMPNotationPackage.Literals.LAYOUT_STYLE) : null;
		LayoutStyle chosen = style != null ? (LayoutStyle) style
			: (LayoutStyle) RMPNotationFactory.eINSTANCE.create(RMPNotationPackage.Literals.LAYOUT_STYLE);
		RMPGraphModel graphModel = new RMPGraphModel(editPart);
		graphLayout = getLayoutFactory().createGraphLayout(chosen.getGraphLayout());
		if (graphLayout != null) {
			graphLayout.attach(graphModel);
		}
		linkLayout = getLayoutFactory().createLinkLayout(chosen.getLinkLayout());
		if (linkLayout != null) {
			linkLayout.attach(graphModel);
		}
		labelLayout = getLayoutFactory().createLabelLayout(chosen.getLabelLayout());
	}

	/** the chosen layouts changed: they are made anew when next asked for */
	public void notifyChanged(Notification notification) {
		dispose();
	}

	/** keeps the link layout from running on its own while the layouts are performed */
	public void preLayout() {
		if (getLinkLayout() != null) {
			linkAutoLayout = linkLayout.isAutoLayout();
			linkLayout.setAutoLayout(false);
		}
	}

	/** lets the link layout run on its own again, if it did */
	public void postLayout() {
		if (getLinkLayout() != null) {
			linkLayout.setAutoLayout(linkAutoLayout);
		}
	}

	public void dispose() {
		if (graphLayout != null) {
			graphLayout.detach();
		}
		if (linkLayout != null) {
			linkLayout.detach();
		}
		graphLayout = null;
		linkLayout = null;
		labelLayout = null;
		made = false;
	}
}
