/*
 * Builds the header row of a tooltip: a wrapping link whose anchors are element URIs, plus an
 * optional toolbar button that opens a property dialog. Subclasses supply the link text, the
 * element, the selection for the dialog and the editing domain. Clicking an anchor resolves its
 * URI in that domain's resource set and opens a standalone tooltip for the result. While the
 * dialog is open, this header listens for notifications on the element, so a DESTROY event can
 * close the dialog.
 */
package com.ibm.xtools.rmp.ui.diagram.internal.tooltips;

import com.ibm.xtools.rmp.ui.diagram.internal.UIDiagramPlugin;
import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramMessages;
import com.ibm.xtools.rmp.ui.internal.tooltips.ITooltipHeader;
import com.ibm.xtools.rmp.ui.internal.tooltips.StandaloneTooltipSupport;
import com.ibm.xtools.rmp.ui.properties.PropertyDialog;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.emf.transaction.util.TransactionUtil;
import org.eclipse.gmf.runtime.common.ui.util.DisplayUtils;
import org.eclipse.gmf.runtime.diagram.core.listener.DiagramEventBroker;
import org.eclipse.gmf.runtime.diagram.core.listener.NotificationListener;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Supports display of a "...stuff..." link in the header (top lines) of the
 * tooltip. For example, an icon, followed by a link displaying the container
 * stack. A number of sub-classes are supported, depending on what the trigger
 * input is. Diagram editpart, model element (of the graphical editpart).
 * 
 */
