package com.ibm.xtools.rmp.ui.diagram.themes;

import com.ibm.xtools.rmp.ui.diagram.internal.UIDiagramPlugin;
import com.ibm.xtools.rmp.ui.diagram.internal.UIDiagramStatusCodes;
import com.ibm.xtools.rmp.ui.diagram.internal.themes.ThemeContainerContext;

import java.io.OutputStream;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.IPreferencesService;
import org.eclipse.core.runtime.preferences.IScopeContext;
import org.eclipse.gmf.runtime.common.core.util.Log;
import org.eclipse.gmf.runtime.notation.View;
import org.osgi.service.prefs.BackingStoreException;

/**
 * Class that represents a Theme object in the Preference system
 */
public class Theme
{
    /**
     * Null until setName runs. The one-argument constructor leaves it unset, so every instance
     * method other than setName needs a name first.
     */
    private IEclipsePreferences themePref;

    private ThemeContainerContext themeContainerContext;

    /** The shape appearance name. */
    public static String SHAPE_APPEARANCE_NAME = "Shape"; //$NON-NLS-1$
   
    /** The edge appearance name. */
    public static String EDGE_APPEARANCE_NAME = "Edge"; //$NON-NLS-1$

    /**
     * Constructor for Theme, to be used when creating a new Theme.
     * 
     * @param themeName
     *            the new theme name
     * @param context
     *            the scope context
     */
    public Theme(String themeName, IScopeContext context)
    {
        // The context is created first because setName resolves the node through it.
        this(context);
        setName(themeName);
    }

    /**
     * Constructor for Theme, to be used when the theme already exist.
     * 
     * @param context
     *            the scope context
     */
    public Theme(IScopeContext context)
    {
        themeContainerContext = new ThemeContainerContext(context);
    }

    /**
     * Set the name of the theme for this instance. This will set the internal
     * IEclipsePreferences node to be used when interacting with the theme node.
     * If the node already exist, the internal IEclipsePreferences node value
     * will be set to point to it.
     * 
     * @param themeName
     *            the new name value
     */
    public void setName(String themeName)
    {
        // Repointing to another name leaves any unflushed changes behind in the previous node.
        themePref = themeContainerContext.getNode(themeName);
    }

    /**
     * Gets the theme name from this instance.
     * 
     * @return the name value
     */
    public String getName()
    {
        return themePref.name();
    }

    /**
     * Adds element type ID/Appearance name pair in memory for this theme and
     * flushes the change immediately.
     * 
     * @param elementTypeId
     *            the element type ID to be used as key in the theme node.
     * @param appearanceName
     *            the appearance name to be used as value in the theme node.
     */
    public void addAppearanceName(String elementTypeId, String appearanceName)
    {
        // The put stays in memory even when the flush fails; the failure is only logged.
        themePref.put(elementTypeId, appearanceName);
        try
        {
            themePref.flush();
        } catch (BackingStoreException e)
        {
            Log.error(UIDiagramPlugin.getInstance(),
                UIDiagramStatusCodes.RESOURCE_FAILURE, e.getLocalizedMessage(), e);
        }
    }

    /**
     * This method put a the key/Value pairs on the Theme preferences. It does
     * NOT save to preference file. The user need to call an explicit store
     * method to save in file. This is useful when you need multiple operations
     * (like in copying from a theme to another) without hitting the disk
     * multiple times.
     * 
     * @param elementTypeId
     *            the element type ID to be used as key in the theme node.
     * @param appearanceName
     *            the appearance name to be used as value in the theme node.
     */
    public void storeAppearanceName(String elementTypeId, String appearanceName)
    {
        themePref.put(elementTypeId, appearanceName);
    }

    /**
     * Remove the element type from the theme. Does NOT force the change out to
     * disk. (Call storeToFile or removeElementAndStore method for this).
     * 
     * @param elementTypeId
     *            the element type ID to remove
     */
    public void removeElement(String elementTypeId)
    {
        themePref.remove(elementTypeId);
    }

    /**
     * Remove the element type from the theme and force the change out to disk.
     * 
     * @param elementTypeId
     *            the element type ID to remove
     */
    public void removeElementAndStore(String elementTypeId)
    {
        themePref.remove(elementTypeId);
        try
        {
            // As in addAppearanceName, the removal stays in memory when the flush fails.
            themePref.flush();
        } catch (BackingStoreException e)
        {
            Log.error(UIDiagramPlugin.getInstance(),
                UIDiagramStatusCodes.RESOURCE_FAILURE, e.getLocalizedMessage(), e);
        }
    }

