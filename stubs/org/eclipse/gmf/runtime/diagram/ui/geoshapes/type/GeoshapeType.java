/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.ui.geoshapes.type.GeoshapeType (the
 * GMF runtime is not served, see README): the geometric shape types and the line.
 */
package org.eclipse.gmf.runtime.diagram.ui.geoshapes.type;

import java.util.Arrays;
import java.util.List;

import org.eclipse.gmf.runtime.diagram.ui.internal.type.NotationType;
import org.eclipse.gmf.runtime.diagram.ui.util.INotationType;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;

public final class GeoshapeType {

	private GeoshapeType() {
	}

	public static final INotationType LINE = geoshape("line", "Line"); //$NON-NLS-1$ //$NON-NLS-2$

	private static final List<IElementType> SHAPE_TYPES = Arrays.<IElementType> asList(
		geoshape("rectangle", "Rectangle"), //$NON-NLS-1$ //$NON-NLS-2$
		geoshape("oval", "Oval"), //$NON-NLS-1$ //$NON-NLS-2$
		geoshape("triangle", "Triangle"), //$NON-NLS-1$ //$NON-NLS-2$
		geoshape("diamond", "Diamond")); //$NON-NLS-1$ //$NON-NLS-2$

	/** @return the shape types, as notation types */
	@SuppressWarnings("rawtypes")
	public static List getShapeTypes() {
		return SHAPE_TYPES;
	}

	private static INotationType geoshape(String hint, String name) {
		return new NotationType("org.eclipse.gmf.runtime.diagram.ui.geoshapes." + hint, name, hint); //$NON-NLS-1$
	}
}
