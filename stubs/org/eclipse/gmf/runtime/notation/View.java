/*
 * Stand-in for GMF's notation model class View (the GMF notation model is not served,
 * see README): the features this plug-in uses, kept by the reflective EMF object.
 */
package org.eclipse.gmf.runtime.notation;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;

public interface View extends EObject {

	default String getType() {
		return (String) eGet(NotationPackage.Literals.VIEW__TYPE);
	}

	default void setType(String value) {
		eSet(NotationPackage.Literals.VIEW__TYPE, value);
	}

	default EObject getElement() {
		return (EObject) eGet(NotationPackage.Literals.VIEW__ELEMENT);
	}

	default void setElement(EObject value) {
		eSet(NotationPackage.Literals.VIEW__ELEMENT, value);
	}

	default boolean isVisible() {
		return (Boolean) eGet(NotationPackage.Literals.VIEW__VISIBLE);
	}

	default void setVisible(boolean value) {
		eSet(NotationPackage.Literals.VIEW__VISIBLE, value);
	}

	@SuppressWarnings("rawtypes")
	default EList getStyles() {
		return (EList) eGet(NotationPackage.Literals.VIEW__STYLES);
	}

	/** the persisted children: this model keeps no transient ones */
	@SuppressWarnings("rawtypes")
	default EList getChildren() {
		return (EList) eGet(NotationPackage.Literals.VIEW__PERSISTED_CHILDREN);
	}

	@SuppressWarnings("rawtypes")
	default EList getSourceEdges() {
		return (EList) eGet(NotationPackage.Literals.VIEW__SOURCE_EDGES);
	}

	@SuppressWarnings("rawtypes")
	default EList getTargetEdges() {
		return (EList) eGet(NotationPackage.Literals.VIEW__TARGET_EDGES);
	}

	/** the view itself where it is a style of that class, else the first such style it holds */
	default Style getStyle(EClass eClass) {
		if (eClass.isInstance(this)) {
			return (Style) this;
		}
		for (Object style : getStyles()) {
			if (eClass.isInstance(style)) {
				return (Style) style;
			}
		}
		return null;
	}

	/** @return a new style of the class, added to the view's styles */
	default Style createStyle(EClass eClass) {
		Style style = (Style) EcoreUtil.create(eClass);
		getStyles().add(style);
		return style;
	}

	/** the diagram this view belongs to */
	default Diagram getDiagram() {
		EObject container = this;
		while (container != null && !(container instanceof Diagram)) {
			container = container.eContainer();
		}
		return (Diagram) container;
	}

	@SuppressWarnings("rawtypes")
	default EList getPersistedChildren() {
		return getChildren();
	}

	/** @return the first style of the class that the view holds under the name, or <code>null</code> */
	default NamedStyle getNamedStyle(EClass eClass, String name) {
		for (Object style : getStyles()) {
			if (eClass.isInstance(style) && style instanceof NamedStyle
				&& java.util.Objects.equals(name, ((NamedStyle) style).getName())) {
				return (NamedStyle) style;
			}
		}
		return null;
	}
}
