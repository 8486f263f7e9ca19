/*
 * Shows an error or warning icon, with a tooltip built from the markers, on a diagram element
 * whenever the problem finder reports markers for its view. Activation registers the decorator
 * with a shared marker observer under that view, and deactivation unregisters it. Each refresh
 * removes the old decoration and rebuilds it from the current marker list. A lazily created
 * problem finder supplies both the view and the markers, and subclasses can replace the finder,
 * the icon choice or the visibility check.
 */
package com.ibm.xtools.rmp.ui.diagram.internal.decorators;

import org.eclipse.core.resources.IMarker;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Label;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ListItemEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ShapeEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editpolicies.DecorationEditPolicy;
import org.eclipse.gmf.runtime.diagram.ui.services.decorator.AbstractDecorator;
import org.eclipse.gmf.runtime.diagram.ui.services.decorator.IDecoration;
import org.eclipse.gmf.runtime.diagram.ui.services.decorator.IDecoratorTarget;
import org.eclipse.gmf.runtime.draw2d.ui.mapmode.IMapMode;
import org.eclipse.gmf.runtime.draw2d.ui.mapmode.MapModeUtil;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

public class ProblemMarkerDecorator extends AbstractDecorator {
    
    /**
     * Created on first use by getProblemFinder, so registration, unregistration and every refresh
     * use the same finder and the same view.
     */
    protected ViewProblemFinder problemFinder = null;
    
    public ProblemMarkerDecorator(IDecoratorTarget decoratorTarget) {
        super(decoratorTarget);
    }
    
    protected ViewProblemFinder getProblemFinder() {
        if (problemFinder == null) {
            problemFinder = createProblemFinder();
        }
        return problemFinder;
    }
    
    protected ViewProblemFinder createProblemFinder() {
        return new ViewProblemFinder(getDecoratorTarget());
    }
    
    /**
     * Pairs with deactivate, which unregisters under the view from this same finder.
     */
    public void activate() {
        ProblemMarkerObserver.getInstance().registerDecorator(this, getProblemFinder().getView());
    }
    
    @Override
    public void deactivate() {
        super.deactivate();
        ProblemMarkerObserver.getInstance().unregisterDecorator(this, getProblemFinder().getView());
    }
    
    @Override
    public void refresh() {
        // Clearing first means a refresh with no markers, or with decorations hidden, leaves the
        // element undecorated.
        removeDecoration();
        
        DecorationEditPolicy.DecoratorTarget decoratorTarget = (DecorationEditPolicy.DecoratorTarget) getDecoratorTarget();
        ViewProblemFinder.MarkerList markers = getProblemFinder().getMarkerList();
        
        if (shouldShowDecorations() && !markers.isEmpty()) {
            DecorationEditPolicy.DecoratorTarget target = decoratorTarget;
            IGraphicalEditPart gep = (IGraphicalEditPart) target.getAdapter(IGraphicalEditPart.class);
            IDecoration decoration = null;
            
            Image image = getDecorationImage(markers.getHighestSeverity());
            
            // Compute the offset within the figure bounds based on the current map mode
            IMapMode mm = MapModeUtil.getMapMode(gep.getFigure());
            
            // Placement depends on the edit part kind. Any other kind leaves decoration null, so
            // no tooltip is set and setDecoration receives null.
            if (gep instanceof ConnectionEditPart) {
                // Place the decoration halfway along the connection
                decoration = target.addConnectionDecoration(image, 50, false);
            } else if (gep instanceof ShapeEditPart) {
                // The offset is given in device pixels and converted to logical units, so -1 stays
                // one pixel under any map mode.
                decoration = target.addShapeDecoration(image,
                        IDecoratorTarget.Direction.NORTH_EAST,
                        mm.DPtoLP(-1), false);
            } else if (gep instanceof ListItemEditPart) {
                decoration = target.addShapeDecoration(image, IDecoratorTarget.Direction.WEST,
                        mm.DPtoLP(-5), false);
            }
            
            if (decoration instanceof Figure) {
                ((Figure) decoration).setToolTip(new Label(markers.buildTooltip()));
            }
            setDecoration(decoration);
        }
    }
    
    /**
     * Any severity other than error, including info, gets the warning icon.
     */
    protected Image getDecorationImage(int severity) {
        ISharedImages sharedImages = PlatformUI.getWorkbench().getSharedImages();
        if (severity == IMarker.SEVERITY_ERROR) {
            return sharedImages.getImage(ISharedImages.IMG_OBJS_ERROR_TSK);
        }
        return sharedImages.getImage(ISharedImages.IMG_OBJS_WARN_TSK);
    }
    
    /**
     * Hook for subclasses to hide decorations. When it returns false, refresh still removes any
     * existing decoration.
     */
    protected boolean shouldShowDecorations() {
        return true;
    }
}
