/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.ui.render.editparts.RenderedDiagramRootEditPart
 * (the GMF runtime is not served, see README): the root of a diagram viewer whose
 * figures are rendered; the figures here are painted directly, in pixels.
 */
package org.eclipse.gmf.runtime.diagram.ui.render.editparts;

import org.eclipse.gmf.runtime.diagram.ui.editparts.DiagramRootEditPart;
import org.eclipse.gmf.runtime.notation.MeasurementUnit;

public class RenderedDiagramRootEditPart extends DiagramRootEditPart {

	public RenderedDiagramRootEditPart() {
	}

	/** @param unit the diagram's unit: the figures here are in pixels whatever it is */
	public RenderedDiagramRootEditPart(MeasurementUnit unit) {
	}
}
