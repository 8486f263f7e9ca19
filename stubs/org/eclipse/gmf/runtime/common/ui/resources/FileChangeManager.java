/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.common.ui.resources.FileChangeManager (the GMF
 * runtime is not served, see README): while it has observers, it hears the workspace's
 * changes and tells them of each file renamed, moved, deleted or changed, and of each
 * marker added, changed or deleted.
 */
package org.eclipse.gmf.runtime.common.ui.resources;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarkerDelta;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;

/**
 * Holds one workspace POST_CHANGE listener from the first added observer until the last is
 * removed, and tells every observer of each file delta: a removal moved to the same folder is a
 * rename, elsewhere a move, otherwise a deletion; content changes and marker deltas follow.
 */
public class FileChangeManager {

	private static final FileChangeManager INSTANCE = new FileChangeManager();

	private final List<IFileObserver> observers = new CopyOnWriteArrayList<IFileObserver>();

	private final IResourceChangeListener listener = this::resourceChanged;

	public static FileChangeManager getInstance() {
		return INSTANCE;
	}

	public void addFileObserver(IFileObserver observer) {
		if (observers.isEmpty()) {
			ResourcesPlugin.getWorkspace().addResourceChangeListener(listener, IResourceChangeEvent.POST_CHANGE);
		}
		observers.add(observer);
	}

	public void removeFileObserver(IFileObserver observer) {
		observers.remove(observer);
		if (observers.isEmpty()) {
			ResourcesPlugin.getWorkspace().removeResourceChangeListener(listener);
		}
	}

	private void resourceChanged(IResourceChangeEvent event) {
		try {
			event.getDelta().accept(delta -> {
				if (delta.getResource() instanceof IFile) {
					fileChanged(delta, (IFile) delta.getResource());
				}
				return true;
			});
		} catch (CoreException e) {
			ResourcesPlugin.getPlugin().getLog().log(e.getStatus());
		}
	}

	private void fileChanged(IResourceDelta delta, IFile file) {
		for (IFileObserver observer : observers) {
			if (delta.getKind() == IResourceDelta.REMOVED && (delta.getFlags() & IResourceDelta.MOVED_TO) != 0) {
				IFile moved = file.getWorkspace().getRoot().getFile(delta.getMovedToPath());
				if (moved.getParent().equals(file.getParent())) {
					observer.handleFileRenamed(file, moved);
				} else {
					observer.handleFileMoved(file, moved);
				}
			} else if (delta.getKind() == IResourceDelta.REMOVED) {
				observer.handleFileDeleted(file);
			} else if (delta.getKind() == IResourceDelta.CHANGED && (delta.getFlags() & IResourceDelta.CONTENT) != 0) {
				observer.handleFileChanged(file);
			}
			for (IMarkerDelta marker : delta.getMarkerDeltas()) {
				if (marker.getKind() == IResourceDelta.ADDED) {
					observer.handleMarkerAdded(marker.getMarker());
				} else if (marker.getKind() == IResourceDelta.REMOVED) {
					observer.handleMarkerDeleted(marker.getMarker(), marker.getAttributes());
				} else {
					observer.handleMarkerChanged(marker.getMarker());
				}
			}
		}
	}
}
