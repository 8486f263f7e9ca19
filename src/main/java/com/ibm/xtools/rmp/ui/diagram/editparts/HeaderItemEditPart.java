/*
 * Builds a header item shown in a separate header viewer, whose label and bounds track a matching
 * edit part in a sibling diagram viewer. The matching part is found by looking up this part's
 * model in the sibling viewer's edit part registry. figureMoved turns that part's figure bounds
 * into this part's layout constraint. The bounds along the header axis are divided by zoom, and
 * the other axis is pinned to zero. activate registers this part with that figure, with the
 * viewport range model for its axis, with the HeaderItemSibling adapter and with the zoom manager.
 * deactivate removes those listeners and then disposes the header font.
 */
package com.ibm.xtools.rmp.ui.diagram.editparts;

import com.ibm.xtools.rmp.ui.diagram.editpolicies.HeaderItemNonResizableEditPolicy;
import com.ibm.xtools.rmp.ui.diagram.figures.VerticalWrapLabel;
import com.ibm.xtools.rmp.ui.diagram.parts.DiagramGraphicalViewerWithHeader;
import com.ibm.xtools.rmp.ui.diagrams.layout.HeaderLayoutManager;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.FigureListener;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.MouseEvent;
import org.eclipse.draw2d.RangeModel;
import org.eclipse.draw2d.ToolbarLayout;
import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.editparts.ZoomListener;
import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.gmf.runtime.common.ui.util.DisplayUtils;
import org.eclipse.gmf.runtime.diagram.ui.editparts.DiagramRootEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramGraphicalViewer;
import org.eclipse.gmf.runtime.draw2d.ui.figures.ConstrainedToolbarLayout;
import org.eclipse.gmf.runtime.draw2d.ui.figures.WrappingLabel;
import org.eclipse.gmf.runtime.draw2d.ui.mapmode.MapModeUtil;
import org.eclipse.gmf.runtime.gef.ui.figures.DefaultSizeNodeFigure;
import org.eclipse.gmf.runtime.gef.ui.figures.NodeFigure;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;

/**
 * One instance serves as the listener for figure moves, range model changes, header changes and
 * zoom changes, so activate and deactivate must add and remove it in matching pairs.
 */
