/*
 * Chooses the tooltip input for a GEF diagram viewer from the figure under the mouse. Popup-bar
 * and decoration figures that carry their own draw2d tooltip are shown through the helper instead,
 * and the method returns null. Otherwise the edit part at the point becomes the input, and a
 * listener hides the tooltip when that edit part deactivates. A mouse listener installed at
 * construction and removed in deactivate suppresses tooltips while a button is held. F2 is bound
 * in the viewer's key handler to the runnable supplied by the base class.
 */
package com.ibm.xtools.rmp.ui.diagram.internal.tooltips;

import com.ibm.xtools.rmp.ui.internal.tooltips.AbstractTooltipSupport;

import org.eclipse.core.runtime.Assert;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartListener;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.KeyHandler;
import org.eclipse.gef.KeyStroke;
import org.eclipse.gef.RootEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editpolicies.PopupBarEditPolicy;
import org.eclipse.gmf.runtime.diagram.ui.services.decorator.Decoration;
import org.eclipse.jface.action.Action;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;

class DiagramTooltipSupport extends AbstractTooltipSupport {
    /**
     * F2 with no modifiers, put into and removed from the viewer's key handler by hookFocusKey and
     * unhookFocusKey.
     */
    private static final KeyStroke FOCUS_KEY = KeyStroke
	    .getPressed(SWT.F2, 0);

    /**
     * Subclassed only to reach the protected isDiagramAssistant test. The single static instance
     * serves as a hit tester.
     */
    private static final class PopupBarFigureHitTest extends
	    PopupBarEditPolicy {

	/**
	 * Tells whether the object belongs to a popup bar.
	 */
	public boolean isPopupBar(Object object) {
	    return super.isDiagramAssistant(object);
	}
    }

    private static final PopupBarFigureHitTest POPUPBAR_HIT_TEST = new PopupBarFigureHitTest();

    private EditPartViewer viewer;

    private DiagramTooltipHelper helper;
    
    /**
     * mouseDown stays true between press and release, and extractInputObject returns null during
     * that time, so no tooltip appears while dragging.
     */
    private MouseListener mouseListener = new MouseListener() {

	public void mouseDoubleClick(MouseEvent e) {
	}

	public void mouseDown(MouseEvent e) {
	    mouseDown = true;
	}

	public void mouseUp(MouseEvent e) {
	    mouseDown = false;
	}

    };
    
    private boolean mouseDown = false;

    public DiagramTooltipSupport(Control control, int style,
	    boolean manualActivation, EditPartViewer viewer, DiagramTooltipHelper helper) {
	super(control, style, manualActivation);
	this.viewer = viewer;
	this.helper = helper;
	// A null viewer fails this assertion before the mouse listener is installed.
	Assert.isNotNull(viewer);
	initialize();
    }

    private void initialize() {
	Control control = getControl();
	if (control != null) {
	    control.addMouseListener(mouseListener);
	}
    }

    public void deactivate() {
	super.deactivate();
	Control control = getControl();
	if (control != null) {
	    control.removeMouseListener(mouseListener);
	}
	if (editPartListener != null) {
	    editPartListener.uninstall();
	    editPartListener = null;
	}
    }

    /**
     * @see com.ibm.xtools.rmp.ui.internal.tooltips.AbstractTooltipSupport#extractInputObject(org.eclipse.swt.widgets.Event)
     */
    protected Object extractInputObject(Event event) {
	// A missing or disposed viewer control, or a held mouse button, yields no input.
	if (viewer == null || viewer.getControl()==null ||  viewer.getControl().isDisposed()  || mouseDown) {
	    return null;
	}
	
	// Popup bar management
	RootEditPart rootEditPart = viewer.getRootEditPart();
	if (rootEditPart instanceof GraphicalEditPart) {
	    IFigure rootFigure = ((GraphicalEditPart) rootEditPart).getFigure();
	    if (rootFigure != null) {
		IFigure figure = rootFigure.findFigureAt(event.x, event.y);
		if (figure != null) {
		    // A popup-bar figure without its own tooltip falls through to the edit-part lookup
		    // below. The same applies to decorations without a tooltip.
		    if (POPUPBAR_HIT_TEST.isPopupBar(figure)) {
			if (figure.getToolTip() != null) {
			    return displayOldStyleTooltip(event, figure);
			}
		    } else {
			Decoration decoration = getDecorationFigure(figure);
			if (decoration != null && decoration.getToolTip() != null) {
			    return displayOldStyleTooltip(event, decoration);
			}
		    }
		}	
	    }
	}
	// Any old-style tooltip is cleared before the edit part is returned as rich-tooltip input.
	helper.super_updateToolTip(null, null, event.x, event.y);
	
	//  Otherwise return the object at that EditPart
	EditPart ep = viewer.findObjectAt(new Point(event.x, event.y));
	// A listener is attached only during a real extraction, not during the probe from
	// canCreateTooltip. Replacing the previous listener keeps at most one edit part watched.
	if (ep != null && shouldAddListener) {
	    if (editPartListener != null) {
		editPartListener.uninstall();
	    }
	    editPartListener = new DeactivateListener(ep);
	    ep.addEditPartListener(editPartListener);
	}
	return ep;
    }

