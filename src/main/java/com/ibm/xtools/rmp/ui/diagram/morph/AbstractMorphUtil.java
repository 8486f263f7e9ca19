package com.ibm.xtools.rmp.ui.diagram.morph;

import com.ibm.xtools.emf.index.search.IIndexSearchManager;
import com.ibm.xtools.emf.index.search.IndexContext;
import com.ibm.xtools.emf.index.search.IndexException;
import com.ibm.xtools.rmp.ui.diagram.internal.UIDiagramPlugin;
import com.ibm.xtools.rmp.ui.diagram.internal.UIDiagramStatusCodes;
import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramMessages;
import com.ibm.xtools.rmp.ui.diagram.morph.ui.IScopeableProcessor;
import com.ibm.xtools.rmp.ui.diagram.morph.ui.MorphWizard;
import com.ibm.xtools.rmp.ui.diagram.morph.ui.MorphWizardDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.AssertionFailedException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.jobs.IJobManager;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.emf.transaction.util.TransactionUtil;
import org.eclipse.emf.workspace.util.WorkspaceSynchronizer;
import org.eclipse.gmf.runtime.common.core.command.ICommand;
import org.eclipse.gmf.runtime.common.core.util.Log;
import org.eclipse.gmf.runtime.emf.commands.core.command.CompositeTransactionalCommand;
import org.eclipse.gmf.runtime.emf.core.util.EMFCoreUtil;
import org.eclipse.gmf.runtime.emf.type.core.ElementTypeRegistry;
import org.eclipse.gmf.runtime.emf.type.core.IClientContext;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;
import org.eclipse.gmf.runtime.emf.type.core.requests.CreateElementRequest;
import org.eclipse.gmf.runtime.emf.type.core.requests.CreateRelationshipRequest;
import org.eclipse.gmf.runtime.emf.type.core.requests.DestroyElementRequest;
import org.eclipse.gmf.runtime.emf.type.core.requests.IEditCommandRequest;
import org.eclipse.gmf.runtime.emf.type.core.requests.ReorientRelationshipRequest;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.osgi.util.NLS;
import org.eclipse.osgi.util.TextProcessor;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Shell;

/**
 * A model specific class providing implementations of methods called by various morph
 * processing classes. These methods include creating various commands and requests for morphing
 * and set it up as strategy object.
 */
public abstract class AbstractMorphUtil
{
    /**
     * Key set to "true" on every create request this class builds, so edit helpers and advice can
     * tell a morph creation from an ordinary one.
     */
    public static String IS_MORPHING = "IS_MORPHING"; //$NON-NLS-1$

    /**
     * Get the Element Type of the element
     * 
     * @param element
     * @return IElement type. null if missing.
     */
    public IElementType getElementType(EObject element) {
        // Returns null when no type is found or the registry rejects the object, never an
        // exception.
        IElementType elType = null;
        try {
            if (element instanceof EClass) {
                // For an EClass, the registry looks up the type registered for that metaclass; any
                // other object is matched as an instance.
                elType = ElementTypeRegistry.getInstance().getElementType((EClass) element,
                    getElementTypeClientContext());
            } else {
                IElementType[] types = ElementTypeRegistry.getInstance().getAllTypesMatching(element,
                    getElementTypeClientContext());
                // When several types match, the registry's order decides, because only the first
                // is used.
                elType = (types != null && types.length > 0) ? types[0] : null;
            }
        } catch (AssertionFailedException e) {
            // this is not a type we know about. just ignore it.
        }
        return elType;
    }

    /**
     * 
     * @return the ClientContext to pass to the ElementTypeRegistry and IElementType methods.
     */
    public IClientContext getElementTypeClientContext() {
        // Subclasses override this to scope every registry lookup in this class; the default
        // passes null.
        return null;
    }

