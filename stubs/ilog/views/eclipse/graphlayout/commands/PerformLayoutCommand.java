/*
 * Stand-in for ILOG JViews' ilog.views.eclipse.graphlayout.commands.PerformLayoutCommand
 * (ILOG JViews is not served, see README): a command that runs layouts of a layout
 * source; the layout type says which: 1 the graph layout, 2 the link layout, 3 the label
 * layout, 0 (or less) each of them in turn.
 */
package ilog.views.eclipse.graphlayout.commands;

import ilog.views.eclipse.graphlayout.source.ILayoutSource;

import org.eclipse.gef.commands.Command;

public abstract class PerformLayoutCommand extends Command {

	private final ILayoutSource layoutSource;

	private final int layoutType;

	protected PerformLayoutCommand(ILayoutSource layoutSource, int layoutType) {
		super("Layout"); //$NON-NLS-1$
		this.layoutSource = layoutSource;
		this.layoutType = layoutType;
	}

	public ILayoutSource getLayoutSource() {
		return layoutSource;
	}

	public int getLayoutType() {
		return layoutType;
	}
}
