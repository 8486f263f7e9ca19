/*
 * Stand-in for GMF's notation factory implementation (the GMF notation model is not
 * served, see README): creates for each class of NotationPackage an EMF object that
 * implements its interface and keeps its features reflectively.
 */
package org.eclipse.gmf.runtime.notation.impl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.gmf.runtime.notation.ArrowStyle;
import org.eclipse.gmf.runtime.notation.Bounds;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.Edge;
import org.eclipse.gmf.runtime.notation.FillStyle;
import org.eclipse.gmf.runtime.notation.FontStyle;
import org.eclipse.gmf.runtime.notation.LineStyle;
import org.eclipse.gmf.runtime.notation.LineTypeStyle;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.NotationFactory;
import org.eclipse.gmf.runtime.notation.NotationPackage;
import org.eclipse.gmf.runtime.notation.RelativeBendpoints;
import org.eclipse.gmf.runtime.notation.RoundedCornersStyle;
import org.eclipse.gmf.runtime.notation.RoutingStyle;
import org.eclipse.gmf.runtime.notation.Shape;
import org.eclipse.gmf.runtime.notation.TextStyle;

public class NotationFactoryImpl extends EFactoryImpl implements NotationFactory {

	@Override
	public EObject create(EClass eClass) {
		EObjectImpl object;
		switch (eClass.getName()) {
		case "Node": object = new NodeImpl(); break; //$NON-NLS-1$
		case "Edge": object = new EdgeImpl(); break; //$NON-NLS-1$
		case "Diagram": object = new DiagramImpl(); break; //$NON-NLS-1$
		case "Shape": object = new ShapeImpl(); break; //$NON-NLS-1$
		case "FontStyle": object = new FontStyleImpl(); break; //$NON-NLS-1$
		case "TextStyle": object = new TextStyleImpl(); break; //$NON-NLS-1$
		case "FillStyle": object = new FillStyleImpl(); break; //$NON-NLS-1$
		case "LineStyle": object = new LineStyleImpl(); break; //$NON-NLS-1$
		case "LineTypeStyle": object = new LineTypeStyleImpl(); break; //$NON-NLS-1$
		case "RoundedCornersStyle": object = new RoundedCornersStyleImpl(); break; //$NON-NLS-1$
		case "ArrowStyle": object = new ArrowStyleImpl(); break; //$NON-NLS-1$
		case "RoutingStyle": object = new RoutingStyleImpl(); break; //$NON-NLS-1$
		case "Bounds": object = new BoundsImpl(); break; //$NON-NLS-1$
		case "RelativeBendpoints": object = new RelativeBendpointsImpl(); break; //$NON-NLS-1$
		default: throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		object.eSetClass(eClass);
		return object;
	}

	public Bounds createBounds() {
		return (Bounds) create(NotationPackage.Literals.BOUNDS);
	}

	static class NodeImpl extends EObjectImpl implements Node {
	}

	static class EdgeImpl extends EObjectImpl implements Edge {
	}

	static class DiagramImpl extends EObjectImpl implements Diagram {
	}

	static class ShapeImpl extends EObjectImpl implements Shape {
	}

	static class FontStyleImpl extends EObjectImpl implements FontStyle {
	}

	static class TextStyleImpl extends EObjectImpl implements TextStyle {
	}

	static class FillStyleImpl extends EObjectImpl implements FillStyle {
	}

	static class LineStyleImpl extends EObjectImpl implements LineStyle {
	}

	static class LineTypeStyleImpl extends EObjectImpl implements LineTypeStyle {
	}

	static class RoundedCornersStyleImpl extends EObjectImpl implements RoundedCornersStyle {
	}

	static class ArrowStyleImpl extends EObjectImpl implements ArrowStyle {
	}

	static class RoutingStyleImpl extends EObjectImpl implements RoutingStyle {
	}

	static class BoundsImpl extends EObjectImpl implements Bounds {
	}

	static class RelativeBendpointsImpl extends EObjectImpl implements RelativeBendpoints {
	}
}