    /**
     * Get the edit command for a specific request
     * 
     * @param request
     *            IEditCommandRequest
     * @return ICommand
     */
    public ICommand getEditCommand(IEditCommandRequest request) {
        // The command comes from the type of the request's edit helper context (for a create
        // request, the container), not from the element itself; null when that context has no
        // registered type.
        IElementType containerElementType = ElementTypeRegistry.getInstance().getElementType(
            request.getEditHelperContext());
        if (containerElementType != null) {
            return containerElementType.getEditCommand(request);
        }
        return null;
    }

    /**
     * @param container
     *            The element container
     * @param elType
     *            The element type
     * @return CreateElementRequest
     */
    public CreateElementRequest getCreateElementRequest(EObject container, IElementType elType) {
        CreateElementRequest request = new CreateElementRequest(container, elType);
        // Parameters are added after construction, so every create request from this class carries
        // the morph flags.
        addRequestParameters(request);
        return request;
    }

    /**
     * @param editingDomain
     * @param container
     *            The element container
     * @param source
     *            The new source of connection
     * @param target
     *            The new target of connection
     * @param elementType
     * @param containmentFeature
     * @return CreateRelationshipRequest
     */
    public CreateRelationshipRequest getCreateRelationshipRequest(TransactionalEditingDomain editingDomain,
            EObject container, EObject source, EObject target, IElementType elementType,
            EReference containmentFeature) {
        CreateRelationshipRequest request = new CreateRelationshipRequest(editingDomain, container,
            source, target, elementType, containmentFeature);
        addRequestParameters(request);
        return request;
    }

    /**
     * @param request
     * @return ICommand
     */
    public ICommand getCreateElementCommand(CreateElementRequest request) {
        // All create and reorient commands route through getEditCommand, so overriding it changes
        // all three.
        return getEditCommand(request);
    }

    /**
     * 
     * @param request
     * @return ICommand
     */
    public ICommand getCreateRelationshipCommand(CreateRelationshipRequest request) {
        return getEditCommand(request);
    }

    /**
     * 
     * @param request
     * @return ICommand
     */
    public ICommand getReorientRelationshipCommand(ReorientRelationshipRequest request) {
        return getEditCommand(request);
    }

    /**
     * @param eObject
     * @return ICommand
     */
    public ICommand getDestroyEObjectCommand(EObject eObject) {
        // Wraps one element so both overloads build the same kind of composite.
        List<EObject> list = new ArrayList<EObject>(1);
        list.add(eObject);
        return getDestroyEObjectCommand(list);
    }

    /**
     * @param elements
     * @return ICommand
     */
    public ICommand getDestroyEObjectCommand(List<EObject> elements)
    {
        // All destroy commands share one composite in the default editing domain, so they execute
        // and undo as a unit; child commands do not open their own nested transactions.
        CompositeTransactionalCommand result = new CompositeTransactionalCommand(
            getEditingDomain(), ""); //$NON-NLS-1$
        result.setTransactionNestingEnabled(false);

        for (EObject nextElement : elements) {
            // The false argument asks for no confirmation. Elements with no registered type or no
            // command are skipped, so an empty or unmatched list yields an empty composite.
            DestroyElementRequest destroy = new DestroyElementRequest(getEditingDomain(),
                nextElement, false);
            IElementType elementType = ElementTypeRegistry.getInstance().getElementType(
                destroy.getEditHelperContext());
            if (elementType != null) {
                ICommand nextCommand = elementType.getEditCommand(destroy);
                if (nextCommand != null) {
                    result.add(nextCommand);
                }
            }
        }
        return result;
    }

    /**
     * @param element
     * @return container
     */
    public EObject getElementContainer(EObject element) {
        if (element != null) {
            return element.eContainer();
        }
        return null;
    }

    /**
     * @param element
     *            EObject
     * @param origContainer
     *            EObject
     * @param elementType
     *            IElementType
     * @return true if the element container is the same as the create element container
     */
    public boolean areCreationContainersSame(EObject element, EObject origContainer,
            IElementType elementType) {
        // A null element counts as already being in the right container.
        if (element == null) {
            return true;
        }
        CreateElementRequest req = getCreateElementRequest(origContainer, elementType);
        // Compares against the context the create request resolves to, which may differ from
        // origContainer.
        if (element.eContainer() == req.getEditHelperContext()) {
            return true;
        }
        return false;
    }

