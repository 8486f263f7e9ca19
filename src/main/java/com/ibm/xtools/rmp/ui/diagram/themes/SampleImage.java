/*
 * Renders small SWT preview images of diagram styles stored in a preference scope. A shape
 * appearance becomes a filled box with the sample text and a border, an edge appearance becomes a
 * line with optional arrowheads, and a theme becomes a grid of six coloured boxes. The constructor
 * fixes the image size from the sample size plus margins, and the size setters keep those margins
 * when the sample size changes. getImage picks a renderer from the type and looks the style id up
 * when the type is not yet known. Each renderer creates a new Image and GC, disposes the GC and
 * its temporary Colors and Fonts, and hands the Image to the caller.
 */
package com.ibm.xtools.rmp.ui.diagram.themes;

import java.util.ArrayList;
import java.util.Hashtable;

import org.eclipse.core.runtime.preferences.IScopeContext;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.gmf.runtime.diagram.ui.figures.DiagramColorConstants;
import org.eclipse.gmf.runtime.draw2d.ui.figures.FigureUtilities;
import org.eclipse.gmf.runtime.draw2d.ui.geometry.PointListUtilities;
import org.eclipse.gmf.runtime.notation.ArrowType;
import org.eclipse.gmf.runtime.notation.LineType;
import org.eclipse.gmf.runtime.notation.Routing;
import org.eclipse.gmf.runtime.notation.datatype.GradientData;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.LineAttributes;
import org.eclipse.swt.graphics.Path;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

public class SampleImage {
	
	/**
	 * Size of the shape or edge sample box; the theme box below uses its own size and ignores
	 * these.
	 */
	private int sampleWidth = 41;
	private int sampleHeight = 35;
	private int themeSampleWidth = 44;
	private int themeSampleHeight = 43;
	/**
	 * Offset of the sample box inside the image; the shape and edge sizes add it to the image
	 * size, the theme size does not.
	 */
	private int sampleX;
	private int sampleY;
	/**
	 * Whole image size, sample plus offset plus margins, fixed here and only adjusted by the two
	 * size setters.
	 */
	private int imageWidth;
	private int imageHeight;
	private boolean drawText = true;
	private int type;
	/**
	 * Sample string drawn inside shape previews to show the font settings.
	 */
	private static String TEXT = "Aa"; //$NON-NLS-1$
    public static int THEME = 10;
    
    /**
     * Second scope that getThemeImage searches when an appearance named by the theme is missing
     * from the primary context.
     */
    private IScopeContext alternativeContext;

	public SampleImage(int type) {
		this(type, 0, 0, 0, 0);
	}
	
	public SampleImage() {
		this(-1, 0, 0, 0, 0);
	}
	
	/**
	 * Example: a shape sample at offset 0,0 with a right margin of 10 gives a 51 x 35 image; a
	 * theme sample with the same margin gives 54 x 43.
	 */
	public SampleImage(int type, int sampleX, int sampleY, int rightMarginWidth, int bottomMarginHeight) {
		this.type = type;
        // 1 = shape appearance, 2 = edge appearance, -1 = not yet known; anything else is a theme
        if (type == Appearance.SHAPE || type == Appearance.EDGE || type == -1) {
    		imageWidth = sampleWidth + rightMarginWidth + sampleX; 
            imageHeight = sampleHeight + bottomMarginHeight + sampleY;
        } else {
    		imageWidth = themeSampleWidth + rightMarginWidth; 
            imageHeight = themeSampleHeight + bottomMarginHeight;
        }
		this.sampleX = sampleX;
		this.sampleY = sampleY;
	}
	
	/**
	 * Swaps only the sample part of the width, so margin and offset survive. Example: imageWidth
	 * 51 with sampleWidth 41, set to 30, gives 40. Call it before rendering, because renderers
	 * read both fields.
	 */
	public void setSampleWidth(int width) {
		imageWidth = imageWidth - sampleWidth + width;
		sampleWidth = width;
	}
	
	public void setSampleHeight(int height) {
		imageHeight = imageHeight - sampleHeight+ height;
		sampleHeight = height;
	}
	
	public void setDrawText(boolean value) {
		this.drawText = value;
	}
	
