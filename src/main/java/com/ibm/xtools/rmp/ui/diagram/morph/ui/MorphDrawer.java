package com.ibm.xtools.rmp.ui.diagram.morph.ui;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gmf.runtime.emf.type.core.IElementType;

/**
 * An object representing a 'folder' in the tree. This folder represents a
 * category or container for various leaf nodes (specifying different element
 * types). MorphDrawers can be nested without limit.
 * <p>
 * Note that some but not all MorphDrawers supply elementTypes (leaf nodes).
 * 
 * 
 */
public class MorphDrawer {

	private String name;
	private IElementType leadElementType; // node representing the parent
											// container
	private List<IElementType> elementTypes;
	private List<MorphDrawer> subDrawers;
	private boolean isShapeRelated; // tells whether the containing drawer is
									// Shape-related or Generic

	/**
	 * Creates an empty drawer
	 */
	public MorphDrawer() {
	}

	/**
	 * Creates a drawer with a match to a given lead element type and the
	 * given sub-drawers.
	 */
	public MorphDrawer(String name, IElementType leadElementType, List<MorphDrawer> subDrawers, boolean isShapeRelated) {
		this.name = name;
		this.leadElementType = leadElementType;
		this.subDrawers = subDrawers;
		this.isShapeRelated = isShapeRelated;
	}

	/**
	 * Creates a shape-related drawer with a match to a given lead element type.
	 */
	public MorphDrawer(String name, IElementType leadElementType) {
		this(name, leadElementType, null, true);
	}

	/**
	 * Creates a drawer with a match to a given lead element type.
	 */
	public MorphDrawer(String name, IElementType leadElementType, boolean isShapeRelated) {
		this(name, leadElementType, null, isShapeRelated);
	}

	/**
	 * @return the MorphDrawer name (or category name)
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the name of the drawer
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the element type that represents the parent of a series of child
	 *         leaf nodes
	 */
	public IElementType getLeadElementType() {
		return leadElementType;
	}

	/**
	 * Sets the element type that represents the parent of a series of child
	 * leaf nodes
	 * 
	 * @param leadElementType
	 *            the element type to which to set this MorphDrawer
	 */
	public void setLeadElementType(IElementType leadElementType) {
		this.leadElementType = leadElementType;
	}

	/**
	 * @return the list of child element types
	 */
	public List<IElementType> getElementTypes() {
		return elementTypes;
	}

	/**
	 * @return the list of child MorphDrawers
	 */
	public List<MorphDrawer> getSubDrawers() {
		return subDrawers;
	}

	/**
	 * Sets the list of child element types
	 * 
	 * @param elementTypes
	 *            the list of child element types
	 */
	public void setElementTypes(List<IElementType> elementTypes) {
		this.elementTypes = elementTypes;
	}

	/**
	 * Sets the list size of the elementTypes (but only if there is not already
	 * a pre-existing list, and the size is greater than zero)
	 * 
	 * @param size
	 *            the size of the list of element types to create
	 */
	public void setElementTypesSize(int size) {
		if (elementTypes == null && size > 0) {
			elementTypes = new ArrayList<IElementType>(size);
		}
	}

	/**
	 * Sets the list size of the subDrawers (but only if there is not already a
	 * pre-existing list, and the size is greater than zero)
	 * 
	 * @param size
	 *            the size of the list of sub-drawers to create
	 */
	public void setSubDrawersSize(int size) {
		if (subDrawers == null && size > 0) {
			subDrawers = new ArrayList<MorphDrawer>(size);
		}
	}

	public boolean isShapeRelated() {
		return isShapeRelated;
	}

	public void setShapeRelated(boolean isShapeRelated) {
		this.isShapeRelated = isShapeRelated;
	}

	public void addElementType(IElementType elType) {
		if (elementTypes == null) {
			elementTypes = new ArrayList<IElementType>();
		}

		elementTypes.add(elType);
	}

	public void addSubDrawer(MorphDrawer subDrawer) {
		subDrawer.setShapeRelated(isShapeRelated);

		if (subDrawers == null) {
			subDrawers = new ArrayList<MorphDrawer>();
		}

		subDrawers.add(subDrawer);
	}
}
