/*
 * Copies a theme's default appearance onto the notation styles of a diagram view.
 * initializeFromPreferences resolves an Appearance for the view, either through a workspace viewer
 * preference store or from the theme alone. It writes the line, line-type and rounded-corner
 * values itself and passes Node views to the shape routine and all other views to the edge
 * routine. Both routines share setFontStyleValues for fonts. getWorkspaceViewerPreferenceStore
 * finds a store of the kind the first method accepts. A style is written only if the view already
 * carries it.
 */
package com.ibm.xtools.rmp.ui.diagram.util;

import com.ibm.xtools.rmp.ui.diagram.themes.Appearance;
import com.ibm.xtools.rmp.ui.diagram.themes.DefaultTheme;
import com.ibm.xtools.rmp.ui.diagram.themes.EdgeAppearance;
import com.ibm.xtools.rmp.ui.diagram.themes.IThemeInfo;
import com.ibm.xtools.rmp.ui.diagram.themes.ShapeAppearance;

import java.util.Iterator;
import java.util.List;

import org.eclipse.gmf.runtime.common.ui.services.editor.EditorService;
import org.eclipse.gmf.runtime.diagram.ui.DiagramUtil;
import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramGraphicalViewer;
import org.eclipse.gmf.runtime.diagram.ui.parts.IDiagramWorkbenchPart;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.FillStyle;
import org.eclipse.gmf.runtime.notation.FontStyle;
import org.eclipse.gmf.runtime.notation.JumpLinkStatus;
import org.eclipse.gmf.runtime.notation.JumpLinkType;
import org.eclipse.gmf.runtime.notation.LineStyle;
import org.eclipse.gmf.runtime.notation.LineType;
import org.eclipse.gmf.runtime.notation.LineTypeStyle;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.NotationPackage;
import org.eclipse.gmf.runtime.notation.RoundedCornersStyle;
import org.eclipse.gmf.runtime.notation.Routing;
import org.eclipse.gmf.runtime.notation.RoutingStyle;
import org.eclipse.gmf.runtime.notation.Smoothness;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.gmf.runtime.notation.datatype.GradientData;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;

public class ViewFactoryThemeHelper {

	/**
	 * The appearance must match the view kind: Node views need a ShapeAppearance and all other
	 * views an EdgeAppearance, or the casts below throw ClassCastException.
	 */
	public static void initializeFromPreferences(View view, IThemeInfo themeInfo, IPreferenceStore workspacePref) {
		// Ensure predefined theme preference values are populated
		themeInfo.getPredefinedThemes().initPredefinedThemes(themeInfo.getScopeContext());

		Appearance appearance;

		// A null workspacePref selects the theme-only lookup.
		if (workspacePref != null) {
			appearance = DefaultTheme.getDefaultAppearanceForView(view, themeInfo, workspacePref);
		} else {
			appearance = DefaultTheme.getDefaultAppearanceForView(view, themeInfo);
		}

		LineStyle lineStyle = (LineStyle) view.getStyle(NotationPackage.Literals.LINE_STYLE);
		if (lineStyle != null) {
			// The notation model keeps colors as integers, so the appearance's RGB value is
			// converted before it is stored.
			lineStyle.setLineColor(RGBIntegerConverter.RGBToInteger(appearance.getLineColor()));
			lineStyle.setLineWidth(appearance.getLineWidth());
		}

		LineTypeStyle lineTypeStyle = (LineTypeStyle) view.getStyle(NotationPackage.Literals.LINE_TYPE_STYLE);
		if (lineTypeStyle != null) {
			lineTypeStyle.setLineType(LineType.get(appearance.getLineType()));
		}

		// Any view that is not a Node is treated as an edge.
		if (view instanceof Node) {
			initializeShapeFromPreferences((ShapeAppearance) appearance, view);
		} else {
			initializeEdgeFromPreferences((EdgeAppearance) appearance, view, themeInfo);
		}

		// Rounded corners are set for both shapes and edges, after the kind-specific step.
		RoundedCornersStyle roundedStyle = (RoundedCornersStyle) view.getStyle(NotationPackage.Literals.ROUNDED_CORNERS_STYLE);
		if (roundedStyle != null) {
			roundedStyle.setRoundedBendpointsRadius(appearance.getRoundedCornersRadius());
		}
	}