public class HeaderItemEditPart extends org.eclipse.gmf.runtime.diagram.ui.editparts.ShapeNodeEditPart implements
		FigureListener, PropertyChangeListener, HeaderChangeListener,
		ZoomListener {

	/**
	 * Created lazily by getHeaderFont from the viewer control's font at height 8; this part owns
	 * it and disposes it in deactivate.
	 */
	private Font labelFont;

	/**
	 * Used only by vertical items, while horizontalLabelFigure is used only by horizontal ones;
	 * both start empty and get their text in refreshHeaderText.
	 */
	private VerticalWrapLabel verticalLabelFigure = new VerticalWrapLabel("");//$NON-NLS-1$

	private WrappingLabel horizontalLabelFigure = new WrappingLabel("");//$NON-NLS-1$

	/**
	 * Set by the constructor and never changed afterwards; it selects the label, the layouts, the
	 * paint direction, the scroll axis to watch and the bounds axis to sync.
	 */
	private boolean isHorizontal = true;

	/**
	 * Supports rendering of a one-sided subheader.
	 * The header item will draw lines on the correct side depending on whether it is the primary or secondary header.
	 */
	private boolean subHeader = false;

	private NodeFigure labelCompartmentFigure;

	/**
	 * Lays out the content pane of vertical items; zoomChanged keeps its zoom in step with the
	 * sibling diagram.
	 */
	private HeaderLayoutManager headerLayoutManager;

	/**
	 * Host for child figures, as returned by getContentPane; local coordinates make children's
	 * bounds relative to this pane. It is only placed into the figure tree for vertical items that
	 * are not subheaders.
	 */
	private IFigure headerContentPane = new Figure() {
		@SuppressWarnings("synthetic-access")
		protected boolean useLocalCoordinates() {
			return true;
		}
	};

	public HeaderItemEditPart(View view, boolean horiz) {
		super(view);
		isHorizontal = horiz;
		// Created here so that the layout manager already exists when createNodeFigure installs it
		// on the content pane.
		headerLayoutManager = new HeaderLayoutManager(isHorizontal);
	}

	public void activate() {
		super.activate();
		// Syncs the bounds once at activation so the item matches the sibling figure before any
		// move event arrives.
		updateHeaderItemConstraint();
		if (getCorrespondingFigure() != null) {
			getCorrespondingFigure().addFigureListener(this);
		}

		// Requires the corresponding edit part to exist at activation, since its root supplies the
		// viewer canvas and the zoom manager.
		DiagramRootEditPart root = (DiagramRootEditPart) getCorrespondingEditPart()
				.getRoot();

		//Listen to changes to the viewport canvas
		if (isHorizontal) {
			// A horizontal header follows horizontal scrolling, so only that range model is
			// watched, and vertical headers watch the vertical one; every change reaches
			// propertyChange.
			RangeModel rangeModel = ((FigureCanvas) root.getViewer()
					.getControl()).getViewport().getHorizontalRangeModel();
			rangeModel.addPropertyChangeListener(this);
		} else {
			RangeModel rangeModel = ((FigureCanvas) root.getViewer()
					.getControl()).getViewport().getVerticalRangeModel();
			rangeModel.addPropertyChangeListener(this);
		}

		// Text changes reported by the sibling adapter arrive in headerChange, which refreshes the
		// label.
		HeaderItemSibling headerItem = getHeaderItem();
		if (headerItem != null) {
			headerItem.addHeaderListener(this);
		}

		((DiagramRootEditPart) getCorrespondingEditPart().getRoot())
				.getZoomManager().addZoomListener(this);

	}

	/**
	 * Undoes each registration made in activate. The range model step is skipped when the sibling
	 * viewer's control is already gone, and the font is disposed before superclass deactivation.
	 */
	public void deactivate() {
		HeaderItemSibling headerItem = getHeaderItem();
		if (headerItem != null) {
			headerItem.removeHeaderListener(this);
		}

		IFigure figureToSyncWith = getCorrespondingFigure();
		if (figureToSyncWith != null) {
			figureToSyncWith.removeFigureListener(this);
		}

		if (getCorrespondingEditPart() != null) {
			DiagramRootEditPart root = (DiagramRootEditPart) getCorrespondingEditPart()
					.getRoot();

			((DiagramRootEditPart) getCorrespondingEditPart().getRoot())
					.getZoomManager().removeZoomListener(this);

			if (root.getViewer().getControl() != null) {
				if (isHorizontal) {
					RangeModel rangeModel = ((FigureCanvas) root.getViewer()
							.getControl()).getViewport()
							.getHorizontalRangeModel();
					rangeModel.removePropertyChangeListener(this);
				} else {
					RangeModel rangeModel = ((FigureCanvas) root.getViewer()
							.getControl()).getViewport()
							.getVerticalRangeModel();
					rangeModel.removePropertyChangeListener(this);
				}
			}
		}

		disposeResources();
		super.deactivate();
	}

	/**
	 * Reads the current zoom from the sibling diagram's zoom manager, and uses 1 when that root is
	 * null.
	 */
	protected double getZoom() {
		double zoom = 1;
		DiagramRootEditPart root = (DiagramRootEditPart) getCorrespondingEditPart()
				.getRoot();
		if (root != null) {
			ZoomManager manager = root.getZoomManager();
			zoom = manager.getZoom();
		}
		return zoom;
	}

	/**
	 * Copies only the coordinate and extent along the header axis from the sibling figure; the
	 * cross axis starts at 0 and takes this figure's preferred size. Example, horizontal at zoom
	 * 2: x 200 and width 100 after translation become x 100 and width 50.
	 */
	public void figureMoved(IFigure source) {
		if (source == null) {
			return;
		}

		//update the size
		PrecisionRectangle newBounds = new PrecisionRectangle(source
				.getBounds().getCopy());

		// Ordinary headers carry the bounds into this figure's space through absolute coordinates,
		// while subheaders keep the source bounds unchanged.
		if (!subHeader) {
			// Translate our new location to relative
			source.translateToAbsolute(newBounds);
			getFigure().translateToRelative(newBounds);
		}

		double zoom = getZoom();

		if (isHorizontal) {
			//need to take into consideration the margins and gutter
			newBounds.setX(newBounds.preciseX / zoom);
			newBounds.setWidth(newBounds.preciseWidth / zoom);

			newBounds.setY(MapModeUtil.getMapMode().DPtoLP(0));
			newBounds.setHeight(getFigure().getPreferredSize().height);
		} else if (subHeader) {
			newBounds.setY((newBounds.preciseY + MapModeUtil.getMapMode()
					.DPtoLP(10))
					* zoom);
			newBounds.setHeight(newBounds.preciseHeight *= zoom);

			newBounds.setX(MapModeUtil.getMapMode().DPtoLP(0));
			newBounds.setWidth(getFigure().getPreferredSize().width);
		} else {
			//need to take into consideration the margins and gutter
			newBounds.setY(newBounds.preciseY / zoom);
			newBounds.setHeight(newBounds.preciseHeight /= zoom);

			newBounds.setX(MapModeUtil.getMapMode().DPtoLP(0));
			newBounds.setWidth(getFigure().getPreferredSize().width);
		}

		// Update our new location (will invoke relayout)		
		((GraphicalEditPart) getParent()).setLayoutConstraint(this, getFigure(),
				newBounds);
	}

	/**
	 * Drag feedback is drawn on the layer registered under this key instead of the default
	 * feedback layer.
	 */
	protected IFigure getFeedbackLayer() {
		return getLayer("Decoration Unprintable Layer"); //$NON-NLS-1$
	}

	protected NodeFigure createNodeFigure() {

		// Paints a button-coloured gradient along the header axis, and switches to a flat,
		// inverted fill while the mouse is over a selectable item.
		labelCompartmentFigure = new DefaultSizeNodeFigure(-1, -1) {

			// Set on mouse enter only when the part is selectable and cleared on mouse exit;
			// paintFigure reads it to choose between the flat fill and the gradient.
			private boolean shouldHighlight = false;

			public void handleMouseEntered(MouseEvent me) {
				if (HeaderItemEditPart.this.isSelectable()) {
					shouldHighlight = true;
				}
				revalidate();
				super.handleMouseEntered(me);
			}

			public void handleMouseExited(MouseEvent me) {
				shouldHighlight = false;
				revalidate();
				super.handleMouseExited(me);
			}

			protected void paintFigure(Graphics g) {
				if (shouldHighlight) {
					g.setForegroundColor(ColorConstants.buttonLightest);
					g.setBackgroundColor(ColorConstants.button);
					g.fillRectangle(getClientArea());
				} else {
					g.setForegroundColor(ColorConstants.button);
					g.setBackgroundColor(ColorConstants.buttonLightest);
					// The vertical flag of fillGradient is isHorizontal, so horizontal headers
					// shade top to bottom and vertical headers shade left to right.
					g
							.fillGradient(getClientArea(),
									isHorizontal);
				}
			}

			protected void paintBorder(Graphics g) {
				super.paintBorder(g);
				Rectangle r = getClientArea().getCopy();
				g.setForegroundColor(ColorConstants.buttonDarker);
				
				// Horizontal items draw only their left and right edges, which separate
				// neighbouring columns; vertical items draw their top and bottom edges plus one
				// side.
				if (isHorizontal) {
					g.drawLine(r.getTopLeft(), r.getBottomLeft());
					g.drawLine(r.getTopRight(), r.getBottomRight());
				} else {
					g.drawLine(r.getTopLeft(), r.getTopRight());
					g.drawLine(r.getBottomLeft(), r.getBottomRight());

					// A subheader draws its left edge and a primary header draws its right edge.
					if(subHeader)
						g.drawLine(r.getTopLeft(), r.getBottomLeft());
					else
						g.drawLine(r.getTopRight(), r.getBottomRight());
				}
			}
		};

		// Horizontal items stack only the text, with top and bottom margins of 3 pixels; vertical
		// items may also host the content pane for nested items.
		if (isHorizontal) {
			ToolbarLayout toolbarLayout = new ToolbarLayout();
			toolbarLayout.setMinorAlignment(0);
			toolbarLayout.setVertical(true);
			toolbarLayout.setStretchMinorAxis(false);
			labelCompartmentFigure.setLayoutManager(toolbarLayout);
			labelCompartmentFigure.add(createTextFigure());
			labelCompartmentFigure.setBorder(new MarginBorder(MapModeUtil
					.getMapMode().DPtoLP(3), MapModeUtil.getMapMode()
					.DPtoLP(0), MapModeUtil.getMapMode().DPtoLP(3), MapModeUtil
					.getMapMode().DPtoLP(0)));
		} else {
			ConstrainedToolbarLayout toolbarLayout = new ConstrainedToolbarLayout(
					true);
			toolbarLayout.setMinorAlignment(0);
			labelCompartmentFigure.setLayoutManager(toolbarLayout);
			labelCompartmentFigure.add(createTextFigure());

			// Set the layout manager for the content pane of the header item
			// and place it in the label compartment
			headerContentPane.setLayoutManager(headerLayoutManager);
			
			// Only vertical items that are not subheaders get the content pane, with a right
			// margin of 2 pixels, so setSubHeader must run before the figure is created to affect
			// this branch.
			if(!subHeader) {
				headerContentPane
						.setBorder(new MarginBorder(MapModeUtil.getMapMode()
								.DPtoLP(0), MapModeUtil.getMapMode().DPtoLP(0),
								MapModeUtil.getMapMode().DPtoLP(0), MapModeUtil
										.getMapMode().DPtoLP(2)));
				labelCompartmentFigure.add(headerContentPane);
			}
		}
		return labelCompartmentFigure;
	}

	/**
	 * Both labels are black and use the cached header font, so the viewer must already have a
	 * control when this runs.
	 */
	protected IFigure createTextFigure() {
		NodeFigure textFigure = new NodeFigure();
		if (isHorizontal) {
			ConstrainedToolbarLayout textCompartmentLayout = new ConstrainedToolbarLayout();
			textCompartmentLayout.setMinorAlignment(0);
			textCompartmentLayout.setVertical(false);
			textCompartmentLayout.setStretchMinorAxis(false);
			horizontalLabelFigure.setForegroundColor(ColorConstants.black);
			horizontalLabelFigure.setFont(getHeaderFont());

			textFigure.setLayoutManager(textCompartmentLayout);
			textFigure.add(horizontalLabelFigure);
		} else {
			ConstrainedToolbarLayout textCompartmentLayout = new ConstrainedToolbarLayout(
					true);
			textCompartmentLayout.setMinorAlignment(0);
			textCompartmentLayout.setStretchMinorAxis(false);
			textCompartmentLayout.setStretchMajorAxis(false);

			textFigure.setLayoutManager(textCompartmentLayout);
			verticalLabelFigure.setForegroundColor(ColorConstants.black);
			verticalLabelFigure.setFont(getHeaderFont());
			textFigure.add(verticalLabelFigure);
			//need to make room for the borders so that the text is not off center
			textFigure.setBorder(new MarginBorder(MapModeUtil.getMapMode()
					.DPtoLP(0), MapModeUtil.getMapMode().DPtoLP(3), MapModeUtil
					.getMapMode().DPtoLP(0), MapModeUtil.getMapMode().DPtoLP(0)));

		}
		return textFigure;
	}

	protected void refreshVisuals() {
		super.refreshVisuals();
		// The label text is reset on every visual refresh, including the refreshes that
		// headerChange triggers.
		refreshHeaderText();
	}

	protected void refreshHeaderText() {
		if (isHorizontal) {
			horizontalLabelFigure.setText(getLabelText());
		} else {
			verticalLabelFigure.setText(getLabelText());
		}
	}

	protected Font getHeaderFont() {
		if (labelFont == null) {
			// Every entry in the font data is forced to height 8 before a single font is built
			// from them and cached.
			FontData[] data = getViewer().getControl().getFont().getFontData();
			for (FontData fd : data) {
				fd.setHeight(8);
			}
			labelFont = new Font(DisplayUtils.getDisplay(), data);
		}

		return labelFont;
	}

	protected void disposeResources() {
		if (labelFont != null) {
			labelFont.dispose();
		}
	}

	/**
	 * Updates the header item constraint.
	 */
	public void updateHeaderItemConstraint() {

		/*
		 * This is done so that the proper bounds are calculated within each headeritem.
		 * Since the synchronizing occurs on the corresponding figure of the headeritem does not
		 * know about the size or location of the actual header.
		 */
		figureMoved(getCorrespondingFigure());
	}

	/**
	 * The bounds come from the sibling figure through figureMoved, not from the layout constraint
	 * of the notation view.
	 */
	protected void refreshBounds() {
		// Overridden so that we don't do the default activity
		// of setting the bounds
		updateHeaderItemConstraint();
	}

	public EditPolicy getPrimaryDragEditPolicy() {
		// Dragging uses a non-resizable policy that is told which axis the header runs along.
		return new HeaderItemNonResizableEditPolicy(isHorizontal);
	}

	public void propertyChange(PropertyChangeEvent evt) {
		// Only range model events matter here; any of the four properties means the watched
		// viewport axis scrolled or resized, so the bounds are synced again.
		if (evt.getSource() instanceof RangeModel) {
			String property = evt.getPropertyName();
			if ("maximum".equals(property) //$NON-NLS-1$
					|| "extent".equals(property) //$NON-NLS-1$
					|| "value".equals(property) //$NON-NLS-1$
					|| "minimum".equals(property)) { //$NON-NLS-1$
				updateHeaderItemConstraint();
			}
		}
	}

	/**
	 * Looks up the part for the same model in the sibling viewer's registry, which requires the
	 * viewer to be a DiagramGraphicalViewerWithHeader. Returns null before this part has a root
	 * and a viewer, or when the sibling has no part for the model.
	 */
	public IGraphicalEditPart getCorrespondingEditPart() {
		if (getRoot() != null && getViewer() != null) {
			DiagramGraphicalViewer viewer = ((DiagramGraphicalViewerWithHeader) getViewer())
					.getSiblingGraphicalViewer();
			return (IGraphicalEditPart) viewer.getEditPartRegistry().get(
					this.getModel());
		} else {
			return null;
		}
	}

	/**
	 * Gets the figure that this HeaderItemEditPart is associated in the
	 * diagram editor with
	 * 
	 * @return The corresponding Figure
	 */
	public IFigure getCorrespondingFigure() {
		if (getCorrespondingEditPart() != null) {
			return getCorrespondingEditPart().getFigure();
		} else {
			return null;
		}
	}

	public void headerChange(EditPart changedElement) {
		// The changed element is ignored, and the whole visual state is refreshed.
		refreshVisuals();
	}

	protected String getLabelText() {
		HeaderItemSibling headerItem = getHeaderItem();
		if (headerItem != null) {
			return headerItem.getHeaderText();
		} else {
			// Falls back to an empty label when no sibling adapter is found.
			return ""; 
		}
	}

	protected HeaderItemSibling getHeaderItem() {
		IGraphicalEditPart correspondingEditPart = getCorrespondingEditPart();
		if (correspondingEditPart != null) {
			// The adapter is taken from the corresponding part's primary child edit part, not from
			// the corresponding part itself.
			return (HeaderItemSibling) correspondingEditPart
					.getPrimaryChildEditPart().getAdapter(HeaderItemSibling.class);
		}
		return null;
	}

	/**
	 * Child figures are placed into headerContentPane rather than into the node figure.
	 */
	public IFigure getContentPane() {
		return headerContentPane != null ? headerContentPane : null;
	}

	/**
	 * Gets the top most HeaderDiagramEditPart in the hierarchy
	 * 
	 * @return The top most HeaderDiagramEditPart that the header item is in
	 */
	protected HeaderDiagramEditPart getHeaderDiagramEditPart() {
		EditPart ancestor = this.getParent();
		while (ancestor != null) {
			if (ancestor instanceof HeaderDiagramEditPart) {
				return (HeaderDiagramEditPart) ancestor;
			}
			ancestor = ancestor.getParent();
		}
		return null;
	}

	/**
	 * Adds every child except blank header items, always after the last one
	 * 
	 * @param childEditPart
	 *            The child editpart to add
	 * @param index -
	 *            ignored; the child is always added after the last one
	 */
	protected void addChildVisual(EditPart childEditPart, int index) {
		if (childEditPart instanceof BlankHeaderItemEditPart) {
			return;
		}

		super.addChildVisual(childEditPart, -1);
		// Each add or remove refreshes the enclosing header, so a HeaderDiagramEditPart ancestor
		// is required.
		getHeaderDiagramEditPart().refreshHeader();
	}

	protected void removeChildVisual(EditPart childEditPart) {
		super.removeChildVisual(childEditPart);
		getHeaderDiagramEditPart().refreshHeader();
	}

	/**
	 * This is a Header element and not a true connection,
	 * so connections are not refreshed.
	 */
	protected void refreshSourceConnections() {
		// Header shouldn't show connections. 
	}

	protected void refreshTargetConnections() {
		// Header shouldn't show connections. 	
	}

	public void zoomChanged(double zoom) {
		if (headerLayoutManager != null) {
			// Only the content pane's layout manager receives the new zoom.
			headerLayoutManager.setZoom(zoom);
		}
	}

	public void setSubHeader(boolean subHeader) {
		// Affects bounds syncing and border painting right away, but changes the content-pane
		// branch of createNodeFigure only if it is set before the figure exists.
		this.subHeader = subHeader;
		
	}
	
	public boolean isSubHeader(){
		return this.subHeader;
		
	}

}
