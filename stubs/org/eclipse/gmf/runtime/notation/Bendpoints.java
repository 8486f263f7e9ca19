/*
 * Stand-in for GMF's notation model class Bendpoints (the GMF notation model is not
 * served, see README): the points an edge goes through.
 */
package org.eclipse.gmf.runtime.notation;

import org.eclipse.emf.ecore.EObject;

public interface Bendpoints extends EObject {
}
