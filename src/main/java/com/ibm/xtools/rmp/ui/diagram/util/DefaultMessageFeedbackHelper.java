package com.ibm.xtools.rmp.ui.diagram.util;

import com.ibm.xtools.rmp.ui.diagram.figures.MessageFeedbackTextFigure;
import com.ibm.xtools.rmp.ui.diagram.internal.UIDiagramPlugin;
import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramMessages;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PrecisionPoint;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editparts.LayerManager;
import org.eclipse.gef.requests.DropRequest;
import org.eclipse.gef.requests.LocationRequest;
import org.eclipse.gef.requests.ReconnectRequest;
import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;
import org.eclipse.gmf.runtime.diagram.core.util.ViewUtil;
import org.eclipse.gmf.runtime.diagram.ui.commands.CommandUtilities;
import org.eclipse.gmf.runtime.diagram.ui.requests.CreateConnectionViewAndElementRequest;
import org.eclipse.gmf.runtime.emf.type.core.ElementTypeRegistry;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.graphics.Rectangle;

/**
 * Default implementation of the {@link IStatusFeedbackHelper} that provides default behavior.
 */
public class DefaultMessageFeedbackHelper
        implements IStatusFeedbackHelper
{

    /**
     * Created lazily and set back to null by eraseFeedback; while it is non-null, showFeedback
     * updates it in place instead of adding and fading in a new one.
     */
    private MessageFeedbackTextFigure feedbackTextFigure = null;

    protected boolean showInformationMessage = true;

    protected boolean showWarningMessage = true;

    protected boolean showErrorMessage = true;

    protected EditPart targetEditPart = null;

    private IFigure feedbackLayer = null;

    private IPreferenceStore preferences = null;

    /**
     * Gets the status.
     * 
     * @param command
     *            the command
     * @param request
     *            the request
     * 
     * @return IStatus
     */
    public IStatus getStatus(Command command, Request request)
    {
        // A status with no usable message (null, empty text, or OK severity) is replaced by the
        // generic status. The generic status is itself null unless the command cannot execute, and
        // null means no feedback is shown.
        IStatus status = CommandUtilities.getMostSevereStatus(command);
        if ((status == null) || (status.getMessage() == null)
                || (status.getMessage().length() == 0) || (status.getSeverity() == IStatus.OK))
        {
            // try to obtain a generic status message, to improve the experience
            // of user, if his target is inappropriate
            status = getGenericFeedbackStatus(command, request);
        }
        return status;
    }

    /**
     * Gets the text figure.
     * 
     * @return MessageFeedbackTextFigure
     */
    protected MessageFeedbackTextFigure getTextFigure()
    {
        // The preference is in seconds and defaults to 1 when no store was set, e.g. 2 gives a
        // 2000 ms fade-out. It is read only when the figure is created, so a change takes effect
        // after the next erase.
        int fadeOutDelaySeconds = 1;
        if (preferences != null)
        {
            fadeOutDelaySeconds = preferences.getInt("ConnectorFeedback.timing"); //$NON-NLS-1$
        }

        if (feedbackTextFigure == null)
        {
            feedbackTextFigure = new MessageFeedbackTextFigure(
                    0, "", fadeOutDelaySeconds * 1000); //$NON-NLS-1$
        }
        return feedbackTextFigure;
    }

    /**
     * Sets the target edit part.
     * 
     * @param editPart
     *            the edit part
     */
    @Override
    public void setTargetEditPart(EditPart editPart)
    {
        targetEditPart = editPart;
    }

    /**
     * Show feedback.
     * 
     * @param command
     *            the command
     * @param request
     *            the request
     */
    @Override
    public void showFeedback(Command command, Request request)
    {
        // Stays false when there is no status or the severity is suppressed, so any figure already
        // shown is erased below.
        boolean figureInitialized = false;
        IStatus status = getStatus(command, request);
        if (status != null)
        {
            // Captured before the lazy creation below, so only a newly added figure fades in.
            boolean feedbackExists = (feedbackTextFigure != null);
            if (feedbackTextFigure == null)
            {
                feedbackTextFigure = getTextFigure();
                feedbackLayer = getFeedbackLayer();
                // Without a target edit part there is no layer, and the figure is built but never
                // added.
                if (feedbackLayer != null)
                {
                    feedbackLayer.add(feedbackTextFigure);
                }
            }

            // Initialize the figure
            figureInitialized = initializeFeedbackTextFigure(feedbackTextFigure, status, request);

            // Don't trigger another fade if we are currently updating
            if (!feedbackExists)
            {
                feedbackTextFigure.fadeIn();
            }
        }
        if (!figureInitialized)
        {
            eraseFeedback();
        }
    }

    /**
     * Erase feedback.
     */
    @Override
    public void eraseFeedback()
    {
        // The layer removal must happen before the reference is cleared, or the figure could no
        // longer be found to remove.
        if ((feedbackLayer != null) && (feedbackTextFigure != null))
        {
            feedbackLayer.remove(feedbackTextFigure);
        }
        if (feedbackTextFigure != null)
        {
            feedbackTextFigure = null;
        }
    }

    /**
     * Initialize the feedback message figure
     * 
     * @param messageFigure
     *            the figure
     * @return true if figure has been initialized
     */
    protected boolean initializeFeedbackTextFigure(MessageFeedbackTextFigure messageFigure,
            IStatus status, Request request)
    {
        // Returns false without touching the figure when the flag for the severity is off or the
        // severity is not one handled here. OK severity is treated like INFO.
        int messageType = 0;
        switch (status.getSeverity())
        {
            case IStatus.OK:
            case IStatus.INFO:
                if (!isShowInformationMessage())
                {
                    return false;
                }
                messageType = 1;
                break;

            // The generic status built by getGenericFeedbackStatus always has WARNING severity, so
            // it is governed by the warning flag.
            case IStatus.WARNING:
                if (!isShowWarningMessage())
                {
                    return false;
                }
                messageType = 3;
                break;

            case IStatus.ERROR:
            case IStatus.CANCEL:
                if (!isShowErrorMessage())
                {
                    return false;
                }
                messageType = 2;
                break;

            default:
                return false;

        }
        // Set the figure message type
        messageFigure.setType(messageType);

        // Set feedback figure's text
        messageFigure.setText(status.getMessage());

        // Set to preferred size
        Dimension siz = messageFigure.getPreferredSize(-1, -1);

        // Set size
        messageFigure.setSize(siz);

        // Set location
        messageFigure.setLocation(this.getMessageLocation(messageFigure, request));
        return true;

    }

    /**
     * Get the location of the feedback message
     * 
     * @param messageFigure
     *            the feedback figure
     * @param request
     *            the request
     * @return the location of the message, or 0,0 if it cannot be determined
     */
    public Point getMessageLocation(IFigure messageFigure, Request request)
    {
        // Only LocationRequest and DropRequest carry a location. Any other request, a null
        // location or a missing target edit part places the message at (0,0).
        Point location = new Point(0, 0);

        // If this is a location request, position the popup at the location of
        // the
        // request. Otherwise, position it at 0,0.
        if (request instanceof LocationRequest)
        {
            location = ((LocationRequest) request).getLocation();
        }
        else if (request instanceof DropRequest)
        {
            location = ((DropRequest) request).getLocation();
        }

        if ((location == null) || (targetEditPart == null))
        {
            return new Point(0, 0);
        }

        // translate the location into the figure coordinates
        PrecisionPoint p = new PrecisionPoint(location.getCopy());

        // Translating the origin gives the offset between control and scalable-layer coordinates.
        // The same offset is added to the point and to the viewer bounds, so both are compared in
        // one space.
        IFigure scalableLayer = LayerManager.Helper.find(targetEditPart).getLayer(LayerConstants.SCALABLE_LAYERS);
        PrecisionPoint d = new PrecisionPoint(0, 0);
        scalableLayer.translateToRelative(d);

        p.translate(d.x, d.y);

        // get preferred size of the feedback figure
        Dimension siz = messageFigure.getPreferredSize(-1, -1);

        // set size
        messageFigure.setSize(siz);

        // The bounds are widened by the offset and shrunk by a 15-pixel margin. Example: control
        // width 800, d.x 100 and message width 200 give r.width 885; a point at x 750 would
        // overflow (950 > 885), so x becomes 885 - 200 - 2 = 683.
        Rectangle r = targetEditPart.getViewer().getControl().getBounds();
        r.width += d.x - 15;
        r.height += d.y - 15;
        // Lifts the message so its bottom edge sits at the pointer. Only the right and bottom
        // edges are clamped afterwards.
        p.translate(0, (-siz.height));
        if ((p.x + siz.width) > r.width)
        {
            p.x = r.width - siz.width - 2;
        }
        if ((p.y + siz.height) > r.height)
        {
            p.y = r.height - siz.height - 2;
        }
        return p;
    }

    /**
     * Get a generic status for the request
     * 
     * @param command
     *            the command
     * @param request
     *            the request
     * @return Status
     */
    protected IStatus getGenericFeedbackStatus(Command command, Request request)
    {
        // Try to produce generic feedback message
        String messageText = ""; //$NON-NLS-1$
        // Stays empty when the type cannot be found, which selects the generic "target
        // inappropriate" text.
        String elementTypeName = ""; //$NON-NLS-1$
        boolean reconnectRequest = false;

        // Try to obtain the element type that we are trying to create
        if (request instanceof CreateConnectionViewAndElementRequest)
        {
            // The descriptor's element adapter is expected to adapt to IElementType.
            IElementType elementType = (IElementType) ((CreateConnectionViewAndElementRequest) request)
                    .getConnectionViewAndElementDescriptor()
                    .getElementAdapter()
                    .getAdapter(IElementType.class);
            elementTypeName = elementType.getDisplayName();
        }
        else if (request instanceof ReconnectRequest)
        {
            reconnectRequest = true;
            // The type comes from the semantic element behind the connection's view. If it cannot
            // be resolved or has no registered type, the name stays empty.
            View view = (View) ((ReconnectRequest) request).getConnectionEditPart().getModel();
            EObject connectionObject = ViewUtil.resolveSemanticElement(view);
            if (connectionObject != null)
            {
                IElementType connectionType = ElementTypeRegistry.getInstance().getElementType(
                        connectionObject);
                if (connectionType != null)
                {
                    elementTypeName = connectionType.getDisplayName();
                }
            }
        }

        // A message is produced only for an existing command that cannot execute. An executable or
        // null command yields null.
        if ((command != null) && !command.canExecute())
        {
            if (elementTypeName.length() != 0)
            {
                if (reconnectRequest)
                {
                    messageText = NLS.bind(
                            UIDiagramMessages.FeedbackMessage_CannotReconnect_Type,
                            elementTypeName);
                }
                else
                {
                    messageText = NLS.bind(
                            UIDiagramMessages.FeedbackMessage_CannotCreate_Type, elementTypeName);
                }
            }
            else
            {
                // If we were unable to determine the desired element type to be
                // created, fallback to a generic
                // message
                messageText = UIDiagramMessages.FeedbackMessage_TargetInappropriate;
            }
            return new Status(IStatus.WARNING, UIDiagramPlugin.getPluginId(), messageText);
        }

        return null;
    }

    /**
     * Gets the show information message.
     * 
     * @return boolean
     */
    public boolean isShowInformationMessage()
    {
        // A preference store takes precedence over the field. The value given to the setter is
        // used only when getPreferenceStore returns null.
        IPreferenceStore preferenceStore = (IPreferenceStore) getPreferenceStore();
        if (preferenceStore == null)
        {
            return showInformationMessage;
        }
        else
        {
            return preferenceStore.getBoolean("ConnectorFeedback.info"); //$NON-NLS-1$
        }
    }

    /**
     * Sets the show information message.
     * 
     * @param showInformationMessage
     *            the show information message
     */
    public void setShowInformationMessage(boolean showInformationMessage)
    {
        this.showInformationMessage = showInformationMessage;
    }

    /**
     * Gets the show warning message.
     * 
     * @return boolean
     */
    public boolean isShowWarningMessage()
    {
        IPreferenceStore preferenceStore = (IPreferenceStore) getPreferenceStore();
        if (preferenceStore == null)
        {
            return showWarningMessage;
        }
        else
        {
            return preferenceStore.getBoolean("ConnectorFeedback.warning"); //$NON-NLS-1$
        }
    }

    /**
     * Sets the show warning message.
     * 
     * @param showWarningMessage
     *            the show warning message
     */
    public void setShowWarningMessage(boolean showWarningMessage)
    {
        this.showWarningMessage = showWarningMessage;
    }

    /**
     * Gets the show error message.
     * 
     * @return boolean
     */
    public boolean isShowErrorMessage()
    {
        IPreferenceStore preferenceStore = (IPreferenceStore) getPreferenceStore();
        if (preferenceStore == null)
        {
            return showErrorMessage;
        }
        else
        {
            return preferenceStore.getBoolean("ConnectorFeedback.error"); //$NON-NLS-1$
        }
    }

    /**
     * Sets the show error message.
     * 
     * @param showErrorMessage
     *            the show error message
     */
    public void setShowErrorMessage(boolean showErrorMessage)
    {
        this.showErrorMessage = showErrorMessage;
    }

    /**
     * Adds a figure to the feedback layer, if there is a target edit part.
     * 
     * @param figure
     *            the figure
     */
    protected void addFeedback(IFigure figure)
    {
        if (targetEditPart != null)
        {
            getFeedbackLayer().add(figure);
        }

    }

    /**
     * @return layer manager feedback layer
     */
    protected IFigure getFeedbackLayer()
    {
        return getLayer(LayerConstants.FEEDBACK_LAYER);
    }

    /**
     * Gets the layer.
     * 
     * @param layer
     *            the layer
     * 
     * @return IFigure
     */
    protected IFigure getLayer(Object layer)
    {
        // Returns null without a target edit part. showFeedback checks for this, but addFeedback
        // and removeFeedback rely on a target being set.
        if (targetEditPart != null)
        {
            return LayerManager.Helper.find(targetEditPart).getLayer(layer);
        }

        return null;
    }

    /**
     * Remove feedback.
     * 
     * @param figure
     *            the figure
     */
    protected void removeFeedback(IFigure figure)
    {
        getFeedbackLayer().remove(figure);
    }

    /*
     * (non-Javadoc)
     * @see
     * com.ibm.xtools.rmp.ui.diagram.util.IStatusFeedbackHelper#setPreferenceStore(java.lang.Object
     * )
     */
    @Override
    public void setPreferenceStore(Object preferences)
    {
        // The argument must be an IPreferenceStore or null, otherwise the cast throws
        // ClassCastException.
        this.preferences = (IPreferenceStore) preferences;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.ibm.xtools.rmp.ui.diagram.util.IStatusFeedbackHelper#getPreferenceStore()
     */
    @Override
    public Object getPreferenceStore()
    {
        // This fallback to the default store is not seen by getTextFigure, which reads the field
        // directly.
        if (preferences == null)
        {
            return PreferencesHint.USE_DEFAULTS.getPreferenceStore();
        }

        return preferences;
    }
}
