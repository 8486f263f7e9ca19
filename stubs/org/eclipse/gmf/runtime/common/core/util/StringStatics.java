/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.common.core.util.StringStatics (the GMF
 * runtime is not served, see README).
 */
package org.eclipse.gmf.runtime.common.core.util;

public final class StringStatics {

	private StringStatics() {
	}

	public static final String PLATFORM_NEWLINE = System.lineSeparator();
}
