/*
 * Stand-in for ILOG JViews' ilog.views.eclipse.graphlayout.gmf.properties.sections.control.GMFLinkLayoutControlPropertySection
 * (ILOG JViews is not served, see README): the section of the link layout of a grapher
 * edit part; choosing one performs only the link layout.
 */
package ilog.views.eclipse.graphlayout.gmf.properties.sections.control;

import ilog.views.eclipse.graphlayout.properties.sections.control.IGraphLayoutConfigurationProvider;

public abstract class GMFLinkLayoutControlPropertySection extends GMFGraphLayoutControlPropertySection {

	@Override
	protected IGraphLayoutConfigurationProvider createGraphLayoutConfigurationProvider() {
		return new GMFDefaultLinkLayoutConfigurationProvider();
	}

	@Override
	String getTitle() {
		return "Link layout:"; //$NON-NLS-1$
	}

	@Override
	int getLayoutType() {
		return 2;
	}

	@Override
	Object getCurrentLayout() {
		return getLayoutSource().getLinkLayout();
	}
}
