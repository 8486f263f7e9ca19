package com.ibm.xtools.rmp.ui.diagram.internal.themes;

import com.ibm.xtools.rmp.ui.diagram.internal.UIDiagramPlugin;
import com.ibm.xtools.rmp.ui.diagram.internal.UIDiagramStatusCodes;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.IScopeContext;
import org.eclipse.gmf.runtime.common.core.util.Log;
import org.osgi.service.prefs.BackingStoreException;

/**
 * A preference store context which fetches the preference store where all themes are 
 * stored. Each theme is a child node of the "Themes" node of the wrapped scope context.
 */
public class ThemeContainerContext
	implements IScopeContext
{

	/**
	 * This node sits directly under the wrapped scope, beside Themes rather than inside it, so it
	 * is never listed as a theme. The node and its single key share this name.
	 */
	private static String DEFAULT_THEME = "DefaultTheme";
	private static final String THEMES = "Themes";
	private IScopeContext scopeContext;

	public ThemeContainerContext(IScopeContext scopeContext)
	{
		this.scopeContext = scopeContext;
	}

	public IPath getLocation ()
	{
		return null;
	}

	public String getName ()
	{
		return THEMES;
	}

	public IEclipsePreferences getNode (String qualifier)
	{
		// Preferences.node creates the child if it is missing, so a lookup by an unknown theme
		// name adds an empty theme.
		return (IEclipsePreferences) scopeContext.getNode(getName()).node(qualifier);
	}

	public void flush ()
	{
		try
		{
			scopeContext.getNode(getName()).flush();
		}
		catch (BackingStoreException e)
		{
			Log.error(UIDiagramPlugin.getInstance(), UIDiagramStatusCodes.RESOURCE_FAILURE, e.getLocalizedMessage(), e);
		}

	}

	public String[] getThemeNames ()
	{
		try
		{
			// a theme is a node. the name of the node is the theme name
			return scopeContext.getNode(getName()).childrenNames();
		}
		catch (BackingStoreException e)
		{
			Log.error(UIDiagramPlugin.getInstance(), UIDiagramStatusCodes.RESOURCE_FAILURE, e.getLocalizedMessage(), e);
		}
		return null;
	}

	public String[] getElementTypeIdsForTheme (IEclipsePreferences theme)
	{
		// returns all the element type ids which have styles saved for them
		try
		{
			// Only keys stored on the theme node itself are returned, not its child nodes. Returns
			// null on store failure.
			return theme.keys();
		}
		catch (BackingStoreException e)
		{
			Log.error(UIDiagramPlugin.getInstance(), UIDiagramStatusCodes.RESOURCE_FAILURE, e.getLocalizedMessage(), e);
		}
		return null;
	}

	/**
	 * Checks if a theme exists
	 * @param themeName
	 * @return true if a theme with the name themeName exists
	 */
	public boolean themeExists (String themeName)
	{
		try
		{
			// a theme is a node. the name of the node is themeName
			return scopeContext.getNode(getName()).nodeExists(themeName);
		}
		catch (BackingStoreException e)
		{
			Log.error(UIDiagramPlugin.getInstance(), UIDiagramStatusCodes.RESOURCE_FAILURE, e.getLocalizedMessage(), e);
		}
		return false;
	}

	public String getDefaultThemeName (String defaultValue)
	{
		// Returns defaultValue when no default theme has been set.
		return scopeContext.getNode(DEFAULT_THEME).get(DEFAULT_THEME, defaultValue);
	}

	public void setDefaultThemeName (String newDefaultTheme)
	{
		// Stored in memory only. The value reaches the backing store only when this node is
		// flushed.
		scopeContext.getNode(DEFAULT_THEME).put(DEFAULT_THEME, newDefaultTheme);
	}
}
