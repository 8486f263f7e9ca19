/*
 * Stand-in for GMF's LineWidthPopup (the GMF runtime is not served, see README): picks a
 * line width from 1 to 5.
 */
package org.eclipse.gmf.runtime.diagram.ui.properties.sections.appearance;

import org.eclipse.swt.widgets.Shell;

public class LineWidthPopup extends ChoicePopup {

	public LineWidthPopup(Shell parent) {
		super(parent, 5, new String[] {"1", "2", "3", "4", "5"}, new Integer[] {1, 2, 3, 4, 5}); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
	}

	/** @return the width chosen, or -1 when the popup closed without a choice */
	public int getSelectedLineWidth() {
		return getChoice() == null ? -1 : (Integer) getChoice();
	}
}
