/*
 * Implements a diagram action that converts the selected shapes or connections into elements of
 * another type chosen by the user. calculateEnabled asks the morph rules whether the selection can
 * be morphed together, and records whether it is a shape morph and what the original element type
 * is. doRun then gathers the distinct selected edit parts and their semantic elements, opens a
 * wizard or a popup, and calls doMorph when the popup returns a choice. doMorph builds one
 * composite command that holds element, relationship or view creation commands followed by a final
 * morph command. It runs that command through the operation history under the diagram's undo
 * context and then selects the resulting edit parts. The selection lists, affected files and
 * data-loss info are per-run state that doRun fills before opening the UI and clears in its
 * finally block, so doMorph, searchForReferencingFiles and getSelectionToMorph only see them
 * during a run.
 */
package com.ibm.xtools.rmp.ui.diagram.actions;

import com.ibm.xtools.emf.index.search.IndexException;
import com.ibm.xtools.rmp.core.EObjectPropertyTester;
import com.ibm.xtools.rmp.ui.diagram.internal.UIDiagramPlugin;
import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramMessages;
import com.ibm.xtools.rmp.ui.diagram.morph.AbstractMorphUtil;
import com.ibm.xtools.rmp.ui.diagram.morph.ElementMorphHandler;
import com.ibm.xtools.rmp.ui.diagram.morph.IElementMorphHandler;
import com.ibm.xtools.rmp.ui.diagram.morph.IMorphFromDiagramRules;
import com.ibm.xtools.rmp.ui.diagram.morph.IMorphProcessor;
import com.ibm.xtools.rmp.ui.diagram.morph.MorphCommand;
import com.ibm.xtools.rmp.ui.diagram.morph.MorphDataLoss;
import com.ibm.xtools.rmp.ui.diagram.morph.MorphFromDiagramCommand;
import com.ibm.xtools.rmp.ui.diagram.morph.ui.MorphDrawer;
import com.ibm.xtools.rmp.ui.diagram.morph.ui.MorphPopup;
import com.ibm.xtools.rmp.ui.diagram.morph.ui.MorphWizard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.common.core.command.CompositeCommand;
import org.eclipse.gmf.runtime.common.core.command.ICommand;
import org.eclipse.gmf.runtime.common.core.util.Log;
import org.eclipse.gmf.runtime.common.ui.action.AbstractActionHandler;
import org.eclipse.gmf.runtime.common.ui.util.DisplayUtils;
import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;
import org.eclipse.gmf.runtime.diagram.ui.commands.CommandProxy;
import org.eclipse.gmf.runtime.diagram.ui.commands.CommandUtilities;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ConnectionEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ConnectionNodeEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.DiagramEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramCommandStack;
import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramEditor;
import org.eclipse.gmf.runtime.diagram.ui.requests.CreateConnectionViewRequest;
import org.eclipse.gmf.runtime.diagram.ui.requests.CreateViewRequest;
import org.eclipse.gmf.runtime.diagram.ui.requests.CreateViewRequestFactory;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;
import org.eclipse.gmf.runtime.emf.type.core.requests.CreateElementRequest;
import org.eclipse.gmf.runtime.emf.type.core.requests.CreateRelationshipRequest;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;

/**
 * A workbench action that morphs the selected element to another element type 
 * e.g.: a Class to an Actor.
 *
 */
public abstract class AbstractMorphAction extends AbstractActionHandler implements IMorphProcessor {
	
	/* Whether or not the morph from shape to shape */
	private boolean shapeMorph;
	
	/**
	 * Distinct selected edit parts for the current run; doRun sets this list, doMorph and
	 * getSelectionToMorph read it, and doRun's finally block nulls it, so it is null outside a
	 * run.
	 */
	private List<IGraphicalEditPart> selectedEPs;
	
	/**
	 * Semantic elements of the selection, with no duplicates or nulls; searchForReferencingFiles
	 * uses them to find files that reference the morphed elements.
	 */
	private List<EObject> elementsInSel;

	/**
	 * Files opened for modification during the morph; getAffectedFiles creates this list lazily,
	 * the list is handed to the morph command, and it is cleared after each run.
	 */
	private List<IFile> affectedFiles;
	
