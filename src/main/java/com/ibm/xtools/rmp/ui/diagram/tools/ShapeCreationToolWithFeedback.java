/*
 * Extends the GMF creation tool so that, while the pointer hovers before a drag, a figure showing
 * the element type's icon and display name follows it on the scaled feedback layer. The figure is
 * shifted left and up by fractions of its size. updateTargetRequest shifts the request location by
 * that offset and moves the figure there. Once a drag is in progress, getStartLocation applies the
 * same offset, so the drag starts from the figure's position. Starting a drag removes the figure
 * and switches to cross cursors if resizing is allowed. Finishing or erasing feedback clears the
 * status helper and resets both the figure and the layer to null.
 */
package com.ibm.xtools.rmp.ui.diagram.tools;

import com.ibm.xtools.rmp.ui.diagram.figures.CreationFeedbackFigure;
import com.ibm.xtools.rmp.ui.diagram.figures.FigureUtilities;
import com.ibm.xtools.rmp.ui.diagram.util.DefaultMessageFeedbackHelper;
import com.ibm.xtools.rmp.ui.diagram.util.IStatusFeedbackHelper;

import org.eclipse.draw2d.Cursors;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.ScalableFreeformLayeredPane;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.editparts.LayerManager;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gmf.runtime.common.ui.services.icon.IconOptions;
import org.eclipse.gmf.runtime.common.ui.services.icon.IconService;
import org.eclipse.gmf.runtime.diagram.ui.tools.CreationTool;
import org.eclipse.gmf.runtime.draw2d.ui.mapmode.MapModeUtil;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;
import org.eclipse.swt.graphics.Image;

public class ShapeCreationToolWithFeedback extends CreationTool {

	private IStatusFeedbackHelper statusFeedbackHelper;

	/**
	 * Built lazily by getCreationFeedbackFigure; updateCreationFigure treats null as the signal to
	 * create the figure and add it to the feedback layer.
	 */
	private CreationFeedbackFigure creationFeedbackFigure = null;

	private IFigure feedbackLayer = null;

	/**
	 * The x and y offsets are fractions of the feedback size by which the figure is moved left and
	 * up from the pointer.
	 */
	private double xOffset = .75;

	private double yOffset = .90;
	
	private boolean resizeAllowed = true;
	
	/**
	 * Stored in device pixels; getCreationFeedbackFigure converts it back to logical units, and
	 * the offset calculations multiply it by the zoom scale.
	 */
	private Dimension creationFeedbackFigureSize = 
		new Dimension(MapModeUtil.getMapMode().LPtoDP(3700), 
					  MapModeUtil.getMapMode().LPtoDP(1267));

	public ShapeCreationToolWithFeedback() {
		super();
		setDefaultCursor(Cursors.ARROW);
		setDisabledCursor(Cursors.NO);
	}

	public ShapeCreationToolWithFeedback(IElementType elementType) {
		super(elementType);
		setDefaultCursor(Cursors.ARROW);
		setDisabledCursor(Cursors.NO);
	}
	
	public ShapeCreationToolWithFeedback(IElementType elementType, boolean resizeAllowed) {
		super(elementType);
		this.resizeAllowed = resizeAllowed;
		setDefaultCursor(Cursors.ARROW);
		setDisabledCursor(Cursors.NO);
	}
	
	/**
	 * The width and height are device units, the same units as the converted default size.
	 */
	public ShapeCreationToolWithFeedback(IElementType elementType, boolean resizeAllowed, int width, int height) {
		this(elementType, resizeAllowed);
		creationFeedbackFigureSize.width = width;
		creationFeedbackFigureSize.height = height;
	}

	public void setFeedbackHelper(IStatusFeedbackHelper feedbackHelper) {
		this.statusFeedbackHelper = feedbackHelper;
	}

	/**
	 * The default helper is bound to the target edit part and preference store current at the time
	 * of the first call only.
	 */
	public IStatusFeedbackHelper getStatusFeedbackHelper() {
		if (null == statusFeedbackHelper) {
			statusFeedbackHelper = new DefaultMessageFeedbackHelper();
			statusFeedbackHelper.setTargetEditPart(getTargetEditPart());
			statusFeedbackHelper.setPreferenceStore(getPreferencesHint().getPreferenceStore());
		}

		return statusFeedbackHelper;
	}

	public CreationFeedbackFigure getCreationFeedbackFigure() {
		if (creationFeedbackFigure == null) {
			Image image = null;
			String name = null;
			if (getElementType() != null) {
				image = IconService.getInstance().getIcon(getElementType(),
					IconOptions.GET_STEREOTYPE_IMAGE_FOR_ELEMENT.intValue());
				name = getElementType().getDisplayName();
			}
			creationFeedbackFigure = new CreationFeedbackFigure(image,
				name);
			creationFeedbackFigure.setSize(MapModeUtil.getMapMode().DPtoLP(
				creationFeedbackFigureSize.width), MapModeUtil.getMapMode()
				.DPtoLP(creationFeedbackFigureSize.height));

			if (FigureUtilities.isAnimationEnabled()) {
				creationFeedbackFigure.startAnimation();
			}
		}
		return creationFeedbackFigure;
	}
	
