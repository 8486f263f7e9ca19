package com.ibm.xtools.emf.index.search;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;

/**
 * The scope of an index search: the resource set whose resources it reads, and the
 * resources and workspace projects it looks in.
 */
public class IndexContext {

	private final ResourceSet resourceSet;

	private final List<Resource> resources = new ArrayList<Resource>();

	private final List<IProject> projects = new ArrayList<IProject>();

	private IndexContext(ResourceSet resourceSet) {
		this.resourceSet = resourceSet;
	}

	/**
	 * @param resourceSet
	 *            the resource set whose loaded resources the search reads
	 * @param scope
	 *            the resources and projects (<code>IProject</code>) to search
	 * @return the context of a search in the scope
	 */
	public static IndexContext createEResourceContext(ResourceSet resourceSet, Collection<?> scope) {
		IndexContext context = new IndexContext(resourceSet);
		for (Object next : scope) {
			if (next instanceof Resource) {
				context.resources.add((Resource) next);
			} else if (next instanceof IProject) {
				context.projects.add((IProject) next);
			}
		}
		return context;
	}

	/**
	 * @param resourceSet
	 *            the resource set whose loaded resources the search reads
	 * @return the context of a search in every resource of the resource set and every open
	 *         project of the workspace
	 */
	public static IndexContext createWorkspaceContext(ResourceSet resourceSet) {
		IndexContext context = new IndexContext(resourceSet);
		context.resources.addAll(resourceSet.getResources());
		for (IProject project : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
			if (project.isOpen()) {
				context.projects.add(project);
			}
		}
		return context;
	}

	public ResourceSet getResourceSet() {
		return resourceSet;
	}

	/** @return the resources to search */
	public List<Resource> getResources() {
		return resources;
	}

	/** @return the projects whose models are to be searched */
	public List<IProject> getProjects() {
		return projects;
	}
}
