/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.core.util.ViewUtil (the GMF runtime
 * is not served, see README): removing a view, ordering a view's children and reading a
 * feature of a view or its style.
 */
package org.eclipse.gmf.runtime.diagram.core.util;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.gmf.runtime.notation.Edge;
import org.eclipse.gmf.runtime.notation.View;

public final class ViewUtil {

	private ViewUtil() {
	}

	/** removes the view, its children's views and the edges that start or end at any of them */
	public static void destroy(View view) {
		List<Edge> edges = new ArrayList<Edge>();
		collectEdges(view, edges);
		for (Edge edge : edges) {
			EcoreUtil.remove(edge);
		}
		EcoreUtil.remove(view);
	}

	private static void collectEdges(View view, List<Edge> edges) {
		for (Object edge : view.getSourceEdges()) {
			edges.add((Edge) edge);
		}
		for (Object edge : view.getTargetEdges()) {
			edges.add((Edge) edge);
		}
		for (Object child : view.getChildren()) {
			collectEdges((View) child, edges);
		}
	}

	/** moves the child to the position among the parent's children */
	@SuppressWarnings("unchecked")
	public static void repositionChildAt(View parent, View child, int index) {
		List<View> children = parent.getChildren();
		if (children.contains(child)) {
			((org.eclipse.emf.common.util.EList<View>) children).move(index, child);
		}
	}

	/** @return the view's element, or <code>null</code> if it has none or it can't be resolved */
	public static EObject resolveSemanticElement(View view) {
		EObject element = view.getElement();
		if (element != null && element.eIsProxy()) {
			element = EcoreUtil.resolve(element, view);
		}
		return element == null || element.eIsProxy() ? null : element;
	}

	/** @return the value of the feature on the view, or on the view's style that has it */
	public static Object getStructuralFeatureValue(View view, EStructuralFeature feature) {
		EObject owner = feature.getEContainingClass().isInstance(view) ? view : view.getStyle(feature.getEContainingClass());
		return owner == null ? null : owner.eGet(feature);
	}
}
