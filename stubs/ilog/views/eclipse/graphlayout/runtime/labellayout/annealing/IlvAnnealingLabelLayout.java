/*
 * Stand-in for ILOG JViews' ilog.views.eclipse.graphlayout.runtime.labellayout.annealing.IlvAnnealingLabelLayout
 * (ILOG JViews is not served, see README): places each label that has a descriptor next
 * to its obstacle, where the descriptor says.
 */
package ilog.views.eclipse.graphlayout.runtime.labellayout.annealing;

import ilog.views.IlvPoint;
import ilog.views.eclipse.graphlayout.runtime.labellayout.IlvLabelLayout;
import ilog.views.eclipse.graphlayout.runtime.labellayout.IlvLabelingModel;

import java.util.HashMap;
import java.util.Map;

public class IlvAnnealingLabelLayout extends IlvLabelLayout {

	private final Map<Object, IlvAnnealingLabelDescriptor> descriptors = new HashMap<Object, IlvAnnealingLabelDescriptor>();

	public void setLabelDescriptor(Object label, IlvAnnealingLabelDescriptor descriptor) {
		descriptors.put(label, descriptor);
	}

	@Override
	protected void layout(IlvLabelingModel model) {
		for (Object label : model.getLabels()) {
			IlvAnnealingLabelDescriptor descriptor = descriptors.get(label);
			IlvPoint at = descriptor == null ? null : descriptor.place(model, model.boundingBox(label));
			if (at != null) {
				model.moveLabel(label, at.x, at.y, true);
			}
		}
	}
}
