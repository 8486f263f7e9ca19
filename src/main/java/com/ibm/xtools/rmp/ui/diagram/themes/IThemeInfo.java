package com.ibm.xtools.rmp.ui.diagram.themes;

import com.ibm.xtools.rmp.ui.diagram.dialogs.AbstractDetailsDialog;

import java.util.Map;

import org.eclipse.core.runtime.preferences.IScopeContext;
import org.eclipse.gmf.runtime.diagram.ui.editparts.DiagramEditPart;
import org.eclipse.gmf.runtime.emf.type.core.IClientContext;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.swt.widgets.Shell;

/**
 * <p>
 * Convenience interface for user-defined theme info. We need info about the
 * theme's name and the element types it works with. It's possible that the user
 * doesn't have his/her theme work with all element types, so this gives the
 * ability to pick and choose.
 * </p>
 * 
 */
public interface IThemeInfo {

	/**
	 * Returns the scope context in which this theme exists.
	 * 
	 * @return the theme scope context
	 */
	IScopeContext getScopeContext();
	
	/**
	 * Returns a map between elementTypeId IDs and their data
	 * 
	 * @return a map from element type ID to data. This map can be empty, but
	 *         not <code>null</code>
	 */
	Map<String, ElementTypeDataForTheme> getElementTypes();

    /**
     * Returns an map between GMF element type IDs and their data
     * 
     * @return a map from element type ID to data. This map can be empty, but
     *         not <code>null</code>
     */
    Map<String, ElementTypeDataForTheme> getGMFElementTypes();
	
	/**
	 * Returns the client context that provides GMF element types for this implementation
	 * of theme info.
	 * 
	 * @return an IClientContext instance
	 */
	IClientContext getElementTypeClientContext();

	/**
	 * Returns the instance of the predefined themes for the element type
	 * 
	 * @return the instance of the predefined themes
	 */
	PredefinedThemes getPredefinedThemes();
	
	/**
	 * Returns the instance of the predefined appearances for the element type
	 * 
	 * @return the instance of the predefined appearances
	 */
	PredefinedAppearances getPredefinedAppearances();

	/**
	 * Returns the Class instance for the shape View class
	 * 
	 * @return the Class instance for the shape View class
	 */
	Class<?> getShapeClass();

	/**
	 * Returns the element type ID for the View element, according to how the
	 * theme appearances are listed, or <code>null</code> if the ID is not
	 * recognized for the theme and its appearances.
	 * 
	 * @param view
	 *            the input View element
	 * @return the elementType ID for View element, as it is found in the theme
	 *         appearances, or <code>null</code> if the element type for the
	 *         View element is not recognized for the theme
	 */
	String findElementTypeId(View view);

	/**
	 * Creates an instance of the user-defined details dialog
	 * 
	 * @param parentShell
	 *            the parent shell for this dialog
	 * @param type
	 *            the type of dialog (shape, edge or theme)
	 * @param isCreateDialog
	 *            whether or not this dialog is for the create action or the
	 *            modify action
	 * 
	 * @return an instance of the user-defined details dialog
	 */
	AbstractDetailsDialog getDetailsDialog(final Shell parentShell, int type,
			boolean isCreateDialog);

	/**
	 * Determines whether the given element in the given diagram should be
	 * displayed in the theme table in the theme properties page. By default
	 * this should just return true, unless the details dialog needs extra
	 * checks.
	 * 
	 * @param elementName
	 *            the name of the element type
	 * @param elementKind
	 *            the kind of element as found in the gmftool
	 * @param diagramDep
	 *            the diagram edit part to which the element may belong
	 * @return <code>true</code> to show the element, <code>false</code> to
	 *         hide it
	 */
	boolean shouldShowInThemesTable(String elementName, String elementKind, DiagramEditPart diagramDep);

	/**
	 * Returns the unique name of the diagram type as found in the theme file
	 * (not the human readable name)
	 * 
	 * @param diagramDep
	 *            the diagram edit part of the viewer
	 * @return the unique name of the diagram type as found in the theme file
	 */
	String getDiagramTypeName(DiagramEditPart diagramDep);
}
