/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.draw2d.ui.figures.WrappingLabel (the GMF
 * runtime is not served, see README): a label whose text a text flow child shows on one
 * line, at its client area; it asks for the size of its text.
 */
package org.eclipse.gmf.runtime.draw2d.ui.figures;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FigureUtilities;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.text.TextFlow;

public class WrappingLabel extends Figure {

	private final TextFlow textFlow;

	public WrappingLabel(String text) {
		textFlow = new TextFlow(text);
		add(textFlow);
	}

	public String getText() {
		return textFlow.getText();
	}

	public void setText(String text) {
		textFlow.setText(text);
	}

	public int getTextJustification() {
		return PositionConstants.LEFT;
	}

	/** @return whether the label shows as selected: only label edit parts select it, and there are none here */
	public boolean isSelected() {
		return false;
	}

	/** @return the size of the text in the label's font, with the insets */
	@Override
	public Dimension getPreferredSize(int wHint, int hHint) {
		Dimension size = getText().length() == 0 || getFont() == null ? new Dimension()
			: FigureUtilities.getTextExtents(getText(), getFont());
		return new Dimension(size.width + getInsets().getWidth(), size.height + getInsets().getHeight());
	}

	/** @return the preferred size: the text is not wrapped here */
	public Dimension getMinimumSize(int wHint, int hHint) {
		return getPreferredSize(wHint, hHint);
	}

	@Override
	protected void layout() {
		textFlow.setBounds(getClientArea());
	}
}
