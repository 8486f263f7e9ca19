package com.ibm.xtools.rmp.ui.diagram.themes;

import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramMessages;

import org.eclipse.core.runtime.preferences.IScopeContext;

/**
 * Creates a pre-defined collection of themes, each giving the shapes and the edges
 * one of the predefined appearances.
 */
public class PredefinedThemes {

	public final String RSx_76_THEME = UIDiagramMessages.RSx_76_APP_SHAPE;

	public final String RSx_CLASSIC_THEME = UIDiagramMessages.RSx_CLASSIC_APP_SHAPE;

	public final String ROSE_CLASSIC_THEME = UIDiagramMessages.ROSE_CLASSIC_APP_SHAPE;

	private static PredefinedThemes instance;

	protected PredefinedThemes() {
	}

	public static PredefinedThemes getInstance() {
		if (instance == null) {
			instance = new PredefinedThemes();
		}

		return instance;
	}

	/**
	 * Writes the predefined appearances and themes into the scope context, without
	 * flushing them to the file
	 * 
	 * @param context
	 *            the scope context of the themes
	 */
	public void initPredefinedThemes(IScopeContext context) {
		PredefinedAppearances appearances = PredefinedAppearances.getInstance();
		appearances.initPredefinedAppearances(context);

		Theme theme = new Theme(RSx_76_THEME, context);
		theme.storeAppearanceName(Theme.SHAPE_APPEARANCE_NAME, appearances.RSx_76_APP_SHAPE);
		theme.storeAppearanceName(Theme.EDGE_APPEARANCE_NAME, appearances.RSx_76_APP_CONN);

		theme.setName(RSx_CLASSIC_THEME);
		theme.storeAppearanceName(Theme.SHAPE_APPEARANCE_NAME, appearances.RSx_CLASSIC_APP_SHAPE);
		theme.storeAppearanceName(Theme.EDGE_APPEARANCE_NAME, appearances.RSx_CLASSIC_APP_CONN);

		theme.setName(ROSE_CLASSIC_THEME);
		theme.storeAppearanceName(Theme.SHAPE_APPEARANCE_NAME, appearances.ROSE_CLASSIC_APP_SHAPE);
		theme.storeAppearanceName(Theme.EDGE_APPEARANCE_NAME, appearances.ROSE_CLASSIC_APP_CONN);
	}

	/**
	 * @return the name of the theme that is the default one until another is chosen
	 */
	public String getDefaultDefaultThemeName() {
		return RSx_76_THEME;
	}

	public boolean isPredefinedTheme(String themeName) {
		return RSx_76_THEME.equals(themeName)
				|| RSx_CLASSIC_THEME.equals(themeName)
				|| ROSE_CLASSIC_THEME.equals(themeName);
	}
}
