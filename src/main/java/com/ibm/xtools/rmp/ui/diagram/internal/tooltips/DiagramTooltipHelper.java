package com.ibm.xtools.rmp.ui.diagram.internal.tooltips;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.ToolTipHelper;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.swt.widgets.Control;

/**
 * Tooltip helper whose display is driven by {@link DiagramTooltipSupport}.
 */
public class DiagramTooltipHelper extends ToolTipHelper {

    /**
     * Creates the helper and installs the diagram tooltip support on the
     * control.
     * 
     * @param c
     */

    public DiagramTooltipHelper(Control c, EditPartViewer viewer) {
	super(c);

	new DiagramTooltipSupport(c, 2, false, viewer, this);
    }

    /**
     * @see org.eclipse.draw2d.ToolTipHelper#displayToolTipNear(IFigure, IFigure,
     *      int, int)
     */
    @Override
    public void displayToolTipNear(IFigure hoverSource,
	    IFigure tip, int x, int y) {
    }

    void super_displayToolTipNear(IFigure hoverSource,
	    IFigure tip, int x, int y) {
	super.displayToolTipNear(hoverSource, tip, x, y);
    }
    
    
    /**
     * @see org.eclipse.draw2d.ToolTipHelper#updateToolTip(IFigure, IFigure,
     *      int, int)
     */
    @Override
    public void updateToolTip(IFigure figureUnderMouse,
	    IFigure sourceFigure, int x, int y) {
    }
    
    void super_updateToolTip(IFigure figureUnderMouse,
	    IFigure sourceFigure, int x, int y) {
	super.updateToolTip(figureUnderMouse, sourceFigure, x, y);
    }
}
