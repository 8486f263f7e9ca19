/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.common.core.util.Log (the GMF runtime
 * is not served, see README): writes the entry into the plug-in's platform log.
 */
package org.eclipse.gmf.runtime.common.core.util;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;

public final class Log {

	private Log() {
	}

	public static void error(Plugin plugin, int code, String message) {
		error(plugin, code, message, null);
	}

	public static void error(Plugin plugin, int code, String message, Throwable throwable) {
		plugin.getLog().log(new Status(IStatus.ERROR,
			plugin.getBundle().getSymbolicName(), code, message, throwable));
	}

	public static void log(Plugin plugin, int severity, int code, String message, Throwable throwable) {
		plugin.getLog().log(new Status(severity, plugin.getBundle().getSymbolicName(), code, message, throwable));
	}
}