	/**
	 * A type of -1 is resolved by testing the shape store first and then the edge store. The
	 * result is written back to the field, so later calls skip the lookup. Returns null when no
	 * branch matches the id.
	 */
	public Image getImage(Composite parent, String stylePropertyId, IScopeContext context) {
		Image image = null;
        if (type == -1) {
            if (ShapeAppearance.appearanceExists(context, stylePropertyId)) {
                type = Appearance.SHAPE;
            } else if (EdgeAppearance.appearanceExists(context, stylePropertyId)) {
                type = Appearance.EDGE;
            }
        }
		if (type == Appearance.SHAPE) 
			image = getShapeImage(parent, stylePropertyId, context);
		else if (type == Appearance.EDGE) 
			image = getEdgeImage(parent, stylePropertyId, context);
        else if (Theme.themeExists(context, stylePropertyId)) {
            image = getThemeImage(parent, stylePropertyId, context);
        }
		return image;
	}
    
    /**
     * Builds the theme preview from the theme's default shape appearance plus up to five distinct
     * fill colours taken from its per-element appearances.
     */
    public Image getThemeImage(Composite parent, String themeStylePropertyId, IScopeContext context) {
        final Display display = parent.getDisplay();
        Image image = new Image(display, imageWidth, imageHeight);;
        GC gc = new GC(image);
        // Outer frame one pixel smaller than the theme box, since drawRectangle paints width + 1
        // by height + 1 pixels.
        Rectangle rect = new Rectangle(sampleX, sampleY, 
                themeSampleWidth - 1,
                themeSampleHeight - 1);
		gc.setBackground(display.getSystemColor(SWT.COLOR_BLACK));
		gc.drawRectangle(rect);
        
        ArrayList<RGB> fillRGBColors = new ArrayList<RGB>(6);
        ArrayList<RGB> lineRGBColors = new ArrayList<RGB>(6);
        Theme theme = new Theme(themeStylePropertyId, context);
        String appName = theme.getAppearanceName(Theme.SHAPE_APPEARANCE_NAME);
        // One ShapeAppearance per context is reused for every lookup; setName re-points it at the
        // wanted appearance before each read.
        ShapeAppearance appearance = new ShapeAppearance(context);
        ShapeAppearance alternativeApp = null;
        if (alternativeContext != null) {
            alternativeApp = new ShapeAppearance(alternativeContext);
        }
        
        ShapeAppearance currentApp = null;
            if (ShapeAppearance.appearanceExists(context, appName)) {
                currentApp = appearance;
            }
            else if (alternativeContext != null && ShapeAppearance.appearanceExists(alternativeContext, appName)) {
                currentApp = alternativeApp;
            }
		Color white = display.getSystemColor(SWT.COLOR_WHITE);
		if (currentApp != null) {
            currentApp.setName(appName);
		    // A fully transparent (100) appearance is shown as white instead of its stored fill
		    // colour.
		    if (currentApp.getTransparency() == 100)
		        fillRGBColors.add(new RGB(white.getRed(), white.getGreen(), white.getBlue()));
		    else
		        fillRGBColors.add(currentApp.getFillColor());
		    lineRGBColors.add(currentApp.getLineColor());
		} else {
		    fillRGBColors.add(new RGB(white.getRed(), white.getGreen(), white.getBlue()));
		    lineRGBColors.add(DiagramColorConstants.black.getRGB());
		}
            String[] elTypes = theme.getElementTypeIds();
            RGB rgbFillColor = null;
            int nrOfFoundColors = 0;
            // Stops after five new colours, so with the first slot the lists never exceed six
            // entries. Colours already listed and black fills are skipped.
            for (int i = 0; i < elTypes.length && nrOfFoundColors < 5; i++) {
                appName = theme.getAppearanceName(elTypes[i]);
                currentApp = null;
                if (ShapeAppearance.appearanceExists(context, appName)) {
                    currentApp = appearance;
                }
                else if (alternativeContext != null && ShapeAppearance.appearanceExists(alternativeContext, appName)) {
                    currentApp = alternativeApp;
                }
                if (currentApp != null) {
                    currentApp.setName(appName);
                    rgbFillColor = currentApp.getFillColor();
                    // The duplicate test uses the raw fill colour even when a transparent
                    // appearance then adds white.
                    if (!fillRGBColors.contains(rgbFillColor) && !rgbFillColor.equals(DiagramColorConstants.black.getRGB())) {
                        nrOfFoundColors++;
                        if (currentApp.getTransparency() == 100)
                            fillRGBColors.add(new RGB(white.getRed(), white.getGreen(), white.getBlue()));
                        else
                            fillRGBColors.add(rgbFillColor);
                        lineRGBColors.add(currentApp.getLineColor());
                    }
                }
            }
        // pad up to six samples by repeating the first color
        for (int i = nrOfFoundColors + 1; i < 6; i++) {
            // Copies are inserted at index 1, so found colours move to the end. Example: [c0, c1,
            // c2] with two found colours becomes [c0, c0, c0, c0, c1, c2].
            fillRGBColors.add(1, fillRGBColors.get(0));
            lineRGBColors.add(1, lineRGBColors.get(0));
        }
		//Filling
        final int spacing = 3;
        final int spacingBetweenRect = 5;
        // Three rows of two 15 x 10 boxes. Columns start at sampleX + 4 and sampleX + 24; rows
        // start at sampleY + 3, + 16 and + 29, so the last row ends at sampleY + 39, inside the
        // 42-pixel frame.
        rect.width = 15;
        rect.height = 10;
        int leftRectX = sampleX + spacing + 1;
        rect.x = leftRectX;
        rect.y = sampleY + spacing;
        drawRectangleForThemeSample(display, gc, rect, fillRGBColors.get(0),lineRGBColors.get(0));
        rect.x = leftRectX + rect.width + spacingBetweenRect;
        drawRectangleForThemeSample(display, gc, rect, fillRGBColors.get(1),lineRGBColors.get(1));
        rect.x = leftRectX;
        rect.y += rect.height + spacing;
        drawRectangleForThemeSample(display, gc, rect, fillRGBColors.get(2),lineRGBColors.get(2));
        rect.x = leftRectX + rect.width + spacingBetweenRect;
        drawRectangleForThemeSample(display, gc, rect, fillRGBColors.get(3),lineRGBColors.get(3));
        rect.x = leftRectX;
        rect.y += rect.height + spacing;
        drawRectangleForThemeSample(display, gc, rect, fillRGBColors.get(4),lineRGBColors.get(4));
        rect.x = leftRectX + rect.width + spacingBetweenRect;
        drawRectangleForThemeSample(display, gc, rect, fillRGBColors.get(5),lineRGBColors.get(5));
        fillRGBColors.clear();
        lineRGBColors.clear();

		gc.dispose();
		gc = null;
		return image;  
        
        }