    /**
     * Collects the relationships related to the element, both from its inverse references and
     * from its own references. The element itself is never added.
     * 
     * @param element
     *            the element whose relationships are collected
     * @param relatedRelationships
     *            List will contain all relationships
     * @param inverseReferences
     *            all of eObject's inverse references
     */
    public void getRelatedRelationships(EObject element, List<EObject> relatedRelationships,
            Collection<EStructuralFeature.Setting> inverseReferences) {
        // The subclass maps each referring object to its relationship; objects that give none are
        // skipped.
        for (EStructuralFeature.Setting setting : inverseReferences) {
            EObject eObject = setting.getEObject();
            EObject relationship = getRelationshipFromEObject(eObject);
            if (relationship != null) {
                addToRelatedRelationships(relationship, relatedRelationships, element);
            }
        }

        // Add all set references of this element whose reference type is relationship related
        // to the relatedRelationships list.
        for (EReference eReference : element.eClass().getEAllReferences()) {
            if (element.eIsSet(eReference)) {
                EClass eReferenceType = eReference.getEReferenceType();
                if (isRelationshipRelated(eReferenceType)) {
                    if (eReference.isMany()) {
                        // A many-valued reference's value is read as a list.
                        for (EObject value : (List<EObject>) element.eGet(eReference)) {
                            addToRelatedRelationships(value, relatedRelationships, element);
                        }
                    } else {
                        addToRelatedRelationships((EObject) element.eGet(eReference),
                            relatedRelationships, element);
                    }
                }
            }
        }

    }

    private boolean addToRelatedRelationships(EObject relationship,
            List<EObject> relatedRelationships, EObject oldElement) {
        if (relationship == null) {
            return false;
        }
        boolean result = false;
        // Ignore the old element itself and relationships that are not contained.
        if ((relationship != oldElement) && (relationship.eContainer() != null)) {
            result = true;
            if (!relatedRelationships.contains(relationship)) {
                relatedRelationships.add(relationship);
            }
        }
        return result;
    }

    /**
     * 
     * @param eObj The semantic element
     * @return the view type; empty by default
     */
    public String getViewType(final EObject eObj) {
        return ""; //$NON-NLS-1$
    }

    /**
     * Util method used to determine if an element is a source or target
     * of a Relationship
     * 
     * @param eObj - the EObject in question
     * @param oldSource - the source of the Relationship
     * @param oldTarget - the target of the Relationship
     * @param relationship - the Relationship
     * @return true if the eObject is a source and/or target
     */
    public boolean isSourceOrTarget(EObject eObj, EObject oldSource, EObject oldTarget,
            EObject relationship) {
        // default implementation
        if (eObj == oldSource || eObj == oldTarget) {
            return true;
        }
        return false;
    }

    /**
     * @param request
     */
    protected void addRequestParameters(CreateElementRequest request) {
        Map requestParameters = new HashMap();
        requestParameters.put("USE_EDIT_HELPERS", "true"); //$NON-NLS-1$ //$NON-NLS-2$
        requestParameters.put(IS_MORPHING, "true"); //$NON-NLS-1$
        request.addParameters(requestParameters);
    }