    /**
     * Retrieves the appearance name as stored in the Theme node for the
     * specified element Type Id. It returns null if it doesn't exist.
     * 
     * @param elementTypeId
     *            the element type ID to use as key in the theme node.
     * 
     * @return the appearance name for the specific element.
     */
    public String getAppearanceName(String elementTypeId)
    {
        return themePref.get(elementTypeId, null);
    }

    /**
     * Get a list of all element Type IDs that are stored in this theme.
     * 
     * @return a list of element Type IDs in the theme node.
     */
    public String[] getElementTypeIds()
    {
        return themeContainerContext.getElementTypeIdsForTheme(themePref);
    }

    /**
     * Empty all contents of the theme. Does NOT write to disk. If you wish to
     * remove all contents AND write to disk, call storeToFile method after.
     */
    public void emptyContents()
    {
        // Only the keys that getElementTypeIdsForTheme reports are removed; the node itself stays.
        String[] elements = themeContainerContext
                .getElementTypeIdsForTheme(themePref);
        for (int i = 0; i < elements.length; i++)
        {
            themePref.remove(elements[i]);
        }
    }

    /**
     * Remove this theme node. Does NOT force the change out to disk.
     */
    public void removeItself()
    {
        try
        {
            // Until setName is called again, later calls on this instance use a removed node,
            // which the Preferences API rejects with IllegalStateException.
            themePref.removeNode();
        } catch (BackingStoreException e)
        {
            Log.error(UIDiagramPlugin.getInstance(),
                UIDiagramStatusCodes.RESOURCE_FAILURE, e.getLocalizedMessage(), e);
        }
    }

    /**
     * Remove this theme node and force the change out to disk.
     */
    public void removeItselfAndStore()
    {
        try    
        {
            themePref.removeNode();
            // The removed node is not flushed itself, so the change is written through the
            // container context.
            themeContainerContext.flush();
        } catch (BackingStoreException e)
        {
            Log.error(UIDiagramPlugin.getInstance(),
                UIDiagramStatusCodes.RESOURCE_FAILURE, e.getLocalizedMessage(), e);
        }
    }

    /**
     * Copy a theme. Invoking this API will force the change to the disk (**no need to call storeToFile or
     * removeElementAndStore(String) method for this). Create a new theme node with the specified name with a copy of
     * this theme object content.
     * 
     * @param newName
     *            the new theme name
     */
    public void copyTheme(String newName)
    {
        // If a theme named newName already exists, its node is reused. Entries are added or
        // overwritten, never cleared, so keys the source theme lacks survive the copy.
        IEclipsePreferences newThemePref = themeContainerContext
                .getNode(newName);

        String[] elementTypeIds = getElementTypeIds();
        for (int i = 0; i < elementTypeIds.length; i++)
        {
            newThemePref.put(elementTypeIds[i],
                getAppearanceName(elementTypeIds[i]));
        }

        // One flush of the container writes the new node and all copied entries together.
        themeContainerContext.flush();
    }

    /**
     * Force writing the theme preferences to file.
     */
    public void storeToFile()
    {
        try
        {
            // Writes only this theme's node; changes made through other nodes are not included.
            themePref.flush();
        } catch (BackingStoreException e)
        {
            Log.error(UIDiagramPlugin.getInstance(),
                UIDiagramStatusCodes.RESOURCE_FAILURE, e.getLocalizedMessage(), e);
       }
    }

    /**
     * Export the theme to the specified IPreferencesService or the default one if null is specified.
     * 
     * @param prefService
     *            the specified IPreferencesService where to export to.
     * @param output
     *            the output stream where the export will be performed to.
     * 
     * @throws CoreException
     *             if this method fails. Reasons include:The service could not write to the
     *             stream.
     */
    public void export(IPreferencesService prefService, OutputStream output)
        throws CoreException
    {
        // Null selects the platform preferences service.
        if (prefService == null)
        {
            prefService = Platform.getPreferencesService();
        }
        // Only this theme's node is exported, and the null list excludes no keys.
        prefService.exportPreferences(themePref, output, null);
    }

