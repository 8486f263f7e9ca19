/*
 * Maps a class to the bundle that PluginHost.BUNDLES holds under the canonical path of the
 * class-path entry the class was loaded from. It gives an empty result when the class has no code
 * source or location, when the path cannot be resolved, or when nothing is stored under that path.
 */
package com.ibm.xtools.rmp.ui.diagram.tests;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.security.CodeSource;
import java.util.Optional;

import org.osgi.framework.Bundle;
import org.osgi.framework.connect.FrameworkUtilHelper;

/**
 * Answers FrameworkUtil.getBundle(class) with the bundle PluginHost installed from
 * the class-path entry the class was loaded from.
 */
public class ClassPathBundles implements FrameworkUtilHelper {

	public Optional<Bundle> getBundle(Class<?> classFromBundle) {
		CodeSource source = classFromBundle.getProtectionDomain().getCodeSource();
		if (source == null || source.getLocation() == null) {
			return Optional.empty();
		}
		try {
			// A location that is not a file URI makes the File constructor throw
			// IllegalArgumentException, which is caught below like the other failures.
			String path = new File(source.getLocation().toURI()).getCanonicalPath();
			return Optional.ofNullable(PluginHost.BUNDLES.get(path));
		} catch (IOException | URISyntaxException | IllegalArgumentException e) {
			return Optional.empty();
		}
	}
}