    /**
     * Fills before outlining so the border sits on top of the fill. Both Colors are created per
     * call and disposed before returning.
     */
    private void drawRectangleForThemeSample(Display display, GC gc, Rectangle rect, RGB fillRGBColor, RGB lineRGBColor) {
        Color fillColor = new Color(display, fillRGBColor);
        Color lineColor = new Color(display, lineRGBColor);
        gc.setBackground(fillColor);
        gc.fillRectangle(rect);
        gc.setForeground(lineColor);
        gc.drawRectangle(rect);
        fillColor.dispose();
        lineColor.dispose();
    }

	/**
	 * An unknown name falls back to the predefined classic shape appearance, so an image is still
	 * produced.
	 */
	public Image getShapeImage(Composite parent, String apprName, IScopeContext context) {
		ShapeAppearance appearance;
		if (ShapeAppearance.appearanceExists(context, apprName))
			appearance = new ShapeAppearance(apprName, context);
		else
			appearance = new ShapeAppearance(PredefinedAppearances.getInstance().RSx_CLASSIC_APP_SHAPE,
			        context);
		return getShapeImage( parent,appearance);
	}
	
	public Image getShapeImage( Composite parent,ShapeAppearance appearance) {
		return getShapeImage(parent, appearance.getFontName(), appearance.getFontHeight(), appearance.getBold(), appearance.getItalic(), 
				appearance.getFontColor(), appearance.getFillColor(), appearance.getGradient(), appearance.getTransparency(), 
				appearance.getLineColor(), appearance.getLineWidth(), appearance.getLineType(), appearance.getRoundedCornersRadius());
	}
	