    /**
     * Helper method used to find the Appearance name for the given View.
     * 
     * @param view
     *            the view to find the corresponding theme/appearance for
     * @param themeInfo
     *            used to find the element type ID of the view
     * @param isShape
     *            whether this view corresponds to a shape or edge
     * 
     * @return the String name of the appearance to use for this given view
     */
    public String findAppearanceForElement(View view, IThemeInfo themeInfo,
            boolean isShape)
    {

        String appearanceName = null;
        // The view may have no element type id, in which case the lookup goes straight to the
        // fallback.
        String elementTypeId = themeInfo.findElementTypeId(view);

        if (elementTypeId != null)
        {
            appearanceName = getAppearanceName(elementTypeId);
        }

        // if the appearance name for the element is null, use "Shape" or
        // "Edge" appearances by default
        if (appearanceName == null)
        {

            // "Shape" and "Edge" are themselves keys in the theme node, so the result is still
            // null when the theme holds neither.
            if (isShape)
            {
                appearanceName = getAppearanceName(SHAPE_APPEARANCE_NAME);
            } else
            {
                appearanceName = getAppearanceName(EDGE_APPEARANCE_NAME);
            }

        }
        return appearanceName;

    }

    /**
     * Checks to see if the specified appearance name is referenced by this theme.
     * 
     * @param appName
     *            The appearance name to check for.
     * 
     * @return boolean whether this theme references the given appearance name
     */
    public boolean referencesAppearance(String appName)
    {
        // Just record whether this theme references the specified appearance.
        boolean isReferenced = false;
        // appName must not be null. The loop stops at the first element type that maps to it.
        String[] elTypes = themeContainerContext
                .getElementTypeIdsForTheme(themePref);

        // Loop over all elementTypes, and see if the specified appearance
        // is referenced by this theme
        for (int j = 0; j < elTypes.length && !isReferenced; j++)
        {
            if (appName.equals(themePref.get(elTypes[j], null)))
            {
                isReferenced = true;
            }
        }
        return isReferenced;
    }

    /**
     * Checks to see if the specified appearance name is referenced by ANY theme.
     * 
     * @param context
     *            the scope context
     * @param appName
     *            The appearance name to check for.
     * 
     * @return String the name of the theme that references the appearance, or null if not referenced
     */
    public static String appearanceNameReferencedByAnyTheme(
            IScopeContext context, String appName)
    {
        // Themes are checked in getThemeNames order, and only the first referencing theme is
        // returned even when several reference the appearance.
        ThemeContainerContext containerContext = new ThemeContainerContext(
                context);
        String[] themeNames = containerContext.getThemeNames();
        // Just record the name of the theme that referenced the appearance
        String themeThatReferences = null;
        for (int i = 0; i < themeNames.length && themeThatReferences == null; i++)
        {
            IEclipsePreferences themePref = containerContext
                    .getNode(themeNames[i]);

            String[] elTypes = containerContext
                    .getElementTypeIdsForTheme(themePref);

            // Loop over the element types in each theme, and 
            // check for a reference to the appearance name.
            for (int j = 0; j < elTypes.length && themeThatReferences == null; j++)
            {
                if (appName.equals(themePref.get(elTypes[j], null)))
                {
                   themeThatReferences = themeNames[i];
                }
            }
        }
        return themeThatReferences;
    }

    /**
     * Gets the existing theme names.
     * 
     * @param context
     *            the scope context
     * 
     * @return the theme names
     */
    public static String[] getThemeNames(IScopeContext context)
    {
        return new ThemeContainerContext(context).getThemeNames();
    }

    /**
     * Checks if the theme exists.
     * 
     * @param context
     *            the scope context
     * @param themeName
     *            the theme name
     * 
     * @return whether the theme exists
     */
    public static boolean themeExists(IScopeContext context, String themeName)
    {
        return new ThemeContainerContext(context).themeExists(themeName);
    }

    /**
     * Update the appearance name for all theme references.
     * Does NOT force the changes out to disk.
     * 
     * @param context
     *            the scope context
     * @param oldName
     *            the Appearance old name
     * @param newName
     *            the Appearance new name
     */
    public static void updateAppearanceName(IScopeContext context,
            String oldName, String newName)
    {
        // The assert runs only with assertions enabled. Otherwise a null oldName fails with
        // NullPointerException at the equals below.
        assert (oldName != null && newName != null);
        ThemeContainerContext containerContext = new ThemeContainerContext(
                context);
        // Unlike the lookup methods, this scans every theme and replaces every matching reference,
        // not just the first.
        String[] themeNames = containerContext.getThemeNames();
        for (int i = 0; i < themeNames.length; i++)
        {
            IEclipsePreferences themePref = containerContext
                    .getNode(themeNames[i]);

            String[] elTypes = containerContext
                    .getElementTypeIdsForTheme(themePref);

            // Loop over element types and replace any that match
            // the old value with the new one
            for (int j = 0; j < elTypes.length; j++)
            {
                if (oldName.equals(themePref.get(elTypes[j], null)))
                {
                    // Nothing is flushed here; the new references stay in memory until the theme
                    // nodes are written out.
                    themePref.put(elTypes[j], newName);
                }
            }
        }
    }
}
