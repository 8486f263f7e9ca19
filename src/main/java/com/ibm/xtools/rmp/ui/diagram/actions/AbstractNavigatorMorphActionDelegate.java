package com.ibm.xtools.rmp.ui.diagram.actions;

import com.ibm.xtools.emf.index.search.IndexException;
import com.ibm.xtools.rmp.ui.diagram.internal.UIDiagramPlugin;
import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramMessages;
import com.ibm.xtools.rmp.ui.diagram.morph.AbstractMorphUtil;
import com.ibm.xtools.rmp.ui.diagram.morph.ElementMorphHandler;
import com.ibm.xtools.rmp.ui.diagram.morph.IElementMorphHandler;
import com.ibm.xtools.rmp.ui.diagram.morph.IMorphProcessor;
import com.ibm.xtools.rmp.ui.diagram.morph.IMorphRules;
import com.ibm.xtools.rmp.ui.diagram.morph.MorphCommand;
import com.ibm.xtools.rmp.ui.diagram.morph.MorphDataLoss;
import com.ibm.xtools.rmp.ui.diagram.morph.ui.MorphDrawer;
import com.ibm.xtools.rmp.ui.diagram.morph.ui.MorphWizard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.common.core.command.CompositeCommand;
import org.eclipse.gmf.runtime.common.core.command.ICommand;
import org.eclipse.gmf.runtime.common.core.util.Log;
import org.eclipse.gmf.runtime.common.ui.action.AbstractActionDelegate;
import org.eclipse.gmf.runtime.common.ui.action.actions.global.GlobalActionManager;
import org.eclipse.gmf.runtime.common.ui.action.actions.global.GlobalUndoAction;
import org.eclipse.gmf.runtime.common.ui.action.global.GlobalActionId;
import org.eclipse.gmf.runtime.common.ui.util.DisplayUtils;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;
import org.eclipse.gmf.runtime.emf.type.core.requests.CreateElementRequest;
import org.eclipse.gmf.runtime.emf.type.core.requests.CreateRelationshipRequest;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartSite;

/**
 * Abstract implementation of the morph action delegate for the Navigator.
 */