	/**
	 * Paints in a fixed order: background, fill at the appearance's alpha, text, border, then
	 * white over the margins when text is drawn.
	 */
	public Image getShapeImage(Composite parent, 
			String fontName, 
			int fontSize, 
			boolean bold, 
			boolean italic, 
			RGB fontColor, 
			RGB fillColor, 
			GradientData gradient, 
			int transparency,
			RGB lineColor, 
			int lineWidth, 
			String lineType, 
			int roundedCornersRadius) {

		Display display = parent.getDisplay();
		Image image = new Image(display, imageWidth, imageHeight);
		GC gc = new GC(image);
        // Clears the whole image, margins included, to the parent's background before the sample
        // is painted.
        gc.setBackground(parent.getBackground());
        gc.fillRectangle(image.getBounds());
		Rectangle rect = new Rectangle(sampleX, sampleY, 
				                       sampleWidth,
				                       sampleHeight);
			
		Color color;
        // Values outside 0..100 are treated as opaque. Example: 50 gives alpha 255 - 127 = 128;
        // 100 gives alpha 0, an invisible fill.
        if (transparency > 100 || transparency < 0)
            transparency = 0;
		gc.setAlpha(255 - (transparency * 255 / 100));
		if (gradient == null) { 
			color = new Color(display, fillColor); 
			gc.setBackground(color);
			if (roundedCornersRadius > 0)
			    gc.fillRoundRectangle(rect.x, rect.y, rect.width, rect.height,
			            roundedCornersRadius, roundedCornersRadius);
			else
			    gc.fillRectangle(rect);
			color.dispose();
		}
		else {
			// Gradient ends come from integer colours through FigureUtilities and are not disposed
			// here; gradient style 0 is passed as a vertical gradient.
			color = FigureUtilities.integerToColor(new Integer(gradient.getGradientColor1()));
			Color color1 = FigureUtilities.integerToColor(new Integer(gradient.getGradientColor2()));
			gc.setForeground(color);
			gc.setBackground(color1);
            if (roundedCornersRadius > 0)
            {
                // Outline of four quarter arcs whose box size equals the radius, joined by
                // straight edges, so the gradient fills a rounded box.
                Path path = new Path(null);
                int x = rect.x;
                int y = rect.y;
                int w = rect.width;
                int h = rect.height;
                
                path.addArc(x, y, roundedCornersRadius, roundedCornersRadius, 90, 
                        90);
                path.lineTo(x, y + h - roundedCornersRadius / 2);
                path.addArc(x, y + h - roundedCornersRadius,
                        roundedCornersRadius,
                        roundedCornersRadius, 180, 90);
                path.lineTo(x + w - roundedCornersRadius / 2, y + h);
                path.addArc(x + w - roundedCornersRadius, y + h - roundedCornersRadius, roundedCornersRadius, roundedCornersRadius,
                        0, -90);
                path.lineTo(x + w, y + h - roundedCornersRadius / 2);
                path.addArc(x + w - roundedCornersRadius, y, roundedCornersRadius, roundedCornersRadius,
                        0, 90);
                path.close();

                // The clipping stays set for the text and border drawn after the gradient.
                gc.setClipping(path);
                gc.fillGradientRectangle(x, y, w, h, 
                        gradient.getGradientStyle() == 0);
            }
            else
                gc.fillGradientRectangle(rect.x, rect.y, rect.width, rect.height, 
                        gradient.getGradientStyle() == 0);
                
		}
		
		// Back to opaque so the text and border ignore the fill transparency.
		gc.setAlpha(255);
		
		if (drawText) {
			int fontStyle = (bold?SWT.BOLD:SWT.NORMAL) | (italic?SWT.ITALIC:SWT.NORMAL);
			Font font = new Font(display, fontName, fontSize, fontStyle);
			gc.setFont(font);
			color = new Color(display, fontColor);
			gc.setForeground(color);
			
			// Centres the text in the sample width and then shifts it by imageWidth - sampleWidth.
			// Example: sample 41, image 51, text 15 wide gives (41 - 15) / 2 + 10 = 23. A text
			// exactly as wide as the sample goes to 0.
			Point textSize = gc.stringExtent(TEXT);
			int textX;
			if (textSize.x == sampleWidth) {
				textX = 0;
			}	else {
				textX = (sampleWidth - textSize.x)/2 + imageWidth - sampleWidth;
			}
			int textY;
			if (textSize.y == sampleHeight) {
				textY = 0;
			}	else {
				textY = (sampleHeight - textSize.y)/2 + imageHeight - sampleHeight;
			}
			gc.drawString(TEXT, textX, textY, true);
			font.dispose();
			color.dispose();
		}
		
		// The border is inset by half the line width and shrunk by the full width so the stroke
		// stays inside the box. Example: width 3 on a 41 x 35 box draws at 1,1 with size 38 x 32.
		setLineAttributes(gc, display, lineColor, lineWidth, LineType.getByName(lineType).getValue());
        if (roundedCornersRadius > 0)
            gc.drawRoundRectangle(rect.x + lineWidth / 2, rect.y + lineWidth / 2, 
                    rect.width - lineWidth, rect.height - lineWidth,
                    roundedCornersRadius, roundedCornersRadius);
        else
            gc.drawRectangle(rect.x + lineWidth / 2, rect.y + lineWidth / 2, 
                rect.width - lineWidth, rect.height - lineWidth);
	
		// Paints white right of sampleWidth + 1 and below sampleHeight + 2 whenever text is drawn
		// and the image is wider than the sample.
		if (drawText && sampleWidth != imageWidth) {
			color = new Color(display, DiagramColorConstants.white.getRGB());
			gc.setBackground(color);
			gc.fillRectangle(sampleWidth + 1, 0, imageWidth - sampleWidth - 1, imageHeight);
			gc.fillRectangle(0, sampleHeight + 2, imageWidth, imageHeight - sampleHeight - 1);
			color.dispose();
		}
		gc.dispose();
		gc = null;
		return image;  
	}
	
