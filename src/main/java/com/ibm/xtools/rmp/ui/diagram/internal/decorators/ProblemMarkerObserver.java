/*
 * Keeps problem-marker decorators on diagram views in step with workspace problem markers.
 * Decorators register per notation View. The first registration hooks the single shared instance
 * into the file change manager, and the last unregistration unhooks it and drops the cache.
 * getMarkers answers from a per-file cache of markers above info severity, keyed by element id and
 * filled from the file on first query. Marker add, change and delete events update a cache that is
 * already filled, then map the marker's element ids back to Views through the editing domain's
 * resource set, and those Views' decorators are refreshed asynchronously.
 */
package com.ibm.xtools.rmp.ui.diagram.internal.decorators;

import com.ibm.xtools.rmp.ui.diagram.internal.UIDiagramPlugin;
import com.ibm.xtools.rmp.ui.diagram.internal.UIDiagramStatusCodes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.util.ECrossReferenceAdapter;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.emf.workspace.util.WorkspaceSynchronizer;
import org.eclipse.gmf.runtime.common.core.util.Log;
import org.eclipse.gmf.runtime.common.ui.resources.FileChangeManager;
import org.eclipse.gmf.runtime.common.ui.resources.IFileObserver;
import org.eclipse.gmf.runtime.diagram.ui.services.decorator.IDecorator;
import org.eclipse.gmf.runtime.emf.core.util.EMFCoreUtil;
import org.eclipse.gmf.runtime.notation.NotationPackage;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.ui.PlatformUI;

/**
 * The private constructor leaves INSTANCE as the only object, so every decorator shares one marker
 * cache and one view-to-decorator map.
 */
public class ProblemMarkerObserver implements IFileObserver {

	public static ProblemMarkerObserver getInstance() {
		return INSTANCE;
	}

	private static final ProblemMarkerObserver INSTANCE = new ProblemMarkerObserver();

	/**
	 * Splits the 'elementId' attribute on whitespace, so 'a b #c' gives [a, b, #c]; a marker
	 * without the attribute yields the default empty string and so an empty list.
	 */
	private static List < String > getEObjectIds(IMarker marker) {
		String elementIds = marker.getAttribute(
				"elementId", ""); //$NON-NLS-1$ //$NON-NLS-2$
		List<String> idList = new ArrayList<String>();
		StringTokenizer ids = new StringTokenizer(elementIds);
		while (ids.hasMoreTokens()) {
			idList.add(ids.nextToken());
		}
		return idList;
	}
	
	/**
	 * Same split, but taken from an attribute map; a missing entry gives an immutable empty list.
	 */
	private static List < String > getEObjectIds(Map<?, ?> markerAttributes) {
		String elementIds = (String) markerAttributes.get("elementId"); //$NON-NLS-1$
		if (elementIds != null) {
			List<String> idList = new ArrayList<String>();
			StringTokenizer ids = new StringTokenizer(elementIds);
			while (ids.hasMoreTokens()) {
				idList.add(ids.nextToken());
			}
			return idList;
		}
		return Collections.emptyList();
	}

	/**
	 * Makes addFileObserver and removeFileObserver each run only on the change between no
	 * decorators and some decorators.
	 */
	private final AtomicBoolean isRegistered = new AtomicBoolean(false);

	/**
	 * Holds each decorator at most once per View; a View key is removed as soon as its list
	 * empties, so an empty map means nothing is registered.
	 */
	private final Map < View,
		List < IDecorator >> mapOfViewsToDecorators = new HashMap < View,
		List < IDecorator >> ();

	private ProblemMarkerObserver() {
	}

	/**
	 * Map from files to a map of element ids to a collection of markers for the
	 * element id, if any. The map is lazily loaded on demand.
	 */
	private Map < IResource,
		Map < String, Collection < IMarker >>> markerCache = new HashMap < IResource,
		Map < String,
		Collection < IMarker >>> ();

	/**
	 * @see org.eclipse.gmf.runtime.common.ui.resources.IFileObserver#handleFileChanged(org.eclipse.core.resources.IFile)
	 */
	public void handleFileChanged(IFile file) {
		// No handling necessary for problem marker decorators
	}