	/* element type of underlying element passed in to determine if connection is being morphed to shape */
	private IElementType origElementType;
	
	/**
	 * Composite command of the latest doMorph call, created anew on each call; it holds all
	 * creation commands with the morph command composed last.
	 */
	private CompositeCommand cc;
	
	/* whether an error has occurred during the morph process */
	private String errorMessage;

	/**
	 * Data-loss records reported by the morph command of the last doMorph call that got past the
	 * status check; null again once doRun finishes.
	 */
	private List<MorphDataLoss> dataLossInfo;
	
	/**
	 * Constructor for use with a workbench page.  
	 * 
	 * @param page
	 *            the workbench page in which this action appears.
	 */
	public AbstractMorphAction(IWorkbenchPage page) {
		// initialize is called from the constructor, so an override in a subclass runs before that
		// subclass's own field initializers.
		super(page);
		initialize();
	}
    
	/**
	 * Constructor for use with a workbench part.
	 * 
	 * @param workbenchPart
	 *            the workbench part in which this action appears.
	 */
	public AbstractMorphAction(IWorkbenchPart workbenchPart) {
		super(workbenchPart);
		initialize();
	}
	
	/*
	 * Perform all the class' initialization tasks
	 */
	protected void initialize() {
		setText(UIDiagramMessages.ConvertToNewElement);
		setToolTipText(UIDiagramMessages.Convert);
	}	
	
	/* (non-Javadoc)
	 * @see org.eclipse.gmf.runtime.common.ui.action.AbstractActionHandler#calculateEnabled()
	 */
	protected boolean calculateEnabled() {
		// calculate enablement based on what kind of the element(s) are selected
		if (getStructuredSelection().isEmpty())
			return false;
		// One-element array used as an out parameter: isMultiElementMorphAllowed writes into it
		// whether the selection is shape related.
		boolean[] isShapeRelated = new boolean[1];
		// Assumes every selected item is an IGraphicalEditPart; only the first item is used for
		// the remote check and for the original element type.
		IGraphicalEditPart ep = (IGraphicalEditPart) getStructuredSelection().getFirstElement();
		
		// If the rules reject the combination of selected items, enablement fails before
		// shapeMorph is updated, so the previous value is kept.
		if (!getMorphRules().isMultiElementMorphAllowed(getStructuredSelection().toList(), isShapeRelated))
			return false;
		// shapeMorph and origElementType are only refreshed here, so doRun and openMorphUI depend
		// on enablement having been computed for the current selection.
		shapeMorph = isShapeRelated[0];
		EObject element = ep.resolveSemanticElement();
		/*
		 * if the selected element is from foreign models, disable the action
		 */
		if (EObjectPropertyTester.isRemote(element))
			return false;
		// A view with no semantic element leaves the original type null, and openMorphUI then
		// shows the popup instead of the wizard.
		if (element != null) {
			origElementType = getMorphRules().getMorphUtil().getElementType(element);
		} else
			origElementType = null;
		return true;
	}
	
	public void refresh() {
		// Recomputing enablement also resets shapeMorph and origElementType as a side effect.
		setEnabled(calculateEnabled());
	}
	
