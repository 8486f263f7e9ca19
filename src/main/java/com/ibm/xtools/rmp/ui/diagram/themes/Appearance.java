package com.ibm.xtools.rmp.ui.diagram.themes;

import com.ibm.xtools.rmp.ui.diagram.internal.UIDiagramPlugin;
import com.ibm.xtools.rmp.ui.diagram.internal.UIDiagramStatusCodes;
import com.ibm.xtools.rmp.ui.diagram.util.RGBIntegerConverter;

import java.io.OutputStream;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.IPreferencesService;
import org.eclipse.core.runtime.preferences.IScopeContext;
import org.eclipse.gmf.runtime.common.core.util.Log;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.emf.core.util.PackageUtil;
import org.eclipse.gmf.runtime.notation.LineType;
import org.eclipse.gmf.runtime.notation.NotationPackage;
import org.eclipse.swt.graphics.RGB;
import org.osgi.service.prefs.BackingStoreException;

/**
 * Wraps one preference node named after the appearance, keyed by notation feature IDs. The node
 * must be set through setName before any method other than store is used.
 */
public class Appearance {

	protected IEclipsePreferences appearancePref;

	protected IScopeContext appContainerContext;
	public static final int SHAPE = 1;
	public static final int EDGE = 2;
	private boolean storeToFile = true;

	/**
	 * accessor to save the line color to the preference store
	 * 
	 * @param lineColor
	 * @param lineWidth
	 * @param lineType
	 */
	public void store(RGB lineColor, int lineWidth, String lineType) {
		store(lineColor, lineWidth, lineType, 0);
	}

	/**
	 * accessor to save the line color to the preference store
	 * 
	 * @param lineColor
	 * @param lineWidth
	 * @param lineType
	 * @param roundedCorners
	 */
	public void store(RGB lineColor, int lineWidth, String lineType, int roundedCorners) {
		// Without a node bound by setName, nothing is stored.
		if (appearancePref != null) {

			appearancePref.putInt(PackageUtil.getID(NotationPackage.eINSTANCE.getLineStyle_LineColor()),
					RGBIntegerConverter.RGBToInteger(lineColor));
			// Defaults are removed rather than written, so the node holds only non-default values.
			// The getters fall back to the same defaults (width 1, solid, radius 0), so a removed
			// key reads back unchanged.
			if (lineWidth == 1) {
				appearancePref.remove(PackageUtil.getID(NotationPackage.eINSTANCE.getLineStyle_LineWidth()));
			} else {
				appearancePref.putInt(PackageUtil.getID(NotationPackage.eINSTANCE.getLineStyle_LineWidth()), lineWidth);
			}
			if (LineType.SOLID_LITERAL.getName().equals(lineType)) {
				appearancePref.remove(PackageUtil.getID(NotationPackage.eINSTANCE.getLineTypeStyle_LineType()));
			} else {
				appearancePref.put(PackageUtil.getID(NotationPackage.eINSTANCE.getLineTypeStyle_LineType()), lineType);
			}
			if (roundedCorners == 0) {
				appearancePref.remove(PackageUtil.getID(NotationPackage.eINSTANCE.getRoundedCornersStyle_RoundedBendpointsRadius()));
			} else {
				appearancePref.putInt(PackageUtil.getID(NotationPackage.eINSTANCE.getRoundedCornersStyle_RoundedBendpointsRadius()),
						roundedCorners);
			}
			// With storeToFile off, changes stay in memory until storeToFile() is called.
			if (isStoreToFile()) {
				try {
					appearancePref.flush();
				} catch (BackingStoreException e) {
					Log.error(UIDiagramPlugin.getInstance(), UIDiagramStatusCodes.RESOURCE_FAILURE, e.getLocalizedMessage(), e);
				}
			}
		}
	}

	public String getName() {
		return appearancePref.name();
	}

	public void copyAppearance(String newName) {
		IEclipsePreferences newAppPref = appContainerContext.getNode(newName);
		String[] keys;
		try {
			keys = appearancePref.keys();
			for (int i = 0; i < keys.length; i++) {
				// Values are copied as strings, so integer entries still read back through getInt.
				// Keys already in the target but missing here are kept, and the copy is not
				// flushed.
				newAppPref.put(keys[i], appearancePref.get(keys[i], null));
			}
		} catch (BackingStoreException e) {
			Log.error(UIDiagramPlugin.getInstance(), UIDiagramStatusCodes.RESOURCE_FAILURE, e.getLocalizedMessage(), e);
		}
	}

	public void storeToFile() {
		try {
			appearancePref.flush();
		} catch (BackingStoreException e) {
			Log.error(UIDiagramPlugin.getInstance(), UIDiagramStatusCodes.RESOURCE_FAILURE, e.getLocalizedMessage(), e);
		}
	}

	/**
	 * accessor to save the line color to the preference store, with default
	 * line width and line type
	 * 
	 * @param lineColor
	 */
	public void store(RGB lineColor) {
		store(lineColor, 1, LineType.SOLID_LITERAL.getName());
	}

	/**
	 * accessor for the line color form the preference store
	 * 
	 * @return the line color
	 */
	public RGB getLineColor() {
		// return a default value if it is not present in the storage
		return RGBIntegerConverter.integerToRGB(appearancePref.getInt(PackageUtil.getID(NotationPackage.eINSTANCE.getLineStyle_LineColor()),
				0));
	}

	/**
	 * accessor for the line width form the preference store
	 * 
	 * @return the line width
	 */
	public int getLineWidth() {
		return appearancePref.getInt(PackageUtil.getID(NotationPackage.eINSTANCE.getLineStyle_LineWidth()), 1);
	}

	/**
	 * accessor to get the rounded corners of a shape
	 * 
	 * @return the radius of the rounded corners
	 */
	public int getRoundedCornersRadius() {
		return appearancePref.getInt(PackageUtil.getID(NotationPackage.eINSTANCE.getRoundedCornersStyle_RoundedBendpointsRadius()),
				0);
	}

	/**
	 * accessor for the line type form the preference store
	 * 
	 * @return the line type
	 */
	public String getLineType() {
		return appearancePref.get(PackageUtil.getID(NotationPackage.eINSTANCE.getLineTypeStyle_LineType()),
				LineType.SOLID_LITERAL.getName());
	}

	public void setName(String appearanceName) {
		// Rebinds this object, so later reads and writes go to the named node.
		appearancePref = appContainerContext.getNode(appearanceName);
	}

	public void addAppearanceStyleValues(IGraphicalEditPart ep) {
	}

	public void removeItself() {
		try {
			// After removal this object still holds the removed node; call setName before using it
			// again.
			appearancePref.removeNode();
		} catch (BackingStoreException e) {
			Log.error(UIDiagramPlugin.getInstance(), UIDiagramStatusCodes.RESOURCE_FAILURE, e.getLocalizedMessage(), e);
		}
	}

	public boolean isStoreToFile() {
		return storeToFile;
	}

	public void setStoreToFile(boolean storeToFile) {
		this.storeToFile = storeToFile;
	}

	public void export(IPreferencesService prefService, OutputStream output) throws CoreException {
		if (prefService == null) {
			// A null service falls back to the platform preferences service.
			prefService = Platform.getPreferencesService();
		}
		// A null exclude list exports every key of the node.
		prefService.exportPreferences(appearancePref, output, null);
	}
}
