/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.common.core.util.Trace (the GMF runtime is
 * not served, see README): prints a trace message while its debug option is on.
 */
package org.eclipse.gmf.runtime.common.core.util;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;

public final class Trace {

	private Trace() {
	}

	public static void trace(Plugin plugin, String option, String message) {
		if (Boolean.parseBoolean(Platform.getDebugOption(option))) {
			System.out.println(plugin.getBundle().getSymbolicName() + ": " + message); //$NON-NLS-1$
		}
	}
}
