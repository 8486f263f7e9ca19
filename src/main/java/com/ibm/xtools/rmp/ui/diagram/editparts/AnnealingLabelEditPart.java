package com.ibm.xtools.rmp.ui.diagram.editparts;

import ilog.views.eclipse.graphlayout.labellayout.ILabelEditPart;
import ilog.views.eclipse.graphlayout.labellayout.IObstacleEditPart;
import ilog.views.eclipse.graphlayout.runtime.labellayout.annealing.IlvAnnealingLabelDescriptor;
import ilog.views.eclipse.graphlayout.runtime.labellayout.annealing.IlvAnnealingPointLabelDescriptor;
import ilog.views.eclipse.graphlayout.runtime.labellayout.annealing.IlvAnnealingPolylineLabelDescriptor;

import org.eclipse.draw2d.ConnectionLocator;
import org.eclipse.draw2d.FigureListener;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.LabelEditPart;
import org.eclipse.gmf.runtime.diagram.ui.figures.IBorderItemLocator;
import org.eclipse.gmf.runtime.draw2d.ui.mapmode.IMapMode;
import org.eclipse.gmf.runtime.notation.View;

/**
 * Base class for label edit parts using the simulated annealing algorithm for label layout. Class
 * that implements the {@link ILabelEditPart} interface so that the label layout algorithm can query
 * properties about the label, such as the related parent, the preferred relative side etc.
 */
public class AnnealingLabelEditPart extends LabelEditPart implements ILabelEditPart {

	/**
	 * Creates a new edit part.
	 * 
	 * @param model
	 *            The view this edit part is attached to
	 */
	public AnnealingLabelEditPart(View model) {
		super(model);
	}

	/**
	 * the label descriptor used for the graph layout algorithm.
	 */
	private IlvAnnealingLabelDescriptor descriptor = null;

	/**
	 * Creates a label descriptor for the label (used by the simulated annealing label layout
	 * algorithm). This method is final. To override the way the label descriptor is created, one's
	 * should override {@link #createShapeLabelDescriptor()} and
	 * {@link #createConnectorLabelDescriptor} instead.
	 * 
	 * @return the Annealing label descriptor
	 */
	public final IlvAnnealingLabelDescriptor createLabelDescriptor() {
		// The descriptor is built once and cached. The parent's type is checked only on the first
		// call, so the factory overrides run at most once per edit part.
		if (descriptor == null) {
			if (getParent() instanceof ConnectionEditPart) {
				descriptor = createConnectorLabelDescriptor();
			} else {
				descriptor = createShapeLabelDescriptor();
			}
		}
		return descriptor;
	}

	/**
	 * Creates a label descriptor for a shape label (used by the simulated annealing label layout
	 * algorithm).<br />
	 * Override this method to change the settings of the label descriptor or to use a derived
	 * instance of IlvAnnealingPointLabelDescriptor.
	 * 
	 * @return the point descriptor
	 */
	protected IlvAnnealingLabelDescriptor createShapeLabelDescriptor() {
		IMapMode mm = getMapMode();
		final IlvAnnealingPointLabelDescriptor descriptor = new IlvAnnealingPointLabelDescriptor(
				this,
				getRelatedObstacle(),
				0,
				getShapeLabelRelativeSide());
		// The listener is added only when the locator exists at creation time. Because the
		// descriptor is cached, it is added at most once. It updates the same descriptor instance
		// the layout holds, so the preferred direction follows the label's current side.
		if (getBorderItemLocator() != null) {
			// if the label is a direct child of a figure, then hook a listener on the label
			// figure. When the position of the label relatively to the parent changes, update the
			// descriptor
			// based on the new relative position.
			getFigure().addFigureListener(new FigureListener() {
				public void figureMoved(IFigure source) {
					descriptor.setPreferredDirection(getShapeLabelRelativeSide());
				}
			});
		}
		descriptor.setAutoCorrect(true);
		// DPtoLP converts 100 device pixels into the map mode's logical units. With an identity
		// map mode the limit stays 100.
		descriptor.setMaxDistFromPath(mm.DPtoLP(100)); // TODO: should this number be a settings ?
		return descriptor;
	}

