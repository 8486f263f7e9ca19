package com.ibm.xtools.rmp.ui.diagram.themes;

import com.ibm.xtools.rmp.ui.diagram.internal.themes.ThemeContainerContext;

import org.eclipse.core.runtime.preferences.IScopeContext;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.NotationPackage;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * <p>
 * The <i>DefaultTheme</i> is a facade for high level theme interaction. This
 * class allows us to define the default theme for a scope. For other low-level
 * theme interaction, use Theme.
 * </p>
 * 
 * @see Theme
 * 
 */
public class DefaultTheme {
	/**
	 * Gets the default theme name for the given scope.
	 * 
	 * @param scopeContext
	 *            the scope context.
	 * 
	 * @return the default theme name.
	 */
	public static String getDefaultThemeName(IScopeContext scopeContext) {
		PredefinedThemes predefinedThemes = PredefinedThemes.getInstance();
		ThemeContainerContext context = new ThemeContainerContext(scopeContext);

		return context.getDefaultThemeName(predefinedThemes.getDefaultDefaultThemeName());
	}

	/**
	 * Gets the default theme name for the given scope.
	 * 
	 * @param scopeContext
	 *            the scope context.
	 * @param predefThemes
	 *            the predefined themes supplying the fallback name.
	 * 
	 * @return the default theme name.
	 */
	public static String getDefaultThemeName(IScopeContext scopeContext, PredefinedThemes predefThemes) {
		ThemeContainerContext context = new ThemeContainerContext(scopeContext);

		return context.getDefaultThemeName(predefThemes.getDefaultDefaultThemeName());
	}

	/**
	 * Gets the default theme name for the given scope. Check the workspace
	 * preference to see if we have a theme to use for the whole workspace. If
	 * it contains an empty string, it will be treated as though there is no
	 * preference value there. This is a convenience method to remove much of
	 * the redundant typing out there being done.
	 * 
	 * @param scopeContext
	 *            the scope context.
	 * @param workspacePref
	 *            the workspace theme preference. Can be null.
	 * @param checkDefault
	 *            whether to check for the default theme name or not. If true,
	 *            returns the default theme name if the theme doesn't exist or
	 *            if there's no preference value. If false, this method
	 *            returns null to indicate that no theme was found
	 * @return the theme or null if there is none and checkDefault is false
	 */
	public static String getDefaultThemeName(IScopeContext scopeContext,
			IPreferenceStore workspacePref, boolean checkDefault) {
		if (workspacePref != null) {
			String themeName = workspacePref.getString("diagram.appliedtheme"); //$NON-NLS-1$
			if (themeName != null) {
				if (themeName.length() > 0) {
					if (Theme.themeExists(scopeContext, themeName)) {
						return themeName;
					}
					
					// Reset the preference because it's pointing to an
					// invalid theme
					workspacePref.setValue("diagram.appliedtheme", ""); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
		}
		if (checkDefault) {
			return DefaultTheme.getDefaultThemeName(scopeContext);
		}
		
		return null;
	}

	/**
	 * Sets the default theme name for the given scope.
	 * 
	 * @param scopeContext
	 *            the scope context.
	 * @param name
	 *            the default theme name.
	 */
	public static void setDefaultThemeName(IScopeContext scopeContext, String name) {
		ThemeContainerContext context = new ThemeContainerContext(scopeContext);
		context.setDefaultThemeName(name);
	}

	/**
	 * Gets the default shape appearance name from the default theme for the
	 * given scope.
	 * 
	 * @param scopeContext
	 *            the scope context.
	 * 
	 * @return the default shape appearance name.
	 */
	public static String getDefaultShapeAppearanceName(IScopeContext scopeContext) {
		Theme theme = new Theme(getDefaultThemeName(scopeContext), scopeContext);
		return theme.getAppearanceName(Theme.SHAPE_APPEARANCE_NAME);
	}

	/**
	 * Gets the default edge appearance name from the default theme for the
	 * given scope.
	 * 
	 * @param scopeContext
	 *            the scope context.
	 * 
	 * @return the default edge appearance name.
	 */
	public static String getDefaultEdgeAppearanceName(IScopeContext scopeContext) {
		Theme theme = new Theme(getDefaultThemeName(scopeContext), scopeContext);
		return theme.getAppearanceName(Theme.EDGE_APPEARANCE_NAME);
	}

	/**
	 * Gets the default appearance for the specified view from the default
	 * theme in the specified scope.
	 * 
	 * @param view
	 *            the view.
	 * @param themeInfo
	 *            info about the theme.
	 * @param workspacePref
	 *            the workspace theme preference. Can be null.
	 * 
	 * @return the default appearance for the specified view parameter, or
	 *         <code>null</code> if the theme has none for it.
	 */
	public static Appearance getDefaultAppearanceForView(View view, IThemeInfo themeInfo, IPreferenceStore workspacePref) {
		boolean isShape = (view instanceof Node);
		Appearance appearance = null;
		String themeName = getDefaultThemeName(themeInfo.getScopeContext(), workspacePref, true);
		Theme theme = new Theme(themeName, themeInfo.getScopeContext());
		String appearanceName = theme.findAppearanceForElement(view, themeInfo, isShape);
		if (appearanceName == null) {
			return null;
		}
		if (isShape) {
			appearance = new ShapeAppearance(appearanceName, themeInfo.getScopeContext());
		} else {
			appearance = new EdgeAppearance(appearanceName, themeInfo.getScopeContext());
		}
		return appearance;
	}

	/**
	 * Convenience method call when the workspace preference is not necessary.
	 * 
	 * @see DefaultTheme#getDefaultAppearanceForView(View, IThemeInfo,
	 *      IPreferenceStore)
	 */
	public static Appearance getDefaultAppearanceForView(View view, IThemeInfo themeInfo) {
		return getDefaultAppearanceForView(view, themeInfo, null);
	}

	/**
	 * Gets the default value for the given view and structural feature based on
	 * the default theme for a given scope.
	 * 
	 * @param view
	 *            the view.
	 * @param feature
	 *            the feature.
	 * @param themeInfo
	 *            the theme info.
	 * 
	 * @return the default value. NOTE: Currently, this method will only support
	 *         getting default values for line color (both shapes and edges),
	 *         fill color and font color (shapes only).
	 */
	public static Object getDefaultValue(View view, EStructuralFeature feature, IThemeInfo themeInfo) {
		Appearance appearance = getDefaultAppearanceForView(view, themeInfo);
		if (appearance == null) {
			return null;
		}

		if (feature == NotationPackage.eINSTANCE.getLineStyle_LineColor()) {
			return appearance.getLineColor();
		} else if (view instanceof Node) {
			if (feature == NotationPackage.eINSTANCE.getFontStyle_FontColor()) {
				return ((ShapeAppearance) appearance).getFontColor();
			} else if (feature == NotationPackage.eINSTANCE.getFillStyle_FillColor()) {
				return ((ShapeAppearance) appearance).getFillColor();
			}
		}
		return null;
	}
}