	/**
	 * @see org.eclipse.gmf.runtime.common.ui.resources.IFileObserver#handleFileDeleted(org.eclipse.core.resources.IFile)
	 */
	public void handleFileDeleted(IFile file) {
		// Forget about this file, however, we will not refresh the decorators
		// attached
		// to elements in this file.
		markerCache.remove(file);
	}

	/**
	 * @see org.eclipse.gmf.runtime.common.ui.resources.IFileObserver#handleFileMoved(org.eclipse.core.resources.IFile,
	 * org.eclipse.core.resources.IFile)
	 */
	public void handleFileMoved(IFile oldFile, IFile file) {
		// Move and rename are handled alike: the cached entry follows the file to its new path.
		handleResourcePathChange(oldFile, file);
	}

	/**
	 * @see org.eclipse.gmf.runtime.common.ui.resources.IFileObserver#handleFileRenamed(org.eclipse.core.resources.IFile,
	 * org.eclipse.core.resources.IFile)
	 */
	public void handleFileRenamed(IFile oldFile, IFile file) {
		handleResourcePathChange(oldFile, file);
	}

	/**
	 * Re-keys the cached map without re-reading markers; if the old file was never cached, the new
	 * file is scanned lazily on first query.
	 */
	private void handleResourcePathChange(IFile oldFile, IFile file) {
		Map < String, Collection < IMarker >> markers = markerCache.remove(oldFile);
		if (markers != null) {
			markerCache.put(file, markers);
		}
	}

	/**
	 * Returns the markers for the given <code>EObject</code>, or an empty collection
	 * if there are none.
	 * 
	 * @param eObj
	 *            the domain model element for which to query the associated marker
	 * @param additionalResources
	 * 			  markers may exist in additional resources as well, these
	 *            are also inspected, if they exist
	 * @return the markers for the given <code>EObject</code>, or an empty collection
	 *         if there are none
	 */
	public Collection < IMarker > getMarkers(EObject eObj, Collection<Resource> additionalResources) {
		// An element outside any resource has no file to hold markers, so it gets an immutable
		// empty set.
		Resource eResource = eObj.eResource();
		if (eResource == null) {
			return Collections.emptySet();
		}
		Collection < IMarker > result = new ArrayList < IMarker > ();
		String id = EMFCoreUtil.getProxyID(eObj);
		
		// (1) Markers attached to the element's own resource, keyed by its proxy id
		Collection<IMarker> markers = getMarkersForID(eResource, id);
		if (markers != null) {
			result.addAll(markers);
		}
		// Additional resources key markers by full URI because getCacheKey resolves '#' ids
		// against the marker's file. For example, id 'model.emx#_x' on
		// platform:/resource/P/other.emx is stored as platform:/resource/P/model.emx#_x.
		id = EcoreUtil.getURI(eObj).toString();
		
		// (2) Markers attached to additional resources, keyed by the element's full URI
		for (Resource resource : additionalResources) {
			Collection<IMarker> additionalMarkers = getMarkersForID(resource, id);
			if (additionalMarkers != null) {
				result.addAll(additionalMarkers);
			}
		}
		return result;
	}
	
	/**
	 * Returns null when the file is cached but holds nothing for id, hence the callers' null
	 * checks. Returns an empty set when there is no workspace file or no id.
	 */
	private Collection<IMarker> getMarkersForID(Resource eResource, String id) {
		
		IFile file = WorkspaceSynchronizer.getFile(eResource);
		if (file != null && id != null) {
			Map < String, Collection < IMarker >> map = markerCache.get(file);
			// First query for this file scans it once and caches the result, even an empty one, so
			// later queries never rescan.
			if (map == null) {
				map = new HashMap < String, Collection < IMarker >> ();
				initializeMap(file, map);
				if (map.isEmpty()) {
					// An empty result is stored as the shared immutable empty map to save memory;
					// handleMarkerAdded replaces it before adding.
					map = Collections.emptyMap();
				}
				markerCache.put(file, map);
			}
			return map.get(id);
		}
		return Collections.emptySet();
		
	}
	
	

