/*
 * Stand-in for GMF's notation model class Bounds (the GMF notation model is not served,
 * see README): the features this plug-in uses, kept by the reflective EMF object.
 */
package org.eclipse.gmf.runtime.notation;

public interface Bounds extends Size {

	default int getX() {
		return (Integer) eGet(NotationPackage.Literals.BOUNDS__X);
	}

	default void setX(int value) {
		eSet(NotationPackage.Literals.BOUNDS__X, value);
	}

	default int getY() {
		return (Integer) eGet(NotationPackage.Literals.BOUNDS__Y);
	}

	default void setY(int value) {
		eSet(NotationPackage.Literals.BOUNDS__Y, value);
	}

	default int getWidth() {
		return (Integer) eGet(NotationPackage.Literals.BOUNDS__WIDTH);
	}

	default void setWidth(int value) {
		eSet(NotationPackage.Literals.BOUNDS__WIDTH, value);
	}

	default int getHeight() {
		return (Integer) eGet(NotationPackage.Literals.BOUNDS__HEIGHT);
	}

	default void setHeight(int value) {
		eSet(NotationPackage.Literals.BOUNDS__HEIGHT, value);
	}
}