    /**
     * The helper expects display coordinates, so the viewer-relative event point is converted
     * first. Returning null tells the caller that no rich tooltip is needed.
     */
    private Object displayOldStyleTooltip(Event event, IFigure figure) {
		org.eclipse.swt.graphics.Point absolute = viewer.getControl()
		.toDisplay(event.x, event.y);
	helper.super_displayToolTipNear(figure, figure.getToolTip(),
		absolute.x, absolute.y);
	return null;
    }

    /**
     * Matches the decoration itself or a figure whose direct parent is a decoration. Deeper
     * descendants are not matched.
     */
    private Decoration getDecorationFigure(IFigure sourceFigure) {
	if (sourceFigure instanceof Decoration) {
	    return (Decoration) sourceFigure;
	} else if (sourceFigure != null
		&& sourceFigure.getParent() instanceof Decoration) {
	    return (Decoration) sourceFigure.getParent();
	}
	return null;
    }

    /**
     * @see com.ibm.xtools.rmp.ui.internal.tooltips.AbstractTooltipSupport#canCreateTooltip(org.eclipse.swt.widgets.Event)
     */
    protected boolean canCreateTooltip(Event event) {
	// The probe runs with shouldAddListener false so it attaches no listener, and finally restores
	// it even if extraction throws.
	try {
	    shouldAddListener = false;
	    Object object = extractInputObject(event);
	    return object != null;
	} finally {
	    shouldAddListener = true;
	}
    }

    /**
     * @see com.ibm.xtools.rmp.ui.internal.tooltips.AbstractTooltipSupport#hookFocusKey(java.lang.Runnable)
     */
    protected void hookFocusKey(final Runnable runnable) {
	// F2 is bound only when the viewer's control is alive and a key handler exists. Otherwise the
	// focus key does nothing.
	if (viewer!=null && viewer.getControl()!=null && ! viewer.getControl().isDisposed() && viewer.getKeyHandler() != null) {
	    viewer.getKeyHandler().put(FOCUS_KEY, new Action() {
		public void run() {
		    runnable.run();
		}
	    });
	}
    }

    /**
     * @see com.ibm.xtools.rmp.ui.internal.tooltips.AbstractTooltipSupport#unhookFocusKey()
     */
    protected void unhookFocusKey() {
	if (viewer!=null && viewer.getControl()!=null && ! viewer.getControl().isDisposed() && viewer.getKeyHandler() != null) {
	    KeyHandler keyHandler = viewer.getKeyHandler();
	    if (keyHandler != null) {
		keyHandler.remove(FOCUS_KEY);
	    }
	}
    }

    /**
     * When the watched edit part deactivates, the tooltip is hidden and this listener detaches
     * itself and clears the field.
     */
    private class DeactivateListener implements EditPartListener {
	private EditPart ep;

	DeactivateListener(EditPart ep) {
	    this.ep = ep;
	}

	public void childAdded(EditPart child, int index) {
	}

	public void partActivated(EditPart editpart) {
	}

	public void partDeactivated(EditPart editpart) {
	    hide();
	    uninstall();
	    editPartListener = null;
	}

	public void removingChild(EditPart child, int index) {
	}

	public void selectedStateChanged(EditPart editpart) {
	}

	private void uninstall() {
	    ep.removeEditPartListener(this);
	}
    }

    private boolean shouldAddListener = true;

    private DeactivateListener editPartListener;

}