	/**
	 * Performs the action.
	 */
	protected void doRun(IProgressMonitor progressMonitor) {
		// Only a diagram editor is handled, because the GraphicalViewer adapter and the diagram
		// command stack are needed later.
		if (!(getWorkbenchPart() instanceof DiagramEditor))
			return;
				
		// check for rules and setup for connection to shape morph
		if (origElementType != null)
			getMorphRules().checkAndSetConnToShapePossible(origElementType);

		// The viewer is only used here to convert the popup anchor into display coordinates.
		GraphicalViewer viewer = (GraphicalViewer)getWorkbenchPart().getAdapter(GraphicalViewer.class);
		try {
			/* Create a list of all selected edit parts */ 
			selectedEPs = new ArrayList<IGraphicalEditPart>(getStructuredSelection().size());
			
			// (0,0) means no anchor has been chosen yet; the first selected edit part without a
			// semantic element sets it, and later ones are ignored because the point is no longer
			// (0,0).
			Point popupLocation = new Point(0, 0);
			
			/* also create a list of all underlying EObjects from the selection */
			elementsInSel = new ArrayList<EObject>(selectedEPs.size());
			for (Object obj : getStructuredSelection().toList()) {
				IGraphicalEditPart selEditPart = (IGraphicalEditPart) obj;
				EObject element = selEditPart.resolveSemanticElement();
				
				// If element is null, the popup will be shown next to the selected edit part
				
				if (element == null && popupLocation.x == 0 && popupLocation.y == 0) {
					org.eclipse.draw2d.geometry.Point p = null;
					// The figure's top-right corner is made absolute in viewer coordinates and
					// then offset by the control's display origin, which toDisplay returns for
					// (0,0); for example, an origin of (100,50) and a corner at (30,20) give
					// (130,70).
					p = selEditPart.getFigure().getBounds().getTopRight().getCopy();
					
					selEditPart.getFigure().translateToAbsolute(p);
			
					popupLocation = viewer.getControl().toDisplay(popupLocation);
					popupLocation.x += p.x;
					popupLocation.y += p.y;
				}
			
				/* add element to list of elements in selection unless the element is already contained in the list */				
				if (element != null && elementsInSel.contains(element))
					continue;
				// An edit part whose element was already seen is skipped, so two views of one
				// element produce a single morph; edit parts with null elements are always kept.
				selectedEPs.add(selEditPart);
				if (element != null)
					elementsInSel.add(element);
			}
			// openMorphUI returns a type only from the popup; when the wizard is used it returns
			// null, and the morph, if any, goes through this object, which is passed to the wizard
			// as its IMorphProcessor.
			IElementType selectedElementType = openMorphUI(shapeMorph, origElementType, selectedEPs, popupLocation);
			if (selectedElementType != null) {
				// For a popup choice, only the resource of the first selected view is allowed to
				// change.
				Resource resource = selectedEPs.get(0).getNotationView().eResource();
				List<URI> affectedURIs = new ArrayList<URI>(1);
				affectedURIs.add(resource.getURI());
				doMorph(selectedElementType, affectedURIs, new NullProgressMonitor());
			}
		} finally {
			// Clearing in finally resets the per-run state even if the UI or the morph throws, so
			// nothing from one run carries into the next.
			if (selectedEPs != null) {
				selectedEPs.clear();
				selectedEPs = null;
			}
			if (affectedFiles != null) {
				affectedFiles.clear();
				affectedFiles = null;
			}
			if (elementsInSel != null) {
				elementsInSel.clear();
				elementsInSel = null;
			}
			if (dataLossInfo != null) {
				dataLossInfo.clear();
				dataLossInfo = null;
			}
		}
	}
	
	/**
	 * Lazily created and shared between doMorph, which fills it while opening resources, and the
	 * morph command, which receives a copy of its contents.
	 */
	protected List<IFile> getAffectedFiles() {
		if (affectedFiles == null)
			affectedFiles = new ArrayList<IFile>();
		return affectedFiles;
	}
	
