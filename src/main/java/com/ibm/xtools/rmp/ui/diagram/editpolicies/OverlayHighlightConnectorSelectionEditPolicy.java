/*
 * On selection, flashes a fading highlight over each selectable label child of the host
 * connection. Each highlight is added to the feedback layer, tracked in a shared list, and begins
 * fading at once. When a fade finishes, the animation callback removes that figure from the layer
 * and from the list. Hiding the selection does nothing; highlights go away only through their own
 * fade.
 */
package com.ibm.xtools.rmp.ui.diagram.editpolicies;

import com.ibm.xtools.rmp.ui.diagram.figures.FigureUtilities;
import com.ibm.xtools.rmp.ui.diagram.figures.IAnimationListener;
import com.ibm.xtools.rmp.ui.diagram.figures.OverlayHighlightFigure;
import com.ibm.xtools.rmp.ui.diagram.figures.RMPDiagramColorConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.editpolicies.SelectionEditPolicy;
import org.eclipse.gmf.runtime.diagram.ui.editparts.LabelEditPart;

/**
 * Selection feedback for Message Feedback Connectors.
 * 
 */
public class OverlayHighlightConnectorSelectionEditPolicy
	extends SelectionEditPolicy
	implements IAnimationListener
{	
	/**
	 * Holds highlights that are still fading; the completion callback acts only on figures found
	 * here.
	 */
	protected List<OverlayHighlightFigure> targetFeedbackFigures = Collections.synchronizedList(new ArrayList<OverlayHighlightFigure>());
	private IFigure feedbackLayer;

	@Override
	protected void showSelection() {
		// The feedback layer is fetched once and reused for later selections and removals.
		if(feedbackLayer == null)			
			feedbackLayer = getFeedbackLayer();
		
		List<EditPart> children = getHost().getChildren();
		// Children that are not selectable labels get no highlight.
		for (EditPart child : children){
			if(child instanceof LabelEditPart && child.isSelectable()){
				IFigure figureToHighlight = ((GraphicalEditPart)child).getFigure();

				// The outline colour is fixed; whether the figure animates depends on the global
				// animation setting.
				OverlayHighlightFigure targetFeedbackFigure = new OverlayHighlightFigure(figureToHighlight, 600.0, RMPDiagramColorConstants.diagramBlueOutline,
						FigureUtilities.isAnimationEnabled());
				targetFeedbackFigure.initialize(feedbackLayer, false);
				// Listen for the highlight figure to fade completely so we can remove it from the feedback layer at that point
				targetFeedbackFigure.addFadeListener(this);
				targetFeedbackFigures.add(targetFeedbackFigure);				
				feedbackLayer.add(targetFeedbackFigure);
				// Completion of this fade calls animationComplete on this policy, which was
				// registered above.
				targetFeedbackFigure.fadeOut();
			}
		}
		
	}

	/**
	 * Left empty so deselecting does not cut a running fade short.
	 */
	@Override
	protected void hideSelection() {
		
		
	}

	public void animationComplete(IFigure source) {
		// Figures not created here, or already removed, are ignored, so a repeated completion does
		// nothing.
		if(source instanceof OverlayHighlightFigure && targetFeedbackFigures.contains(source)){
			OverlayHighlightFigure highlightFigure = (OverlayHighlightFigure)source;
			// The fade is stopped before the figure is taken off the layer.
			highlightFigure.cancelFade();
			
			// Remove the now invisible figure from the feedback layer and remove the selection figure
			if(feedbackLayer != null){
				feedbackLayer.remove(highlightFigure);
			}
			
			targetFeedbackFigures.remove(highlightFigure);
		}

		
	}	
}
