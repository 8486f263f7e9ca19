/*
 * Stand-in for GMF's ArrowTypePopup (the GMF runtime is not served, see README): picks
 * the arrow types of a connector's source and target ends, one button for each pair.
 */
package org.eclipse.gmf.runtime.diagram.ui.properties.sections.appearance;

import org.eclipse.gmf.runtime.notation.ArrowType;
import org.eclipse.swt.widgets.Shell;

public class ArrowTypePopup extends ChoicePopup {

	public ArrowTypePopup(Shell parent) {
		super(parent, ArrowType.values().length, labels(), pairs());
	}

	private static String[] labels() {
		ArrowType[][] pairs = pairs();
		String[] labels = new String[pairs.length];
		for (int i = 0; i < pairs.length; i++) {
			labels[i] = pairs[i][0].getName() + " - " + pairs[i][1].getName(); //$NON-NLS-1$
		}
		return labels;
	}

	private static ArrowType[][] pairs() {
		ArrowType[] types = ArrowType.values();
		ArrowType[][] pairs = new ArrowType[types.length * types.length][];
		for (int i = 0; i < pairs.length; i++) {
			pairs[i] = new ArrowType[] {types[i / types.length], types[i % types.length]};
		}
		return pairs;
	}

	/** @return the source end's type chosen, or <code>null</code> when the popup closed without a choice */
	public ArrowType getSelectedArrowTypeSource() {
		return getChoice() == null ? null : ((ArrowType[]) getChoice())[0];
	}

	/** @return the target end's type chosen, or <code>null</code> when the popup closed without a choice */
	public ArrowType getSelectedArrowTypeTarget() {
		return getChoice() == null ? null : ((ArrowType[]) getChoice())[1];
	}
}
