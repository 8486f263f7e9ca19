/*
 * Maps GraphLayout, LabelLayout and LinkLayout enum literals to configured ILOG layout instances,
 * and maps configured instances back to literals. Subclasses supply bare layout objects through
 * the abstract create methods, and private helpers then set flow direction, link style, connector
 * style or layout mode on them. Each create method replaces a literal that is not in the supported
 * set with a default literal that subclasses can override. The get...Literal methods inspect the
 * same property values the helpers set in order to recover a literal from an instance.
 */
package com.ibm.xtools.rmp.ui.diagram.ilvlayout;

import com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.GraphLayout;
import com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.LabelLayout;
import com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.LinkLayout;

import ilog.views.eclipse.graphlayout.runtime.IlvGraphLayout;
import ilog.views.eclipse.graphlayout.runtime.grid.IlvGridLayout;
import ilog.views.eclipse.graphlayout.runtime.hierarchical.IlvHierarchicalLayout;
import ilog.views.eclipse.graphlayout.runtime.labellayout.IlvLabelLayout;
import ilog.views.eclipse.graphlayout.runtime.labellayout.annealing.IlvAnnealingLabelLayout;
import ilog.views.eclipse.graphlayout.runtime.link.longlink.IlvLongLinkLayout;
import ilog.views.eclipse.graphlayout.runtime.link.shortlink.IlvShortLinkLayout;
import ilog.views.eclipse.graphlayout.runtime.tree.IlvTreeLayout;
import ilog.views.eclipse.graphlayout.runtime.uniformlengthedges.IlvUniformLengthEdgesLayout;

public abstract class AbstractLayoutFactory implements ILayoutFactory {

    /**
     * A subclass factory may return null; the private helpers below check for that before
     * configuring and then return the null unchanged.
     */
    abstract protected IlvHierarchicalLayout createHierarchicalLayout();

    abstract protected IlvTreeLayout createTreeLayout();

    abstract protected IlvAnnealingLabelLayout createAnnealingLabelLayout();

    abstract protected IlvLongLinkLayout createLongLinkRouting();

    abstract protected IlvShortLinkLayout createShortLinkRouting();

    abstract protected IlvGridLayout createGridLayout();

    abstract protected IlvUniformLengthEdgesLayout createUniformLengthEdgesLayout();

    private IlvHierarchicalLayout createHorizontalHierarchicalLayout() {
        IlvHierarchicalLayout layout = createHierarchicalLayout();
        if (null != layout) {
            // The horizontal orthogonal and horizontal straight variants call this method first
            // and then override link style, so they share this flow direction and connector style.
            layout.setFlowDirection(2);
            layout.setConnectorStyle(3);
        }
        return layout;
    }

    private IlvHierarchicalLayout createHorizontalOrthogonalHierarchicalLayout() {
        IlvHierarchicalLayout layout = createHorizontalHierarchicalLayout();
        if (null != layout) {
            // Link style 2 is the value that getGraphLayoutLiteral and getLinkLayoutLiteral read
            // back as an orthogonal variant.
            layout.setGlobalLinkStyle(2);
        }
        return layout;
    }

    private IlvTreeLayout createHorizontalOrthogonalTreeLayout() {
        // Starts from the straight tree so flow direction is already set, then replaces link style
        // 1 with 2.
        IlvTreeLayout layout = createHorizontalStraightTreeLayout();
        if (null != layout) {
            layout.setGlobalLinkStyle(2);
        }
        return layout;
    }

    private IlvHierarchicalLayout createHorizontalStraightHierarchicalLayout() {
        IlvHierarchicalLayout layout = createHorizontalHierarchicalLayout();
        if (null != layout) {
            layout.setGlobalLinkStyle(1);
            // Replaces the connector style 3 set by the horizontal base with 1.
            layout.setConnectorStyle(1);
        }
        return layout;
    }

