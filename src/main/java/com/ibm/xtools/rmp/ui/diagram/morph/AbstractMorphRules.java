package com.ibm.xtools.rmp.ui.diagram.morph;

import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramMessages;
import com.ibm.xtools.rmp.ui.diagram.morph.ui.MorphDrawer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.emf.ecore.EAnnotation;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gmf.runtime.common.core.command.CompositeCommand;
import org.eclipse.gmf.runtime.common.core.command.ICommand;
import org.eclipse.gmf.runtime.emf.type.core.ElementTypeRegistry;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;
import org.eclipse.gmf.runtime.emf.type.core.IMetamodelType;
import org.eclipse.gmf.runtime.emf.type.core.ISpecializationType;
import org.eclipse.gmf.runtime.emf.type.core.requests.CreateElementRequest;
import org.eclipse.gmf.runtime.emf.type.core.requests.CreateRelationshipRequest;

/**
 * Abstract morphing rules from which any morphing rules set should inherit. These
 * additional rules are common to all metamodels.
 */
public abstract class AbstractMorphRules implements IMorphRules {
	/**
	 * cache of the elementTypes available for morphing
	 */
	private List<MorphDrawer> elementTypeDrawers;

	/**
	 * Flag to indicate if connector to shape morph has possible scenarios for a
	 * given element type
	 */
	private boolean connToShapePossible;

	/**
	 * Default; method should be overridden by subclasses.
	 * 
	 */
	@Override
	public boolean isMorphAllowed(EObject eObj, boolean[] isShapeRelated) {

		assert eObj != null;

		/*
		 * broken references cannot be morphed
		 */
		if(isBrokenReference(eObj)) {
			return false;
		}

		/*
		 * not allowed to morph undefined elements
		 */
		EObject container = eObj.eContainer();
		if(container == null) {
			return false;
		}

		/*
		 * not allowed to morph elements within an EAnnotation
		 */
		if((container instanceof EAnnotation) && container.eContainer() == null) {
			return false;
		}

		/*
		 * the element type must be supported by the morph drawers
		 */
		IElementType elType = getMorphUtil().getElementType(eObj);
		// An element whose type cannot be resolved skips the drawer check and is allowed.
		if(elType != null && !isElementTypeMorphSupported(elType, isShapeRelated)) {
			return false;
		}

		return true;
	}

