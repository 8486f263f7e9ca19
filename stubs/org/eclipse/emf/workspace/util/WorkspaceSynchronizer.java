/*
 * Stand-in for EMF Workspace's org.eclipse.emf.workspace.util.WorkspaceSynchronizer (the
 * served EMF Workspace needs the served EMF Transaction, which does not run on the
 * served platform, see TransactionalEditingDomain).
 */
package org.eclipse.emf.workspace.util;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;

public final class WorkspaceSynchronizer {

	private WorkspaceSynchronizer() {
	}

	/** @return the workspace file of a resource at a platform resource URI, or <code>null</code> */
	public static IFile getFile(Resource resource) {
		URI uri = resource.getURI();
		return uri != null && uri.isPlatformResource()
			? ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(uri.toPlatformString(true))) : null;
	}
}
