package com.ibm.xtools.rmp.ui.diagram.util;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;

/**
 * An helper class to generate feedback messages when handling special gef requests, like create
 * connection, drop, etc.
 * 
 */
public interface IStatusFeedbackHelper
{
    /**
     * Show feedback.
     * 
     * @param command
     *            the command
     * @param request
     *            the request
     */
    public abstract void showFeedback(Command command, Request request);

    /**
     * Erase feedback.
     */
    public abstract void eraseFeedback();

    /**
     * Sets the target edit part.
     * 
     * @param editPart
     *            the edit part
     */
    public abstract void setTargetEditPart(EditPart editPart);

    /**
     * Sets the preference store.
     * 
     * @param preferences
     *            the preferences
     */
    public abstract void setPreferenceStore(Object preferences);

    /**
     * Gets the preference store.
     * 
     * @return Object
     */
    public abstract Object getPreferenceStore();
}
