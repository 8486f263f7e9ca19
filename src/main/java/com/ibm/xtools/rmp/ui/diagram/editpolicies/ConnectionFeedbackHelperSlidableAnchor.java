package com.ibm.xtools.rmp.ui.diagram.editpolicies;

import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.PrecisionPoint;
import org.eclipse.gmf.runtime.draw2d.ui.figures.BaseSlidableAnchor;
import org.eclipse.gmf.runtime.gef.ui.figures.SlidableAnchor;

/**
 * A implementation of the {@link ConnectionFeedbackHelper} that uses 
 * Slidable anchor.
 * 
 */
public class ConnectionFeedbackHelperSlidableAnchor
	extends ConnectionFeedbackHelper
{

	/** Create a SlidableAnchor using the the reference point of the original anchor
	 *  and the specified owner.
	 */
	@Override
	protected ConnectionAnchor createFeedbackAnchor(IFigure owner, ConnectionAnchor originalAnchor) {
		if(owner != null && originalAnchor != null)
		{
			PrecisionPoint refPoint = getOriginalReferencePoint(originalAnchor);
			
			if (refPoint != null){
				return new SlidableAnchor(owner, refPoint); 
			} else {
				return new SlidableAnchor(owner);
			}
		}
		else
			return null;
	}


	/**
	 * Get a reference point relative to the original figure for the anchor.
	 * Returns null if the original anchor is the default anchor.
	 */
	private PrecisionPoint getOriginalReferencePoint(ConnectionAnchor originalAnchor) {
		boolean isDefaultAnchor = false;
		
		// Find out if the anchor is the default anchor
		if(originalAnchor instanceof BaseSlidableAnchor){
			isDefaultAnchor = ((BaseSlidableAnchor)originalAnchor).isDefaultAnchor();
		}
		
		if(!isDefaultAnchor){
			PrecisionPoint refPoint = new PrecisionPoint(originalAnchor.getReferencePoint());
			getOriginalFigure().translateToRelative(refPoint);
			return BaseSlidableAnchor.getAnchorRelativeLocation(refPoint, getOriginalFigure().getBounds());
		} else {
			return null;
		}

	}

}