	protected IElementType openMorphUI(boolean isShapeMorph, IElementType origElementType, List<IGraphicalEditPart> selection, Point popupLocation) {
		/* create a wizard that will in-turn open a list of drawers and sub-drawers */
		MorphDrawer rootDrawer = new MorphDrawer("", null, getMorphRules().getMorphUIDrawers(), true); //$NON-NLS-1$
		
		// Exactly one of popup or wizard is built: shape morphs pass parent edit parts as context,
		// connection morphs pass connections or their ends, and in both cases a known original
		// type leads to the wizard while a view without an element leads to the popup.
		MorphPopup popup = null;
		MorphWizard wizard = null;
		Shell parentShell = getWorkbenchPart().getSite().getShell();
		if (this.shapeMorph) {
			List<IGraphicalEditPart> parentEditParts = new ArrayList<IGraphicalEditPart>(selection.size());
			for (IGraphicalEditPart ep : selection) {
				parentEditParts.add((IGraphicalEditPart) ep.getParent());				
			}
			if (origElementType != null) {
				wizard = getMorphWizard(origElementType, rootDrawer, parentEditParts);
			} else {
				popup = getMorphPopup(parentShell, parentEditParts, rootDrawer, popupLocation);
			}
		} else {
			// use the first drawer that is not shape related as the root drawer
			if (rootDrawer.getSubDrawers() != null) {
				// The first sub-drawer that is not shape related becomes the root; if every
				// sub-drawer is shape related, the full root drawer stays.
				for (MorphDrawer drawer : rootDrawer.getSubDrawers()) {
					if (drawer.isShapeRelated())
						continue;
					rootDrawer = drawer;
					break;
				}
			}
			// When connection-to-shape morphing is possible, the rules may replace the root drawer
			// with one that also offers shape types.
			if (getMorphRules().isConnToShapePossible())
				rootDrawer = getMorphRules().getRootDrawerForConnToShapeMorph(origElementType, rootDrawer);
			// an existing element is morphed with the wizard, otherwise the popup is used
			if (origElementType != null) {
				List<EObject> connections = new ArrayList<EObject>(selection.size());
				for (IGraphicalEditPart ep : selection) {
					connections.add(ep.resolveSemanticElement());
				}
				wizard = getMorphWizard(connections, origElementType, rootDrawer);
			} else {
				List<IGraphicalEditPart> sourceEditParts = new ArrayList<IGraphicalEditPart>(selection.size());
				List<IGraphicalEditPart> targetEditParts = new ArrayList<IGraphicalEditPart>(selection.size());
				for (IGraphicalEditPart ep : selection) {
					// These casts require every selected item in this branch to be a
					// ConnectionNodeEditPart.
					sourceEditParts.add((IGraphicalEditPart) ((ConnectionNodeEditPart) ep).getSource());
					targetEditParts.add((IGraphicalEditPart) ((ConnectionNodeEditPart) ep).getTarget());
				}
				popup = getMorphPopup(parentShell, sourceEditParts, targetEditParts, rootDrawer, popupLocation);
			}
		}
		if (wizard != null) {
			// Extra drawers that the rules added for connection-to-shape morphing are removed
			// again once the wizard has been opened.
			getMorphRules().getMorphUtil().openMorphWizard(wizard, parentShell);
			if (getMorphRules().isConnToShapePossible())
				getMorphRules().cleanUpAdditionalDrawers(rootDrawer);
		}

		if (popup != null) {
			// Any result other than SWT.OK, such as dismissing the popup, is treated as no choice.
			int result = popup.open();			
			if (result != SWT.OK) 
				return null;
			return popup.getSelectedElementType();
		}
		
		// Reached after the wizard path, which produces no element type for doRun.
		return null;
	}
	
	/**
	 * Overridable factory, so subclasses can supply their own wizard for shape morphs.
	 */
	protected MorphWizard getMorphWizard(IElementType origElementType, MorphDrawer rootDrawer, List<IGraphicalEditPart> parentEditParts) {
		return new MorphWizard(origElementType, rootDrawer, getMorphRules(), parentEditParts, this);
	}

	protected MorphWizard getMorphWizard(List<EObject> connections, IElementType origElementType, MorphDrawer rootDrawer) {
		return new MorphWizard(connections, origElementType, rootDrawer, getMorphRules(), this);
	}
	
	protected MorphPopup getMorphPopup(Shell parentShell, List<IGraphicalEditPart> parentEditParts, MorphDrawer rootDrawer, Point popupLocation) {
		// The style argument is always 0; subclasses can override this to build a different popup.
		return new MorphPopup(parentShell, 0, parentEditParts, rootDrawer, getMorphRules(), popupLocation);		
	}
	
	protected MorphPopup getMorphPopup(Shell parentShell,List<IGraphicalEditPart> sourceEditParts, List<IGraphicalEditPart> targetEditParts, MorphDrawer rootDrawer, Point popupLocation) {
		return new MorphPopup(parentShell, 0, sourceEditParts, targetEditParts, rootDrawer, getMorphRules(), popupLocation);
	}
	