	/**
	 * Creates a label descriptor for a connector label (used by the simulated annealing label
	 * layout algorithm).<br />
	 * Override this method to change the settings of the descriptor or to use a derived instance of
	 * IlvAnnealingPolylineLabelDescriptor
	 * 
	 * @return the polyline descriptor for a connector label
	 */
	protected IlvAnnealingLabelDescriptor createConnectorLabelDescriptor() {
		IMapMode mm = getMapMode();
		IlvAnnealingPolylineLabelDescriptor descriptor = null;
		// key point 2 is the source end, 3 the target end; anything else is placed in the middle
		switch (getKeyPoint()) {
		case ConnectionLocator.SOURCE:
			descriptor = new IlvAnnealingPolylineLabelDescriptor(this,
					getRelatedObstacle(),
					1,
					getConnectorLabelRelativeSide(),
					0,
					0);
			break;
		case ConnectionLocator.TARGET:
			descriptor = new IlvAnnealingPolylineLabelDescriptor(this,
					getRelatedObstacle(),
					2,
					getConnectorLabelRelativeSide(),
					0,
					0);
			break;
		default:
			descriptor = new IlvAnnealingPolylineLabelDescriptor(this,
					getRelatedObstacle(),
					0,
					getConnectorLabelRelativeSide(),
					0,
					0);
		}
		// This sets a preferred distance of 2 device pixels from the path, within the 100-pixel
		// maximum below.
		descriptor.setPreferredDistFromPath(mm.DPtoLP(2));
		descriptor.setAutoCorrect(true);
		descriptor.setMaxDistFromPath(mm.DPtoLP(100)); // TODO: should this number be a settings ?
		return descriptor;
	}

	/**
	 * Returns the parent of the label edit part. The parent should be an instance of
	 * IObstacleEditPart, or null if the parent isn't one.
	 * 
	 * @return the related obstacle
	 */
	public IObstacleEditPart getRelatedObstacle() {
		EditPart ep = getParent();
		// The result is null whenever the parent is not an obstacle, and that null is passed as-is
		// to the descriptor constructors.
		if (ep instanceof IObstacleEditPart) {
			return (IObstacleEditPart) ep;
		}
		return null;
	}

	/**
	 * Returns the relative side to apply from the label to the parent diagram element, for a
	 * connector label.
	 * 
	 * @return the connector label relative side
	 */
	protected int getConnectorLabelRelativeSide() {
		// This is the same value that getIlvDirection returns for WEST and that shape labels get
		// without a locator.
		return 1;
	}

	/**
	 * Returns the preferred relative side for the label relatively to its parent shape if the label
	 * is a border item label. Otherwise return the default side.
	 * 
	 * @return the shape label relative side
	 */
	protected int getShapeLabelRelativeSide() {
		IBorderItemLocator locator = getBorderItemLocator();
		if (locator != null) {
			// The side comes from PositionConstants and is translated into the descriptor's
			// direction values.
			return getIlvDirection(locator.getCurrentSideOfParent());
		}
		return 1;
	}

	/**
	 * Private method that queries the border item locator of the label figure along the parent.
	 * 
	 * @return the border item locator
	 */
	private IBorderItemLocator getBorderItemLocator() {
		// This requires the parent to be a GraphicalEditPart, otherwise the cast throws. The
		// lookup reads the parent figure's constraint in its own parent's layout manager, so a
		// locator means the parent itself is placed as a border item.
		IFigure fig = ((GraphicalEditPart) getParent()).getFigure();
		if (fig != null) {
			IFigure parentFigure = fig.getParent();
			if (parentFigure != null && parentFigure.getLayoutManager() != null) {
				Object constraint = parentFigure.getLayoutManager().getConstraint(fig);
				if (constraint instanceof IBorderItemLocator) {
					return (IBorderItemLocator) constraint;
				}
			}
		}
		return null;
	}

	/**
	 * Converts a GEF side into the corresponding ILOG direction.
	 * 
	 * @param side
	 *            in gef
	 * @return translated parameter in ilog
	 */
	private int getIlvDirection(int side) {
		// NORTH and any other value, including combined corner constants, fall to the default.
		switch (side) {
		case PositionConstants.SOUTH:
			return 8;
		case PositionConstants.WEST:
			return 1;
		case PositionConstants.EAST:
			return 2;
		default:
			return 4;
		}
	}
}
