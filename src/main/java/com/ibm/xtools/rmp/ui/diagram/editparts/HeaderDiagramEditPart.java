package com.ibm.xtools.rmp.ui.diagram.editparts;

import com.ibm.xtools.rmp.ui.diagram.parts.DiagramGraphicalViewerWithHeader;
import com.ibm.xtools.rmp.ui.diagram.parts.RulerCompositeWithHeader;
import com.ibm.xtools.rmp.ui.diagrams.layout.HeaderLayoutManager;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.FigureListener;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.editparts.ZoomListener;
import org.eclipse.gmf.runtime.diagram.ui.editparts.DiagramRootEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.GraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramGraphicalViewer;
import org.eclipse.gmf.runtime.draw2d.ui.mapmode.MapModeUtil;
import org.eclipse.gmf.runtime.gef.ui.figures.NodeFigure;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.swt.widgets.Display;

/**
 * Use as a label header for the real diagram
 * 
 */
public class HeaderDiagramEditPart extends org.eclipse.gmf.runtime.diagram.ui.editparts.DiagramEditPart
		implements ZoomListener, FigureListener {

	private boolean isHorizontal = true;

	private NodeFigure contentPane = new NodeFigure();

	private HeaderLayoutManager headerLayoutManager;

	public HeaderDiagramEditPart(View diagramView, boolean isHorizontal) {
		super(diagramView);
		this.isHorizontal = isHorizontal;
		headerLayoutManager = new HeaderLayoutManager(isHorizontal);
	}

	/**
	 * Create the header diagram figure according to the direction specified
	 * 
	 * @return header diagram figure
	 */
	protected IFigure createFigure() {
		IFigure retFig = super.createFigure();

		if (isHorizontal) {
			retFig
					.setBorder(new MarginBorder(MapModeUtil.getMapMode().DPtoLP(0),
							MapModeUtil.getMapMode().DPtoLP(0), 0, MapModeUtil.getMapMode()
									.DPtoLP(getScrollbarSize())));

		} else {
			retFig.setBorder(new MarginBorder(MapModeUtil.getMapMode().DPtoLP(0), MapModeUtil
					.getMapMode().DPtoLP(0), MapModeUtil.getMapMode().DPtoLP(getScrollbarSize()),
					MapModeUtil.getMapMode().DPtoLP(0)));
		}

		retFig.setLayoutManager(null);
		contentPane = new NodeFigure() {
			protected void paintFigure(Graphics graphics) {
				graphics.setBackgroundColor(ColorConstants.button);
				graphics.setForegroundColor(ColorConstants.button);
				graphics.drawRectangle(getClientArea());
				graphics.fillRectangle(getClientArea());
			}
		};
		contentPane.setOpaque(true);
		retFig.add(contentPane);
		contentPane.setLayoutManager(headerLayoutManager);
		return retFig;
	}

	/**
	 * Header shouldn't be selectable
	 */
	public boolean isSelectable() {
		return false;
	}

	protected void createDefaultEditPolicies() {
		super.createDefaultEditPolicies();
		removeEditPolicy("DragDropPolicy");
		removeEditPolicy("Snap Feedback");
		removeEditPolicy("GraphicalNodeEditPolicy");
		removeEditPolicy("PopupBarEditPolicy");
	}

	/**
	 * Need to refresh more than what is in the super class
	 */
	protected void refreshVisuals() {
		super.refreshVisuals();
		figureMoved(getCorrespondingFigure());
	}

	public void figureMoved(IFigure source) {
		Rectangle newBounds = getFigure().getBounds().getCopy();

		Rectangle sourceBounds = source.getBounds().getCopy();

		if (isHorizontal) {
			newBounds.width = (int) (sourceBounds.width * (headerLayoutManager.getZoom()));
			newBounds.height = contentPane.getPreferredSize().height;
		} else {
			newBounds.width = contentPane.getPreferredSize().width;
			newBounds.height = (int) (sourceBounds.height * (headerLayoutManager.getZoom()));
		}
		contentPane.setBounds(newBounds);
	}

	protected void addChild(EditPart child, int index) {
		if (child == null) {
			return;
		}
		super.addChild(child, index);
	}

	/**
	 * Have to override how to add child because we don't really want to have all children of
	 * HeaderDiagramEditPart added as children, we want them to belong to the upper level
	 * GraphicalEditPart, therefore ignore any BlankHeaderItem edit part because those are just
	 * dummy shapes to align child shapes.
	 */
	protected void addChildVisual(EditPart childEditPart, int index) {
		if (childEditPart instanceof BlankHeaderItemEditPart) {
			return;
		}
		super.addChildVisual(childEditPart, index);
		refreshHeader();
	}

	protected void removeChildVisual(EditPart childEditPart) {
		if (childEditPart instanceof BlankHeaderItemEditPart) {
			return;
		}
		super.removeChildVisual(childEditPart);
		refreshHeader();
	}

	public void zoomChanged(double zoom) {
		headerLayoutManager.setZoom(zoom);
		figureMoved(getCorrespondingFigure());
	}

	public IFigure getContentPane() {
		return contentPane;
	}

	public void activate() {
		super.activate();
		headerLayoutManager.setZoom(((DiagramRootEditPart) (getCorrespondingEditPart().getRoot()))
				.getZoomManager().getZoom());
		figureMoved(getCorrespondingFigure());
		getCorrespondingFigure().addFigureListener(this);
		((DiagramRootEditPart) (getCorrespondingEditPart().getRoot())).getZoomManager()
				.addZoomListener(this);
	}

	public void deactivate() {
		((DiagramRootEditPart) (getCorrespondingEditPart().getRoot())).getZoomManager()
				.removeZoomListener(this);
		getCorrespondingFigure().removeFigureListener(this);
		super.deactivate();

	}

	public IGraphicalEditPart getCorrespondingEditPart() {
		if (getViewer() != null) {
			DiagramGraphicalViewer diagramViewer = ((DiagramGraphicalViewerWithHeader) getViewer())
					.getSiblingGraphicalViewer();
			return (GraphicalEditPart) diagramViewer.getEditPartRegistry().get(getModel());
		} else {
			return null;
		}

	}

	protected IFigure getCorrespondingFigure() {
		if (getCorrespondingEditPart() != null) {
			return getCorrespondingEditPart().getFigure();
		} else {
			return null;
		}
	}

	/**
	 * Force eclipse to do a layoutContainer, to recalculate the size of the Header. Usually the
	 * layoutContainer will be triggered automatically by the refreshment process but there are
	 * times that we needed it and it just did not happen. Remember to make it async or it will
	 * throw reentrant error
	 */
	public void refreshHeader() {
		Display.getCurrent().asyncExec(new Runnable() {
			public void run() {
				if (getViewer() != null && getViewer().getControl() != null) {
					figureMoved(getCorrespondingFigure());
					RulerCompositeWithHeader rulerHeaderComposite = (RulerCompositeWithHeader) getViewer()
							.getControl().getParent();
					rulerHeaderComposite.setHeaderLayoutNeeded(true);
					getViewer().getControl().getParent().layout(true);
					getViewer().getControl().update();
				}
			}
		});
	}

	private int getScrollbarSize() {
		int scrollbarSize = 0;
		if (getViewer() != null && getViewer().getControl() != null) {
			FigureCanvas sc = (FigureCanvas) getViewer().getControl();
			scrollbarSize = sc.getHorizontalBar().getSize().y;
		}
		return scrollbarSize;
	}
}