	/**
	 * Performs actions after morph to new shape is done
	 * By default, this implementation visually selects the
	 * new shapes created as a result of the morph .
	 * 
	 * @param newElements a list of new shapes created as a result of the morph. This must be a valid, non-empty list.
	 */
	protected void postMorph(final List<IGraphicalEditPart> newElements, final GraphicalViewer viewer) {
		// Refresh and selection are deferred to a later run on the display thread, after the
		// command execution that called postMorph has returned.
		DisplayUtils.getDisplay().asyncExec(new Runnable() {
			public void run() {
				if (shouldRefreshEditPartsAfterMorph()) {
				for (IGraphicalEditPart newEP : newElements) {
						newEP.refresh();
					}
				}
				viewer.setSelection(new StructuredSelection(newElements));
			}
		});
	}
	
	/**
	 * By default only connection morphs refresh the new edit parts before they are selected.
	 */
	protected boolean shouldRefreshEditPartsAfterMorph() {
		return !shapeMorph;
	}
	
	protected MorphFromDiagramCommand getMorphCommand(TransactionalEditingDomain domain, Map<IGraphicalEditPart, CreateRequest> oldEditPartNewViewMap, Map<EObject, CreateElementRequest> oldElementNewElementRequestMap, GraphicalViewer viewer, IMorphFromDiagramRules morphRules, List<URI> allowedAffectedURIs, boolean shapeMorph) {
		IElementMorphHandler handler = getMorphHandler(domain, oldElementNewElementRequestMap, allowedAffectedURIs, morphRules);
		// Monitor work is one unit per view request plus one per element request; for example,
		// three view requests and two element requests give five.
		int totalMonitorWork = oldEditPartNewViewMap.keySet().size();
		if (oldElementNewElementRequestMap != null)
			totalMonitorWork += oldElementNewElementRequestMap.keySet().size();
		return new MorphFromDiagramCommand(domain, handler, oldEditPartNewViewMap, viewer, shapeMorph, totalMonitorWork);
	}
	
	protected IElementMorphHandler getMorphHandler(TransactionalEditingDomain domain, Map<EObject, CreateElementRequest> oldElementNewElementRequestMap, List<URI> allowedAffectedURIs, IMorphFromDiagramRules morphRules) {
		// Default handler; subclasses can override it to change how old elements are replaced by
		// the requested new ones.
		return new ElementMorphHandler(domain, oldElementNewElementRequestMap, allowedAffectedURIs, morphRules);
	}
	
	protected abstract IMorphFromDiagramRules getMorphRules();
	
