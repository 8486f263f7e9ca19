/*
 * Stand-in for GMF's notation model class FontStyle (the GMF notation model is not served,
 * see README): the features this plug-in uses, kept by the reflective EMF object.
 */
package org.eclipse.gmf.runtime.notation;

public interface FontStyle extends Style {

	default String getFontName() {
		return (String) eGet(NotationPackage.Literals.FONT_STYLE__FONT_NAME);
	}

	default void setFontName(String value) {
		eSet(NotationPackage.Literals.FONT_STYLE__FONT_NAME, value);
	}

	default int getFontHeight() {
		return (Integer) eGet(NotationPackage.Literals.FONT_STYLE__FONT_HEIGHT);
	}

	default void setFontHeight(int value) {
		eSet(NotationPackage.Literals.FONT_STYLE__FONT_HEIGHT, value);
	}

	default boolean isBold() {
		return (Boolean) eGet(NotationPackage.Literals.FONT_STYLE__BOLD);
	}

	default void setBold(boolean value) {
		eSet(NotationPackage.Literals.FONT_STYLE__BOLD, value);
	}

	default void setItalic(boolean value) {
		eSet(NotationPackage.Literals.FONT_STYLE__ITALIC, value);
	}

	default int getFontColor() {
		return (Integer) eGet(NotationPackage.Literals.FONT_STYLE__FONT_COLOR);
	}

	default void setFontColor(int value) {
		eSet(NotationPackage.Literals.FONT_STYLE__FONT_COLOR, value);
	}
}
