/*
 * Stand-in for ILOG JViews' ilog.views.eclipse.graphlayout.gmf.properties.sections.control.GMFLabelLayoutControlPropertySection
 * (ILOG JViews is not served, see README): the section of the label layout of a grapher
 * edit part, offering none or the annealing label layout; choosing one performs only
 * the label layout.
 */
package ilog.views.eclipse.graphlayout.gmf.properties.sections.control;

import ilog.views.eclipse.graphlayout.runtime.labellayout.annealing.IlvAnnealingLabelLayout;

import java.util.Arrays;
import java.util.List;

public abstract class GMFLabelLayoutControlPropertySection extends GMFGraphLayoutControlPropertySection {

	@Override
	String getTitle() {
		return "Label layout:"; //$NON-NLS-1$
	}

	@Override
	int getLayoutType() {
		return 3;
	}

	@Override
	Object getCurrentLayout() {
		return getLayoutSource().getLabelLayout();
	}

	@Override
	List<String> getChoiceLabels() {
		return Arrays.asList("None", "Annealing"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	Object getLayout(int index) {
		return index == 1 ? new IlvAnnealingLabelLayout() : null;
	}

	@Override
	int getCurrentChoice() {
		return getCurrentLayout() instanceof IlvAnnealingLabelLayout ? 1 : 0;
	}
}
