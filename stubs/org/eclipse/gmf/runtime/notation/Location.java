/*
 * Stand-in for GMF's notation model class Location (the GMF notation model is not served,
 * see README): the layout constraint of a node's position, which its bounds give.
 */
package org.eclipse.gmf.runtime.notation;

public interface Location extends LayoutConstraint {

	int getX();

	void setX(int value);

	int getY();

	void setY(int value);
}