    private IlvTreeLayout createHorizontalStraightTreeLayout() {
        IlvTreeLayout layout = createTreeLayout();
        if (null != layout) {
            layout.setFlowDirection(2);
            layout.setGlobalLinkStyle(1);
        }
        return layout;
    }

    private IlvTreeLayout createRadialTreeLayout() {
        IlvTreeLayout layout = createTreeLayout();
        if (null != layout) {
            // Only layout mode is set; getGraphLayoutLiteral tests mode 2 before link style, so
            // this tree reads back as RADIAL_TREE whatever its flow direction.
            layout.setLayoutMode(2);
        }
        return layout;
    }

    private IlvTreeLayout createBaloonTreeLayout() {
        IlvTreeLayout layout = createTreeLayout();
        if (null != layout) {
            layout.setLayoutMode(7);
        }
        return layout;
    }

    private IlvTreeLayout createTipOverTreeLayout() {
        IlvTreeLayout layout = createTreeLayout();
        if (null != layout) {
            // Link style 2 with flow direction 8 would on its own read back as
            // VERTICAL_ORTHOGONAL_TREE, but getGraphLayoutLiteral tests mode 10 first, so this
            // tree reads back as TIP_OVER_TREE.
            layout.setLayoutMode(10);
            layout.setGlobalLinkStyle(2);
            layout.setGlobalAlignment(5);
            layout.setFlowDirection(8);
        }
        return layout;
    }

    private IlvHierarchicalLayout createVerticalHierarchicalLayout() {
        IlvHierarchicalLayout layout = createHierarchicalLayout();
        if (null != layout) {
            // Flow direction 8 here, against 2 in the horizontal base, is the only difference
            // between the two hierarchical families.
            layout.setFlowDirection(8);
            layout.setConnectorStyle(3);
        }
        return layout;
    }

    private IlvHierarchicalLayout createVerticalOrthogonalHierarchicalLayout() {
        IlvHierarchicalLayout layout = createVerticalHierarchicalLayout();
        if (null != layout) {
            layout.setGlobalLinkStyle(2);
        }
        return layout;
    }

    private IlvTreeLayout createVerticalOrthogonalTreeLayout() {
        IlvTreeLayout layout = createVerticalStraightTreeLayout();
        if (null != layout) {
            layout.setGlobalLinkStyle(2);
        }
        return layout;
    }

    private IlvHierarchicalLayout createVerticalStraightHierarchicalLayout() {
        IlvHierarchicalLayout layout = createVerticalHierarchicalLayout();
        if (null != layout) {
            layout.setGlobalLinkStyle(1);
            layout.setConnectorStyle(1);
        }
        return layout;
    }

    private IlvTreeLayout createVerticalStraightTreeLayout() {
        IlvTreeLayout layout = createTreeLayout();
        if (null != layout) {
            layout.setFlowDirection(8);
            layout.setGlobalLinkStyle(1);
        }
        return layout;
    }

    private IlvShortLinkLayout createOrthogonalShortLinkRouting() {
        IlvShortLinkLayout layout = createShortLinkRouting();
        if (null != layout) {
            // getLinkLayoutLiteral reports style 4 as SHORT_LINK_ROUTING and any other style, this
            // 2 included, as SHORT_ORTHOGONAL_LINK_ROUTING.
            layout.setGlobalLinkStyle(2);
        }
        return layout;
    }

    private IlvShortLinkLayout createDirectShortLinkRouting() {
        IlvShortLinkLayout layout = createShortLinkRouting();
        if (null != layout) {
            layout.setGlobalLinkStyle(4);
        }
        return layout;
    }

