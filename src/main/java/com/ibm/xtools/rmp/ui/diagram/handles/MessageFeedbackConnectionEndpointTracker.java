/*
 * Extends GEF's connection endpoint tracker so that, while an endpoint is dragged, a status
 * feedback helper is shown and erased alongside the normal target feedback. The helper is either
 * injected through setFeedbackHelper or built lazily on first use as a
 * DefaultMessageFeedbackHelper. A lazily built helper is bound to the current target edit part and
 * to a preference store from the viewer's root edit part, or from PreferencesHint.USE_DEFAULTS
 * when none is available.
 */
package com.ibm.xtools.rmp.ui.diagram.handles;

import com.ibm.xtools.rmp.ui.diagram.util.DefaultMessageFeedbackHelper;
import com.ibm.xtools.rmp.ui.diagram.util.IStatusFeedbackHelper;

import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.RootEditPart;
import org.eclipse.gef.tools.ConnectionEndpointTracker;
import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IDiagramPreferenceSupport;

public class MessageFeedbackConnectionEndpointTracker extends ConnectionEndpointTracker {
	private IStatusFeedbackHelper feedbackHelper;

	public MessageFeedbackConnectionEndpointTracker(ConnectionEditPart cep) {
		super(cep);
	}

	public void setFeedbackHelper(IStatusFeedbackHelper feedbackHelper) {
		this.feedbackHelper = feedbackHelper;
	}

	public IStatusFeedbackHelper getFeedbackHelper() {
		// The target edit part and preference store are read only here, when the helper is first
		// built; an injected helper is used exactly as given.
		if (feedbackHelper == null) {
			feedbackHelper = new DefaultMessageFeedbackHelper();
			feedbackHelper.setTargetEditPart(getTargetEditPart());
			feedbackHelper.setPreferenceStore(getPreferencesHint()
					.getPreferenceStore());
		}
		return feedbackHelper;
	}

	/**
	 * @see org.eclipse.gef.tools.ConnectionEndpointTracker#showTargetFeedback()
	 */
	protected void showTargetFeedback() {
		super.showTargetFeedback();
		// Super runs first so the base feedback is in place, then the helper gets the command and
		// request computed for the current target.
		getFeedbackHelper()
				.showFeedback(getCurrentCommand(), getTargetRequest());
	}

	/**
	 * @see org.eclipse.gef.tools.ConnectionEndpointTracker#eraseTargetFeedback()
	 */
	protected void eraseTargetFeedback() {
		super.eraseTargetFeedback();
		getFeedbackHelper().eraseFeedback();
	}
	
	protected PreferencesHint getPreferencesHint() {
		EditPartViewer viewer = getCurrentViewer();
		// With no viewer, or a root edit part that does not implement IDiagramPreferenceSupport,
		// the default hint is used instead.
		if (viewer != null) {
			RootEditPart rootEP = viewer.getRootEditPart();
			if (rootEP instanceof IDiagramPreferenceSupport) {
				return ((IDiagramPreferenceSupport) rootEP)
						.getPreferencesHint();
			}
		}
		return PreferencesHint.USE_DEFAULTS;
	}
}
