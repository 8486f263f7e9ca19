/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.ui.layout.FreeFormLayoutEx (the GMF
 * runtime is not served, see README): the freeform layout of a diagram's figure.
 */
package org.eclipse.gmf.runtime.diagram.ui.layout;

import org.eclipse.draw2d.FreeformLayout;

public class FreeFormLayoutEx extends FreeformLayout {
}
