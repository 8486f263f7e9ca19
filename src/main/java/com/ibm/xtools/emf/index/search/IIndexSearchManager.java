package com.ibm.xtools.emf.index.search;

import java.util.Collection;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;

/**
 * Searches models for the elements that refer to an element.
 */
public interface IIndexSearchManager {

	/** the search manager */
	IIndexSearchManager INSTANCE = new IndexSearchManager();

	/**
	 * Finds the resources in the scope of the context whose elements refer to the element.
	 * 
	 * @param context
	 *            the scope of the search
	 * @param eObject
	 *            the element referred to
	 * @param monitor
	 *            the progress monitor
	 * @return the referring resources
	 * @throws IndexException
	 *             if the files of a project of the scope can't be listed
	 */
	Collection<Resource> findReferencingResources(IndexContext context, EObject eObject, IProgressMonitor monitor)
			throws IndexException;
}
