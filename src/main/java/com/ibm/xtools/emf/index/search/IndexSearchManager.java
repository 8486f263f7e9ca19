package com.ibm.xtools.emf.index.search;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.workspace.util.WorkspaceSynchronizer;

/**
 * The search manager. It reads the context's resources and those of the context's
 * resource set that are files of the context's projects; the other model files of the
 * projects (files whose extension names a resource factory) it reads in a resource set
 * of its own, where their references to the element are unresolved proxies of its URI;
 * a file it can't read as a model refers to nothing.
 */
class IndexSearchManager implements IIndexSearchManager {

	public Collection<Resource> findReferencingResources(IndexContext context, EObject eObject,
			IProgressMonitor monitor) throws IndexException {
		ResourceSet resourceSet = context.getResourceSet();
		Collection<Resource> found = new LinkedHashSet<Resource>();
		List<Resource> loaded = new ArrayList<Resource>(context.getResources());
		List<IFile> files = new ArrayList<IFile>();
		for (IProject project : context.getProjects()) {
			for (Resource resource : resourceSet.getResources()) {
				IFile file = WorkspaceSynchronizer.getFile(resource);
				if (file != null && project.equals(file.getProject()) && !loaded.contains(resource)) {
					loaded.add(resource);
				}
			}
			collectModelFiles(project, resourceSet, files);
		}
		for (Resource resource : loaded) {
			if (!EcoreUtil.UsageCrossReferencer.find(eObject, resource).isEmpty()) {
				found.add(resource);
			}
		}

		ResourceSet reader = new ResourceSetImpl();
		reader.setPackageRegistry(resourceSet.getPackageRegistry());
		reader.setResourceFactoryRegistry(resourceSet.getResourceFactoryRegistry());
		URI target = EcoreUtil.getURI(eObject);
		for (IFile file : files) {
			Resource resource = reader.createResource(URI.createPlatformResourceURI(file.getFullPath().toString(), true));
			try (InputStream in = file.getContents()) {
				resource.load(in, resourceSet.getLoadOptions());
			} catch (IOException | CoreException | RuntimeException e) {
				// a file that is not a readable model refers to nothing
				resource.unload();
				continue;
			}
			for (EObject proxy : EcoreUtil.ProxyCrossReferencer.find(resource).keySet()) {
				if (target.equals(EcoreUtil.getURI(proxy))) {
					found.add(resource);
				}
			}
			resource.unload();
		}
		return found;
	}

	/** adds the model files under the container that the resource set has not loaded */
	private static void collectModelFiles(IContainer container, ResourceSet resourceSet, List<IFile> files)
			throws IndexException {
		try {
			for (IResource member : container.members()) {
				if (member instanceof IContainer) {
					collectModelFiles((IContainer) member, resourceSet, files);
				} else if (member instanceof IFile && isModelFile((IFile) member, resourceSet)) {
					URI uri = URI.createPlatformResourceURI(member.getFullPath().toString(), true);
					if (resourceSet.getResource(uri, false) == null) {
						files.add((IFile) member);
					}
				}
			}
		} catch (CoreException e) {
			throw new IndexException(e.getLocalizedMessage(), e);
		}
	}

	private static boolean isModelFile(IFile file, ResourceSet resourceSet) {
		String extension = file.getFileExtension();
		return extension != null
			&& (resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().containsKey(extension)
				|| Resource.Factory.Registry.INSTANCE.getExtensionToFactoryMap().containsKey(extension));
	}
}
