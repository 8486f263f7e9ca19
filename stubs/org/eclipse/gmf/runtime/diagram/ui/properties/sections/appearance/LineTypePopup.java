/*
 * Stand-in for GMF's LineTypePopup (the GMF runtime is not served, see README): picks a
 * line type.
 */
package org.eclipse.gmf.runtime.diagram.ui.properties.sections.appearance;

import org.eclipse.gmf.runtime.notation.LineType;
import org.eclipse.swt.widgets.Shell;

public class LineTypePopup extends ChoicePopup {

	public LineTypePopup(Shell parent) {
		super(parent, 1, names(), LineType.values());
	}

	private static String[] names() {
		String[] names = new String[LineType.values().length];
		for (int i = 0; i < names.length; i++) {
			names[i] = LineType.get(i).getName();
		}
		return names;
	}

	/** @return the type chosen, or <code>null</code> when the popup closed without a choice */
	public LineType getSelectedLineType() {
		return (LineType) getChoice();
	}
}
