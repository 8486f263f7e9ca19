package com.ibm.xtools.rmp.ui.diagram.actions;

import com.ibm.xtools.rmp.ui.diagram.internal.UIDiagramDebugOptions;
import com.ibm.xtools.rmp.ui.diagram.internal.UIDiagramPlugin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gmf.runtime.common.core.util.Trace;
import org.eclipse.gmf.runtime.diagram.ui.actions.DiagramAction;
import org.eclipse.gmf.runtime.diagram.ui.parts.IDiagramGraphicalViewer;
import org.eclipse.gmf.runtime.diagram.ui.requests.CreateViewRequestFactory;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;
import org.eclipse.gmf.runtime.emf.type.ui.ElementTypeImageDescriptor;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPage;

/**
 * Creates a view and its element from a particular
 * {@link IElementType}.
 *
 */
public class CreateViewAndElementAction
	extends DiagramAction {

	/**
	 * The ElementType to create a {@link View} and its element for.
	 */
	private IElementType elementType;
	
	/**
	 * Creates an instance of <code>CreateViewAndElementAction</code> and initializes it with a
	 * name, id and reference to the type of view to be created.
	 * 
	 * @param workbenchPage
	 *            the workbench page
	 * @param type
	 *            the element type
	 * @param id
	 *            the action id
	 * @param commandName
	 *            the command name
	 */
	public CreateViewAndElementAction(IWorkbenchPage workbenchPage, IElementType type, String id, String commandName){
		super(workbenchPage);
		this.elementType = type;
		setId(id);
		setText(commandName);
		setToolTipText(commandName);
		setImageBasedOnElementType();
	}
	
	/**
	 * Sets the icon based on the output element type of the action.
	 */
	protected void setImageBasedOnElementType() {
		setImageDescriptor(new ElementTypeImageDescriptor(this.elementType));
	}
	
	/**
	 * Returns the element type this action is based upon.
	 * 
	 * @return the element type
	 */
	protected IElementType getElementType() {
		return elementType;
	}

	/**
	 * Performs this action's work. This implementation gets a command from
	 * {@link #getCommand()} and executes it on the associated command stack. It
	 * then selects the newly created object in the diagram.
	 * 
	 * @param progressMonitor
	 *            the progress monitor
	 * 
	 * @see org.eclipse.gmf.runtime.diagram.ui.actions.DiagramAction#doRun(org.eclipse.core.runtime.IProgressMonitor)
	 */
	
	protected void doRun(IProgressMonitor progressMonitor) {
		Trace.trace(UIDiagramPlugin.getInstance(), UIDiagramDebugOptions.METHODS_ENTERING, "DiagramViewElementActionDelegate.doRun Entering");//$NON-NLS-1$
		Command command = getCommand();
		if (command != null) {
											
			// The command runs on the viewer's command stack, so the creation can be undone from
			// the diagram.
			getDiagramGraphicalViewer().getEditDomain().getCommandStack().execute(command);
			// select the newly created views
			selectAddedObject();
			
			// Check for successful command execution by checking the request for a new object
			CreateRequest viewRequest = ((CreateRequest)getTargetRequest());
			// Success is judged by whether the request received a new object. A null value means
			// nothing was created, even though the command ran.
			if( viewRequest.getNewObject() == null ) {
				commandFailed();
			}
		}
		else {
			// Command could not be obtained
			commandFailed();
		}

		Trace.trace(UIDiagramPlugin.getInstance(), UIDiagramDebugOptions.METHODS_EXITING, "DiagramViewElementActionDelegate.doRun Exiting");//$NON-NLS-1$
	}
	
	protected void commandFailed() {
		// do nothing for the moment
	}
	
	private void selectAddedObject() {	
		// Only a collection result is handled. Each entry must be adaptable to View, and any other
		// result leaves the selection unchanged.
		final Object model = ((CreateRequest)getTargetRequest()).getNewObject();	
		if ( model != null && model instanceof Collection) {
			
			Iterator models = ((Collection)model).iterator();
			IDiagramGraphicalViewer viewer = getDiagramGraphicalViewer();
			if (viewer == null) {
				return;
			}			
			final List<EditPart> editparts = new ArrayList<EditPart>();
			while (models.hasNext())				
			{
				IAdaptable viewAdapter = (IAdaptable) models.next();
				if (viewAdapter != null) {
					// Views that have no registered edit part are skipped.
					Object editPart = viewer.getEditPartRegistry().get(viewAdapter.getAdapter(View.class));
					if (editPart instanceof EditPart) {
						editparts.add((EditPart)editPart);
					}
				}
			}
			
			// Selection happens only when the first edit part is selectable. Direct edit is always
			// started on that first part.
			if (!editparts.isEmpty() && editparts.get(0).isSelectable())
			{
				viewer.setSelection(new StructuredSelection(editparts));

				// Start direct edit asynchronously
				Display.getCurrent().asyncExec(new Runnable() {
					public void run() {

						//
						//fire the request to direct edit the label
						//
						EditPart part = editparts.get(0);
						part.performRequest(new Request(RequestConstants.REQ_DIRECT_EDIT));						
					}
				});
			}				
		}
		
	}
	
	/**
	 * Creates the create view request for this action.
	 * 
	 * @return the create view request
	 */
	protected Request createTargetRequest() { 
		CreateRequest createRequest = CreateViewRequestFactory.getCreateShapeRequest(elementType, getPreferencesHint());		
		createRequest.setLocation(getMouseLocation());
		return createRequest;
	}
	
	/**
	 * Returns true
	 * 
	 * @return boolean
	 */
	protected boolean isSelectionListener() {
		return true;
	}
	
	/**
	 * Calls the {@link #clearTargetRequest()} method
	 * 
	 * @see org.eclipse.gmf.runtime.diagram.ui.actions.DiagramAction#updateTargetRequest()
	 */ 
	protected void updateTargetRequest() {
		// Clearing the request makes the next getTargetRequest build a new one. That new request
		// uses the current element type and mouse location.
		clearTargetRequest();
	}
}
