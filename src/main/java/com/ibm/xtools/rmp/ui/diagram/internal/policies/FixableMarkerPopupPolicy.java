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
import org.eclipse.ui.ide.IDE;

/**
 * Popup menu contribution policy that determines when to contribute the quick fix to the pop-up menu.
 * If there is a marker on the object AND the marker help registry has a resolution for the marker, then we will show 
 * the quick fix menu item.
 */
public class FixableMarkerPopupPolicy implements
		IPopupMenuContributionPolicy
{
	public boolean appliesTo (ISelection currentSelection,IConfigurationElement config)
	{
		// If there is a marker on the object AND the marker help registry has a resolution
		// for the marker, then we will show the quick fix menu item.
		if (currentSelection instanceof IStructuredSelection)
		{
			IStructuredSelection strucSelection = (IStructuredSelection)currentSelection;
			if (strucSelection.size() == 1 && strucSelection.getFirstElement() instanceof IAdaptable)
			{
				Object eObj = ((IAdaptable)strucSelection.getFirstElement()).getAdapter(EObject.class);
				Object view = ((IAdaptable)strucSelection.getFirstElement()).getAdapter(View.class);
				if (eObj != null && view != null)
				{
					ViewProblemFinder problemFinder = new ViewProblemFinder((View)view, (EObject)eObj);
					Collection<IMarker> markers = problemFinder.getMarkers();
					Iterator iterator = markers.iterator();
					while (iterator.hasNext())
					{
						IMarker marker = (IMarker) iterator.next();
						if (IDE.getMarkerHelpRegistry().hasResolutions(marker))
						{
							return true;
						}
					}
				}
			}
		}
		return false;
	}
}
