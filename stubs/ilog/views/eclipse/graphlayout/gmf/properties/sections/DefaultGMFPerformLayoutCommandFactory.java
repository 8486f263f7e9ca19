/*
 * Stand-in for ILOG JViews' ilog.views.eclipse.graphlayout.gmf.properties.sections.DefaultGMFPerformLayoutCommandFactory
 * (ILOG JViews is not served, see README): makes GMF perform-layout commands.
 */
package ilog.views.eclipse.graphlayout.gmf.properties.sections;

import ilog.views.eclipse.graphlayout.commands.PerformLayoutCommand;
import ilog.views.eclipse.graphlayout.gmf.commands.GMFPerformLayoutCommand;
import ilog.views.eclipse.graphlayout.properties.sections.IPerformLayoutCommandFactory;
import ilog.views.eclipse.graphlayout.source.ILayoutSource;

public class DefaultGMFPerformLayoutCommandFactory implements IPerformLayoutCommandFactory {

	public PerformLayoutCommand createCommand(ILayoutSource layoutSource, int layoutType) {
		return new GMFPerformLayoutCommand(layoutSource, layoutType);
	}
}
