package com.ibm.xtools.rmp.ui.diagram.internal.themes;

import com.ibm.xtools.rmp.ui.diagram.internal.UIDiagramPlugin;
import com.ibm.xtools.rmp.ui.diagram.internal.UIDiagramStatusCodes;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.IScopeContext;
import org.eclipse.gmf.runtime.common.core.util.Log;
import org.osgi.service.prefs.BackingStoreException;

/**
 * A preference store context which fetches the preference store where all EdgeAppearance instances are stored.
 * Each appearance is a child node of the "EdgeApps" node of the wrapped scope context.
 */
public class EdgeAppearanceContainerContext
	implements IScopeContext
{

	/**
	 * Name of the child node of the wrapped scope that holds one node per edge appearance.
	 * Renaming it hides appearances already stored under the old name.
	 */
	private static final String EDGE_APPEARANCES = "EdgeApps";
	private IScopeContext scopeContext;

	public EdgeAppearanceContainerContext(IScopeContext scopeContext)
	{
		this.scopeContext = scopeContext;
	}

	public IPath getLocation ()
	{
		return null;
	}

	public String getName ()
	{
		return EDGE_APPEARANCES;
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

	public IEclipsePreferences getNode (String qualifier)
	{
		// Preferences.node creates the child if it is missing, so looking up an appearance this
		// way also adds it.
		return (IEclipsePreferences) scopeContext.getNode(getName()).node(qualifier);
	}

	public String[] getEdgeAppearanceNames ()
	{
		try
		{
			// Returns null rather than an empty array when the backing store fails, so callers
			// must check for null.
			return scopeContext.getNode(getName()).childrenNames();
		}
		catch (BackingStoreException e)
		{
			Log.error(UIDiagramPlugin.getInstance(), UIDiagramStatusCodes.RESOURCE_FAILURE, e.getLocalizedMessage(), e);
		}
		return null;
	}

	/**
	 * Checks if an appearance exists
	 * @param appName
	 * @return true if a saved appearance with appName exists
	 */
	public boolean appearanceExists (String appName)
	{
		try
		{
			return scopeContext.getNode(getName()).nodeExists(appName);
		}
		catch (BackingStoreException e)
		{
			Log.error(UIDiagramPlugin.getInstance(), UIDiagramStatusCodes.RESOURCE_FAILURE, e.getLocalizedMessage(), e);
		}
		// A store failure reads as "no such appearance".
		return false;
	}
}
