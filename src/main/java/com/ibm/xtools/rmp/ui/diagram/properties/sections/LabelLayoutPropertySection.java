/*
 * Property section that sets a label layout on a grapher edit part. Setting a layout runs the
 * inherited logic with edit mode switched on for a part that is not yet in edit mode. The change
 * is sent as a property-value request on the label layout feature of the layout style. Layout runs
 * use RMP perform-layout commands.
 */
package com.ibm.xtools.rmp.ui.diagram.properties.sections;

import com.ibm.xtools.rmp.ui.diagram.ilvlayout.PersistentLayoutSource;
import com.ibm.xtools.rmp.ui.diagram.ilvlayout.RMPPerformLayoutCommand;
import com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.RMPNotationPackage;

import ilog.views.eclipse.graphlayout.IGrapherEditPart;
import ilog.views.eclipse.graphlayout.commands.PerformLayoutCommand;
import ilog.views.eclipse.graphlayout.gmf.properties.sections.DefaultGMFPerformLayoutCommandFactory;
import ilog.views.eclipse.graphlayout.gmf.properties.sections.control.GMFLabelLayoutControlPropertySection;
import ilog.views.eclipse.graphlayout.properties.sections.IPerformLayoutCommandFactory;
import ilog.views.eclipse.graphlayout.source.ILayoutSource;

import org.eclipse.gef.commands.Command;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IEditableEditPart;
import org.eclipse.gmf.runtime.diagram.ui.requests.ChangePropertyValueRequest;
import org.eclipse.gmf.runtime.emf.core.util.PackageUtil;

public class LabelLayoutPropertySection 
	extends GMFLabelLayoutControlPropertySection {
    
    @Override
	protected void setLayout(Object obj) {
		// temporarily enable edit mode on a read-only edit part
        IGrapherEditPart ep = getLayoutSource().getEditPart();
        // Parts that are not IEditableEditPart give null here, which makes readOnly false, so
        // their edit mode is never toggled.
        IEditableEditPart editableEP = ep instanceof IEditableEditPart ? (IEditableEditPart) ep
                : null;
        boolean readOnly = editableEP != null ? !editableEP
                .isEditModeEnabled()
                : false;
        // Edit mode is enabled only when it was off, and the matching check after super.setLayout
        // turns it off only in that case, so a part already in edit mode stays in it.
        if (readOnly) {
            editableEP.enableEditMode();
        }
		super.setLayout(obj);
        if (readOnly) {
            editableEP.disableEditMode();
        }
	}
	
    @Override
	protected Command getSetLayoutCommand(Object layout) {
    	IGrapherEditPart ep = getLayoutSource().getEditPart();
    	// The request names the label layout feature by display name and ID and carries the
    	// literal that the layout factory maps the layout object to. The edit part turns this
    	// request into the command. The cast requires the layout source to be a
    	// PersistentLayoutSource; any other source throws a ClassCastException.
    	return ep.getCommand(new ChangePropertyValueRequest
    			(PackageUtil.getDisplayName(RMPNotationPackage.Literals.LAYOUT_STYLE__LABEL_LAYOUT),
    			PackageUtil.getID(RMPNotationPackage.Literals.LAYOUT_STYLE__LABEL_LAYOUT),
    			((PersistentLayoutSource)getLayoutSource()).getLayoutFactory().getLabelLayoutLiteral(layout)));
    }

	@Override
	protected IPerformLayoutCommandFactory createPerformLayoutCommandFactory() {
        // Keeps the default GMF factory behaviour, but each command it creates is an
        // RMPPerformLayoutCommand built from the given layout source and style.
        return new DefaultGMFPerformLayoutCommandFactory(){
                @Override
				public PerformLayoutCommand createCommand(ILayoutSource layoutSource,
                                                          int style) {
                	return new RMPPerformLayoutCommand(layoutSource, style);
                }
            };  
    }
}
