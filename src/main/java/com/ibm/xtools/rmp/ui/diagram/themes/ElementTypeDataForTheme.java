package com.ibm.xtools.rmp.ui.diagram.themes;

/**
 * <p>
 * This class holds the data necessary for an element type, which includes its
 * display name (as found in the Properties view Appearance tab), its diagram
 * kind, and whether or not it's a shape
 * </p>
 * 
 */
public class ElementTypeDataForTheme {
	private String displayName;

	private String diagramKind;

	private boolean isShape;

	/**
	 * Constructs a new element type data with the given display name and
	 * diagram kind. It's assumed that the element type is a shape.
	 * 
	 * @param displayName
	 *            the name to display in the UI.
	 * @param diagramKind
	 *            the diagram kind.
	 */
	public ElementTypeDataForTheme(String displayName, String diagramKind) {
		this(displayName, diagramKind, true);
	}

	/**
	 * Constructs a new element type data with the given display name, diagram
	 * kind, and an indication of the element type's nodeness..
	 * 
	 * @param displayName
	 *            the name to display in the UI.
	 * @param diagramKind
	 *            the diagram kind.
	 * @param isShape
	 *            whether or not the element type represents a node or a link
	 */
	public ElementTypeDataForTheme(String displayName, String diagramKind, boolean isShape) {
		this.displayName = displayName;
		this.diagramKind = diagramKind;
		this.isShape = isShape;
	}

	/**
	 * Sets the display name.
	 * 
	 * @param displayName
	 *            the display name.
	 */
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	/**
	 * Gets the display name.
	 * 
	 * @return the display name.
	 */
	public String getDisplayName() {
		return this.displayName;
	}

	/**
	 * Sets the diagram kind.
	 * 
	 * @param diagramKind
	 *            the type of diagram.
	 */
	public void setDiagramKind(String diagramKind) {
		this.diagramKind = diagramKind;
	}

	/**
	 * Gets the diagram kind.
	 * 
	 * @return the diagram kind.
	 */
	public String getDiagramKind() {
		return this.diagramKind;
	}

	/**
	 * Sets whether or not the element type represents a shape (a node)
	 * 
	 * @param isShape
	 *            whether or not the element type represents a shape
	 */
	public void setShape(boolean isShape) {
		this.isShape = isShape;
	}

	/**
	 * Returns whether or not this element type represents a shape (a node)
	 * 
	 * @return whether or not this element type represents a shape (a node)
	 */
	public boolean isShape() {
		return this.isShape;
	}
}
