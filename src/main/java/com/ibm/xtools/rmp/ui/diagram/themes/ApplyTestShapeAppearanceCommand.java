/*
 * Gives ApplyAppearanceToViewCommand an anonymous ShapeAppearance whose getters read the dialog's
 * font and fill composite and its border composite. No preference node is involved. The base
 * command reads these getters while it executes, so the view gets the values shown at that moment.
 * It sets the font, text alignment, fill, gradient, transparency, line and rounded corners of the
 * edit part's notation view, where that view has the matching styles.
 */
package com.ibm.xtools.rmp.ui.diagram.themes;

import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramMessages;
import com.ibm.xtools.rmp.ui.diagram.properties.composites.appearance.BorderPropertyComposite;
import com.ibm.xtools.rmp.ui.diagram.properties.composites.appearance.FontFillPropertyComposite;
import com.ibm.xtools.rmp.ui.diagram.util.RGBIntegerConverter;

import org.eclipse.core.runtime.preferences.IScopeContext;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.notation.datatype.GradientData;
import org.eclipse.swt.graphics.RGB;

/**
 * Applies the values of a shape appearance that is being edited and not yet saved: the
 * values shown by the dialog's font and fill composite and its border composite.
 */
public class ApplyTestShapeAppearanceCommand
	extends ApplyAppearanceToViewCommand {

	public ApplyTestShapeAppearanceCommand(IGraphicalEditPart editPart, final FontFillPropertyComposite fontFill,
			final BorderPropertyComposite border) {
		super(editPart.getEditingDomain(), UIDiagramMessages.ApplyTestAppearance_CommandText, editPart
			.getNotationView(), new ShapeAppearance((IScopeContext) null) {

			@Override
			public String getFontName() {
				return fontFill.getFontName();
			}

			// The font height is the composite's font size, passed through unchanged.
			@Override
			public int getFontHeight() {
				return fontFill.getFontSize();
			}

			@Override
			public boolean getBold() {
				return fontFill.getFontBold();
			}

			@Override
			public boolean getItalic() {
				return fontFill.getFontItalic();
			}

			@Override
			public RGB getFontColor() {
				return fontFill.getFontColor();
			}

			@Override
			public String getTextAlignment() {
				return fontFill.getTextAlignment();
			}

			@Override
			public RGB getFillColor() {
				// with a gradient the composite has no fill colour: it is the gradient's first, as stored
				GradientData gradient = fontFill.getGradientData();
				// The gradient's first colour is stored in the notation integer form. Converting
				// it to RGB here lets the base command's RGBToInteger turn it back into that same
				// integer for the fill colour.
				return gradient != null ? RGBIntegerConverter.integerToRGB(gradient.getGradientColor1())
					: fontFill.getFillColor();
			}

			@Override
			public GradientData getGradient() {
				// A null gradient still reaches the view, because the base set method lets only
				// the gradient through as null. So a composite with no gradient clears any
				// gradient the view had.
				return fontFill.getGradientData();
			}

			@Override
			public int getTransparency() {
				return fontFill.getTransparency();
			}

			@Override
			public RGB getLineColor() {
				return border.getLineColor();
			}

			@Override
			public int getLineWidth() {
				return border.getLineWidth();
			}

			@Override
			public String getLineType() {
				return border.getLineType();
			}

			@Override
			public int getRoundedCornersRadius() {
				// The radius here comes from the border composite, not from a connection
				// composite.
				return border.getRoundedCornersRadius();
			}
		}, false, null, null);
	}
}
