/*
 * Configures the graph layout property section so that choosing a layout is stored in the
 * diagram's layout style and run through RMP layout commands. setLayout briefly unlocks a
 * read-only edit part around the inherited layout change. That change uses getSetLayoutCommand to
 * turn the chosen layout into a property change request. The nested configuration provider
 * relabels the "none" choice as a performance-enhanced hierarchical layout and tags it with a
 * marker property that getConfigurationID recognizes. After the inherited configurations are
 * built, the provider removes those the persistent layout source's factory does not support.
 */
package com.ibm.xtools.rmp.ui.diagram.properties.sections;

import com.ibm.xtools.rmp.ui.diagram.ilvlayout.PersistentLayoutSource;
import com.ibm.xtools.rmp.ui.diagram.ilvlayout.RMPPerformLayoutCommand;
import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramMessages;
import com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.GraphLayout;
import com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.RMPNotationPackage;

import ilog.views.eclipse.graphlayout.IGrapherEditPart;
import ilog.views.eclipse.graphlayout.commands.PerformLayoutCommand;
import ilog.views.eclipse.graphlayout.gmf.properties.sections.DefaultGMFPerformLayoutCommandFactory;
import ilog.views.eclipse.graphlayout.gmf.properties.sections.control.GMFDefaultGraphLayoutConfigurationProvider;
import ilog.views.eclipse.graphlayout.gmf.properties.sections.control.GMFGraphLayoutControlPropertySection;
import ilog.views.eclipse.graphlayout.properties.sections.IPerformLayoutCommandFactory;
import ilog.views.eclipse.graphlayout.properties.sections.control.DefaultGraphLayoutConfigurationProvider;
import ilog.views.eclipse.graphlayout.properties.sections.control.GraphLayoutConfiguration;
import ilog.views.eclipse.graphlayout.properties.sections.control.IGraphLayoutConfigurationProvider;
import ilog.views.eclipse.graphlayout.runtime.IlvGraphLayout;
import ilog.views.eclipse.graphlayout.runtime.hierarchical.IlvHierarchicalLayout;
import ilog.views.eclipse.graphlayout.source.ILayoutSource;

import java.util.Collection;

import org.eclipse.gef.commands.Command;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IEditableEditPart;
import org.eclipse.gmf.runtime.diagram.ui.requests.ChangePropertyValueRequest;
import org.eclipse.gmf.runtime.emf.core.util.PackageUtil;

