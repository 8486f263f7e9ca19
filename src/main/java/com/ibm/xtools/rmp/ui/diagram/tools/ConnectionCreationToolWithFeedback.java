/*
 * A GMF connection creation tool that pairs the standard target feedback with status feedback from
 * a helper, erasing both together. The helper is either set by the caller or created on first use.
 * Before a source is chosen, the cursor shows as disabled when the current command exists but
 * cannot execute.
 */
package com.ibm.xtools.rmp.ui.diagram.tools;

import com.ibm.xtools.rmp.ui.diagram.util.DefaultMessageFeedbackHelper;
import com.ibm.xtools.rmp.ui.diagram.util.IStatusFeedbackHelper;

import org.eclipse.gmf.runtime.diagram.ui.tools.ConnectionCreationTool;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;
import org.eclipse.swt.graphics.Cursor;

public class ConnectionCreationToolWithFeedback extends ConnectionCreationTool {
	
	private IStatusFeedbackHelper feedbackHelper;

	/**
	 * Create a tool for the given element type
	 */
	public ConnectionCreationToolWithFeedback(IElementType elementType) {
		super(elementType);
	}
	
	public ConnectionCreationToolWithFeedback() {
		super();
	}
	
	public void setFeedbackHelper(IStatusFeedbackHelper feedbackHelper) {
		this.feedbackHelper = feedbackHelper;
	}
	
	public IStatusFeedbackHelper getFeedbackHelper() {
		// The default helper is built only once, so it keeps the target edit part and preference
		// store current at that first call.
		if (null == feedbackHelper) {
			feedbackHelper = new DefaultMessageFeedbackHelper();
			feedbackHelper.setTargetEditPart(getTargetEditPart());
			feedbackHelper.setPreferenceStore(getPreferencesHint().getPreferenceStore());
		}
		
		return feedbackHelper;
	}
	
	protected void showTargetFeedback() {
		super.showTargetFeedback();
		// The helper receives the command and request that the superclass feedback was just drawn
		// for.
		getFeedbackHelper().showFeedback(getCurrentCommand(), getTargetRequest());
	}
	
	protected void eraseTargetFeedback() {
		super.eraseTargetFeedback();
		getFeedbackHelper().eraseFeedback();
	}
	
	protected Cursor calculateCursor() {
		// The initial state means the tool has not yet fixed a source end; a null command falls
		// through to the superclass cursor.
		if (isInState(STATE_INITIAL) && getCurrentCommand() != null
			&& !getCurrentCommand().canExecute()) {
			return getDisabledCursor();
		}

		return super.calculateCursor();
	}
	

}
