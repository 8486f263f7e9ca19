/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.common.ui.resources.IFileObserver (the GMF
 * runtime is not served, see README): hears of changes of workspace files and their
 * markers.
 */
package org.eclipse.gmf.runtime.common.ui.resources;

import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;

public interface IFileObserver {

	void handleFileRenamed(IFile oldFile, IFile file);

	void handleFileMoved(IFile oldFile, IFile file);

	void handleFileDeleted(IFile file);

	void handleFileChanged(IFile file);

	void handleMarkerAdded(IMarker marker);

	void handleMarkerDeleted(IMarker marker, @SuppressWarnings("rawtypes") Map attributes);

	void handleMarkerChanged(IMarker marker);
}
