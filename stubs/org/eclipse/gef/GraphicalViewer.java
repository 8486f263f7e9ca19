/*
 * Stand-in for GEF's org.eclipse.gef.GraphicalViewer (the GEF jar that is served is
 * too old for this plug-in, see README): a viewer of figures.
 */
package org.eclipse.gef;

public interface GraphicalViewer extends EditPartViewer {
}