	protected static void initializeShapeFromPreferences(ShapeAppearance appearance, View view) {

		FontStyle fontStyle = (FontStyle) view.getStyle(NotationPackage.Literals.FONT_STYLE);
		if (fontStyle != null) {
			setFontStyleValues(appearance, fontStyle);
		}

		FillStyle fillStyle = (FillStyle) view.getStyle(NotationPackage.Literals.FILL_STYLE);
		if (fillStyle != null) {
			fillStyle.setFillColor(RGBIntegerConverter.RGBToInteger(appearance.getFillColor()));
			GradientData gradient = appearance.getGradient();
			// A null gradient keeps whatever gradient the style already has. Fill color and
			// transparency are overwritten in every case.
			if (gradient != null) {
				fillStyle.setGradient(gradient);
			}
			fillStyle.setTransparency(appearance.getTransparency());
		}
	}

	protected static void initializeEdgeFromPreferences(EdgeAppearance appearance, View view, IThemeInfo themeInfo) {

		FontStyle fontStyle = (FontStyle) view.getStyle(NotationPackage.Literals.FONT_STYLE);
		if (fontStyle != null) {
			// An edge appearance supplies no font data. A ShapeAppearance built from the scope's
			// default shape appearance name provides the font name, height, style and color
			// instead.
			ShapeAppearance shapeAppearance = new ShapeAppearance(
					DefaultTheme.getDefaultShapeAppearanceName(themeInfo.getScopeContext()), themeInfo.getScopeContext());
			setFontStyleValues(shapeAppearance, fontStyle);
		}

		RoutingStyle routingStyle = (RoutingStyle) view.getStyle(NotationPackage.Literals.ROUTING_STYLE);
		if (routingStyle != null) {
			// Each integer from the appearance is mapped to its notation enum literal through the
			// enum's get method.
			routingStyle.setJumpLinkStatus(JumpLinkStatus.get(appearance.getJumpLinkStatus()));
			routingStyle.setJumpLinkType(JumpLinkType.get(appearance.getJumpLinkType()));
			routingStyle.setJumpLinksReverse(appearance.getReverseJumpLinks());
			routingStyle.setRouting(Routing.get(appearance.getRouting()));
			routingStyle.setAvoidObstructions(appearance.getAvoidObstacles());
			routingStyle.setClosestDistance(appearance.getClosestDistance());
			routingStyle.setSmoothness(Smoothness.get(appearance.getSmoothness()));
		}
	}

	private static void setFontStyleValues(ShapeAppearance appearance, FontStyle fontStyle) {
		FontData fontData = appearance.getFontData();
		fontStyle.setFontName(fontData.getName());
		fontStyle.setFontHeight(fontData.getHeight());

		// The SWT style is a bit mask. For example, SWT.BOLD | SWT.ITALIC sets both flags, while
		// SWT.NORMAL (0) clears both.
		fontStyle.setBold((fontData.getStyle() & SWT.BOLD) != 0);
		fontStyle.setItalic((fontData.getStyle() & SWT.ITALIC) != 0);
		fontStyle.setFontColor(RGBIntegerConverter.RGBToInteger(appearance.getFontColor()));
	}

	/**
	 * Utility method, to find the workspace viewer preferences associated with
	 * a given diagram.
	 * 
	 * @param diagram
	 * @return IPreferenceStore workspace viewer preferences. or null
	 */
	public static IPreferenceStore getWorkspaceViewerPreferenceStore(Diagram diagram) {
		// Returns null if no workbench is running, the diagram is null, no editor shows the
		// diagram, or the matched editor has no viewer.
		if (PlatformUI.isWorkbenchRunning() && diagram != null) {
			IDiagramWorkbenchPart editor = null;
			
			// With no Display bound to the current thread, the registered editor parts are scanned
			// and compared with the diagram by identity. If several editors show the same diagram,
			// the last match in the list wins.
			if (Display.getCurrent() == null) {
				List<?> editors = EditorService.getInstance().getRegisteredEditorParts();
				for (Iterator<?> j = editors.iterator(); j.hasNext();) {
					IEditorPart ed = (IEditorPart) j.next();
					if (ed instanceof IDiagramWorkbenchPart) {
						IDiagramWorkbenchPart de = (IDiagramWorkbenchPart) ed;
						if (de.getDiagram() == diagram) {
							editor = de;
						}
					}
				}
			} else {
				// On a display thread, DiagramUtil finds the opened editor for the diagram
				// directly.
				editor = DiagramUtil.getOpenedDiagramEditor(diagram, null);
			}

			if (editor != null) {
				// The viewer is cast to DiagramGraphicalViewer, because that type provides the
				// workspace viewer preference store.
				DiagramGraphicalViewer viewer = (DiagramGraphicalViewer) editor.getDiagramGraphicalViewer();
				if (viewer != null) {
					return viewer.getWorkspaceViewerPreferenceStore();
				}
			}
		}

		return null;
	}
}
