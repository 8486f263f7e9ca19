package com.ibm.xtools.rmp.ui.diagram.themes;

import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramMessages;
import com.ibm.xtools.rmp.ui.diagram.util.RGBIntegerConverter;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.IScopeContext;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.emf.commands.core.command.AbstractTransactionalCommand;
import org.eclipse.gmf.runtime.notation.ArrowType;
import org.eclipse.gmf.runtime.notation.JumpLinkStatus;
import org.eclipse.gmf.runtime.notation.JumpLinkType;
import org.eclipse.gmf.runtime.notation.LineType;
import org.eclipse.gmf.runtime.notation.NotationPackage;
import org.eclipse.gmf.runtime.notation.Routing;
import org.eclipse.gmf.runtime.notation.Smoothness;
import org.eclipse.gmf.runtime.notation.Style;
import org.eclipse.gmf.runtime.notation.TextAlignment;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.osgi.util.NLS;

/**
 * Sets the styles of a view to the values of a shape or edge appearance node. A shape
 * appearance sets the font, text alignment, fill, line, line type and rounded corners
 * of the view; an edge appearance sets its line, line type, rounded corners, arrows and
 * routing, and, when it is applied as part of a theme, the font of its label from the
 * theme's shape appearance. Values the node does not hold take the appearance defaults;
 * styles the view does not have are left alone.
 */
public class ApplyAppearanceToViewCommand
	extends AbstractTransactionalCommand {

	private final View view;

	private final Appearance values;

	private final boolean applyThemeFontToEdge;

	private final String themeName;

	private final IThemeInfo themeInfo;

	public ApplyAppearanceToViewCommand(TransactionalEditingDomain domain, View view, IEclipsePreferences appearance,
			boolean isShape) {
		this(domain, view, appearance, isShape, false, null, null);
	}

	/**
	 * @param domain
	 *            the editing domain of the view
	 * @param view
	 *            the view to set the styles of
	 * @param appearance
	 *            the preference node of the appearance
	 * @param isShape
	 *            whether the node is a shape appearance or an edge appearance
	 * @param applyThemeFontToEdge
	 *            whether an edge also takes the font of the theme's shape appearance
	 * @param themeName
	 *            the theme the appearance is applied for, or <code>null</code>
	 * @param themeInfo
	 *            the theme info of that theme, or <code>null</code>
	 */
	public ApplyAppearanceToViewCommand(TransactionalEditingDomain domain, View view, IEclipsePreferences appearance,
			boolean isShape, boolean applyThemeFontToEdge, String themeName, IThemeInfo themeInfo) {
		this(domain, NLS.bind(UIDiagramMessages.ApplyAppearance_CommandText, appearance.name()), view,
			isShape ? new ShapeAppearance((IScopeContext) null) : new EdgeAppearance((IScopeContext) null),
			applyThemeFontToEdge, themeName, themeInfo);
		values.appearancePref = appearance;
	}

	/**
	 * @param values
	 *            the shape or edge appearance whose values to set
	 */
	protected ApplyAppearanceToViewCommand(TransactionalEditingDomain domain, String label, View view,
			Appearance values, boolean applyThemeFontToEdge, String themeName, IThemeInfo themeInfo) {
		super(domain, label, null);
		this.view = view;
		this.values = values;
		this.applyThemeFontToEdge = applyThemeFontToEdge;
		this.themeName = themeName;
		this.themeInfo = themeInfo;
	}

	@Override
	protected CommandResult doExecuteWithResult(IProgressMonitor progressMonitor, IAdaptable info)
			throws ExecutionException {
		NotationPackage notation = NotationPackage.eINSTANCE;
		if (values instanceof ShapeAppearance) {
			ShapeAppearance shapeValues = (ShapeAppearance) values;
			setFont(shapeValues);
			set(notation.getTextStyle_TextAlignment(), TextAlignment.get(shapeValues.getTextAlignment()));
			set(notation.getFillStyle_FillColor(), RGBIntegerConverter.RGBToInteger(shapeValues.getFillColor()));
			set(notation.getFillStyle_Gradient(), shapeValues.getGradient());
			set(notation.getFillStyle_Transparency(), shapeValues.getTransparency());
		} else {
			EdgeAppearance edgeValues = (EdgeAppearance) values;
			set(notation.getArrowStyle_ArrowSource(), ArrowType.get(edgeValues.getSourceArrowType()));
			set(notation.getArrowStyle_ArrowTarget(), ArrowType.get(edgeValues.getTargetArrowType()));
			set(notation.getRoutingStyle_Routing(), Routing.get(edgeValues.getRouting()));
			set(notation.getRoutingStyle_Smoothness(), Smoothness.get(edgeValues.getSmoothness()));
			set(notation.getRoutingStyle_AvoidObstructions(), edgeValues.getAvoidObstacles());
			set(notation.getRoutingStyle_ClosestDistance(), edgeValues.getClosestDistance());
			set(notation.getRoutingStyle_JumpLinkStatus(), JumpLinkStatus.get(edgeValues.getJumpLinkStatus()));
			set(notation.getRoutingStyle_JumpLinkType(), JumpLinkType.get(edgeValues.getJumpLinkType()));
			set(notation.getRoutingStyle_JumpLinksReverse(), edgeValues.getReverseJumpLinks());
			if (applyThemeFontToEdge && themeName != null && themeInfo != null) {
				String shapeAppearanceName = new Theme(themeName, themeInfo.getScopeContext())
					.getAppearanceName(Theme.SHAPE_APPEARANCE_NAME);
				if (shapeAppearanceName != null) {
					setFont(new ShapeAppearance(shapeAppearanceName, themeInfo.getScopeContext()));
				}
			}
		}
		set(notation.getLineStyle_LineColor(), RGBIntegerConverter.RGBToInteger(values.getLineColor()));
		set(notation.getLineStyle_LineWidth(), values.getLineWidth());
		set(notation.getLineTypeStyle_LineType(), LineType.get(values.getLineType()));
		set(notation.getRoundedCornersStyle_RoundedBendpointsRadius(), values.getRoundedCornersRadius());
		return CommandResult.newOKCommandResult();
	}

	private void setFont(ShapeAppearance values) {
		NotationPackage notation = NotationPackage.eINSTANCE;
		set(notation.getFontStyle_FontName(), values.getFontName());
		set(notation.getFontStyle_FontHeight(), values.getFontHeight());
		set(notation.getFontStyle_Bold(), values.getBold());
		set(notation.getFontStyle_Italic(), values.getItalic());
		set(notation.getFontStyle_FontColor(), RGBIntegerConverter.RGBToInteger(values.getFontColor()));
	}

	/**
	 * Sets the feature on the view's style of the feature's class, where the view has
	 * one; only the gradient is set to <code>null</code>, meaning none
	 */
	private void set(EStructuralFeature feature, Object value) {
		Style style = view.getStyle(feature.getEContainingClass());
		if (style != null && (value != null || feature == NotationPackage.Literals.FILL_STYLE__GRADIENT)) {
			style.eSet(feature, value);
		}
	}
}
