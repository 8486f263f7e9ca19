package com.ibm.xtools.rmp.ui.diagram.internal.decorators;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.resources.IMarker;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.gmf.runtime.diagram.core.util.ViewUtil;
import org.eclipse.gmf.runtime.diagram.ui.services.decorator.IDecoratorTarget;
import org.eclipse.gmf.runtime.notation.View;

/**
 * Finds the problem markers of the element a view shows: the markers of the element's
 * file whose "elementId" attribute names the element's id, and those of the view's own
 * file that name the element by its URI.
 */
public class ViewProblemFinder {

	private final View view;

	private final EObject element;

	public ViewProblemFinder(IDecoratorTarget decoratorTarget) {
		this((View) decoratorTarget.getAdapter(View.class));
	}

	private ViewProblemFinder(View view) {
		this(view, view == null ? null : ViewUtil.resolveSemanticElement(view));
	}

	public ViewProblemFinder(View view, EObject element) {
		this.view = view;
		this.element = element;
	}

	public View getView() {
		return view;
	}

	/**
	 * @return the markers of the view's element, none when it has no element
	 */
	public Collection<IMarker> getMarkers() {
		if (element == null) {
			return Collections.emptyList();
		}
		List<Resource> additionalResources = new ArrayList<Resource>();
		if (view != null && view.eResource() != null && view.eResource() != element.eResource()) {
			additionalResources.add(view.eResource());
		}
		return ProblemMarkerObserver.getInstance().getMarkers(element, additionalResources);
	}

	public MarkerList getMarkerList() {
		return new MarkerList(getMarkers());
	}

	/**
	 * The markers of one element, the most severe first.
	 */
	public static class MarkerList {

		private final List<IMarker> markers;

		MarkerList(Collection<IMarker> markers) {
			this.markers = new ArrayList<IMarker>(markers);
			this.markers.sort((a, b) -> severity(b) - severity(a));
		}

		private static int severity(IMarker marker) {
			return marker.getAttribute(IMarker.SEVERITY, IMarker.SEVERITY_INFO);
		}

		public boolean isEmpty() {
			return markers.isEmpty();
		}

		/**
		 * @return the highest severity of the markers, or -1 when there are none
		 */
		public int getHighestSeverity() {
			return markers.isEmpty() ? -1 : severity(markers.get(0));
		}

		/**
		 * @return the markers' messages, one a line
		 */
		public String buildTooltip() {
			StringBuilder tooltip = new StringBuilder();
			for (IMarker marker : markers) {
				if (tooltip.length() > 0) {
					tooltip.append('\n');
				}
				tooltip.append(marker.getAttribute(IMarker.MESSAGE, "")); //$NON-NLS-1$
			}
			return tooltip.toString();
		}
	}
}
