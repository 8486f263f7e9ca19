package com.ibm.xtools.rmp.ui.diagram.internal.themes;

import com.ibm.xtools.rmp.ui.diagram.internal.UIDiagramPlugin;
import com.ibm.xtools.rmp.ui.diagram.internal.UIDiagramStatusCodes;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.IScopeContext;
import org.eclipse.gmf.runtime.common.core.util.Log;
import org.osgi.service.prefs.BackingStoreException;

/**
 * A preference store context which fetches the preference store where all ShapeAppearance instances are stored.
 * Each appearance is a child node of the "ShapeApps" node of the wrapped scope context.
 */
public class ShapeAppearanceContainerContext
	implements IScopeContext
{

	/**
	 * Name of the child node of the wrapped scope that holds one node per shape appearance.
	 * Renaming it hides appearances already stored under the old name.
	 */
	private static final String SHAPE_APPEARANCES = "ShapeApps";
	private IScopeContext scopeContext;

	public ShapeAppearanceContainerContext(IScopeContext scopeContext)
	{
		this.scopeContext = scopeContext;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.preferences.IScopeContext#getNode(java.lang.String)
	 */
	public IEclipsePreferences getNode (String qualifier)
	{
		// Preferences.node creates the child if it is missing, so a lookup by an unknown name adds
		// an empty appearance node.
		return (IEclipsePreferences) scopeContext.getNode(getName()).node(qualifier);
	}

	public IPath getLocation ()
	{
		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.preferences.IScopeContext#getName()
	 */
	public String getName ()
	{
		return SHAPE_APPEARANCES;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.preferences.IScopeContext#flush()
	 */
	public void flush ()
	{
		try
		{
			// Flushes the ShapeApps node together with all appearance nodes beneath it.
			scopeContext.getNode(getName()).flush();
		}
		catch (BackingStoreException e)
		{

			Log.error(UIDiagramPlugin.getInstance(), UIDiagramStatusCodes.RESOURCE_FAILURE, e.getLocalizedMessage(), e);
		}

	}

	public String[] getShapeAppearanceNames ()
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
