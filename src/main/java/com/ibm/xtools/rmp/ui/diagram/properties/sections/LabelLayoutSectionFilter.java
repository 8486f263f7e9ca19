/*
 * Decides whether the label layout section is shown for a selection. It accepts only a top-level
 * grapher edit part whose adapted layout source is a PersistentLayoutSource for that same part,
 * and whose factory reports the same label layouts as supportedLayouts.
 */
package com.ibm.xtools.rmp.ui.diagram.properties.sections;

import com.ibm.xtools.rmp.ui.diagram.ilvlayout.PersistentLayoutSource;
import com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.LabelLayout;

import ilog.views.eclipse.graphlayout.IGrapherEditPart;
import ilog.views.eclipse.graphlayout.source.ILayoutSource;

import java.util.Collection;

import org.eclipse.jface.viewers.IFilter;

public class LabelLayoutSectionFilter implements IFilter {

	public boolean select(Object toTest) {
        if (toTest instanceof IGrapherEditPart) {
        	IGrapherEditPart grapher = (IGrapherEditPart)toTest;
        	// select only those that are at top-level
        	if (grapher.isTopLevel()) {
            	// pick up only those that have a registered PersistentLayoutSource for the same object
            	ILayoutSource ls = (ILayoutSource)grapher.getAdapter(ILayoutSource.class);
            	if (ls instanceof PersistentLayoutSource &&
            		ls.getEditPart() == toTest) {
            		
            		// The two collections are compared by reference, not by contents. The factory
            		// must return the very instance that supportedLayouts returns, so an override
            		// has to return that same object for the check to match.
            		if (supportedLayouts() == ((PersistentLayoutSource)ls).getLayoutFactory().supportedLabelLayouts()) {
	    	            return true;           			
            		}
            	}
        	}
        }
        // Anything that is not an IGrapherEditPart, or that fails any check above, is rejected.
        return false;
	}
     
	protected Collection<LabelLayout> supportedLayouts() {
		return LabelLayout.VALUES;
	}
	
}