    /**
     * Opens the morph wizard
     */
    public void openMorphWizard(MorphWizard wizard, Shell parentShell) {

        // Holding the workspace root rule blocks other jobs from changing workspace resources
        // while the dialog is open. BusyIndicator runs the runnable on the calling thread.
        final IJobManager manager = Job.getJobManager();
        final int[] result = new int[1];
        final InterruptedException[] canceled = new InterruptedException[1];

        Runnable r = new Runnable() {

            public void run() {
                try {
                    // we are running on the UI thread so we need a lock for the dialog
                    // to open and do a resource move.
                    manager.beginRule(ResourcesPlugin.getWorkspace().getRoot(), null);
                    // start the wizard
                    MorphWizardDialog dialog = new MorphWizardDialog(parentShell, wizard);
                    dialog.create();
                    result[0] = dialog.open();
                } catch (OperationCanceledException e) {
                    canceled[0] = new InterruptedException(e.getMessage());
                } finally {
                    // The rule must be released on the same thread. The job manager requires
                    // endRule even when beginRule throws, so it sits in finally.
                    manager.endRule(ResourcesPlugin.getWorkspace().getRoot());
                }
            }
        };
        BusyIndicator.showWhile(parentShell.getDisplay(), r);
    }

    /**
     * Get the source (getSource) and target (getTarget) for a relationship EObject. Does assume
     * binary relationships.
     * 
     * @param relationship
     * @return eObject array of 2
     */
    public abstract EObject[] getRelationshipSourceAndTarget(EObject relationship);

    /**
     * Get the relationship for the given object.
     * 
     * @param eObj
     * @return the relationship, or null if there is none
     */
    public abstract EObject getRelationshipFromEObject(final Object eObj);

    /**
     * Check if eReferenceType is a subtype of a relationship.
     * 
     * @param eReferenceType
     *            The data to check if is related
     * @return True if a subtype of a relationship.
     */
    public abstract boolean isRelationshipRelated(EClass eReferenceType);

    /**
     * Search for files that reference the eObjects
     * 
     * @param eObjects
     *            Objects to search for
     * @param scope
     *            Search scope: 0 for the model, 1 for the project, otherwise the workspace
     * @param affectedURIs
     *            Affected resources
     * @param progressMonitor
     * @throws IndexException
     */
    public void searchForReferencingFiles(List<EObject> eObjects, int scope,
            List<URI> affectedURIs, IProgressMonitor progressMonitor) throws IndexException {
        // One unit of work per element. Each element must belong to a resource in a resource set.
        progressMonitor.beginTask(UIDiagramMessages.SearchingForReferences, eObjects.size());
        for (Iterator<EObject> iter = eObjects.iterator(); iter.hasNext();) {
            EObject eObj = iter.next();
            // default implementation for EMF Models
            IndexContext indexContext;
            // Model and project scopes are built from the whole list, so each element's search
            // covers the resources or projects of all the given elements. Any other scope value
            // searches the workspace.
            if (scope == IScopeableProcessor.MODEL) {
                indexContext = IndexContext.createEResourceContext(eObj.eResource()
                    .getResourceSet(), getModelScope(eObjects));
            } else if (scope == IScopeableProcessor.PROJECT) {
                indexContext = IndexContext.createEResourceContext(eObj.eResource()
                    .getResourceSet(), getProjectScope(eObjects));
            } else {
                indexContext = IndexContext
                    .createWorkspaceContext(eObj.eResource().getResourceSet());
            }
            // The search gets its own monitor, so cancelling progressMonitor does not stop a
            // search in progress.
            Collection<Resource> resources = IIndexSearchManager.INSTANCE.findReferencingResources(
                indexContext, eObj, new NullProgressMonitor());

            addReferencingFilesToList(eObj, resources, affectedURIs);

            progressMonitor.worked(1);
        }
        progressMonitor.done();
    }

    protected void addReferencingFilesToList(EObject eObject, Collection<Resource> resources,
            List<URI> affectedURIs) {
        Iterator<Resource> iter = resources.iterator();
        while (iter.hasNext()) {
            Resource res = iter.next();
            // Each URI is added once, in first-found order; existing entries are kept.
            if (!affectedURIs.contains(res.getURI()))
                affectedURIs.add(res.getURI());
        }
    }

