/*
 * Configures the link layout property section so that choosing a link layout is stored in the
 * diagram's layout style and performed through RMP layout commands. setLayout briefly unlocks a
 * read-only edit part around the inherited layout change. That change uses getSetLayoutCommand to
 * build a property change request from the chosen layout. After the inherited configurations are
 * built, the nested RMPLinkLayoutConfigurationProvider removes those that the persistent layout
 * source's factory does not support and drops any group left empty.
 */
package com.ibm.xtools.rmp.ui.diagram.properties.sections;

import com.ibm.xtools.rmp.ui.diagram.ilvlayout.PersistentLayoutSource;
import com.ibm.xtools.rmp.ui.diagram.ilvlayout.RMPPerformLayoutCommand;
import com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.LinkLayout;
import com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.RMPNotationPackage;

import ilog.views.eclipse.graphlayout.IGrapherEditPart;
import ilog.views.eclipse.graphlayout.commands.PerformLayoutCommand;
import ilog.views.eclipse.graphlayout.gmf.properties.sections.DefaultGMFPerformLayoutCommandFactory;
import ilog.views.eclipse.graphlayout.gmf.properties.sections.control.GMFDefaultLinkLayoutConfigurationProvider;
import ilog.views.eclipse.graphlayout.gmf.properties.sections.control.GMFLinkLayoutControlPropertySection;
import ilog.views.eclipse.graphlayout.properties.sections.IPerformLayoutCommandFactory;
import ilog.views.eclipse.graphlayout.properties.sections.control.GraphLayoutConfiguration;
import ilog.views.eclipse.graphlayout.properties.sections.control.IGraphLayoutConfigurationProvider;
import ilog.views.eclipse.graphlayout.source.ILayoutSource;

import java.util.Collection;

import org.eclipse.gef.commands.Command;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IEditableEditPart;
import org.eclipse.gmf.runtime.diagram.ui.requests.ChangePropertyValueRequest;
import org.eclipse.gmf.runtime.emf.core.util.PackageUtil;