	/**
	 * Check whether the passed element is a broken reference to another element.
	 * 
	 * @param eObj
	 * @return true, if passed eObject is a broken reference, false otherwise
	 */
	protected boolean isBrokenReference(EObject eObj) {
		// eIsProxy is true for a proxy that has not been resolved to its target.
		if(eObj.eIsProxy()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Default; method should be overridden by subclasses.
	 */
	@Override
	public boolean isMultiElementMorphAllowed(List<?> elements, boolean[] isShapeRelated) {
		boolean allowed = true;
		boolean connectorMorph = false;
		boolean shapeMorph = false;
		IElementType origElementType = null;

		// Callers may pass null. A local one-element array still lets isMorphAllowed report shape
		// or connector status back to this loop.
		if(isShapeRelated == null) {
			isShapeRelated = new boolean[1];
		}

		// The loop stops at the first failed check. Later elements are not adapted or validated.
		for(int i = 0; i < elements.size() && allowed; i++) {
			Object obj = elements.get(i);
			EObject eObj = (EObject) ((IAdaptable) obj).getAdapter(EObject.class);
			if(eObj == null) {
				return false;
			} else {
				if(!isMorphAllowed(eObj, isShapeRelated)) {
					allowed = false;
				} else {
					// If an element has no element type, isMorphAllowed returns true without
					// writing the flag. It then keeps the previous element's value, or false for
					// the first element.
					if(isShapeRelated[0]) {
						if(connectorMorph) {
							// already validated a connector; shapes and
							// connectors can't be mixed in a multiselection
							allowed = false;
						}
						shapeMorph = true;
					} else {
						if(shapeMorph) {
							// already validated a shape; shapes and
							// connectors can't be mixed in a multiselection
							allowed = false;
						}
						connectorMorph = true;
					}
					if(allowed) {
						IElementType elType = getMorphUtil().getElementType(eObj);
						if(origElementType == null) {
							origElementType = elType;
						} else if(elType != origElementType) {
							allowed = false;
						}
					}

					if(allowed) {
						// no selected element may be contained by another selected element
						for(int j = 0; j < elements.size() && allowed; j++) {
							EObject element = (EObject) ((IAdaptable) elements.get(j)).getAdapter(EObject.class);
							if(element == null) {
								allowed = false;
							} else {
								// Comparing an element with itself is skipped, so only distinct
								// selected elements can block the morph.
								if(eObj != element) {
									allowed = !isContained(eObj, element);
								}
							}
						}
					}

				}
			}
		}
		return allowed;
	}

	/**
	 * Default; method should be overridden by subclasses.
	 */
	@Override
	public boolean isShapeMorphAllowedInContainer(EObject container, IElementType oldType, IElementType newType) {
		// The type rule is checked first, so no create request or command is built for a type that
		// is not allowed.
		if(!isMorphAllowedInto(oldType, newType)) {
			return false;
		}

		boolean result = false;

		// validate the new shape type can be used as a sub-element of its new
		// container
		if(newType != null) {
			ICommand createElementCommand = getMorphUtil().getEditCommand(
					getMorphUtil().getCreateElementRequest(container, newType));
			// The command must be executable, not merely present, for the new type to fit into the
			// container.
			if(createElementCommand != null && createElementCommand.canExecute()) {
				result = true;
			}
		}

		return result;
	}

	/**
	 * Default; method should be overridden by subclasses.
	 */
	@Override
	public boolean isConnectionMorphAllowedInto(IElementType oldType, IElementType newType, EObject source,
			EObject target) {

		if(isMorphAllowedInto(oldType, newType) && isConnectionValid(newType, source, target)) {
			return true;
		}
		return false;
	}

	/**
	 * In generic implementation, all types are accepted for morph. This method
	 * should be overwritten by morphing rules plug-ins.
	 * 
	 * @param oldType
	 *            the original element type
	 * @param newType
	 *            the type being evaluated
	 * @return <code>true</code>, since all types are accepted for morph
	 */
	@Override
	public boolean isMorphAllowedInto(IElementType oldType, IElementType newType) {
		return true;
	}

	@Override
	public boolean isConnectionValid(IElementType connType, EObject source, EObject target) {
		// An abstract EClass cannot be instantiated, so no relationship of that type can be
		// created.
		if(connType == null || connType.getEClass() == null || connType.getEClass().isAbstract() || source == null
				|| target == null) {
			return false;
		}
		// The source is passed both as the container and as the source end of the relationship.
		CreateRelationshipRequest request = getMorphUtil().getCreateRelationshipRequest(
				getMorphUtil().getEditingDomain(), source, source, target, connType, null);
		ICommand relationshipCommand = getMorphUtil().getEditCommand(request);
		if(relationshipCommand != null && relationshipCommand.canExecute()) {
			return true;
		}

		return false;
	}

	/**
	 * Default; no valid connection types between source and target;
	 * 
	 */
	@Override
	public Collection<?> getConnectionTypes(EObject source, EObject target) {
		return null;
	}

	/**
	 * Returns list of UI drawers (only the first level is provided in the UI. To
	 * get the drawers, call MorphDrawer#getSubDrawers() method).
	 */
	@Override
	public List<MorphDrawer> getMorphUIDrawers() {

		// A null result is not cached, so initDrawers runs again on every call until it returns a
		// list.
		if(elementTypeDrawers == null) {
			elementTypeDrawers = initDrawers();
		}

		return elementTypeDrawers;
	}

	/**
	 * Build the list of UI drawers, which are contained each other. Returns the
	 * list of the first level drawers, all the others are set as subDrawers on the
	 * first level drawers.
	 * 
	 * @return the list of the first level UI drawers
	 * 
	 */
	protected List<MorphDrawer> initDrawers() {
		return null;
	}

	/**
	 * Initializes the specified drawer with all types of relationships
	 * 
	 * @param relationshipEClass
	 *            EClass of relationship element
	 * @return the initialized drawer with all types of relationships
	 */
	protected MorphDrawer initConnectionDrawer(EClass relationshipEClass) {
		IMetamodelType[] metamodelTypes = ElementTypeRegistry.getInstance().getMetamodelTypes(
				getMorphUtil().getElementTypeClientContext());
		List<IElementType> relationships = new ArrayList<IElementType>();
		for(int typesCount = 0; typesCount < metamodelTypes.length; typesCount++) {
			IMetamodelType type = metamodelTypes[typesCount];
			// Types without an EClass cannot be matched against the relationship class and are
			// skipped.
			if(type.getEClass() != null) {
				if(relationshipEClass.isSuperTypeOf(type.getEClass())) {
					relationships.add(type);
				}
			}
		}
		// Specialization types are appended after the metamodel types. Both are then sorted
		// together into one list.
		ISpecializationType[] specializationTypes = ElementTypeRegistry.getInstance().getSpecializationTypes(
				getMorphUtil().getElementTypeClientContext());
		for(int typesCount = 0; typesCount < specializationTypes.length; typesCount++) {
			ISpecializationType type = specializationTypes[typesCount];
			if(type.getEClass() != null) {
				if(relationshipEClass.isSuperTypeOf(type.getEClass())) {
					relationships.add(type);
				}
			}
		}
		Comparator<IElementType> comparator = new Comparator<IElementType>() {
			@Override
			public int compare(IElementType item1, IElementType item2) {
				return item1.getDisplayName().compareTo(item2.getDisplayName());
			}
		};
		IElementType[] sortedArray = new IElementType[relationships.size()];
		relationships.toArray(sortedArray);
		// The sort uses String.compareTo on display names, which is case-sensitive. For example,
		// "Usage" sorts before "association" because uppercase letters come first.
		Arrays.sort(sortedArray, 0, sortedArray.length, comparator);
		// The same list is refilled in sorted order rather than replaced, so the drawer receives
		// this list instance.
		relationships.clear();
		for(IElementType elType : sortedArray) {
			relationships.add(elType);
		}
		MorphDrawer drawer = new MorphDrawer(UIDiagramMessages.Relationships, null, false);
		drawer.setElementTypes(relationships);
		return drawer;
	}

	/**
	 * Check if the specified element type is supported by the morphing rule set,
	 * i.e. whether it is present in one of the morph UI drawers.
	 * 
	 * @param elType
	 *            element type that has to be checked
	 * @param isShapeRelated
	 *            should have only one element, and the value should be <code>true</code>
	 *            if the specified element type (and the selected element) is
	 *            "shape related".
	 * @return <code>true</code> if the element is supported, <code>false</code> otherwise
	 */
	@Override
	public boolean isElementTypeMorphSupported(IElementType elType, boolean[] isShapeRelated) {

		if(elType == null) {
			return false;
		}

		// This may trigger the lazy drawer initialization.
		return isElementTypeInDrawers(getMorphUIDrawers(), elType, isShapeRelated);
	}

	protected boolean isElementTypeInDrawers(List<MorphDrawer> drawers, IElementType elType, boolean[] isShapeRelated) {
		boolean found = false;
		boolean isShape = true;
		Iterator<MorphDrawer> iter = drawers.iterator();
		// The search is depth-first in list order and stops at the first drawer that holds the
		// type, so an earlier drawer decides the shape flag when a type appears twice.
		while(iter.hasNext() && !found) {
			MorphDrawer drawer = iter.next();
			if(drawer.getElementTypes() != null) {
				found = drawer.getElementTypes().contains(elType);
			}
			if(found) {
				// The shape flag comes from the drawer that lists the type directly, not from its
				// parent drawers.
				isShape = drawer.isShapeRelated();
			} else {
				if(drawer.getSubDrawers() != null) {
					// A fresh one-element array seeded with the current flag keeps the caller's
					// array untouched when the search in the sub-drawers fails; the flag is copied
					// back only after the recursion.
					boolean[] subIsShape = new boolean[] { isShape };
					found = isElementTypeInDrawers(drawer.getSubDrawers(), elType, subIsShape);
					isShape = subIsShape[0];
				}
			}
		}

		// The caller's flag is written only on a hit, so on a miss it keeps whatever value it held
		// before the call.
		if(found && isShapeRelated != null) {
			isShapeRelated[0] = isShape;
		}

		return found;
	}

	/**
	 * Returns <code>true</code> if the first parameter is contained by the second
	 * parameter, otherwise <code>false</code>.
	 * 
	 * @param contained
	 * @param container
	 * @return <code>true</code> if the first parameter is contained by the second
	 *         parameter, otherwise <code>false</code>.
	 */
	protected boolean isContained(EObject contained, EObject container) {
		// The check walks up the container chain one level per call and ends at a root, where
		// eContainer is null.
		if(contained.eContainer() == container) {
			return true;
		}
		if(contained.eContainer() != null) {
			return isContained(contained.eContainer(), container);
		}
		return false;
	}

	/**
	 * Returns the morph utility implementation for the diagram type.
	 * 
	 * @return an implementation of {@link AbstractMorphUtil}
	 */
	@Override
	public abstract AbstractMorphUtil getMorphUtil();

	/**
	 * Validates if the passed element type is a connector that has possible
	 * scenarios with which it can morph to a shape element.
	 * 
	 * @param elementType
	 */
	@Override
	public void checkAndSetConnToShapePossible(IElementType elementType) {
		// Default: no connector to shape morph is possible
		setConnToShapePossible(false);
	}

	/**
	 * Sets the flag to indicate if the connector type can possibly be converted to
	 * a shape
	 * 
	 * @param connToShapePossible
	 */
	@Override
	public void setConnToShapePossible(boolean connToShapePossible) {
		this.connToShapePossible = connToShapePossible;
	}

	/**
	 * Returns the flag which indicates if the selected type can morph into a new
	 * shape type.
	 * 
	 * @return true, if the selected type can morph into a new shape element,
	 *         otherwise false.
	 */
	@Override
	public boolean isConnToShapePossible() {
		return connToShapePossible;
	}

	/**
	 * Returns a MorphDrawer that has the possible shape types present in the
	 * MorphDialogDrawer. Default returns null.
	 * 
	 * @param elementType
	 * @param connectionDrawer
	 * @return MorphDrawer
	 */
	@Override
	public MorphDrawer getRootDrawerForConnToShapeMorph(IElementType elementType, MorphDrawer connectionDrawer) {
		return null;
	}

	/**
	 * The rootDrawer has to be cleaned up based on its subdrawer. The subdrawer
	 * must also be cleaned up if is has child subdrawers. The subdrawer is
	 * removed from the rootDrawer's subdrawers if it is empty.
	 */
	@Override
	public void cleanUpAdditionalDrawers(MorphDrawer rootDrawer) {

	}

	/**
	 * Fetches the creation commands for multi-element morph. Differs based on the
	 * source, the target and the scenario of the morph.
	 */
	@Override
	public void getConnToShapeCreationCommands(Map<EObject, CreateElementRequest> oldElementNewElementRequestMap,
			CompositeCommand cc, EObject oldElement, IElementType origElementType, IElementType selectedElementType) {
	}
}
