package com.ibm.xtools.rmp.ui.diagram.internal.tooltips;

import org.eclipse.draw2d.ToolTipHelper;
import org.eclipse.gef.EditDomain;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.ui.parts.DomainEventDispatcher;

/**
 * Event dispatcher that creates our specific {@link ToolTipHelper}.
 * 
 */
public class DomainEventDispatcherWithEnhancedTooltips extends
	DomainEventDispatcher {

    public DomainEventDispatcherWithEnhancedTooltips(EditDomain d,
	    EditPartViewer v) {
	super(d, v);
    }

    private ToolTipHelper tooltipHelper;

    /**
     * @see org.eclipse.gef.ui.parts.DomainEventDispatcher#getToolTipHelper()
     */
    protected ToolTipHelper getToolTipHelper() {
	if (tooltipHelper == null) {
	    tooltipHelper = createTooltipHelper();
	}
	return tooltipHelper;
    }
    
    /**
     * Factory method for the {@link ToolTipHelper} used by this dispatcher.
     * 
     */
    protected ToolTipHelper createTooltipHelper() {
	return new DiagramTooltipHelper(control, viewer);
    }
}
