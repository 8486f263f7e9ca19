/*
 * Decides whether the link layout section is shown. Any grapher edit part, top-level or not, is
 * accepted when its adapted ILayoutSource is a PersistentLayoutSource whose edit part is that same
 * object.
 */
package com.ibm.xtools.rmp.ui.diagram.properties.sections;

import com.ibm.xtools.rmp.ui.diagram.ilvlayout.PersistentLayoutSource;
import com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.LinkLayout;

import ilog.views.eclipse.graphlayout.IGrapherEditPart;
import ilog.views.eclipse.graphlayout.source.ILayoutSource;

import java.util.Collection;

import org.eclipse.jface.viewers.IFilter;

public class LinkLayoutSectionFilter implements IFilter {

	public boolean select(Object toTest) {
        if (toTest instanceof IGrapherEditPart) {
        	// pick up only those that have a registered PersistentLayoutSource for the same object
        	ILayoutSource ls = (ILayoutSource)((IGrapherEditPart)toTest).getAdapter(ILayoutSource.class);
        	// The identity check rejects a part whose adapter returns a layout source bound to a
        	// different edit part.
        	if (ls instanceof PersistentLayoutSource &&
        		ls.getEditPart() == toTest) {
	            return true;
        	}
        }
        return false;
	}
     
	protected Collection<LinkLayout> supportedLayouts() {
		return LinkLayout.VALUES;
	}

}
