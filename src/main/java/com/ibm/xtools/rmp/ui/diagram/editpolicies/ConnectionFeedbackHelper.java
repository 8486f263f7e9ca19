package com.ibm.xtools.rmp.ui.diagram.editpolicies;

import java.util.Map;
import java.util.WeakHashMap;

import org.eclipse.draw2d.Connection;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.editpolicies.FeedbackHelper;

/**
 * Base class used to manage the feedback presentation during movement of the
 * terminal points of a connection edit part.
 * <P>Limitations of this implementation</p>
 * <UL>
 * <LI> Does not support handling references to anchors other than the source
 * and target anchors.
 * <LI> Subclasses must provide the feedback anchor through
 * createFeedbackAnchor.
 * </UL>
 */
public abstract class ConnectionFeedbackHelper {

	/**
	 * Class to hold data necessary during the moving of a connection on a diagram.
	 * <UL>This data includes:
	 * <LI>Feedback helper</LI>
	 * <LI>Original anchor</LI>
	 * <LI>Feedback anchor</LI>
	 * </UL>
	 */
	public static class ConnectionFeedbackData {

		private FeedbackHelper feedbackHelper;
		private ConnectionAnchor originalAnchor;
		private ConnectionAnchor feedbackAnchor;

		/**
		 * Constructor method. 
		 * @param feedbackHelper
		 * @param originalAnchor
		 * @param feedbackAnchor
		 */
		public ConnectionFeedbackData(FeedbackHelper feedbackHelper, ConnectionAnchor originalAnchor,
				ConnectionAnchor feedbackAnchor) {
			this.feedbackHelper = feedbackHelper;
			this.originalAnchor = originalAnchor;
			this.feedbackAnchor = feedbackAnchor;
		}

		/**
		 * ConnectionAnchor to be swapped out during dragging and swapped back
		 * in on commit or cancel
		 * @return the original anchor.
		 */
		public ConnectionAnchor getOriginalAnchor() {
			return originalAnchor;
		}

		/**
		 * @param originalAnchor
		 */
		public void setOriginalAnchor(ConnectionAnchor originalAnchor) {
			this.originalAnchor = originalAnchor;
		}

		/**
		 * @return the feedback helper
		 */
		public FeedbackHelper getFeedbackHelper() {
			return feedbackHelper;
		}

		/**
		 * @param feedbackHelper
		 */
		public void setFeedbackHelper(FeedbackHelper feedbackHelper) {
			this.feedbackHelper = feedbackHelper;
		}

		/**
		 * Sets the feedback anchor
		 * @param feedbackAnchor
		 */
		public void setFeedbackAnchor(ConnectionAnchor feedbackAnchor) {
			this.feedbackAnchor = feedbackAnchor;
		}

		/**
		 * ConnectionAnchor to be swapped in during initial creation
		 * @return the feedback anchor.
		 */
		public ConnectionAnchor getFeedbackAnchor() {
			return feedbackAnchor;
		}
	}
	

	private Map<ConnectionEditPart, ConnectionFeedbackData> feedbackHelperMap = new WeakHashMap<ConnectionEditPart, ConnectionFeedbackData>();

	private IFigure originalFigure;

	private IFigure feedbackFigure;

	/**
	 * Initialize the helper.This should be called first.
	 * @param originalFigure The figure against which the feedback anchor
	 * is oriented.
	 * @param feedbackFigure The figure that is to be used for the feedback
	 * anchor.
	 */
	public void initialize(IFigure originalFigure, IFigure feedbackFigure) {
		this.originalFigure = originalFigure;
		this.feedbackFigure = feedbackFigure;
	}

	/**
	 * @return the original figure.
	 */
	public IFigure getOriginalFigure() {
		return originalFigure;
	}

	/**
	 * @return the feedback figure.
	 */
	public IFigure getFeedbackFigure() {
		return feedbackFigure;
	}

	/**
	 * Create the feedback anchor.
	 * @param owner
	 *            The owner of the anchor.
	 * @param originalAnchor
	 *            the original anchor.
	 * @return the new Connection anchor, or <code>null</code> if an anchor
	 *         cannot be created or feedback is not available for the given
	 *         anchor.
	 */
	protected abstract ConnectionAnchor createFeedbackAnchor(IFigure owner, ConnectionAnchor originalAnchor);

	/**
	 * Update the connection feedback using the feedback anchor. The feedback
	 * data, holding the original anchor, is created and remembered the first
	 * time this is called for the connection.
	 * 
	 * @param connectionEditPart
	 *            the connection
	 * @param isSource
	 *            whether the anchor is a source or a target.
	 */
	public void showConnectionMoveFeedback(ConnectionEditPart connectionEditPart, boolean isSource) {

		ConnectionFeedbackData connectionFeedbackData = feedbackHelperMap.get(connectionEditPart);

		if (connectionFeedbackData == null) {
			ConnectionAnchor originalAnchor = null;
			if (isSource)
				originalAnchor = getConnection(connectionEditPart).getSourceAnchor();
			else
				originalAnchor = getConnection(connectionEditPart).getTargetAnchor();
			connectionFeedbackData = createFeedbackConnectionData(isSource, connectionEditPart, originalAnchor);
			feedbackHelperMap.put(connectionEditPart, connectionFeedbackData);
		}

		connectionFeedbackData.getFeedbackHelper().update(connectionFeedbackData.getFeedbackAnchor(), Point.SINGLETON);
	}

	/**
	 * Swap the feedback anchor of a connection back to the original when
	 * cancel or commit has occurred. Does nothing if we have not swapped it 
	 * out yet or there is no original anchor.
	 * 
	 * @param connectionEditPart
	 * @param isSource
	 */
	public void eraseConnectionMoveFeedback(ConnectionEditPart connectionEditPart, boolean isSource) {
		ConnectionFeedbackData connectionFeedbackData = feedbackHelperMap.get(connectionEditPart);

		if (connectionFeedbackData != null) {
			if(connectionFeedbackData.getOriginalAnchor() == null)
				return;
			if (isSource)
				getConnection(connectionEditPart).setSourceAnchor(connectionFeedbackData.getOriginalAnchor());
			else
				getConnection(connectionEditPart).setTargetAnchor(connectionFeedbackData.getOriginalAnchor());
			feedbackHelperMap.remove(connectionEditPart);
		}
	}

	/**
	 * Create a new connection feedback data object. Only called first time.
	 * @param isSource
	 * @param connectionEditPart
	 * @param originalAnchor 
	 * @return the feedback data.
	 */
	protected ConnectionFeedbackData createFeedbackConnectionData(boolean isSource,
			ConnectionEditPart connectionEditPart, ConnectionAnchor originalAnchor) {

		FeedbackHelper feedbackHelper = new FeedbackHelper();
		feedbackHelper.setConnection(getConnection(connectionEditPart));
		feedbackHelper.setMovingStartAnchor(isSource);
		return new ConnectionFeedbackData(feedbackHelper, originalAnchor,
				createFeedbackAnchor(feedbackFigure, originalAnchor));

	}

	/**
	 * @return the connection corresponding to a connection part.
	 */
	protected Connection getConnection(ConnectionEditPart connectionEditPart) {
		if(connectionEditPart != null)
			return (Connection) connectionEditPart.getFigure();
		else return null;
				
	}

}