	/* (non-Javadoc)
	 * @see com.ibm.xtools.rmp.ui.diagram.morph.IMorphProcessor#doMorph(org.eclipse.gmf.runtime.emf.type.core.IElementType, java.util.List, org.eclipse.core.runtime.IProgressMonitor)
	 */
	public boolean doMorph(IElementType selectedElementType, List<URI> allowedAffectedURIs, IProgressMonitor monitor) {
		
		AbstractMorphUtil util = getMorphRules().getMorphUtil();
		
		// The editing domain comes from the first selected view, so selectedEPs must be set and
		// non-empty, which holds only while doRun is running.
		TransactionalEditingDomain domain = util.getEditingDomain(selectedEPs.get(0).getNotationView());
		List<Resource> unModifiedResources = new ArrayList<Resource>(allowedAffectedURIs.size());
		
		// Affected resources are opened first, and those that were not modified beforehand are
		// collected so their modified flag can be reset on failure; if opening fails, nothing is
		// built.
		if (!getMorphRules().getMorphUtil().openAffectedResources(allowedAffectedURIs, getAffectedFiles(), unModifiedResources))
			return false;

		cc = new CompositeCommand(UIDiagramMessages.ConvertToNewElement);
		Map<IGraphicalEditPart, CreateRequest> oldEditPartNewViewMap = new HashMap<IGraphicalEditPart, CreateRequest>(selectedEPs.size());
		/*
		 * Map to keep track of old element to new CreateElementRequest mappings in case the schema defines 
		 * new element morph (from shape to shape or shape to connection)
		 * */
		Map<EObject, CreateElementRequest> oldElementNewElementRequestMap = null;
		// A connection becomes a shape when the rules allow it and the chosen type is not a
		// relationship; the request map is created up front because getConnToShapeCreationCommands
		// fills it.
		boolean isConnToShapeMorph = false;
		if (getMorphRules().isConnToShapePossible() && !getMorphRules().getMorphUtil().isRelationshipRelated(selectedElementType.getEClass())) {
			isConnToShapeMorph = true;
			oldElementNewElementRequestMap = new HashMap<EObject, CreateElementRequest>(selectedEPs.size());
		}
		/* Create a CreateRequest for each selected EditPart and add the commands to create the 
		 * "new" shapes to the command used to delete the "old" shapes
		 */
		for ( Iterator<?> iter = selectedEPs.iterator(); iter.hasNext(); ) {
			IGraphicalEditPart oldEditPart = (IGraphicalEditPart) iter.next();
			EObject oldElement = oldEditPart.resolveSemanticElement();
			// Containers are only compared for direct children of the diagram; nested views keep
			// the default of true.
			boolean sameContainers = true;
			if (oldEditPart.getParent() instanceof DiagramEditPart) {
				EObject container = ((DiagramEditPart) oldEditPart.getParent()).getDiagramView(); 
				sameContainers = util.areCreationContainersSame(oldElement, container, selectedElementType);
			}			
			// The element-level path is used when the old element is a reference, when a
			// connection is turned into a shape, when a non-connection is part of a connection
			// morph, or when the creation container would differ; otherwise only a new view is
			// created in place.
			if ((oldElement != null && util.isReference(oldElement, oldEditPart.getNotationView())) || isConnToShapeMorph || (!this.shapeMorph && !(oldEditPart instanceof ConnectionEditPart)) || !sameContainers) {
				if (this.shapeMorph) {
					// The new element is created in the old element's container, and its request
					// is keyed by the old element so the morph command's handler can pair old and
					// new.
					CreateElementRequest request = util.getCreateElementRequest(util.getElementContainer(oldElement), selectedElementType);
					ICommand createElementCommand = util.getCreateElementCommand(request);
					// A command that cannot execute is dropped, so that element gets neither a
					// request entry nor a creation command.
					if (createElementCommand != null && createElementCommand.canExecute()) {
						if (oldElementNewElementRequestMap == null)
							oldElementNewElementRequestMap = new HashMap<EObject, CreateElementRequest>(selectedEPs.size());
						oldElementNewElementRequestMap.put(oldElement, request);
						cc.compose(createElementCommand);
					}
				} else if (isConnToShapeMorph) {
						getMorphRules().getConnToShapeCreationCommands(oldElementNewElementRequestMap, cc, oldElement, origElementType, selectedElementType);
				} else {
					// The utility returns a two-element array with the source at index 0 and the
					// target at index 1.
					EObject[] ends = util.getRelationshipSourceAndTarget(oldElement);
					EObject source = ends[0];
					EObject target = ends[1];
					CreateRelationshipRequest request = util.getCreateRelationshipRequest(domain, source, source, target, selectedElementType, null);
					ICommand relationshipCommand = util.getCreateRelationshipCommand(request);
					if (relationshipCommand != null && relationshipCommand.canExecute()) {
						if (oldElementNewElementRequestMap == null)
							oldElementNewElementRequestMap = new HashMap<EObject, CreateElementRequest>(selectedEPs.size());
						// CreateRelationshipRequest is a subtype of CreateElementRequest, so
						// relationship requests share the same map as element requests.
						oldElementNewElementRequestMap.put(oldElement, request);
						cc.compose(relationshipCommand);
					}
				}
			} else {
				// The old figure's top-left corner, made absolute, becomes the location of the new
				// shape.
				org.eclipse.draw2d.geometry.Point location = oldEditPart.getFigure().getBounds().getTopLeft();
				oldEditPart.getFigure().translateToAbsolute(location);
				/* Create a request to create a view of the proper type */
				Command createCommand = null;
				CreateRequest createRequest = null;
				if ( shapeMorph ) {
					CreateViewRequest request = getCreateViewRequest(selectedElementType);
					request.setLocation(location);		
					/*
					 * get the command from the parent of the old edit part
					 */
					EditPart targetEP = oldEditPart.getParent();
					// The command comes from the old edit part's parent, so the new shape is
					// created in the same container.
					createCommand = targetEP.getCommand(request);
					createRequest = request;
				} else {
					CreateConnectionViewRequest request = getCreateConnectionViewRequest(selectedElementType);
					request.setSourceEditPart(((ConnectionEditPart) oldEditPart).getSource());
					request.setTargetEditPart(((ConnectionEditPart) oldEditPart).getTarget());
					// GEF connection creation has two steps: the source handles
					// REQ_CONNECTION_START and stores its start command in the request, and the
					// target then answers REQ_CONNECTION_END with the final command; the source's
					// return value is discarded because only its effect on the request is needed.
					request.setType(RequestConstants.REQ_CONNECTION_START);
					request.getSourceEditPart().getCommand(request);
					request.setType(RequestConstants.REQ_CONNECTION_END);
					createCommand = request.getTargetEditPart().getCommand(request);
					createRequest = request;
				}

				if ( createCommand != null && createCommand.canExecute() ) {	
					// wrap the GEF create command so it can be added to the composite command
					oldEditPartNewViewMap.put(oldEditPart, createRequest);	
					cc.compose(new CommandProxy(createCommand) {
						// The proxy runs the GEF command and turns its most severe status into an
						// error result with its message, a cancelled result, or an OK result.
						protected CommandResult doExecuteWithResult(IProgressMonitor progressMonitor, IAdaptable info) throws ExecutionException {
							Command cmd = getCommand();
							cmd.execute();
							IStatus status = CommandUtilities.getMostSevereStatus(cmd);
							if ( status.matches(IStatus.ERROR) ) {
								return CommandResult.newErrorCommandResult(status.getMessage());
							}
							if ( status.matches(IStatus.CANCEL)) {
								return CommandResult.newCancelledCommandResult();
							}
							return CommandResult.newOKCommandResult();
						}
					});		
				} 
			}					
		}
		/* now check to see if there are any old elements that have to be morphed */
		GraphicalViewer viewer = (GraphicalViewer)getWorkbenchPart().getAdapter(GraphicalViewer.class);
		
		// The morph command is composed last, so it runs after every creation command has
		// executed.
		final ICommand morphCommand = getMorphCommand(domain, oldEditPartNewViewMap, oldElementNewElementRequestMap, viewer, getMorphRules(), allowedAffectedURIs, this.shapeMorph);
		// Files opened for this morph are added to the morph command's affected files.
		morphCommand.getAffectedFiles().addAll(getAffectedFiles());
		cc.compose(morphCommand);
		// execute the command using the operation history
		Object stack = getWorkbenchPart().getAdapter(CommandStack.class);
		// The composite is executed only when the editor's command stack is a DiagramCommandStack.
		if ( stack instanceof DiagramCommandStack ) {
			try {
				// Adding the editor's undo context lets the whole morph be undone from the editor
				// as a single operation.
				cc.addContext(((DiagramCommandStack) stack).getUndoContext());
				getOperationHistory().execute(cc, monitor, null);
			} catch (ExecutionException e) {
				// roll back transaction
				try {
					// Undo is tried to roll back partial changes; a failing undo is ignored, and
					// the original error is logged before returning false.
					cc.undo(monitor, null);
				} catch (ExecutionException e1) {
					// noop
				}
				Log.error(UIDiagramPlugin.getDefault(), IStatus.ERROR, e.getLocalizedMessage(), e);
				return false;
			}
		}
		CommandResult cmdResult = cc.getCommandResult();
		// On a non-OK status the message is kept for getErrorMessage, and resources that were
		// unmodified before the morph are marked unmodified again.
		if (cmdResult.getStatus().getSeverity() != IStatus.OK) {
			errorMessage = cmdResult.getStatus().getMessage();
			for (Resource resource : unModifiedResources)
				resource.setModified(false);
			return false;
		}
		else if ( cmdResult.getReturnValue() instanceof List ) {
			List<?> listCmdResult = (List<?>) cmdResult.getReturnValue();
			// The last return value of the composite is taken as the morph command's result; if it
			// is a list, only its IGraphicalEditPart entries are selected.
			Object lastResult = listCmdResult.get(listCmdResult.size() - 1);
			if ( lastResult instanceof List) {
				List<?> resultList = (List<?>) lastResult;
				List<IGraphicalEditPart> newElements = new ArrayList<IGraphicalEditPart>(resultList.size());
				for (Object res : resultList) {
					if (res instanceof IGraphicalEditPart)
						newElements.add((IGraphicalEditPart) res);
				}
				postMorph(newElements, viewer);
			}
		}
		
		// The cast requires getMorphCommand to return a MorphCommand.
		dataLossInfo = ((MorphCommand) morphCommand).getDataLossInfo();
		return true;
	}