    /**
     * Open all affected resources and collect their files and the resources that are not modified.
     * 
     * @param affectedURIs
     *            - uris to affected resources
     * @param affectedFiles
     *            - return IFile of all affected resources
     * @param unModifiedResources
     *            - return resource of affected resources that are not modified.
     * @return true if all affected URIs were able to be loaded - false means a problem is detected
     *         with one or more resources.
     */
    public boolean openAffectedResources(List<URI> affectedURIs, List<IFile> affectedFiles,
            List<Resource> unModifiedResources) {
        // Stops at the first URI that fails to load, logs it and returns false; entries collected
        // before that stay in the output lists.
        for (URI uri : affectedURIs) {
            Resource resource = null;
            try {
                // The fragment is trimmed, so an object URI loads its whole resource.
                resource = getResource(resource, uri, true);
            } catch (IOException e) {
                Log.error(UIDiagramPlugin.getDefault(), UIDiagramStatusCodes.RESOURCE_FAILURE, NLS.bind(
                    UIDiagramMessages.OpenResourceError, getLocationString(uri)), null);
                return false;
            }
            if (resource != null && resource.isLoaded()) {
                // now get the file and resource
                IFile file = WorkspaceSynchronizer.getFile(resource);
                if (file != null) {
                    if (!affectedFiles.contains(file)) {
                        affectedFiles.add(file);
                    }
                }
                if (!resource.isModified() && !unModifiedResources.contains(resource)) {
                    unModifiedResources.add(resource);
                }
            }
        }
        return true;
    }

    /**
     * Utility method for loading the resource of the passed in uri.
     */
    public Resource getResource(Resource resource, URI uri, boolean trimFragment)
            throws IOException {
        // A null uri returns null even when a resource is passed.
        if (uri == null) {
            return null;
        }
        if (resource == null) {
            // Loads through the editing domain's resource set with demand load on; failures there
            // arrive as runtime exceptions, not IOException.
            URI newURI = trimFragment ? uri.trimFragment() : uri;
            ResourceSet resourceSet = getEditingDomain().getResourceSet();
            resource = resourceSet.getResource(newURI, true);
        }
        // A resource that was passed in is loaded in place, using its own resource set's load
        // options.
        if (!resource.isLoaded()) {
            resource.load(resource.getResourceSet().getLoadOptions());
        }
        return resource;
    }

    /**
     * Gets the scope of workspace projects that contain any of the given elements that are EMF
     * Projects.
     */
    protected Collection<?> getProjectScope(List<? extends EObject> elements) {
        // A set, so each project appears once; null elements, elements outside a resource, and
        // resources without a workspace file are skipped. The result may be empty.
        Set<IProject> projects = new HashSet<IProject>();
        for (EObject element : elements) {
            if (element != null) {
                Resource resource = element.eResource();
                if (resource != null) {
                    IFile file = WorkspaceSynchronizer.getFile(resource);
                    if (file != null) {
                        IProject project = file.getProject();
                        if (project != null) {
                            projects.add(project);
                        }
                    }
                }
            }
        }
        return projects;
    }

    /**
     * Gets the set of resources that contain any of the given elements.
     */
    protected Collection<?> getModelScope(List<? extends EObject> elements) {
        // A set, so each resource appears once; null elements and elements outside a resource are
        // skipped.
        Set<Resource> models = new HashSet<Resource>();
        for (EObject element : elements) {
            if (element != null) {
                Resource resource = element.eResource();
                if (resource != null) {
                    models.add(resource);
                }
            }
        }
        return models;
    }

