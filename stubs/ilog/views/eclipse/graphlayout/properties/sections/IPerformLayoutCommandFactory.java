/*
 * Stand-in for ILOG JViews' ilog.views.eclipse.graphlayout.properties.sections.IPerformLayoutCommandFactory
 * (ILOG JViews is not served, see README): makes the command that runs a layout of a
 * layout source.
 */
package ilog.views.eclipse.graphlayout.properties.sections;

import ilog.views.eclipse.graphlayout.commands.PerformLayoutCommand;
import ilog.views.eclipse.graphlayout.source.ILayoutSource;

public interface IPerformLayoutCommandFactory {

	/** @param layoutType which layouts to run, as PerformLayoutCommand says */
	PerformLayoutCommand createCommand(ILayoutSource layoutSource, int layoutType);
}