    final public IlvGraphLayout createGraphLayout(GraphLayout graphLayout) {
        IlvGraphLayout layout = null;
        // An unsupported literal is replaced by the value of getDefaultGraphLayout, so a subclass
        // that overrides that method changes what unsupported requests produce.
        int layoutId = (supportedGraphLayouts().contains(graphLayout)) ? graphLayout.getValue() : getDefaultGraphLayout().getValue();
        // The cases are the literals' getValue() integers; any value outside 0 to 15 reaches the
        // default branch, which builds the vertical orthogonal hierarchical layout regardless of
        // getDefaultGraphLayout.
        switch (layoutId) {
        case 0:
            layout = createUniformLengthEdgesLayout();
            break;
        case 1:
            layout = createGridLayout();
            break;
        case 2:
            layout = createHorizontalHierarchicalLayout();
            break;
        case 3:
            layout = createHorizontalOrthogonalHierarchicalLayout();
            break;
        case 4:
            layout = createHorizontalStraightHierarchicalLayout();
            break;
        case 5:
            layout = createVerticalHierarchicalLayout();
            break;
        case 6:
            layout = createVerticalOrthogonalHierarchicalLayout();
            break;
        case 7:
            layout = createVerticalStraightHierarchicalLayout();
            break;
        case 8:
            layout = createHorizontalStraightTreeLayout();
            break;
        case 9:
            layout = createHorizontalOrthogonalTreeLayout();
            break;
        case 10:
            layout = createRadialTreeLayout();
            break;
        case 11:
            layout = createTipOverTreeLayout();
            break;
        case 12:
            layout = createVerticalStraightTreeLayout();
            break;
        case 13:
            layout = createVerticalOrthogonalTreeLayout();
            break;
        case 14:
            layout = createBaloonTreeLayout();
            break;
        case 15:
            // The result is used at once without a null test, so createPerformanceEnhancedLayout
            // must return a non-null layout here.
            layout = createPerformanceEnhancedLayout();
            // Disable layout of connected components if supported
            if (layout.supportsLayoutOfConnectedComponents())
            	layout.setLayoutOfConnectedComponentsEnabled(false);
            // Register the performance enhanced instance for interpreting the literal later on
            layout.setProperty(GraphLayout.PERFORMANCE_ENHANCED_LITERAL.getName(), GraphLayout.PERFORMANCE_ENHANCED_LITERAL);
            break;
        default:
            layout = createVerticalOrthogonalHierarchicalLayout();
            break;
        }
        return layout;
    }

    /**
     * Create a graph layout for maximal performance.
     * 
     * @return The graph layout instance
     */
    protected IlvGraphLayout createPerformanceEnhancedLayout() {
        // Builds a hierarchical layout with flow direction 8, the LinkClip clip interface, both
        // bend elimination passes off, link style 99 and connector style 3; subclasses may
        // override it to return another layout.
        IlvHierarchicalLayout graphLayout = createHierarchicalLayout();
        graphLayout.setFlowDirection(8);
        graphLayout.setLinkClipInterface(LinkClip.INSTANCE);
        graphLayout.setOrthogonalStairCaseEliminationEnabled(false);
        graphLayout.setNonorthogonalBendEliminationEnabled(false);
        // Link style 99 matches no case in getGraphLayoutLiteral, so without the property marker
        // set in createGraphLayout this layout would read back as VERTICAL_HIERARCHICAL, from flow
        // 8 and the default branch.
        graphLayout.setGlobalLinkStyle(99);
        graphLayout.setConnectorStyle(3);
        return graphLayout;
    }

    /**
     * Returns the graph layout that is used if the specified one is not
     * supported.
     * 
     * @return The default graph layout for unsupported layouts
     * @see ILayoutFactory#supportedGraphLayouts
     */
    protected GraphLayout getDefaultGraphLayout() {
        // Used both for unsupported requests in createGraphLayout and as the result of
        // getGraphLayoutLiteral for objects it cannot classify.
        return GraphLayout.VERTICAL_ORTHOGONAL_HIERARCHICAL_LITERAL;
    }

