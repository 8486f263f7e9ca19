/*
 * Stand-in for GMF's IPopupMenuContributionPolicy (the GMF runtime is not served, see
 * README): tells whether a popup menu contribution applies to a selection.
 */
package org.eclipse.gmf.runtime.common.ui.services.action.contributionitem;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.jface.viewers.ISelection;

public interface IPopupMenuContributionPolicy {

	boolean appliesTo(ISelection selection, IConfigurationElement configElement);
}
