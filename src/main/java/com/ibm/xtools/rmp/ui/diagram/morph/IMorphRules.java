package com.ibm.xtools.rmp.ui.diagram.morph;

import com.ibm.xtools.rmp.ui.diagram.morph.ui.MorphDrawer;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.gmf.runtime.common.core.command.CompositeCommand;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;
import org.eclipse.gmf.runtime.emf.type.core.requests.CreateElementRequest;

/**
 * Morph related methods for the UI - e.g. which morphs are valid and support for dynamic
 * connections to shapes morphs (e.g. UML Nary Assoc to UML Class diagram classes) in the draw
 * connection 2 shape command when a user clicks the mouse.
 */

public interface IMorphRules
{

    /**
     * Used for Model Explorer Morphs only
     * 
     * Return a boolean indicating whether an element type can morph to another element type
     * 
     * @param newType
     * @param errMessageHolder
     * @return boolean - true if element can morph - for displaying morph menu items or doing a
     *         morph.
     */
    public boolean isElementTypeMorphSupported(IElementType newType, boolean[] errMessageHolder);

    /**
     * Used for Model Explorer Morphs only
     * 
     * Check if the passed in element ( Model Element ) can be morphed at all.
     * 
     * @param eObject
     *            the uml element
     * @param errMessageHolder
     * @return true if ok to check validity/state of element e.g. cannot morph UML
     *         InformationFlowRealization has owner (supplierDependency)
     */
    public boolean isMorphAllowed(EObject eObject, boolean[] errMessageHolder);

    /**
     * Return a boolean indicating whether List of elements can be morphed together to a particular
     * element type.
     * 
     * @param elements
     *            List of elements
     * @param errMessageHolder
     * @return true if element can be morphed - for displaying morph menu items or doing a morph.
     */
    public boolean isMultiElementMorphAllowed(List<?> elements, boolean[] errMessageHolder);

    /**
     * Used for Model Explorer Morphs only
     * 
     * Return a boolean indicating whether a particular element type can morph into another element
     * type
     * 
     * @param oldType
     * @param newType
     * @return true if Shape type can morph into another
     */
    public boolean isMorphAllowedInto(IElementType oldType, IElementType newType);

    /**
     * Return a boolean indicating whether a particular shape element type in a particular container
     * can morph into another shape element type
     * 
     * @param container
     * @param oldType
     * @param newType
     * @return true if Shape type can morph in the container. else false.
     */
    public boolean isShapeMorphAllowedInContainer(EObject container, IElementType oldType,
            IElementType newType);

    /**
     * Return a boolean indicating whether a connection element can morph from one Type to another
     * one
     * 
     * @param oldType
     * @param newType
     * @param source
     * @param target
     * @return true if connection type can morph. Else false.
     */
    public boolean isConnectionMorphAllowedInto(IElementType oldType, IElementType newType,
            EObject source, EObject target);

    /**
     * @return list of UI drawers for model specific wizard pages
     */
    public abstract List<MorphDrawer> getMorphUIDrawers();

    /**
     * Determine if a connection between source and target of a certain type is actually valid.
     * 
     * UML Relationship Types specify which types of UML Elements they can actually relate. Thus, for
     * some relationship types just yielding a list of all possible connection types is not enough.
     * I.e. if we connect a Constraint Node to a Constraint Node for a directed link - we should
     * allow the user to change the connection type. However, if we connect the Constraint Node to
     * the constrainedElements of a Class it does not make sense to let the connection morph to
     * anything else.
     * 
     * @param connectionType
     * @param source
     * @param target
     * 
     * @return true if valid, else false and no one can touch this.
     */
    public boolean isConnectionValid(IElementType connectionType, EObject source, EObject target);

    /**
     * @param source
     *            The source of the connection data
     * @param target
     *            The target of the connection data
     * @return a list of possible morph types for the connection - can be all stereotypes,
     *         relationships on all diagrams, and if the view which contain the connection is on a
     *         diagram that allows it we will also include stereotype connectors.
     */
    public Collection<?> getConnectionTypes(EObject source, EObject target);

    /**
     * @return the model specific implementation of this util
     */
    public AbstractMorphUtil getMorphUtil();

    /**
     * Check if this morph is a at least one instance of a connection that is currently a connection
     * and it is possible to do a connToShape morph on it. For example UML associations that are not
     * binary may be converted to Class shapes in a uml class diagram but not to Node shapes in a
     * deployment diagram.
     * 
     * @param sourceType
     *            The new shape type that will be used by the user to drawn the connection.
     */
    public void checkAndSetConnToShapePossible(IElementType sourceType);

    /**
     * @param connToShapePossible
     *            turn on/off the capability to do the connToShape morph while still drawing
     *            connections.
     */
    public void setConnToShapePossible(boolean connToShapePossible);

    /**
     * Query the morph rules to see if the user can morph a non-persistent connection
     * ( connToShapeMorph ) when drawing the final non-persistent connection in the draw connection
     * 1 to 2 shapes sequence.
     */
    public boolean isConnToShapePossible();

    /**
     * Retrieve the first MorphDrawer that will be part of the drawer tree root that will be added
     * to the wizard for doing a connToShape morph. Shape morphs have the main drawer be the main
     * class ( i.e. UML class ) and non-navigable relationship ends displayed as separate tabs to
     * change multiplicity. Connection to shape is going from a relationship to a class. However,
     * the user wants to morph a connection - i.e. relationship - across two vetices so the UI will
     * only display two tree bars - the highlight between the arrows will be for the connection
     * change. There will be a tree bar on each side for the ends with a tab for each of the non
     * navigable ends. Thus, this need to return the first tabbed drawer.
     * 
     * @param sourceType
     *            The element type
     * 
     * @param drawer
     *            The main drawer for which the tabbed drawers will be created. This gets added to
     *            the root drawer by the calling code.
     */
    public MorphDrawer getRootDrawerForConnToShapeMorph(IElementType sourceType, MorphDrawer drawer);

    /**
     * Retrieve the wizard page drawer for display to the user - and we remove the view side drawer.
     * We also can set up the drawer as needed - i.e. dispose trees while leaving multiplicity
     * editor. We will be disposing the tree for intermediate drawers as they are not needed in the
     * connection to shape morph case.
     * 
     * @param drawer
     *            The original drawer to clean up
     */
    public void cleanUpAdditionalDrawers(MorphDrawer drawer);

    /**
     * Add any new model specific create commands needed to create a connection to shape morph
     * connection. In UML, this is the end class ( which may not have an element currently ) and any
     * non-navigable ends.
     * 
     * @param oldElementToCreateElementRequestMap
     *            element mapped to create element request
     * 
     * @param compositeCommand
     *            The composite command that should be updated with new commands to create
     * 
     * @param element
     *            the current element for which create requests should be created for
     * 
     * @param oldType
     *            The current element type
     * 
     * @param newType
     *            The new element type that will be drawn by the user.
     */
    public void getConnToShapeCreationCommands(
            Map<EObject, CreateElementRequest> oldElementToCreateElementRequestMap,
            CompositeCommand compositeCommand, EObject element, IElementType oldType,
            IElementType newType);
}
