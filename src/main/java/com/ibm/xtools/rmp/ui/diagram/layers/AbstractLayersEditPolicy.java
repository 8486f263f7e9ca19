package com.ibm.xtools.rmp.ui.diagram.layers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.RootEditPart;
import org.eclipse.gef.editpolicies.AbstractEditPolicy;
import org.eclipse.gmf.runtime.notation.View;

public abstract class AbstractLayersEditPolicy extends AbstractEditPolicy implements
		ILayersEditPolicy {

	/**
	 * Retrieve layerable views from collection of views
	 * 
	 * @param views
	 * @return collection of views that currently represent elements that can
	 *         live in a layer
	 */
	public Collection<View> getLayerableViews(Collection<View> views) {
		if (views == null || views.isEmpty()) {
			return Collections.emptyList();
		} else {
			ArrayList<View> l = new ArrayList<View>(views.size());

			for (View next : views) {
				View layerableView = getLayerableView(next);
				if (layerableView != null) {
					l.add(layerableView);
				}
			}

			return l;
		}
	}

	protected View getLayerableView(View view) {
		if (view == null) {
			return null;
		}

		EditPart matchingEP = null;
		RootEditPart rep = this.getHost().getRoot();
		if (rep != null) {
			EditPartViewer viewer = rep.getViewer();
			if (viewer != null) {
				Map<?, ?> registry = viewer.getEditPartRegistry();
				if (registry != null) {
					Object ep = registry.get(view);
					if (ep instanceof EditPart) {
						matchingEP = (EditPart) ep;
					}
				}
			}
		}

		if (matchingEP != null) {
			return findLayerableViewFromEP(matchingEP);
		}
		return findLayerableViewFromView(view);
	}

	/**
	 * Retrieve View from an EditPart
	 * 
	 * @param editPart
	 *            an EditPart
	 * @return View
	 */
	protected abstract View findLayerableViewFromEP(EditPart editPart);

	/**
	 * Retrieve layerable view from View
	 * 
	 * @param view
	 *            a View
	 * @return View
	 */
	protected abstract View findLayerableViewFromView(View view);
	
}