public class LinkLayoutPropertySection 
	extends GMFLinkLayoutControlPropertySection {

	@Override
	protected void setLayout(Object obj) {
		// temporarily enable edit mode on a read-only edit part
        IGrapherEditPart ep = getLayoutSource().getEditPart();
        // Only an IEditableEditPart with edit mode off is unlocked, and it is locked again right
        // after super.setLayout; other edit parts pass through with edit mode untouched.
        IEditableEditPart editableEP = ep instanceof IEditableEditPart ? (IEditableEditPart) ep
                : null;
        boolean readOnly = editableEP != null ? !editableEP
                .isEditModeEnabled()
                : false;
        if (readOnly) {
            editableEP.enableEditMode();
        }
        
		super.setLayout(obj);
        if (readOnly) {
            editableEP.disableEditMode();
        }
	}
   
	/**
	 * Asks the edit part for the command that sets the layout style's link layout feature to the
	 * literal the layout factory returns for the chosen layout; the cast requires a
	 * PersistentLayoutSource and otherwise throws ClassCastException.
	 */
	@Override
	protected Command getSetLayoutCommand(Object layout) {
    	IGrapherEditPart ep = getLayoutSource().getEditPart();
    	return ep.getCommand(new ChangePropertyValueRequest
    			(PackageUtil.getDisplayName(RMPNotationPackage.Literals.LAYOUT_STYLE__LINK_LAYOUT),
    			PackageUtil.getID(RMPNotationPackage.Literals.LAYOUT_STYLE__LINK_LAYOUT),
    			((PersistentLayoutSource)getLayoutSource()).getLayoutFactory().getLinkLayoutLiteral(layout)));
    }
	
	/**
	 * Perform-layout commands are RMPPerformLayoutCommand instances built from the layout source
	 * and style.
	 */
	@Override
	protected IPerformLayoutCommandFactory createPerformLayoutCommandFactory() {
        return new DefaultGMFPerformLayoutCommandFactory(){
                @Override
				public PerformLayoutCommand createCommand(ILayoutSource layoutSource,
                                                          int style) {
                	return new RMPPerformLayoutCommand(layoutSource, style);
                }
            };  
    }
	
	@Override
	protected IGraphLayoutConfigurationProvider createGraphLayoutConfigurationProvider() {
        return super.createGraphLayoutConfigurationProvider();
	}
	
	protected class RMPLinkLayoutConfigurationProvider  extends GMFDefaultLinkLayoutConfigurationProvider {

		@Override
		protected void createConfigurations() {
			super.createConfigurations();

			// trim supported layouts
			
			ILayoutSource ls = LinkLayoutPropertySection.this.getLayoutSource();
			// Trimming applies only to a PersistentLayoutSource, whose factory supplies the
			// supported set; with any other source all inherited configurations remain.
			if (ls instanceof PersistentLayoutSource) {

				// configuration IDs indexed by LinkLayout value
				Object[] linkLayoutIDs = new Object[] {
	                    0, 2, 3, 4, 5, 7, 61, 60
				};

				// linkLayoutIDs is indexed by LinkLayout value, so values must run from 0 to 7;
				// for example value 1 looks up ID 2 and value 6 looks up ID 61.
				Collection<LinkLayout> supportedLayouts = ((PersistentLayoutSource)ls).getLayoutFactory().supportedLinkLayouts();
				
    			// Configurations 1 and 6 are parents holding the hierarchical and short link
    			// routing children; unsupported values in those ranges are removed as children,
    			// all others as top-level configurations.
    			GraphLayoutConfiguration hierarchicals = getGraphLayoutConfiguration(1);
    			GraphLayoutConfiguration shorts = getGraphLayoutConfiguration(6);
        		GraphLayoutConfiguration config = null; 
        		for (LinkLayout linkLayout : LinkLayout.VALUES) {
					if (!supportedLayouts.contains(linkLayout)) {
						// The range tests assume the hierarchical literals have consecutive values
						// up to VERTICAL_ORTHOGONAL_HIERARCHICAL, and the short routing literals
						// from SHORT_LINK_ROUTING to SHORT_ORTHOGONAL_LINK_ROUTING.
						if (linkLayout.getValue() >= LinkLayout.HORIZONTAL_HIERARCHICAL_LITERAL.getValue()
								&& linkLayout.getValue() <= LinkLayout.VERTICAL_ORTHOGONAL_HIERARCHICAL_LITERAL.getValue()) {
							// deselect from hierarchicals
							config = hierarchicals.getChildConfiguration(linkLayoutIDs[linkLayout.getValue()]);
							// A null lookup means the configuration is already absent, and nothing
							// is removed.
							if (config != null) {
								hierarchicals.removeChildConfiguration(config);
							}
						}
						else if (linkLayout.getValue() >= LinkLayout.SHORT_LINK_ROUTING_LITERAL.getValue()
								&& linkLayout.getValue() <= LinkLayout.SHORT_ORTHOGONAL_LINK_ROUTING_LITERAL.getValue()) {
							// deselect from shorts
							config = shorts.getChildConfiguration(linkLayoutIDs[linkLayout.getValue()]);
							if (config != null) {
								shorts.removeChildConfiguration(config);
							}
						}
						else {
							config = getGraphLayoutConfiguration(linkLayoutIDs[linkLayout.getValue()]);
							if (config != null) {
								removeGraphLayoutConfiguration(config);
							}
						}
					}
        		}
        		// Parents left without children are removed entirely, so no empty hierarchical or
        		// short routing group is offered.
        		if (hierarchicals.getChildren().isEmpty()) {
        			removeGraphLayoutConfiguration(hierarchicals);
        		}
        		if (shorts.getChildren().isEmpty()) {
        			removeGraphLayoutConfiguration(shorts);
        		}
			}
		}
	}

}
