/*
 * Stand-in for ILOG JViews' ilog.views.eclipse.graphlayout.gmf.commands.GMFPerformLayoutCommand
 * (ILOG JViews is not served, see README): runs the layouts of a layout source on a GMF
 * grapher edit part, the label layout on the labels of its obstacles. It is not undone
 * itself.
 */
package ilog.views.eclipse.graphlayout.gmf.commands;

import ilog.views.eclipse.graphlayout.IGrapherEditPart;
import ilog.views.eclipse.graphlayout.commands.PerformLayoutCommand;
import ilog.views.eclipse.graphlayout.gmf.GMFLabelingModel;
import ilog.views.eclipse.graphlayout.labellayout.ILabelEditPart;
import ilog.views.eclipse.graphlayout.runtime.IlvGraphLayout;
import ilog.views.eclipse.graphlayout.runtime.labellayout.IlvLabelLayout;
import ilog.views.eclipse.graphlayout.runtime.labellayout.annealing.IlvAnnealingLabelLayout;
import ilog.views.eclipse.graphlayout.source.ILayoutSource;

public class GMFPerformLayoutCommand extends PerformLayoutCommand {

	/** runs all the layouts of the grapher's layout source */
	public GMFPerformLayoutCommand(IGrapherEditPart grapher) {
		this((ILayoutSource) grapher.getAdapter(ILayoutSource.class), 0);
	}

	public GMFPerformLayoutCommand(ILayoutSource layoutSource, int layoutType) {
		super(layoutSource, layoutType);
	}

	@Override
	public boolean canExecute() {
		return getLayoutSource() != null;
	}

	@Override
	public boolean canUndo() {
		return false;
	}

	@Override
	public void execute() {
		ILayoutSource source = getLayoutSource();
		int type = getLayoutType();
		if (type <= 0 || type == 1) {
			perform(source.getGraphLayout());
		}
		if (type <= 0 || type == 2) {
			perform(source.getLinkLayout());
		}
		IlvLabelLayout labelLayout = source.getLabelLayout();
		if ((type <= 0 || type == 3) && labelLayout != null) {
			GMFLabelingModel labels = new GMFLabelingModel(source.getEditPart());
			for (Object label : labels.getLabels()) {
				if (labelLayout instanceof IlvAnnealingLabelLayout) {
					((IlvAnnealingLabelLayout) labelLayout).setLabelDescriptor(label,
						((ILabelEditPart) label).createLabelDescriptor());
				}
			}
			labelLayout.attach(labels);
			labelLayout.performLayout();
			labelLayout.detach();
		}
	}

	private static void perform(IlvGraphLayout layout) {
		if (layout != null && layout.getGraphModel() != null) {
			layout.performLayout(true, true);
		}
	}
}