    final public IlvLabelLayout createLabelLayout(LabelLayout labelLayout) {
        // Only value 1 produces a layout, the annealing one; every other value yields null,
        // meaning no label layout is applied.
        int layoutId = (supportedLabelLayouts().contains(labelLayout)) ? labelLayout.getValue() : getDefaultLabelLayout().getValue();
        if (layoutId == 1) {
            return createAnnealingLabelLayout();
        }
        else
            return null;
    }

    /**
     * Returns the label layout that is used if the specified one is not
     * supported.
     * 
     * @return The default label layout for unsupported layouts
     * @see ILayoutFactory#supportedLabelLayouts
     */
    protected LabelLayout getDefaultLabelLayout() {
        return LabelLayout.NONE_LITERAL;
    }

    final public IlvGraphLayout createLinkLayout(LinkLayout linkLayout) {
        IlvGraphLayout layout = null;
        // Values with no case below, including an unsupported literal whose default has no case,
        // leave layout null, meaning no link layout.
        int layoutId = (supportedLinkLayouts().contains(linkLayout)) ? linkLayout.getValue() : getDefaultLinkLayout().getValue();
        switch (layoutId) {
        case 1:
            layout = createHorizontalHierarchicalLayout();
            break;
        case 2:
            layout = createHorizontalOrthogonalHierarchicalLayout();
            break;
        case 3:
            layout = createVerticalHierarchicalLayout();
            break;
        case 4:
            layout = createVerticalOrthogonalHierarchicalLayout();
            break;
        case 5:
            layout = createLongLinkRouting();
            break;
        case 6:
            layout = createDirectShortLinkRouting();
            break;
        case 7:
            layout = createOrthogonalShortLinkRouting();
            break;
        }
        // Hierarchical link layouts from cases 1 to 4 are put in incremental, auto-layout mode
        // with node movement mode 3, while the routing layouts from cases 5 to 7 are returned as
        // built.
        if ((layout != null) && layout instanceof IlvHierarchicalLayout) {
            IlvHierarchicalLayout hLayout = (IlvHierarchicalLayout) layout;
            hLayout.setIncrementalMode(true);
            hLayout.setGlobalIncrementalNodeMovementMode(3);
            hLayout.setAutoLayout(true);
        }
        return layout;
    }

    /**
     * Returns the link layout that is used if the specified one is not
     * supported.
     * 
     * @return The default link routing for unsupported layouts
     * @see ILayoutFactory#supportedLinkLayouts
     */
    protected LinkLayout getDefaultLinkLayout() {
        return LinkLayout.NONE_LITERAL;
    }