	private void initializeMap(IResource resource, Map < String,
		Collection < IMarker >> map) {
		try {
			// With DEPTH_ZERO only this file's own markers, including problem subtypes, are found;
			// a missing resource leaves the map empty.
			if (resource.exists()) {
				IMarker[] markers = resource
						.findMarkers(
							IMarker.PROBLEM, true, IResource.DEPTH_ZERO);
				URI resourceURI = getURIForResource(resource);
				for (IMarker marker : markers) {
					List<String> ids = getEObjectIds(marker);
					int severity = marker.getAttribute(IMarker.SEVERITY, -1);
					// Markers of info severity or lower, those lacking SEVERITY (default -1), and
					// those naming no element are never cached.
					if (severity <= IMarker.SEVERITY_INFO || ids.isEmpty()) {
						continue;
					}
					addToMap(marker, map, ids, resourceURI);
				}
			}
		} catch (CoreException e) {
			// On failure the entries added so far stay in the map, which the caller still caches.
			Log.log(UIDiagramPlugin.getDefault(), IStatus.WARNING,
					UIDiagramStatusCodes.RESOURCE_FAILURE, e.getMessage(), e);
		}
	}

	/**
	 * Files one marker under each of its element ids; the HashSet keeps a repeated add for a key
	 * from duplicating it.
	 */
	private static void addToMap(IMarker marker, Map < String, Collection < IMarker >> map,
			List<String> ids, URI resourceURI) {
		for (String id : ids) {
			String key = getCacheKey(resourceURI, id);
			Collection < IMarker > eObjMarkers = map.get(key);
			if (eObjMarkers == null) {
				eObjMarkers = new HashSet < IMarker > ();
				map.put(key, eObjMarkers);
			}
			eObjMarkers.add(marker);
		}
	}
	
	/**
	 * Uses the same keys as addToMap; a key whose set empties is dropped so the map can shrink
	 * back to empty.
	 */
	private static void removeFromMap(IMarker marker, 
			List<String> ids, Map < String, Collection < IMarker >> map, URI resourceURI) {
		for (String id : ids) {
			String key = getCacheKey(resourceURI, id);
			Collection<IMarker> markers = map.get(key);
			// Removing a marker from a list that was not already contained
			// in the list is valid (and generally happens)
			if (markers != null) {
				if (markers.remove(marker) && markers.isEmpty()) {
					map.remove(key);
				}
			}
		}
	}
	
	/**
	 * An id without '#' is kept as is, and a leading '#' is dropped ('#_x' becomes '_x'). Any
	 * other id is resolved as a URI relative to the marker's file.
	 */
	private static String getCacheKey(URI resourceURI, String id) {
		int hashIndex = id.indexOf('#');
		if (hashIndex <= 0) {
			return id.substring(hashIndex + 1);
		} else {
			URI uri = URI.createURI(id);
			uri = uri.resolve(resourceURI);
			return uri.toString();
		}
	}
	private static URI getURIForResource(IResource resource) {
		// For example, /P/a.emx gives platform:/resource/P/a.emx; cache keys and refresh lookups
		// both rely on this form.
		return URI.createPlatformResourceURI(resource.getFullPath()
				.toString(), true);
	}