	/**
	 * @return the selectionToMorph
	 */
	public List<?> getSelectionToMorph() {
		// Null outside a run, because doRun clears the selection in its finally block.
		return selectedEPs;
	}

	protected CreateViewRequest getCreateViewRequest(IElementType selectedElementType) {
			// Default preferences are used for the new shape view, and the request is flagged as a
			// morph.
			CreateViewRequest request = CreateViewRequestFactory.getCreateShapeRequest(selectedElementType, PreferencesHint.USE_DEFAULTS);
			addViewRequestParameters(request);
		    return request;
	}

	protected CreateConnectionViewRequest getCreateConnectionViewRequest(IElementType selectedElementType) {
	    	// Connection view requests get the same default preferences and morph flag as shape
	    	// requests.
	    	CreateConnectionViewRequest request = CreateViewRequestFactory.getCreateConnectionRequest(selectedElementType, PreferencesHint.USE_DEFAULTS);
			addViewRequestParameters(request);
		    return request;
	}
	
	protected void addViewRequestParameters(CreateRequest request) {
	    	Map requestParameters = new HashMap();
			// The extended data map is replaced, not merged, with one holding IS_MORPHING set to
			// the string "true".
			requestParameters.put(AbstractMorphUtil.IS_MORPHING, "true"); //$NON-NLS-1$
			request.setExtendedData(requestParameters);		
	}

