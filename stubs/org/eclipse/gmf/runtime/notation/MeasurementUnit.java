/*
 * Stand-in for GMF's notation enumeration MeasurementUnit (the GMF notation model is not
 * served, see README): the units a diagram is measured in.
 */
package org.eclipse.gmf.runtime.notation;

public enum MeasurementUnit implements NotationEnumerator {
	HIMETRIC_LITERAL, PIXEL_LITERAL;
}