    final public GraphLayout getGraphLayoutLiteral(Object layout) {

        // The performance enhanced instances are marked with a layout property
        if(layout instanceof IlvGraphLayout && ((IlvGraphLayout)layout).getProperty(GraphLayout.PERFORMANCE_ENHANCED_LITERAL.getName()) == GraphLayout.PERFORMANCE_ENHANCED_LITERAL)
            return GraphLayout.PERFORMANCE_ENHANCED_LITERAL;
        
        // flow direction 2 is horizontal, anything else is treated as vertical
        if (layout instanceof IlvHierarchicalLayout) {
            IlvHierarchicalLayout hLayout = (IlvHierarchicalLayout) layout;
            // A hierarchical layout is classified by link style, then by flow direction; for
            // example, one built for HORIZONTAL_STRAIGHT_HIERARCHICAL has style 1 and flow 2 and
            // takes the first branch.
            switch (hLayout.getGlobalLinkStyle()) {
            case 1:
                return (hLayout.getFlowDirection() == 2) ? GraphLayout.HORIZONTAL_STRAIGHT_HIERARCHICAL_LITERAL
                        : GraphLayout.VERTICAL_STRAIGHT_HIERARCHICAL_LITERAL;
            case 2:
                return (hLayout.getFlowDirection() == 2) ? GraphLayout.HORIZONTAL_ORTHOGONAL_HIERARCHICAL_LITERAL
                        : GraphLayout.VERTICAL_ORTHOGONAL_HIERARCHICAL_LITERAL;
            default:
                return (hLayout.getFlowDirection() == 2) ? GraphLayout.HORIZONTAL_HIERARCHICAL_LITERAL
                        : GraphLayout.VERTICAL_HIERARCHICAL_LITERAL;
            }
        } else if (layout instanceof IlvTreeLayout) {
            IlvTreeLayout tLayout = (IlvTreeLayout) layout;
            // Modes 2, 10 and 7 match the radial, tip-over and BALOON_TREE helpers; any other mode
            // falls through to the link style test.
            switch (tLayout.getLayoutMode()) {
            case 2:
                return GraphLayout.RADIAL_TREE_LITERAL;
            case 10:
                return GraphLayout.TIP_OVER_TREE_LITERAL;
            case 7:
                return GraphLayout.BALOON_TREE_LITERAL;
            }
            switch (tLayout.getGlobalLinkStyle()) {
            case 2:
                return (tLayout.getFlowDirection() == 2) ? GraphLayout.HORIZONTAL_ORTHOGONAL_TREE_LITERAL
                        : GraphLayout.VERTICAL_ORTHOGONAL_TREE_LITERAL;
            default:
                return (tLayout.getFlowDirection() == 2) ? GraphLayout.HORIZONTAL_STRAIGHT_TREE_LITERAL
                        : GraphLayout.VERTICAL_STRAIGHT_TREE_LITERAL;
            }
        } else if (layout instanceof IlvGridLayout) {
            // No property is inspected, so every grid or uniform-length-edges instance maps to a
            // single literal.
            return GraphLayout.GRID_LITERAL;
        } else if (layout instanceof IlvUniformLengthEdgesLayout) {
            return GraphLayout.FORCE_DIRECTED_LITERAL;
        }
        // Return the default literal if the configured layout cannot be
        // interpreted
        return getDefaultGraphLayout();
    }

    final public LinkLayout getLinkLayoutLiteral(Object layout) {
        // Any hierarchical layout is reported as a hierarchical link layout; only link style 2
        // counts as orthogonal, so style 1 or 99 reads back as the plain variant.
        if (layout instanceof IlvHierarchicalLayout) {
            IlvHierarchicalLayout hLayout = (IlvHierarchicalLayout) layout;
            if (hLayout.getGlobalLinkStyle() == 2) {
                return (hLayout.getFlowDirection() == 2) ? LinkLayout.HORIZONTAL_ORTHOGONAL_HIERARCHICAL_LITERAL
                        : LinkLayout.VERTICAL_ORTHOGONAL_HIERARCHICAL_LITERAL;
            }
            return (hLayout.getFlowDirection() == 2) ? LinkLayout.HORIZONTAL_HIERARCHICAL_LITERAL
                    : LinkLayout.VERTICAL_HIERARCHICAL_LITERAL;
        } else if (layout instanceof IlvLongLinkLayout) {
            return LinkLayout.LONG_LINK_ROUTING_LITERAL;
        } else if (layout instanceof IlvShortLinkLayout) {
            IlvShortLinkLayout shortLinkRouting = (IlvShortLinkLayout) layout;
            switch (shortLinkRouting.getGlobalLinkStyle()) {
            case 4:
                return LinkLayout.SHORT_LINK_ROUTING_LITERAL;
            }
            return LinkLayout.SHORT_ORTHOGONAL_LINK_ROUTING_LITERAL;
        }
        // Null and any unrecognised object give NONE_LITERAL here, unlike getGraphLayoutLiteral,
        // which falls back to the overridable default.
        return LinkLayout.NONE_LITERAL;
    }

    final public LabelLayout getLabelLayoutLiteral(Object layout) {
        // Only annealing label layouts are recognised; null and every other object give
        // NONE_LITERAL.
        if (layout instanceof IlvAnnealingLabelLayout) {
            return LabelLayout.ANNEALING_LITERAL;
        }
        return LabelLayout.NONE_LITERAL;
    }
}