public class GraphLayoutPropertySection
	extends GMFGraphLayoutControlPropertySection {

	@Override
	protected void setLayout(Object obj) {
		// temporarily enable edit mode on a read-only edit part
        IGrapherEditPart ep = getLayoutSource().getEditPart();
        // Only edit parts that implement IEditableEditPart can be toggled; for any other edit part
        // readOnly is false and the layout is set without touching edit mode.
        IEditableEditPart editableEP = ep instanceof IEditableEditPart ? (IEditableEditPart) ep
                : null;
        boolean readOnly = editableEP != null ? !editableEP
                .isEditModeEnabled()
                : false;
        // Edit mode is enabled only if it was off, and the matching disable below restores that
        // state, so an edit part already in edit mode stays in it.
        if (readOnly) {
            editableEP.enableEditMode();
        }
		super.setLayout(obj);
        if (readOnly) {
            editableEP.disableEditMode();
        }
	}
	
	@Override
	protected IGraphLayoutConfigurationProvider createGraphLayoutConfigurationProvider() {
        return new RMPGraphLayoutConfigurationProvider();
	}
    
    /**
     * Builds a change request for the layout style's graph layout feature from the feature's
     * display name and ID and the literal the layout factory maps the chosen layout to, then lets
     * the edit part produce the command. The cast requires the layout source to be a
     * PersistentLayoutSource; any other source raises ClassCastException.
     */
    @Override
	protected Command getSetLayoutCommand(Object layout) {
    	IGrapherEditPart ep = getLayoutSource().getEditPart();
    	return ep.getCommand(new ChangePropertyValueRequest
    			(PackageUtil.getDisplayName(RMPNotationPackage.Literals.LAYOUT_STYLE__GRAPH_LAYOUT),
    			PackageUtil.getID(RMPNotationPackage.Literals.LAYOUT_STYLE__GRAPH_LAYOUT),
    			((PersistentLayoutSource)getLayoutSource()).getLayoutFactory().getGraphLayoutLiteral(layout))); 
    }
	
    /**
     * Every perform-layout command this section creates is an RMPPerformLayoutCommand built from
     * the given layout source and style.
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
	
	protected class RMPGraphLayoutConfigurationProvider extends GMFDefaultGraphLayoutConfigurationProvider {
		@Override
		protected DefaultGraphLayoutConfigurationProvider.GraphLayoutConfigurationFactory createGraphLayoutConfigurationFactory() {
			return new DefaultGraphLayoutConfigurationProvider.GraphLayoutConfigurationFactory(this) {
			
				@Override
				public GraphLayoutConfiguration createNoneConfiguration() {
					GraphLayoutConfiguration config = super.createNoneConfiguration();
					
					config.setDescription(UIDiagramMessages.PerformanceGraphLayoutDescription);
					config.setLabel(UIDiagramMessages.PerformanceGraphLayout);
					// The reference layout is an anonymous hierarchical layout carrying the
					// performance marker property, set both on it and on each copy it makes, so
					// getConfigurationID maps the reference layout and its copies to ID 0.
					IlvHierarchicalLayout layout = new IlvHierarchicalLayout() {
						private static final long serialVersionUID = -4350786712917434977L;

						@Override
						public IlvGraphLayout copy() {
							IlvGraphLayout copy = super.copy();
							copy.setProperty(GraphLayout.PERFORMANCE_ENHANCED_LITERAL.getName(), 
							GraphLayout.PERFORMANCE_ENHANCED_LITERAL);
							return copy;
						}
					};
					layout.setProperty(GraphLayout.PERFORMANCE_ENHANCED_LITERAL.getName(), 
							GraphLayout.PERFORMANCE_ENHANCED_LITERAL); 
					config.setReferenceGraphLayout(layout);
					return config;
				}
				
				// The top-to-bottom polyline hierarchical layout gets connector style 3 on top of
				// the inherited settings.
				@Override
				protected IlvHierarchicalLayout createHierarchicalTopToBottomPolylineLayout() {
					IlvHierarchicalLayout layout = super.createHierarchicalTopToBottomPolylineLayout();
					layout.setConnectorStyle(3);
					return layout;
				}
				
				// Same connector style as the top-to-bottom variant, so both polyline orientations
				// route connectors alike.
				@Override
				protected IlvHierarchicalLayout createHierarchicalLeftToRightPolylineLayout() {
					IlvHierarchicalLayout layout = super.createHierarchicalLeftToRightPolylineLayout();
					layout.setConnectorStyle(3);
					return layout;
				}
			};
		}

		@Override
		public Object getConfigurationID(IlvGraphLayout layout) {
			// Identity comparison against the enum literal: a layout carrying the marker maps to
			// ID 0, matching the performance entry in the trimming table below; any other layout
			// falls back to the inherited mapping.
			if (layout.getProperty(GraphLayout.PERFORMANCE_ENHANCED_LITERAL.getName()) == GraphLayout.PERFORMANCE_ENHANCED_LITERAL) {
				return 0;
			}
			else {
				return super.getConfigurationID(layout);
			}
		}

		@Override
		protected void createConfigurations() {
			super.createConfigurations();
			
			// trim supported layouts
			
			ILayoutSource ls = GraphLayoutPropertySection.this.getLayoutSource();
			// Trimming runs only for a PersistentLayoutSource, since only it supplies a layout
			// factory with a supported set; for other sources every inherited configuration stays.
			if (ls instanceof PersistentLayoutSource) {
				// configuration IDs indexed by GraphLayout value
				Object[] graphLayoutIDs = new Object[] {
                        1, 2, 4, 5, 6, 7, 8, 9, 12, 13, 14, 15, 16, 17, 18,
                        0 // performance
				};

				// The ID table is read with a GraphLayout value as index, so values must run from
				// 0 to 15; for example value 0 looks up ID 1 and value 15 looks up ID 0, the
				// performance configuration.
				Collection<GraphLayout> supportedLayouts = ((PersistentLayoutSource)ls).getLayoutFactory().supportedGraphLayouts();

    			// Configurations 3 and 11 are parents whose children are the hierarchical and tree
    			// layouts; an unsupported layout in those value ranges is removed as a child, any
    			// other as a top-level configuration.
    			GraphLayoutConfiguration hierarchicals = getGraphLayoutConfiguration(3);
    			GraphLayoutConfiguration trees = getGraphLayoutConfiguration(11);
        		GraphLayoutConfiguration config = null; 
        		for (GraphLayout graphLayout : GraphLayout.VALUES) {
					if (!supportedLayouts.contains(graphLayout)) {
						// The range tests assume the hierarchical literals have consecutive values
						// from HORIZONTAL_HIERARCHICAL to VERTICAL_STRAIGHT_HIERARCHICAL, and the
						// tree literals from HORIZONTAL_STRAIGHT_TREE to BALOON_TREE.
						if (graphLayout.getValue() >= GraphLayout.HORIZONTAL_HIERARCHICAL_LITERAL.getValue()
								&& graphLayout.getValue() <= GraphLayout.VERTICAL_STRAIGHT_HIERARCHICAL_LITERAL.getValue()) {
							// deselect from hierarchicals
							config = hierarchicals.getChildConfiguration(graphLayoutIDs[graphLayout.getValue()]);
							// A configuration that is already absent yields null and is skipped,
							// so nothing is removed for it.
							if (config != null) {
								hierarchicals.removeChildConfiguration(config);
							}
						}
						else if (graphLayout.getValue() >= GraphLayout.HORIZONTAL_STRAIGHT_TREE_LITERAL.getValue() &&
								graphLayout.getValue() <= GraphLayout.BALOON_TREE_LITERAL.getValue()) {
							// deselect from trees
							config = trees.getChildConfiguration(graphLayoutIDs[graphLayout.getValue()]);
							if (config != null) {
								trees.removeChildConfiguration(config);
							}
						}
						else {
							config = getGraphLayoutConfiguration(graphLayoutIDs[graphLayout.getValue()]);
							if (config != null) {
								removeGraphLayoutConfiguration(config);
							}
						}
					}
        		}
        		// A parent left with no children after trimming is removed as a whole, so the
        		// section offers no empty hierarchical or tree group.
        		if (hierarchicals.getChildren().isEmpty()) {
        			removeGraphLayoutConfiguration(hierarchicals);
        		}
        		if (trees.getChildren().isEmpty()) {
        			removeGraphLayoutConfiguration(trees);
        		}
			}
		}
	}
    
}
