package com.ibm.xtools.rmp.ui.diagram.themes;

import com.ibm.xtools.rmp.ui.diagram.internal.themes.EdgeAppearanceContainerContext;
import com.ibm.xtools.rmp.ui.diagram.internal.themes.ShapeAppearanceContainerContext;

import java.util.Map;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.gmf.runtime.notation.View;

/**
 * Applies a theme that is being edited and not yet saved: the appearances of the
 * element types come from the given map, not from the theme's preference node.
 */
public class ApplyTestThemeCommand
	extends ApplyThemeCommand {

	private Map<String, String> testTheme;

	public ApplyTestThemeCommand() {
		super();
	}

	/**
	 * @param testTheme
	 *            the theme being edited: element type id, or "Shape" or "Edge", to
	 *            appearance name
	 */
	public void setTestTheme(Map<String, String> testTheme) {
		this.testTheme = testTheme;
	}

	@Override
	protected void addApplyAppearanceCommands(View view, final boolean isShape) {
		String elementTypeId = themeInfo.findElementTypeId(view);
		String appearanceName = elementTypeId != null ? testTheme.get(elementTypeId) : null;
		if (appearanceName == null) {
			appearanceName = testTheme.get(isShape ? Theme.SHAPE_APPEARANCE_NAME : Theme.EDGE_APPEARANCE_NAME);
		}
		if (appearanceName != null) {
			IEclipsePreferences appearance;
			if (isShape) {
				appearance = new ShapeAppearanceContainerContext(themeInfo.getScopeContext()).getNode(appearanceName);
			} else {
				appearance = new EdgeAppearanceContainerContext(themeInfo.getScopeContext()).getNode(appearanceName);
			}
			add(getApplyAppearanceCommand(view, appearance, isShape));
		}
	}
}
