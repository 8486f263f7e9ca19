/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.ui.services.decorator.IDecoration (the
 * GMF runtime is not served, see README): a decoration shown on an edit part's figure.
 */
package org.eclipse.gmf.runtime.diagram.ui.services.decorator;

public interface IDecoration {
}