	/**
	 * @see org.eclipse.gmf.runtime.common.ui.resources.IFileObserver#handleMarkerAdded(org.eclipse.core.resources.IMarker)
	 */
	public void handleMarkerAdded(IMarker marker) {
		
		List<String> ids = getEObjectIds(marker);
		// A marker naming no element affects no decorator, so neither the cache nor any view
		// changes.
		if (ids.isEmpty()) {
			return;
		}
		IResource resource = marker.getResource();
		URI resourceURI = getURIForResource(resource);

		// Add the new marker to the cache if the cache is initialized for the
		// resource in which the marker is found.
		Map<String, Collection<IMarker>> map = markerCache.get(resource);
		// Only a filled cache is updated; an unfilled one finds this marker when the file is first
		// scanned.
		if (map != null) {
			int severity = marker.getAttribute(IMarker.SEVERITY, -1);
			if (severity > IMarker.SEVERITY_INFO) {
				// The cached empty map may be the immutable emptyMap, which throws on put, so a
				// mutable map takes its place first.
				if (map.isEmpty()) {
					map = new HashMap<String, Collection<IMarker>>();
					markerCache.put(resource, map);
				}
				addToMap(marker, map, ids, resourceURI);
			}
		}
		try {
			// Decorators refresh whatever the severity, even when the cache ignored the marker.
			refreshAffectedDecorators(ids, resourceURI,
					getEditingDomainId(marker.getAttributes()));
		} catch (CoreException e) {
			Log.log(UIDiagramPlugin.getDefault(), IStatus.ERROR,
					UIDiagramStatusCodes.RESOURCE_FAILURE, e.getMessage(), e);
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private String getEditingDomainId(Map attributes) {
		// A missing or non-String 'editingDomain' value yields null, and refreshAffectedDecorators
		// then does nothing.
		Object object = attributes.get("editingDomain"); //$NON-NLS-1$
		if (object != null && object instanceof String) {
			return (String) object;
		}
		return null;
	}

	/**
	 * @see org.eclipse.gmf.runtime.common.ui.resources.IFileObserver#handleMarkerChanged(org.eclipse.core.resources.IMarker)
	 */
	public void handleMarkerChanged(IMarker marker) {
		// Leaves the cache untouched and only refreshes decorators; an empty id list returns early
		// inside refreshAffectedDecorators.
		List<String> ids = getEObjectIds(marker);
		IResource markerResource = marker.getResource();
		if (markerResource != null) {
			try {
				refreshAffectedDecorators(ids,
						getURIForResource(markerResource), 
						getEditingDomainId(marker.getAttributes()));
			} catch (CoreException e) {
				Log.log(UIDiagramPlugin.getDefault(), IStatus.ERROR,
						UIDiagramStatusCodes.RESOURCE_FAILURE, e.getMessage(), e);
			}
		}
	}

	/**
	 * @see org.eclipse.gmf.runtime.common.ui.resources.IFileObserver#handleMarkerDeleted(org.eclipse.core.resources.IMarker,
	 * java.util.Map)
	 */
	public void handleMarkerDeleted(IMarker marker, Map attributes) {
		// Ids and editing domain come from the attribute map passed with the event, not from the
		// marker.
		List<String> ids = getEObjectIds(attributes);
		if (ids.isEmpty()) {
			return;
		}
		IResource resource = marker.getResource(); 
		URI resourceURI = getURIForResource(resource);
		Map < String, Collection < IMarker >> map = markerCache.get(resource);
		if (map != null) {
			// Runs regardless of severity, since removing a marker that was never cached changes
			// nothing.
			removeFromMap(marker, ids, map, resourceURI);
			// Initialize to Collections.emptyMap() for more efficient memory trade-off 
			if (map.isEmpty()) {
				map = Collections.emptyMap();
				markerCache.put(resource, map);
			}
		}
		refreshAffectedDecorators(ids, resourceURI,
				getEditingDomainId(attributes));
	}

	/**
	 * Adding the same decorator twice for one view keeps a single entry.
	 */
	public void registerDecorator(IDecorator decorator, View view) {
		List < IDecorator > list = mapOfViewsToDecorators.get(view);
		if (list == null) {
			list = new ArrayList < IDecorator > (2);
			list.add(decorator);
			mapOfViewsToDecorators.put(view, list);
		} else if (!list.contains(decorator)) {
			list.add(decorator);
		}
		if (isRegistered.compareAndSet(false, true)) {
			FileChangeManager.getInstance().addFileObserver(this);
		}
	}

	public void unregisterDecorator(IDecorator decorator, View view) {
		List < IDecorator > list = mapOfViewsToDecorators.get(view);
		if (list != null) {
			list.remove(decorator);
			if (list.isEmpty()) {
				mapOfViewsToDecorators.remove(view);
			}
		}
		// Unhooks and empties the cache only when the last decorator of the last view leaves, so a
		// later registration starts cold.
		if (mapOfViewsToDecorators.isEmpty() && isRegistered.compareAndSet(true, false)) {
			FileChangeManager.getInstance().removeFileObserver(this);
			// Clearing the cache is a convenience to not waste memory holding on to
			// cached marker maps when there are no registered decorators.
			markerCache.clear();
		}
	}
	
	/**
	 * Refreshes only when the marker names a registered editing domain whose resource set already
	 * holds the marker's file loaded; nothing is loaded here.
	 */
	private void refreshAffectedDecorators(List<String> ids,
			URI resourceURI, String editingDomainId) {
		if (ids.isEmpty()) {
			return;
		}
		ResourceSet resourceSet = null;
		// 1. Attempt to get the resource set from a registered editing domain
		if (editingDomainId != null) {
			TransactionalEditingDomain editingDomain = TransactionalEditingDomain.Registry.INSTANCE
					.getEditingDomain(editingDomainId);
			if (editingDomain != null) {
				resourceSet = editingDomain.getResourceSet();
			}
		}
		// 2. We do not have a handle to a resource set, so no decorators to
		// update
		if (resourceSet == null) {
			return;
		}

		Resource resource = resourceSet.getResource(resourceURI, false);
		if (resource == null || !resource.isLoaded()) {
			return;
		}

		List < IDecorator > affectedDecorators = new ArrayList < IDecorator > ();
		for (String id : ids) {
			URI uri = null; 
			// A bare id is a fragment of the marker's file: '_x' gives
			// platform:/resource/P/a.emx#_x. An id with '#' is resolved against that file, as in
			// getCacheKey.
			if(id.indexOf('#') < 0){
				uri = resourceURI.appendFragment(id);
			} else {
				uri = URI.createURI(id);
				uri = uri.resolve(resourceURI);
			}
			// With loadOnDemand false, only elements in resources already in the set are found.
			EObject eObject = resource.getResourceSet().getEObject(uri, false);
			if(eObject != null) {
				if (eObject instanceof View) {
					View view = (View) eObject;
					List<IDecorator> decorators = mapOfViewsToDecorators.get(view);
					if (decorators != null && decorators.size() > 0) {
						affectedDecorators.addAll(decorators);
					}
				} else {
					// An element with no view is retried through its container, so a nested
					// element's problem can decorate its parent's view; only one level is tried.
					if (!findAffectedDecorators(eObject, affectedDecorators)) {
						findAffectedDecorators(eObject.eContainer(), affectedDecorators);
					}
					
				}
				
			}
		}

		if (!affectedDecorators.isEmpty()) {
			refreshDecorators(affectedDecorators);
		}
	}

	/**
	 * Returns true if any View references the element through VIEW__ELEMENT, even a View with no
	 * decorators, and then the container is not tried.
	 */
	private boolean findAffectedDecorators(EObject eObject,
			List < IDecorator > affectedDecorators) {
		if(eObject == null) {
			return false;
		}
		ECrossReferenceAdapter crossReferenceAdapter = ECrossReferenceAdapter
			.getCrossReferenceAdapter(eObject);
		// Finds Views pointing at the element through the cross-reference adapter instead of
		// walking the diagrams; proxies are not resolved.
		Collection < EStructuralFeature.Setting > references = crossReferenceAdapter
			.getNonNavigableInverseReferences(eObject, false); // do not resolve if proxy, we only care about
		// actual existing views.
		boolean viewFound = false;
		for (EStructuralFeature.Setting setting : references) {
			EStructuralFeature structuralFeature = setting.getEStructuralFeature();
			if (structuralFeature == NotationPackage.Literals.VIEW__ELEMENT) {
				EObject object = setting.getEObject();
				if (object instanceof View) {
					viewFound = true;
					View view = (View) object;
					List < IDecorator > decorators = mapOfViewsToDecorators.get(view);
					if (decorators != null && decorators.size() > 0) {
						affectedDecorators.addAll(decorators);
					}
				}
			}
		}
		// With no such reference, each registered View is compared directly by its element.
		if (!viewFound) {
			Set<View> views = mapOfViewsToDecorators.keySet();
			for (Iterator<View> iterator = views.iterator(); iterator.hasNext();) {
				View view = iterator.next();
				if (view.getElement() == eObject) {
					List<IDecorator> decorators = mapOfViewsToDecorators.get(view);
					if (decorators != null && decorators.size() > 0) {
						affectedDecorators.addAll(decorators);
						viewFound = true;
					}
				}
			}
		}
		return viewFound;
	}

	/**
	 * Queues the refresh on the workbench display thread without waiting. A decorator listed twice
	 * is refreshed twice, and null entries are skipped.
	 */
	private static void refreshDecorators(final List < IDecorator > decorators) {
		PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {

			public void run() {
				for (IDecorator decorator : decorators) {
					if (decorator != null) {
						decorator.refresh();
					}
				}
			}
		});
	}

}
