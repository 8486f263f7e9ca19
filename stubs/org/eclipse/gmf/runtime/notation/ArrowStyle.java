/*
 * Stand-in for GMF's notation model class ArrowStyle (the GMF notation model is not served,
 * see README): the features this plug-in uses, kept by the reflective EMF object.
 */
package org.eclipse.gmf.runtime.notation;

public interface ArrowStyle extends Style {
}
