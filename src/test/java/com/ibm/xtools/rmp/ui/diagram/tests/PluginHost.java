package com.ibm.xtools.rmp.ui.diagram.tests;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleException;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;

/**
 * Does the host's part in-process: starts Equinox with the platform bundles of the
 * class path and this plug-in (target/classes, with its MANIFEST.MF and plugin.xml)
 * installed, so that the framework starts the plug-in's activator. Once per JVM.
 */
public final class PluginHost {

	/** the bundle installed from each class-path entry, by its canonical path */
	static final Map<String, Bundle> BUNDLES = new HashMap<String, Bundle>();

	/**
	 * Set only once every bundle has been started, so a start that throws is tried again on the
	 * next call.
	 */
	private static Framework framework;

	private PluginHost() {
	}

	/**
	 * Starts the framework, unless it runs already
	 * @throws Exception when the framework can't start
	 */
	public static synchronized void start() throws Exception {
		if (framework != null) {
			return;
		}
		// A new temporary area for each JVM, so configuration and workspace never carry over
		// between runs.
		Path area = Files.createTempDirectory("rmp-diagram-host"); //$NON-NLS-1$
		Map<String, String> properties = new HashMap<String, String>();
		// Together with the framework's loader as parent, every bundle first looks for classes on
		// the class path.
		properties.put("org.osgi.framework.bootdelegation", "*"); //$NON-NLS-1$ //$NON-NLS-2$
		properties.put("osgi.parentClassloader", "fwk"); //$NON-NLS-1$ //$NON-NLS-2$
		properties.put("osgi.configuration.area", area.resolve("configuration").toUri().toString()); //$NON-NLS-1$ //$NON-NLS-2$
		properties.put("osgi.instance.area", area.resolve("workspace").toUri().toString()); //$NON-NLS-1$ //$NON-NLS-2$
		// packages of plain jars that the workbench's bundles import: their classes come from the class path
		properties.put("org.osgi.framework.system.packages.extra", "org.w3c.css.sac;version=1.3.0," //$NON-NLS-1$ //$NON-NLS-2$
			+ "org.w3c.css.sac.helpers;version=1.3.0,javax.servlet,javax.servlet.http,javax.servlet.jsp," //$NON-NLS-1$
			+ "org.apache.commons.beanutils,org.jdom,org.jdom.input,com.ibm.icu.text,com.ibm.icu.util"); //$NON-NLS-1$
		// Takes the first FrameworkFactory found. With none on the class path, next() throws
		// NoSuchElementException.
		Framework started = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(properties);
		started.start();

		List<Bundle> installed = new ArrayList<Bundle>();
		for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) { //$NON-NLS-1$
			File file = new File(entry);
			String name = symbolicName(file);
			Bundle bundle;
			// Checked before the symbolic name, since the plain batik jar has no bundle manifest
			// and would be skipped.
			if (file.getName().startsWith("batik-css-")) { //$NON-NLS-1$
				// the CSS engine requires batik by a bundle name that its plain jar does not give
				bundle = started.getBundleContext().installBundle("batik-css", manifestOnly( //$NON-NLS-1$
					"Bundle-SymbolicName: org.apache.batik.css\nBundle-Version: 1.17.0\n")); //$NON-NLS-1$
			} else if (name == null || name.split(";")[0].trim().equals("org.eclipse.osgi")) { //$NON-NLS-1$ //$NON-NLS-2$
				continue;
			} else {
				// reference: installs the jar or folder in place, without copying it into the
				// configuration area.
				bundle = started.getBundleContext().installBundle("reference:" + file.toURI()); //$NON-NLS-1$
			}
			// Keyed by canonical path, so two spellings of one entry map to the same bundle.
			BUNDLES.put(file.getCanonicalPath(), bundle);
			installed.add(bundle);
		}
		// the workspace opens as its bundle starts, and needs the content type service then; the
		// workbench's bundles start once it is open
		installed.sort((a, b) -> Integer.compare(startOrder(a), startOrder(b)));
		for (Bundle bundle : installed) {
			// Fragments can't be started; they attach to their host instead.
			if (bundle.getHeaders().get(Constants.FRAGMENT_HOST) == null) {
				try {
					bundle.start();
				} catch (BundleException e) {
					// does not resolve here, its classes come from the class path
				}
			}
		}
		framework = started;
	}

	/**
	 * Gives 1 for org.eclipse.core.resources, 2 for org.eclipse.ui* and org.eclipse.e4.ui*, and 0
	 * for everything else, which starts first.
	 */
	private static int startOrder(Bundle bundle) {
		String name = bundle.getSymbolicName();
		return "org.eclipse.core.resources".equals(name) ? 1 //$NON-NLS-1$
			: name.startsWith("org.eclipse.ui") || name.startsWith("org.eclipse.e4.ui") ? 2 : 0; //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** @return a bundle jar holding only a manifest of the headers */
	private static InputStream manifestOnly(String headers) throws IOException {
		ByteArrayOutputStream jar = new ByteArrayOutputStream();
		// Closing at once writes a jar whose only entry is the manifest.
		new JarOutputStream(jar, new Manifest(new ByteArrayInputStream(
			("Manifest-Version: 1.0\nBundle-ManifestVersion: 2\n" + headers).getBytes()))).close(); //$NON-NLS-1$
		return new ByteArrayInputStream(jar.toByteArray());
	}

	/**
	 * Returns null for a missing path, a folder or jar without a manifest, or a manifest without
	 * Bundle-SymbolicName.
	 */
	private static String symbolicName(File file) throws IOException {
		Manifest manifest = null;
		if (file.isDirectory()) {
			File mf = new File(file, "META-INF/MANIFEST.MF"); //$NON-NLS-1$
			if (mf.isFile()) {
				try (InputStream in = new FileInputStream(mf)) {
					manifest = new Manifest(in);
				}
			}
		} else if (file.isFile()) {
			try (JarFile jar = new JarFile(file)) {
				manifest = jar.getManifest();
			}
		}
		return manifest == null ? null : manifest.getMainAttributes().getValue(Constants.BUNDLE_SYMBOLICNAME);
	}
}
