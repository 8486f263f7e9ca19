/*
 * Stand-in for GMF's notation model class Shape (the GMF notation model is not served,
 * see README): the features this plug-in uses, kept by the reflective EMF object.
 */
package org.eclipse.gmf.runtime.notation;

/** a node that is its own style: font, text, fill, line, line type and rounded corners */
public interface Shape extends Node, FontStyle, TextStyle, FillStyle, LineStyle, LineTypeStyle, RoundedCornersStyle {
}