	public void setCursorOffset(double xOffset, double yOffset){
		this.xOffset = xOffset;
		this.yOffset = yOffset;
	}

	public void setResizeAllowed(boolean resizeAllowed) {
		this.resizeAllowed = resizeAllowed;
	}
	
	public void setFeedbackSize(int width, int height) {
		this.creationFeedbackFigureSize.width = width;
		this.creationFeedbackFigureSize.height = height;
	}

	protected void showTargetFeedback() {
		super.showTargetFeedback();
		getStatusFeedbackHelper().showFeedback(getCurrentCommand(),
			getTargetRequest());
	}

	public CreationFeedbackFigure updateCreationFigure(CreateRequest createRequest) {
		
		//Translate the zoom location into active editor location.Then add (-width*xOffset, -height*yOffset)
		//and update the mouse pointer location

		Point requestLocation = createRequest.getLocation().getCopy();
			
		// For example, a 100x40 size at zoom 2 with the default offsets gives (-150, -72), so a
		// pointer at (400, 300) becomes a request location of (250, 228).
		Dimension offset = new Dimension(
				(int)-(this.creationFeedbackFigureSize.width*getScale()*xOffset),
				(int)-(this.creationFeedbackFigureSize.height*getScale()*yOffset)
			);
			
		requestLocation.translate(offset.width, offset.height);
		// Writing the shifted point back into the request makes the resulting command create the
		// shape where the figure is drawn, not at the pointer.
		createRequest.setLocation(requestLocation);

		if (creationFeedbackFigure == null) {
			creationFeedbackFigure = getCreationFeedbackFigure();
			feedbackLayer = getFeedbackLayer();
			if (feedbackLayer != null) {
				feedbackLayer.add(creationFeedbackFigure);
			}

		}
		// A copy is taken so that translateToRelative, which converts to the layer's coordinates,
		// does not mutate the point object just handed to the request.
		requestLocation = requestLocation.getCopy();
		creationFeedbackFigure.translateToRelative(requestLocation);
		creationFeedbackFigure.setLocation(requestLocation);
		
		return creationFeedbackFigure;
	}

	protected void updateTargetRequest() {
		super.updateTargetRequest();
		// During a drag the base tool's sizing feedback takes over, so the hover figure is only
		// moved while no drag is in progress.
		if (isInState(STATE_DRAG_IN_PROGRESS) == false) {
			creationFeedbackFigure = updateCreationFigure(getCreateRequest());
		}
	}
	
	protected Point getStartLocation(){
		
		Point ptStart = super.getStartLocation();
		
		//Translate the zoom location into active editor location.Then add (-width*xOffset, -height*yOffset)
		//and update the mouse pointer location
		
		if(isInState(STATE_DRAG_IN_PROGRESS)){
		
			// This is the same offset as in updateCreationFigure, so the drag's start point
			// matches where the hover figure was.
			Dimension offset = new Dimension(
					(int)-(this.creationFeedbackFigureSize.width*getScale()*xOffset),
					(int)-(this.creationFeedbackFigureSize.height*getScale()*yOffset)
				);
				
			ptStart.translate(offset.width, offset.height);
		}	
		return ptStart;
	}
	
	protected boolean handleDragStarted() {
		if (resizeAllowed) {
			setDefaultCursor(Cursors.CROSS);
			setDisabledCursor(Cursors.CROSS);
			// The hover figure is removed before the base class begins its drag handling.
			eraseTargetFeedback();
			return super.handleDragStarted();
		}
		// Returning false skips the base transition into the drag state when resizing is
		// disallowed.
		return false;
	}

	public void eraseFeedback() {
		getStatusFeedbackHelper().eraseFeedback();
		if (creationFeedbackFigure != null && feedbackLayer != null) {
			feedbackLayer.remove(creationFeedbackFigure);
			creationFeedbackFigure.stopAnimation();
		}
		creationFeedbackFigure = null;
		feedbackLayer = null;
	}

	protected void eraseTargetFeedback() {
		super.eraseTargetFeedback();
		getStatusFeedbackHelper().eraseFeedback();
		eraseFeedback();
	}

	protected void handleFinished() {
		eraseTargetFeedback();
		super.handleFinished();
	}

	/**
	 * Returns null when the viewer registers no LayerManager; callers then skip adding the figure
	 * and use a scale of 1.
	 */
	protected IFigure getFeedbackLayer() {
		LayerManager lm = (LayerManager)getCurrentViewer().getEditPartRegistry().get(LayerManager.ID);
		if (lm == null) {
			return null;
		}
		return lm.getLayer(LayerConstants.SCALED_FEEDBACK_LAYER);
	}
	
		/**
		 * Walks up from the scaled feedback layer to the first ScalableFreeformLayeredPane and
		 * returns its zoom. It returns 1.0 when there is no layer or no such ancestor.
		 */
		private double getScale(){
			IFigure scaledFeedbackLayer = getFeedbackLayer();
			if(scaledFeedbackLayer != null){
				for (IFigure parent = scaledFeedbackLayer.getParent(); parent != null; parent = parent.getParent()){
					if(parent instanceof ScalableFreeformLayeredPane) {
						return ((ScalableFreeformLayeredPane)parent).getScale();
					}
				}
			}
			return 1.0;
		}
}
