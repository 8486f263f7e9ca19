package com.ibm.xtools.rmp.ui.diagram.internal.l10n;

import com.ibm.xtools.rmp.ui.diagram.internal.UIDiagramPlugin;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * The plug-in's images, kept in its image registry under their path
 */
public final class UIDiagramPluginImages {

	private UIDiagramPluginImages() {
	}

	/**
	 * @param path path of the image in the plug-in, e.g. icons/remove.gif
	 * @return the image descriptor
	 */
	public static ImageDescriptor getDescriptor(String path) {
		ImageRegistry registry = UIDiagramPlugin.getInstance().getImageRegistry();
		ImageDescriptor descriptor = registry.getDescriptor(path);
		if (descriptor == null) {
			descriptor = AbstractUIPlugin.imageDescriptorFromPlugin(
					UIDiagramPlugin.getPluginId(), path);
			registry.put(path, descriptor);
		}
		return descriptor;
	}

	/**
	 * @param path path of the image in the plug-in, e.g. icons/remove.gif
	 * @return the shared image; the registry disposes it
	 */
	public static Image get(String path) {
		getDescriptor(path);
		return UIDiagramPlugin.getInstance().getImageRegistry().get(path);
	}
}
