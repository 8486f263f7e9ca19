package com.ibm.xtools.rmp.ui.diagram.internal.policies;

import com.ibm.xtools.rmp.ui.diagram.internal.decorators.ViewProblemFinder;

import java.util.Collection;
import java.util.Iterator;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gmf.runtime.common.ui.services.action.contributionitem.IPopupMenuContributionPolicy;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * Popup menu contribution policy that determines when to contribute the 
 * 'Show Problems In Diagram' action to the pop-up menu.
 * If there are markers on any selected object, then we will show this menu item.
 */
public class ShowProblemsInDiagramPopupPolicy implements
		IPopupMenuContributionPolicy
{
	/*
	 * (non-Javadoc)
	 * @see
	 * org.eclipse.gmf.runtime.common.ui.services.action.contributionitem.IPopupMenuContributionPolicy
	 * #appliesTo(org.eclipse.jface.viewers.ISelection,
	 * org.eclipse.core.runtime.IConfigurationElement)
	 */
	public boolean appliesTo (ISelection currentSelection,IConfigurationElement config)
	{
		if (currentSelection instanceof IStructuredSelection)
		{
			IStructuredSelection strucSelection = (IStructuredSelection)currentSelection;
			for (Iterator it = strucSelection.iterator(); it.hasNext();)
			{
				Object obj = it.next();
				if (obj instanceof IAdaptable)
				{
					IAdaptable adaptable = (IAdaptable) obj;
					Object eObj = adaptable.getAdapter(EObject.class);
					Object view = adaptable.getAdapter(View.class);
					if (eObj != null && view != null)
					{
						ViewProblemFinder problemFinder = getProblemFinder((View)view, (EObject)eObj);
						Collection<IMarker> markers = problemFinder.getMarkers();
						if (markers != null && markers.size() > 0)
						{
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Creates a new ViewProblemFinder instance for the given view/EObject.
	 * 
	 * @param view The view for which problems may exist.
	 * @param eObj The View's EObject.
	 * @return A new ViewProblemFinder.
	 */
	protected ViewProblemFinder getProblemFinder (View view, EObject eObj)
	{
		return new ViewProblemFinder(view, eObj);
	}
}