public abstract class AbstractNavigatorMorphActionDelegate
		extends AbstractActionDelegate
		implements IObjectActionDelegate, IMorphProcessor {

	/** The selection for morphing */
	private List<EObject> selection;

	/** The containers of elements for morphing */
	private List<EObject> containers;

	/** The element type of the first selected element */
	private IElementType origElementType;

	/** IFiles affected by the morph operation */
	private List<IFile> affectedFiles;

	/** Indicates if its a morph from one shape to another */
	private boolean shapeMorph;
	
	/** Cached command for morph operations */
	private CompositeCommand cc;
	
	/** Error message from command result */
	private String errorMessage;
	
	/** Possible data loss during morph operation */
	private List<MorphDataLoss> dataLossInfo;
	
	/** The view part ID of the Project Explorer */
	public static final String PROJECT_EXPLORER = "org.eclipse.ui.navigator.ProjectExplorer"; //$NON-NLS-1$

	/*
	 * @see org.eclipse.gmf.runtime.common.ui.action.AbstractActionDelegate#doRun(org.eclipse.core.runtime.IProgressMonitor)
	 */
	protected void doRun(IProgressMonitor progressMonitor) {
		
		// The finally block below clears selection, containers, affected files and data-loss info
		// once openMorphUI returns. doMorph, getSelectionToMorph and searchForReferencingFiles
		// read these fields, so they are only usable while the morph UI opened here is running.
		// Afterwards getSelectionToMorph and getDataLossInfo return null.
		try {			
			// The element type to morph from is taken from the first selected element
			
			Object o = getStructuredSelection().getFirstElement();
			EObject eObj = (EObject)((IAdaptable)o).getAdapter(EObject.class);
	
			// The type to morph from comes only from the first selected element, so every other
			// selected element is assumed to share it.
			origElementType = getMorphRules().getMorphUtil().getElementType(eObj);
			if (origElementType != null) {
				getMorphRules().checkAndSetConnToShapePossible(origElementType);
			}
			
			// The one-element array is an out parameter filled by the rules. A true value selects
			// the shape (container) morph path in both the UI and doMorph.
			boolean doContainerMorph[] = new boolean[1];
			getMorphRules().isElementTypeMorphSupported(origElementType, doContainerMorph);
			shapeMorph = doContainerMorph[0];
			
			containers = new ArrayList<EObject>();
			selection = new ArrayList<EObject>(getStructuredSelection().size());
			Iterator iter = getStructuredSelection().toList().iterator();
			while(iter.hasNext()){
				Object obj = iter.next();
				EObject element = (EObject)((IAdaptable)obj).getAdapter(EObject.class);
				
				// Several selected items can adapt to the same EObject, so elements and containers
				// are each kept only once.
				if (element != null && ! selection.contains(element)){
					selection.add(element);}
					
				EObject container = getMorphRules().getMorphUtil().getElementContainer(element);
				if (container != null && ! containers.contains(container)){
					containers.add(container);}
			}
			
			openMorphUI(shapeMorph, origElementType, containers, selection);
		
		} finally {
			if (containers != null) {
				containers.clear();
				containers = null;
			}
			if (selection != null) {
				selection.clear();
				selection = null;
			}
			if (affectedFiles != null) {
				affectedFiles.clear();
				affectedFiles = null;
			}
			if(dataLossInfo!=null) {
			    dataLossInfo.clear();
			    dataLossInfo = null;
			}
		}
	}

	protected void postMorph(final List<EObject> newElements, List<EObject> containers) {
		IWorkbenchPart wpart = getWorkbenchPart();
				
		if (wpart != null) {
			IWorkbenchPartSite site = wpart.getSite();
			if (site != null) {
				if(site.getId().equals(PROJECT_EXPLORER)){
					final List<EObject> selection = newElements;
					
					// Selecting in the Project Explorer is deferred to a later UI event. This
					// happens only when the active part is the Project Explorer.
					DisplayUtils.getDisplay().asyncExec(new Runnable() {
						public void run() {
								selectElementsInPE(selection);
						}
					});
				}
			}
		}
	}

	protected void openMorphUI(boolean isShapeMorph, IElementType type,
				List<EObject> containers, List<EObject> selection) {
					
		MorphDrawer rootDrawer = new MorphDrawer("", null, getMorphRules().getMorphUIDrawers(), true); //$NON-NLS-1$
		
		boolean connToShapePossible = getMorphRules().isConnToShapePossible();
		MorphWizard wizard;
	
		// The field is checked here, not the isShapeMorph parameter
		if (! shapeMorph) {			
			
			// Get the root drawer for morphing connections. 
	
			for (MorphDrawer next : rootDrawer.getSubDrawers()) {
				if (! next.isShapeRelated() ) {
					rootDrawer = next;
					break;
				}
			}
			
			if (connToShapePossible) {
				rootDrawer = getMorphRules().getRootDrawerForConnToShapeMorph(type, rootDrawer);
			}			
			wizard = new MorphWizard(selection, type, 
						rootDrawer, getMorphRules(), this);
		} else {
			wizard = new MorphWizard(type, rootDrawer, getMorphRules(), 
											containers, this); 			
		}
		
		getMorphRules().getMorphUtil().openMorphWizard(wizard, getWorkbenchPart().getSite().getShell());
		
		// Drawers added for connection to shape morphing may have no children
		// and are removed again
		
		if (getMorphRules().isConnToShapePossible()) {
			// The cleanup receives the same drawer tree that was handed to the wizard, after the
			// wizard has been opened.
			getMorphRules().cleanUpAdditionalDrawers(rootDrawer);
		}
	}
		
	/**
	 * @return the affectedFiles
	 */
	protected List<IFile> getAffectedFiles() {
		// The list is created lazily, so callers never receive null.
		if (affectedFiles == null) {
			affectedFiles = new ArrayList<IFile>();
		}
		return affectedFiles;
	}
	
	/**
	 * @return the editing domain
	 */
	protected TransactionalEditingDomain getEditingDomain() {
		return getMorphRules().getMorphUtil().getEditingDomain();
	}
	
	/**
	 * Selects elements in the ProjectExplorer
	 * 
	 * @param selection
	 */
	protected abstract void selectElementsInPE(List<EObject> selection);
		
	/**
	 * @return the morph command
	 */
	protected MorphCommand getMorphCommand(
			TransactionalEditingDomain editingDomain, 
			Map<EObject, CreateElementRequest> oldElementNewElementRequestMap,
			IMorphRules morphRules, 
			List<URI> allowedAffectedURIs,
			boolean shapeMorph) {
		
		// Clients should override getMorphCommand() to subclass their own commands 
		// instead of using the predefined MorphCommand
		
		IElementMorphHandler morphHandler = getMorphHandler(
				editingDomain, oldElementNewElementRequestMap, allowedAffectedURIs, morphRules);
		
		MorphCommand morphCommand = new MorphCommand(
				editingDomain, morphHandler, shapeMorph, oldElementNewElementRequestMap.keySet().size());
		return morphCommand;
	}
	
	/**
	 * @return the element morph handler
	 */
	protected IElementMorphHandler getMorphHandler(
			TransactionalEditingDomain editingDomain, 
			Map<EObject, CreateElementRequest> oldElementNewElementRequestMap,
			List<URI> allowedAffectedURIs,
			IMorphRules morphRules) {
		
		// Clients should override getMorphHandler() to subclass their own morph handler instead of
		// using the predefined ElementMorphHandler
		
		IElementMorphHandler morphHandler = new ElementMorphHandler(
										editingDomain,
										oldElementNewElementRequestMap,
										allowedAffectedURIs,
										morphRules);
		return morphHandler;
	}
	
	/**
	 * @return the morph rules
	 */
	protected abstract IMorphRules getMorphRules();

	/**
	 * Performs the morph operation
	 * 
	 * @param selectedElementType the selected element type
	 * @param allowedAffectedURIs allowed affected URIs
	 * @param monitor progress monitor
	 * @return success/fail
	 */
	public boolean doMorph(
			IElementType selectedElementType, 
			List<URI> allowedAffectedURIs,
			IProgressMonitor monitor) {
		
		// Resetting here makes getAffectedFiles hand openAffectedResources a fresh empty list for
		// each morph.
		affectedFiles = null;	// morph implementation populates its own list	
		List<Resource> unModifiedResources = new ArrayList<Resource>(allowedAffectedURIs.size());
			
		// If the affected resources cannot be opened, the method returns before any command is
		// built.
		if (! getMorphRules().getMorphUtil().openAffectedResources(allowedAffectedURIs, getAffectedFiles(), unModifiedResources)) {
			return false;
		}
		cc = new CompositeCommand(UIDiagramMessages.ConvertToNewElement);
		
		Map<EObject, CreateElementRequest> oldElementNewElementRequestMap = 
							new HashMap<EObject, CreateElementRequest>(getSelectionToMorph().size());
		
		AbstractMorphUtil util = getMorphRules().getMorphUtil();
		IElementType elementTypeToMorphTo = selectedElementType;
		
		boolean doConnToShapeMorph = false;
		boolean connToShapePossible = getMorphRules().isConnToShapePossible();
		
		if (connToShapePossible) {
			
			// A conn-to-shape morph happens only when the rules allow it and the chosen target
			// type's EClass is not relationship-related.
			boolean isSelectedAConn = getMorphRules().getMorphUtil().isRelationshipRelated(elementTypeToMorphTo.getEClass());
			
			// A connection morphed to a non-connection type
			if (! isSelectedAConn) {
				doConnToShapeMorph = true;
			}
		}
		
		if (shapeMorph) {
			
			for (EObject oldElement : selection) {			
				EObject container = util.getElementContainer(oldElement);
				CreateElementRequest erequest = util.getCreateElementRequest(container, elementTypeToMorphTo);
				ICommand createElementCommand = util.getCreateElementCommand(erequest);			
				// An element whose create command is missing or cannot execute is left out of the
				// map and is not morphed. The count passed to MorphCommand therefore covers only
				// the mapped elements.
				if (createElementCommand != null && createElementCommand.canExecute()) {
					oldElementNewElementRequestMap.put(oldElement, erequest);
					cc.compose(createElementCommand);
				}
			}
		} else {
			
			for (EObject oldElement : selection) {	
				
				if (doConnToShapeMorph) {
					getMorphRules().getConnToShapeCreationCommands(oldElementNewElementRequestMap, cc, 
												   oldElement, origElementType, selectedElementType);
				} else {
					// For regular connection morphing, the new relationship keeps the old source and target
					EObject[] sourceTarget = util.getRelationshipSourceAndTarget(oldElement);		
					EObject newSource = sourceTarget[0];
					EObject newTarget = sourceTarget[1];
					
					CreateRelationshipRequest crequest = util.getCreateRelationshipRequest(getEditingDomain(), newSource, 
																			  newSource, newTarget, elementTypeToMorphTo, null);
					ICommand relationshipCommand = util.getCreateRelationshipCommand(crequest);
					if (relationshipCommand != null && relationshipCommand.canExecute()) {
						oldElementNewElementRequestMap.put(oldElement, crequest);
						cc.compose(relationshipCommand);
					}
				}
			}
		}
	
		// The editing domain for the morph command is taken from the first selected element only.
		EObject sElem = selection.get(0);
		TransactionalEditingDomain ted = util.getEditingDomain(sElem);
		MorphCommand morphCommand = getMorphCommand(ted, oldElementNewElementRequestMap, getMorphRules(), allowedAffectedURIs, shapeMorph);
		morphCommand.getAffectedFiles().addAll(getAffectedFiles());
		// The morph command is composed last, so it runs after every create command in the same
		// composite and can see the newly created elements.
		cc.compose(morphCommand);
		
		try {
			// Running the composite through the operation history makes the morph undoable.
			// undoOperation relies on this by undoing through the part's undo context.
			getOperationHistory().execute(cc, monitor, null);
				
		} catch (ExecutionException e) {
			try {
				// If execution throws, this tries to roll back the partly executed composite. A
				// failure of that undo is ignored, and the original exception is the one logged.
				cc.undo(monitor, null);
			} catch (ExecutionException ee) {
			}
			
			Log.error(UIDiagramPlugin.getDefault(), IStatus.ERROR, e.getLocalizedMessage(), e);	
			return false;
		}
		
		// Monitor if any issues from command result:
		CommandResult cr = cc.getCommandResult();
		IStatus status = cr.getStatus();
		// Any severity other than OK counts as failure, including warnings. Resources recorded as
		// unmodified by openAffectedResources have their modified flag reset, so the failed morph
		// does not leave them marked dirty.
		if (status.getSeverity() != IStatus.OK) {
			errorMessage = cr.getStatus().getMessage();
			for (Resource unModifiedResource : unModifiedResources){
				unModifiedResource.setModified(false);
			}
			
			return false;
		}
		
		// Get the list of new objects, and select and go to the result(s) in ProjectExplorer
		if (cr.getReturnValue() instanceof List<?>) {
			List<?> objects = (List<?>)cr.getReturnValue();
			
			Iterator iter = objects.iterator();
			List<EObject> newElements = new ArrayList<EObject>(objects.size());
			while (iter.hasNext()) {
				Object result = iter.next();
				if (result instanceof EObject) {
					newElements.add((EObject)result);
				}
			}
			
			// Goto new elements in ProjectExplorer
			postMorph(newElements, containers); 
		}
		
		// Data-loss info is recorded only on success. It is cleared again when doRun finishes.
		dataLossInfo = morphCommand.getDataLossInfo();
		return true;
	}
	
	/**
	 * This selection (of elements) will be checked for element type morphing support
	 * 
	 * @see com.ibm.xtools.rmp.ui.diagram.morph.IMorphProcessor#getSelectionToMorph()
	 */
	public List<?> getSelectionToMorph() {
		return selection;
	}	
	
	/**
	 * @see com.ibm.xtools.rmp.ui.diagram.morph.IMorphProcessor#searchForReferencingFiles(int, IProgressMonitor)
	 */
	public List<URI> searchForReferencingFiles(
			int startMode, 
			IProgressMonitor progressMonitor)
	throws IndexException {
	
		List<URI> allHits = new ArrayList<URI>();

		getMorphRules().getMorphUtil().searchForReferencingFiles(selection, startMode, allHits, progressMonitor);
		return allHits;
	}

	/**
	 * Retrieves the mandatory (non-displayable) URIs
	 * 
	 * @param affectedURIs list of URIs for resolving 
	 * 	any mandatory (non-displayable) ones
	 * @return list of mandatory URIs
	 */
	public List<URI> getMandatoryURIs(List<URI> affectedURIs) {
		return getMorphRules().getMorphUtil().getMandatoryURIs(affectedURIs);
	}
	
	/**
	 * @return the error message
	 */
	public String getErrorMessage(){
	    return errorMessage;
	}
	
	/**
	 * @return the dataLossInfo
	 */
	public List<MorphDataLoss> getDataLossInfo() {
	    return dataLossInfo;
	}

	/**
	 * Undoes the morph operation
	 * 
	 * @return status
	 * @throws ExecutionException
	 */
	public boolean undoOperation()
	throws ExecutionException {
		IWorkbenchPart wpart = getWorkbenchPart();		
		
		if (wpart != null) {
			
			// Returns false when there is no workbench part or the undo handler has no undo
			// context.
			GlobalUndoAction action = (GlobalUndoAction)
						GlobalActionManager.getInstance().getGlobalActionHandler(wpart, GlobalActionId.UNDO);					
					
			IUndoContext context = action.getUndoContext();
	        if (context != null) {
				// execute the specific undo for the context at hand
				IStatus status = getOperationHistory().undo(
								context, 
								new NullProgressMonitor(), 
								null);
				return status.isOK();
	        }
		}
		
		return false;
	}

}
