/*
 * Stand-in for GMF's notation model class Size (the GMF notation model is not served,
 * see README): the layout constraint of a node's width and height, -1 when it sizes
 * itself to its contents.
 */
package org.eclipse.gmf.runtime.notation;

public interface Size extends LayoutConstraint {
}