    /**
     * Find the first resource of the given eObject or list of eObjects that is not allowed.
     * 
     * @param object
     *            EObject or List of EObjects
     * @param allowedURIs
     *            URIs of the allowed resources
     * 
     * @return the location of the first resource not in allowedURIs, or null if there is none
     */
    public String getResourceIfNotAllowed(Object object, List<URI> allowedURIs) {
        if (object instanceof EObject) {
            // The fragment is trimmed so the comparison is by resource only; an element with an
            // empty-path URI is never reported.
            URI uri = EcoreUtil.getURI((EObject) object).trimFragment();
            if (!uri.hasEmptyPath() && !allowedURIs.contains(uri)) {
                return getLocationString(uri);
            }
        } else if (object instanceof List) {
            String ownerResource = null;
            // Nested lists are searched recursively, depth first; the first hit wins. An empty
            // list or any other object type yields null.
            for (Object value : (List) object) {
                ownerResource = getResourceIfNotAllowed(value, allowedURIs);
                if (ownerResource != null) {
                    break;
                }
            }
            return ownerResource;
        }
        return null;
    }

    /**
     * @param affectedURIs
     * @return The URIs that the user must accept to morph. this is a sub set of affectedURIs
     */
    public List<URI> getMandatoryURIs(List<URI> affectedURIs) {
        List<URI> mandatoryURIs = new ArrayList<URI>(affectedURIs.size());
        for (URI uri : affectedURIs) {
            if (!mandatoryURIs.contains(uri)) {
                // Only resources already loaded in the editing domain's resource set qualify;
                // false means nothing is loaded here. Duplicates collapse and order is kept.
                Resource res = getEditingDomain().getResourceSet().getResource(uri, false);
                if (res != null && res.isLoaded()) {
                    mandatoryURIs.add(uri);
                }
            }
        }
        return mandatoryURIs;
    }

    /**
     * Create a simple path from platform URI. Not absolute path. Process text so that it can be
     * rendered by SWT and used in bidi.
     * 
     * @param uri
     * @return described above - thus suitable for presenting to user.
     */
    public String getLocationString(URI uri) {
        // Only platform resource URIs give a path, decoded: platform:/resource/Proj/a%20b.emx
        // becomes "/Proj/a b.emx". TextProcessor adds bidi markers for display, so the string must
        // not be parsed back as a path.
        if (uri.isPlatformResource()) {
            return TextProcessor.process(uri.toPlatformString(true));
        }
        return UIDiagramMessages.UnknownResource;
    }

    /**
     * The result of this method is appropriate for displaying to a user.
     * 
     * @param eObject
     * @return the qualified name of the element, or a blank string if the element is null
     */
    public String getQualifiedName(EObject eObject) {
        // A null element gives a single space.
        return (eObject != null) ? EMFCoreUtil.getQualifiedName(eObject, true) : " "; //$NON-NLS-1$
    }

    /**
     * Return the location string of the resource.
     * 
     * If eResource is null - or - URI of resource is null - then null will be returned, Note. This
     * method will not load a resource.
     * 
     * @param eResource
     * @return String
     */
    public String getResourceURIString(Resource eResource) {
        if (eResource != null && eResource.getURI() != null) {
            return getLocationString(eResource.getURI());
        }
        return null;
    }

    /**
     * Check if the element's container resource is different than the View's resource
     * 
     * @param element
     * @param view
     * @return boolean
     */
    public boolean isReference(EObject element, View view) {
        // Resources are compared by identity; the element must not be null.
        if (element.eResource() != view.eResource()) {
            return true;
        }
        return false;
    }

    /**
     * Get the proxy uri or null if not proxy
     * 
     * @param eObj
     * @return String
     */
    public String getProxyURIString(InternalEObject eObj) {
        if (eObj != null && eObj.eIsProxy()) {
            // Decoded so escaped characters display readably.
            return URI.decode(eObj.eProxyURI().toString());
        }
        return null;
    }

    /**
     * Default domain for destroy commands, resource loading and the mandatory-URI check.
     */
    public abstract TransactionalEditingDomain getEditingDomain();

    /**
     * @param eObj
     * @return The editing domain for the passed in element. If null use default editing domain.
     */
    public TransactionalEditingDomain getEditingDomain(EObject eObj) {
        if (eObj == null) {
            return getEditingDomain();
        }
        // May be null when the element's resource set has no transactional editing domain.
        return TransactionUtil.getEditingDomain(eObj);
    }
}