	/**
	 * (non-Javadoc)
	 * @see com.ibm.xtools.rmp.ui.diagram.morph.IMorphProcessor#searchForReferencingFiles(int, org.eclipse.core.runtime.IProgressMonitor)
	 */
	public List<URI> searchForReferencingFiles(int scope, IProgressMonitor progressMonitor) throws IndexException {
		List<URI> affectedURIs = new ArrayList<URI>();
		// Uses the selection elements gathered by doRun, so it only gives results while a run is
		// active.
		getMorphRules().getMorphUtil().searchForReferencingFiles(elementsInSel, scope, affectedURIs, progressMonitor);
		return affectedURIs;
	}

	/**
	 * (non-Javadoc)
	 * @see com.ibm.xtools.rmp.ui.diagram.morph.IMorphProcessor#getMandatoryURIs(java.util.List)
	 */
	public List<URI> getMandatoryURIs(List<URI> affectedURIs) {
		return getMorphRules().getMorphUtil().getMandatoryURIs(affectedURIs);
	}

	/**
	 * (non-Javadoc)
	 * @see com.ibm.xtools.rmp.ui.diagram.morph.IMorphProcessor#getErrorMessage()
	 */
	public String getErrorMessage() {
		// Set only when a morph ends with a non-OK status; later successes do not reset it.
		return errorMessage;
	}

	/* (non-Javadoc)
	 * @see com.ibm.xtools.rmp.ui.diagram.morph.IMorphProcessor#getDataLossInfo()
	 */
	public List<MorphDataLoss> getDataLossInfo() {
		// Null once doRun has finished, because its finally block clears this list.
		return dataLossInfo;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.xtools.rmp.ui.diagram.morph.IMorphProcessor#undoOperation()
	 */
	public boolean undoOperation() throws ExecutionException {
		// Undoes the most recent operation in this action's undo context and reports whether the
		// resulting status is OK.
		IStatus status = getOperationHistory().undo(getUndoContext(), new NullProgressMonitor(), null);
		return status.isOK();
	}
}
