package com.ibm.xtools.rmp.ui.diagram.figures;

import java.util.StringTokenizer;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FigureUtilities;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.ImageUtilities;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.draw2d.text.TextFlow;
import org.eclipse.gmf.runtime.draw2d.ui.figures.WrappingLabel;
import org.eclipse.gmf.runtime.draw2d.ui.mapmode.IMapMode;
import org.eclipse.gmf.runtime.draw2d.ui.mapmode.MapModeUtil;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.widgets.Display;

/**
 * A vertical WrapLabel which overrides the orientation properties from its superclass with 
 * its own "vertical" property.
 */
public class VerticalWrapLabel
    extends WrappingLabel {

    /**
     * These are read once at class load, so later changes to the map mode are not seen here.
     */
    private static IMapMode mm = MapModeUtil.getMapMode();

    private static int DPtoLP_0 = mm.DPtoLP(0);
    private static int DPtoLP_2 = mm.DPtoLP(2);

    /**
     * Flag indicating if the wrapped label is to be oriented vertically.
     */
    private boolean vertical = true;

    /**
     * Last computed size of unrotated text.  This value is used to ensure that the return value from
     * getBounds is at least as large as needed to show the text.
     */
    private Dimension size = new Dimension();

    /**
     * Creates a new VerticalWrapLabel with the specified <code>text</code> and vertical property set
     * to true.
     * 
     * @param text
     * 			The text for this label.
     */
    public VerticalWrapLabel(String text) {
        super(text);
        // This class paints the text itself while vertical, so the superclass TextFlow must be
        // hidden.
        updateHorizontalLabelVisibility();
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.draw2d.Figure#getBounds()
     */
    public Rectangle getBounds() {
        Rectangle b = super.getBounds();
        if (isVertical()) {
            // A zero size means nothing has been painted since the last invalidate. Only then are
            // the superclass bounds swapped, and only when they are wider than tall, so 100x20
            // becomes 20x100.
            if (this.size.height == 0 && this.size.width == 0) {
                if (b.height < b.width)
                    return new Rectangle(b.x, b.y, b.height, b.width);
            } else {
                // After painting, the size of the last rotated line image replaces the superclass
                // size, at the same origin.
                return new Rectangle(b.x, b.y, this.size.width, this.size.height);
            }
        }
        return b;
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.draw2d.Figure#getMaximumSize()
     */
    public Dimension getMaximumSize() {
        Dimension dSuper = super.getMaximumSize();
        if (isVertical()) {
            // Vertical text swaps the axes, so the horizontal limits become vertical ones.
            return new Dimension(dSuper.height, dSuper.width);
        }
        return dSuper;
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.draw2d.Figure#getMinimumSize(int, int)
     */
    public Dimension getMinimumSize(int w, int h) {
        // make sure font is set before going on
        ensureFontSet();
        Dimension dSuper = super.getMinimumSize(w, h);
        if (isVertical()) {
            return new Dimension(dSuper.height, dSuper.width);
        }
        return dSuper;
    }

    private void ensureFontSet() {
        if (getFont().isDisposed()) {
            // Walks up to the first figure whose font is not disposed; if there is none, the font
            // stays as it is. Every parent must be a Figure or the cast fails.
            Figure o = this;
            while (o != null && o.getFont().isDisposed()) {
                if (o.getParent() != null)
                    o = (Figure) o.getParent();
                else
                    o = null;
            }
            if (o != null)
                setFont(o.getFont());
        }
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.draw2d.Figure#getPreferredSize(int, int)
     */
    public Dimension getPreferredSize(int wHint, int hHint) {
        // make sure font is set before going on
        ensureFontSet();
        Dimension dSuper = super.getPreferredSize(wHint, hHint);
        if (isVertical()) {
            return new Dimension(dSuper.height, dSuper.width);
        }
        return dSuper;
    }

    /**
     * @param s
     * 			A string to get the dimension for.
     * @param f
     * 			The font to use to compute the text dimensions.
     * @param fontHeight
     * 			The font height in logical pixels
     * @return
     * 			A dimension set to the size of <code>s</code> in <code>f</code> in logical pixels.
     */
    private Dimension getTextExtents(String s, Font f, int fontHeight) {
        if (s.length() == 0) {
            return new Dimension(DPtoLP_0, DPtoLP_0);
        }
        Dimension d = FigureUtilities.getTextExtents(s, f);
        // Convert the draw2d width to logical pixels and count the line breaks manually.
        d.width = mm.DPtoLP(d.width);
        // StringTokenizer drops empty tokens, so "a\n\nb" counts as two lines, not three.
        d.height = fontHeight * (new StringTokenizer(s, "\n")).countTokens(); //$NON-NLS-1$
        return d;
    }

    /**
     * Paints the figure followed by each token in the label. If the label is
     * disabled, the tokens are rendered in etched emboss using
     * <code>ColorConstants.buttonLightest</code> and is offset by one
     * pixel along both axes.
     * @see org.eclipse.draw2d.Figure#paintFigure(Graphics)
     */
    public void paintFigure(Graphics graphics) {

        if (!isVertical()) {
            super.paintFigure(graphics);
            return;
        }

        if (isSelected()) {
            graphics.pushState();
            graphics.setBackgroundColor(ColorConstants.menuBackgroundSelected);
            graphics.fillRectangle(getBounds());
            graphics.popState();
            // This is set outside the push/pop so the text painted below is white on the selection
            // fill.
            graphics.setForegroundColor(ColorConstants.white);
        }
        if (hasFocus()) {
            graphics.pushState();

            // XOR mode and the push/pop keep the focus rectangle's colours and mode out of the
            // text painting.
            graphics.setXORMode(true);
            graphics.setBackgroundColor(ColorConstants.white);
            graphics.setForegroundColor(ColorConstants.black);
            int oldLineStyle = graphics.getLineStyle();
            graphics.setLineStyle(Graphics.LINE_DOT);
            graphics.drawRectangle(getBounds());
            graphics.setLineStyle(oldLineStyle);

            graphics.setForegroundColor(ColorConstants.menuBackgroundSelected);
            graphics.popState();
        }

        if (isOpaque()) {
            super.paintFigure(graphics);
        }
        Rectangle figBounds = getBounds();

        // paintText works in figure-local coordinates, and the matching translate at the end
        // restores the origin.
        graphics.translate(figBounds.x, figBounds.y);

        String subString = getText();
        if (subString.length() > 0) {
            if (!isEnabled()) {
                // Disabled text is drawn once, offset one pixel down and right.
                graphics.translate(1, 1);
                graphics.setForegroundColor(ColorConstants.buttonLightest);
                paintText(graphics, subString);
                graphics.translate(-1, -1);
                graphics.setForegroundColor(ColorConstants.buttonDarker);
            } else {
                paintText(graphics, subString);
            }
        }
        
        graphics.translate(-figBounds.x, -figBounds.y);
    }

    /**
     * @see Figure#paintChildren(Graphics)
     */
    protected void paintChildren(Graphics graphics) {
        // While vertical, the hidden TextFlow child is not painted because the rotated images
        // replace it.
        if (!isVertical()) {
            super.paintChildren(graphics);
        }
    }

    /**
     * Writes the text to the specified graphics and determines the start
     * Point for rendering the text.  This method is only  
     * called to paint the text, if it has been determined that the text should  
     * be displayed with this Label. Otherwise if the text is rendered by the TextFlow, and     
     * for this Label, it is actually invisible, then this method is not called.
     * 
     * @param graphics
     * 			Graphics to use to paint the text.
     * @param subString
     * 			The text to paint.
     */
    private void paintText(Graphics graphics, String subString) {

        // iterate over the lines of s
        StringTokenizer tokenizer = new StringTokenizer(subString, "\n");

        Font f = getFont();
        FontMetrics fontMetrics = FigureUtilities.getFontMetrics(f);

        int fontHeight = mm.DPtoLP(fontMetrics.getHeight());

        // This is the width of the widest line, used to align each line along the vertical axis.
        int stringLength = 
            getTextExtents(subString, f, fontHeight).width;

        // Start y at zero because we've done a translate to the figure bound origin
        int y = 0;
        int x = 0;

        int wrapAlignment = getTextJustification();

        // Apply clipping to the rotated text in case the rotated text is longer than the figure's height
        Rectangle clipRect = new Rectangle();
        graphics.getClip(clipRect);
        int clipRectTopRight_y = clipRect.getBottomRight().y;

        // Shift the starting point when the font metrics report no leading.
        if (fontMetrics.getLeading() == 0) {
            // With no leading, the first column moves right by two device pixels, expressed in
            // logical units.
            x += DPtoLP_2;
        }

        while (tokenizer.hasMoreTokens()) {
            String token = tokenizer.nextToken();

            int tokenStringLength =
                getTextExtents(token, f, fontHeight).width;

            // RIGHT and CENTER offset each line from the top: a whole text of 100 and a line of 60
            // give y 40 or 20. LEFT keeps y at 0.
            switch (wrapAlignment) {
                case PositionConstants.LEFT :
                    break;
                case PositionConstants.RIGHT :
                    y = stringLength - tokenStringLength;
                    break;
                case PositionConstants.CENTER :
                    y = (stringLength - tokenStringLength) / 2;
                    break;
            }

            // When the line fits the clip, the clip grows by half an average character plus the
            // leading so the rotated glyphs are not cut. A 60-wide, 6-character token adds 5.
            // token.length() is never zero because the tokenizer skips empty tokens.
            if (y + tokenStringLength <= clipRectTopRight_y) {
                Rectangle newClipRect = new Rectangle(clipRect);
                newClipRect.height += tokenStringLength / token.length() / 2;
                newClipRect.height += mm.DPtoLP(fontMetrics.getLeading());
                graphics.setClip(newClipRect);
            }

            Image stringImage =
                createRotatedImageOfString(token, f, hasFocus()
                    ? ColorConstants.menuForegroundSelected
                    : getForegroundColor(), isSelected()
                    ? ColorConstants.menuBackgroundSelected
                    : getBackgroundColor());
            // Each line overwrites this, so after painting it holds the last line's image size,
            // which getBounds then reports.
            this.size.width = mm.DPtoLP(stringImage.getBounds().width);
            this.size.height = mm.DPtoLP(stringImage.getBounds().height);
            graphics.drawImage(stringImage, x, y);
            stringImage.dispose();

            // Restores the clip taken before the loop. Each line then takes the next column, one
            // font height wide.
            graphics.setClip(clipRect);

            // increase x for the next token.
            x += fontHeight;
        }

    }

    /**
     * This must run on the UI thread, otherwise SWT.error throws. The caller owns the returned
     * image and must dispose it.
     */
    private static Image createRotatedImageOfString(
        String t,
        Font f,
        Color fgc,
        Color bgc) {

        // Get current display.
        Display d = Display.getCurrent();
        if (d == null) {
            SWT.error(SWT.ERROR_THREAD_INVALID_ACCESS);
        }

        FontMetrics srcFontMetrics = FigureUtilities.getFontMetrics(f);

        // Determine the new image size for the source (non-rotated text).
        Dimension srcStringSize = FigureUtilities.getStringExtents(t, f);
        // The height comes from ascent, leading and descent, so every line image has the same
        // height whatever its glyphs.
        Image srcImage = new Image(d, srcStringSize.width,
        // The height comes from the font metrics rather than the string extents.
        srcFontMetrics.getAscent()
            + srcFontMetrics.getLeading() + srcFontMetrics.getDescent());

        // Create a temporary graphics for the source image.
        GC gcSrc = new GC(srcImage);
        gcSrc.setFont(f);
        gcSrc.setForeground(fgc);
        gcSrc.setBackground(bgc);

        // Pre-paint the image background.
        gcSrc.fillRectangle(srcImage.getBounds());

        // Paint the string shifted up by the leading.
        gcSrc.drawString(t, 0, 0 - srcFontMetrics.getLeading());

        // Create image to return.
        Image rotatedImage = ImageUtilities.createRotatedImage(srcImage);

        // Dispose source image.
        gcSrc.dispose();
        srcImage.dispose();

        // Set the transparent pixel.
        ImageData imgData = rotatedImage.getImageData();
        // Pixels in the background colour become transparent, so only the glyphs cover what lies
        // beneath.
        imgData.transparentPixel = imgData.palette.getPixel(bgc.getRGB());
        Image transRotatedImage = new Image(d, imgData);

        // Dispose temp rotated image.
        rotatedImage.dispose();

        // Return transparent rotated image.
        return transRotatedImage;
    }

    /**
     * @return
     * 			True if the rotation property is set true; else false.
     */
    public boolean isVertical() {
        return vertical;
    }

    /**
     * @param vertical
     *            Set true to anchor true vertical rotation around the text's baseline for drawing and rendering.
     */
    public void setVertical(boolean vertical) {
        // Only an actual change toggles the TextFlow and triggers a new layout.
        if (isVertical() != vertical) {
            this.vertical = vertical;
            updateHorizontalLabelVisibility();
            revalidate();
        }
    }

    public void invalidate() {
        // size is still null if this runs during superclass construction, before field
        // initializers have run.
        if (this.size != null) {
            this.size.width = 0;
            this.size.height = 0;
        }
        super.invalidate();
    }

    private void updateHorizontalLabelVisibility() {
        TextFlow tf = getTextFlow(this);
        if (tf != null)
            tf.setVisible(!isVertical());
    }

    /**
     * Get the textFlow in the figure.
     * @param figure
     * @return the textFlow.
     */
    private static TextFlow getTextFlow(Object figure) {
        // The search is depth-first, and the first TextFlow found is returned.
        if (figure instanceof TextFlow) {
            return (TextFlow) figure;
        } else if (figure instanceof IFigure) {
            TextFlow tf;
            for (Object child : ((IFigure)figure).getChildren()) {
                tf = getTextFlow(child);
                if (tf != null)
                    return tf;
            }
        }
        return null;
    }

    @Override
    public boolean isMirrored() {
        // An SWTException from the superclass is reported as not mirrored instead of propagating.
        try {
            return super.isMirrored();
        } catch (SWTException e) {
            // Treat an SWT failure as not mirrored.
            return false;
        }
    }
}
