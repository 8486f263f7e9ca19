/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.common.ui.action.IActionWithProgress (the
 * GMF runtime is not served, see README): an action that runs with a progress monitor.
 */
package org.eclipse.gmf.runtime.common.ui.action;

import org.eclipse.core.runtime.IProgressMonitor;

public interface IActionWithProgress {

	void run(IProgressMonitor progressMonitor);
}