	//----- Edge related methods
	public Image getEdgeImage(Composite parent, String apprName, IScopeContext context) {
		EdgeAppearance appearance;
		if (EdgeAppearance.appearanceExists(context, apprName))
			appearance = new EdgeAppearance(apprName, context);
		else
			appearance = new EdgeAppearance(PredefinedAppearances.getInstance().RSx_CLASSIC_APP_CONN,
			        context);
		return getEdgeImage(parent,appearance);
	}
	
	public Image getEdgeImage(Composite parent,EdgeAppearance appearance) {
		return getEdgeImage(parent,appearance.getLineColor(), appearance.getLineWidth(), appearance.getLineType(),
				appearance.getSourceArrowType(), appearance.getTargetArrowType(), 
				appearance.getRouting(), appearance.getRoundedCornersRadius());
	}
	
	/**
	 * The line runs from x = 3 to sampleWidth - 3. Example: 41 x 35 gives startX 3, midX 20, endX
	 * 38.
	 */
	public Image getEdgeImage(Composite parent, RGB lineColor, int lineWidth, String lineType, 
			                  String sourceArrowType, String targetArrowType, String routing, int roundedBendpointRadius) {
		Display display = parent.getDisplay();
		Image image = new Image(display, imageWidth, imageHeight);
		GC gc = new GC(image);
		setLineAttributes(gc, display, lineColor, lineWidth, LineType.getByName(lineType).getValue());
        int endX = sampleWidth - 3, startX = 3, midX = sampleWidth / 2,
      startY, endY;
		// Rectilinear routing draws one step from three-quarter height up to quarter height
		// through midX. Example: height 35 gives y 26 then 8.
		if (Routing.get(routing).equals(Routing.RECTILINEAR_LITERAL)) {
			startY = 3 * sampleHeight / 4;
			endY = sampleHeight / 4;  
            if (roundedBendpointRadius > 0)
            {
                PointList points = new PointList(4);
                points.addPoint(startX,startY);
                points.addPoint(midX,startY);
                points.addPoint(midX,endY);
                points.addPoint(endX,endY);
                // The four step points are rounded at each bend by the given radius before
                // drawing.
                PointList result = PointListUtilities.calcRoundedCornersPolyline(
                        points,
                        roundedBendpointRadius,
                        new Hashtable(), true);
                gc.drawPolyline(result.toIntArray());
            }
            else {
        		gc.drawPolyline(new int[] {startX, startY, midX, startY,  
        				                   midX, startY, midX, endY});
        		// start half a line width to the left so the corner is closed
        		gc.drawLine(midX - lineWidth/2, endY, endX, endY);
            }
		}	else {
			// Any other routing is one horizontal line at mid height.
			startY = endY = sampleHeight/2;
			gc.drawLine(startX, startY, endX, endY);
		}					

		Color color;
		color = new Color(display, lineColor);
		// Arrowheads are always solid and antialiased whatever line type the edge uses, and they
		// keep the line colour and width.
		gc.setAntialias(SWT.ON);
		LineAttributes attr = gc.getLineAttributes();
		attr.style = SWT.LINE_SOLID;
		gc.setLineAttributes(attr);
		// The source arrow type is drawn at the right end (endX). An open head has two arms
		// reaching 8 pixels back and 6 pixels up and down.
		if (ArrowType.OPEN_ARROW_LITERAL.getName().equals(sourceArrowType)) {
			gc.drawPolyline(new int[] {
								 	  sampleWidth - 11, endY - 6, 
									  endX, endY, 
									  sampleWidth - 11, endY + 6});
		}	
		// A solid head is a triangle 5 pixels deep and 8 pixels tall, outlined and then filled
		// with the line colour.
		if (ArrowType.SOLID_ARROW_LITERAL.getName().equals(sourceArrowType)) {
			int[] polygon = {endX, endY, 
					sampleWidth - 8, endY + 4, 
					sampleWidth - 8, endY - 4};
			gc.drawPolygon(polygon);
			gc.setBackground(color);
			gc.fillPolygon(polygon);
		}	
		
		// The target arrow type is drawn at the left end, x = 3, mirroring the source shapes.
		if (ArrowType.OPEN_ARROW_LITERAL.getName().equals(targetArrowType)) {
			gc.drawPolyline(new int[] {
									  11, startY - 6, 
									  3, startY, 
									  11, startY + 6});
		}	
		if (ArrowType.SOLID_ARROW_LITERAL.getName().equals(targetArrowType)) {
			int[] polygon = {3, startY,	8, startY - 4, 8, startY + 4};
			gc.drawPolygon(polygon);
			gc.setBackground(color);
			gc.fillPolygon(polygon);
		}		
		
		color.dispose();
		gc.dispose();
		gc = null;
		return image;  
	}
	