public abstract class AbstractTooltipHeader implements ITooltipHeader,
	NotificationListener {
    /**
     * Notification event type that closes an open properties dialog.
     */
    public static final int DESTROY = 1000;

    /**
     * Opens a PropertyDialog on the header's element. It adds this header as a notification
     * listener on the element for as long as the dialog stays open.
     */
    private final class ShowPropertiesAction extends Action {
	private ShowPropertiesAction(String text, ImageDescriptor image) {
	    super(text, image);
	    setToolTipText(UIDiagramMessages.AbstractTooltipHeader_showProperties);
	}

	public void run() {
	    IWorkbenchWindow window;
	    IWorkbenchPage page;
	    IWorkbenchPart part = null;
	    Shell workbenchShell = null;

	    // The window, page and active part can each be missing, in which case the dialog receives
	    // a null part or null shell.
	    window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
	    if (window != null) {
		workbenchShell = window.getShell();
		page = window.getActivePage();
		if (page != null) {
		    part = page.getActivePart();
		}
	    }

	    Point l = null;
	    // The dialog is placed at the default shell's location when one exists, and at the mouse
	    // cursor otherwise.
	    Shell activeShell = DisplayUtils.getDefaultShell();
	    if (activeShell != null) {
		l = activeShell.getLocation();
	    } else {
		l = DisplayUtils.getDisplay().getCursorLocation();
	    }
	    final IStructuredSelection is = 
			AbstractTooltipHeader.this.getSelectionForPropertiesDialog();
	    

	    final DiagramEventBroker temp;
	    final NotificationListener listener;
	    final EObject element;
	    
	    listener = AbstractTooltipHeader.this;
	    element =  AbstractTooltipHeader.this.getElement();
	    TransactionalEditingDomain theEditingDomain = TransactionUtil
		    .getEditingDomain(element);;
	    
	    
	    // If the element has no transactional editing domain, no dialog opens and no listener is
	    // added.
	    if (theEditingDomain != null) {
		temp = DiagramEventBroker.getInstance(theEditingDomain);
		if (temp != null) {
		    temp.addNotificationListener(element, listener);
		}

		final DiagramEventBroker finalDEB = temp;
		// Open a property dialog on the element
		dialog = new PropertyDialog(part, is, workbenchShell, 0, l,
			null, new PropertyDialog.DialogClosedListener() {
		    // Removes the listener added above, so each opened dialog leaves no listener on the
		    // element once it closes.
		    public void dialogClosed() {
			if (finalDEB != null) {
			    finalDEB.removeNotificationListener(element,
				    listener);
			}
			// Clearing the field keeps notifyChanged from trying to close a dialog that has
			// already closed.
			dialog = null;
		    }
		});
		dialog.open();
	    }
	}
    }

    private Link link;
    private PropertyDialog dialog;

    public void addToHeader(Composite parent) {
	final String linkText = getLinkText();
	link = new Link(parent, SWT.WRAP);
	link.setText(linkText);
	link.addSelectionListener(new SelectionListener() {
	    public void widgetDefaultSelected(SelectionEvent e) {
		// Do nothing
	    }

	    public void widgetSelected(SelectionEvent e) {
		// e.text is the href of the clicked anchor. It is decoded and then loaded on demand
		// through the resource set.
		String decodedUri = URI.decode(e.text);
		try {
		    URI uri = URI.createURI(decodedUri);
		    EObject eObject = getEditingDomain().getResourceSet()
			    .getEObject(uri, true);
		    if (eObject != null) {
			StandaloneTooltipSupport.showTooltipForElement(
				eObject, true);
		    }

		} catch (Exception ex) {
		    // Any failure along the way, such as a malformed URI, a failed load or a missing
		    // editing domain, ends in this information dialog rather than an exception.
		    MessageDialog.openInformation(PlatformUI.getWorkbench()
			    .getActiveWorkbenchWindow().getShell(),
			    UIDiagramMessages.AbstractTooltipHeader_cannotOpenTitle,
			    UIDiagramMessages.AbstractTooltipHeader_cannotOpenMessage);
		}
	    }

	});
	parent.getShell().addControlListener(new ControlListener() {

	    public void controlMoved(ControlEvent e) {
	    }

	    public void controlResized(ControlEvent e) {
		// The link takes the shell width minus a 10-pixel margin, and its height is computed for
		// wrapping at the full shell width. For example, a 300-pixel shell gives a 290-pixel-wide
		// link.
		Point parentSize = link.getShell().getSize();
		link.setSize(parentSize.x - 10, link.computeSize(parentSize.x,
			SWT.DEFAULT, true).y);

	    }

	});
	// The first sizing is deferred until the shell has laid out. The tooltip may already be gone
	// by then, so the disposal check guards it.
	parent.getShell().getDisplay().asyncExec(new Runnable() {
	    public void run() {
		if (!link.isDisposed()) {
		    Point parentSize = link.getShell().getSize();
		    link.setSize(parentSize.x - 10, link.computeSize(
			    parentSize.x, SWT.DEFAULT, true).y);
		}
	    }

	});
    }

    public void configureTitleToolbar(IToolBarManager toolbarManager) {
	// The properties button appears only when there is an element and the icon loads.
	if (getElement() != null) {
	    ImageDescriptor desc = UIDiagramPlugin.imageDescriptorFromPlugin(
		UIDiagramPlugin.getPluginId(),
		"icons/prop_ps.gif");//$NON-NLS-1$
	    if (desc != null) {
		toolbarManager.add(new ShowPropertiesAction(null, desc));
	    }
	}
    }

    /**
     * The header is used only when the link text is neither null nor empty.
     */
    public boolean contributesToHeader() {
	String linkText = getLinkText();
	if (linkText == null || linkText.length() == 0) {
	    return false;
	}
	return true;
    }

    protected abstract IStructuredSelection getSelectionForPropertiesDialog();

    protected abstract EObject getElement();

    protected abstract TransactionalEditingDomain getEditingDomain();

    protected abstract String getLinkText();

    /**
     * A DESTROY event closes the dialog only while its shell is still alive. The dialog reference
     * is dropped after every notification, whatever its type.
     */
    public void notifyChanged(Notification notification) {
	if (notification.getEventType() == DESTROY && dialog != null
		&& dialog.getShell() != null
		&& !dialog.getShell().isDisposed()) {
	    dialog.close();
	}
	dialog = null;
    }

    public void dispose() {
	if (link != null) {
	    link.dispose();
	}
    }

}
