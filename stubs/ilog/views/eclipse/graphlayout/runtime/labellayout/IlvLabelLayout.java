/*
 * Stand-in for ILOG JViews' ilog.views.eclipse.graphlayout.runtime.labellayout.IlvLabelLayout
 * (ILOG JViews is not served, see README): a layout of the labels of a labeling model.
 */
package ilog.views.eclipse.graphlayout.runtime.labellayout;

public abstract class IlvLabelLayout {

	private IlvLabelingModel labelingModel;

	public void attach(IlvLabelingModel model) {
		labelingModel = model;
	}

	public void detach() {
		labelingModel = null;
	}

	/** places the labels of the attached model, if any */
	public void performLayout() {
		if (labelingModel != null) {
			layout(labelingModel);
		}
	}

	protected abstract void layout(IlvLabelingModel model);
}