	/**
	 * Sets the foreground colour, width and dash style that later draw calls use; any line type
	 * value other than 1 to 4 draws solid.
	 */
	private void setLineAttributes(GC gc, Display display, RGB lineColor, int lineWidth, int lineType) {
		Color color = new Color(display, lineColor);
		gc.setForeground(color);
		// map the notation line type value to the SWT line style
		int lineTypeSWT;
		if (lineType == 1)
			lineTypeSWT = SWT.LINE_DASH;
		else if (lineType == 3)
			lineTypeSWT = SWT.LINE_DASHDOT;
		else if (lineType == 4)
			lineTypeSWT = SWT.LINE_DASHDOTDOT;
		else if (lineType == 2)
				lineTypeSWT = SWT.LINE_DOT;
			else 
				lineTypeSWT = SWT.LINE_SOLID;
		LineAttributes attr = new LineAttributes(lineWidth);
		attr.style = lineTypeSWT; 
		gc.setLineAttributes(attr);
		color.dispose();
	}

	public int getType() {
		return type;
	}

	/**
	 * Changes only the render path; the image size chosen by the constructor is not recomputed.
	 */
	public void setType(int themeType) {
		this.type = themeType;
	}

    /**
     * Only getThemeImage reads this, so set it before that call.
     */
    public void setAlternativeContext(IScopeContext context) {
        this.alternativeContext = context;
    }
}
