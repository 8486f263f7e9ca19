package com.ibm.xtools.rmp.ui.diagram.properties.composites.appearance;

import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramPluginImages;

import org.eclipse.jface.resource.CompositeImageDescriptor;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;

/**
 * Image changer for a button, changes its image based on various states
 */
public class ButtonImageChangeHandler extends MouseTrackAdapter
{
    protected Image image;
    protected Image imageOnMouseHover;
    /**
     * True only when both images were created by this handler. Images from
     * UIDiagramPluginImages.get are not created here and are never disposed by it.
     */
    protected boolean doDisposeImages;


    /**
     * ColorOverlayImageDescriptor
     */
    public static class ColorOverlayImageDescriptor extends CompositeImageDescriptor
    {
        /**
         * default image size
         */
        private static final Point ICON_SIZE = new Point(16, 16);

        /**
         * default image size for drop down
         */
        private static final Point ICON_SIZE_DROP_DOWN = new Point(29, 16);

        private ImageData basicImgData;
        private RGB rgb;
        private RGB rgb1;
        /**
         * The bar is 16 wide. On the 29x16 drop-down canvas it covers only the left 16 pixels.
         */
        private int colorLineWidth = 16;
        private boolean hasDropDownStyle;


        /**
         * @param basicImgData
         * @param hasDropDownStyle
         * @param rgb
         */
        public ColorOverlayImageDescriptor(ImageData basicImgData, boolean hasDropDownStyle, RGB rgb)
        {
            this.hasDropDownStyle = hasDropDownStyle;
            this.basicImgData = basicImgData;
            this.rgb = rgb;
        }


        /**
         * @param basicImgData
         * @param hasDropDownStyle
         * @param rgb
         * @param rgb1
         */
        public ColorOverlayImageDescriptor(ImageData basicImgData, boolean hasDropDownStyle, RGB rgb,
            RGB rgb1)
        {
            this(basicImgData, hasDropDownStyle, rgb);
            this.rgb1 = rgb1;
        }


        /**
         * @see org.eclipse.jface.resource.CompositeImageDescriptor#drawCompositeImage(int, int)
         */
        protected void drawCompositeImage(int width, int height)
        {
            if (rgb != null && rgb1 != null)
            {
                Display display = Display.getCurrent();
                // The bar is height / 5 tall and drawn at the bottom. For a height of 16 it is 3
                // pixels tall, starting at y = 13.
                Image sample = new Image(display, colorLineWidth, height / 5);
                GC gc = new GC(sample);
                Rectangle rect = sample.getBounds();

                Color color1 = new Color(display, rgb);
                Color color2 = new Color(display, rgb1);
                gc.setForeground(color1);
                gc.setBackground(color2);
                // vertical is false, so the gradient runs left to right from rgb to rgb1.
                gc.fillGradientRectangle(rect.x, rect.y, rect.width, rect.height, false);

                drawImage(sample.getImageData(), 0, height - height / 5);

                // The temporary image, GC and both colors each hold an OS resource. They are
                // released once the pixel data has been copied.
                gc.dispose();
                sample.dispose();
                color1.dispose();
                color2.dispose();
            }
            else if (rgb != null)
            {
                // This is a 1-bit image with a one-entry palette. New pixel data is all index 0,
                // so the whole bar is rgb.
                ImageData colorBar = new ImageData(colorLineWidth, height / 5, 1, new PaletteData(
                    new RGB[]
                    {
                        rgb
                    }));
                drawImage(colorBar, 0, height - height / 5);
            }
            // The base icon is drawn last so it lies above the color bar.
            drawImage(basicImgData, 0, 0);

        }


        /**
         * @see org.eclipse.jface.resource.CompositeImageDescriptor#getSize()
         */
        protected Point getSize()
        {
            // Every setImages call here passes true, so these images are 29x16.
            if (hasDropDownStyle)
                return ICON_SIZE_DROP_DOWN;
            return ICON_SIZE;

        }
    }


    /**
     * Set the images to use for both the normal and mouse-hovering states.
     * 
     * @param imageStr
     *            file name of image to be used when not in mouse-hovering state
     * @param imageOnMouseHoverStr
     *            file name of image to be used when in mouse-hovering state
     * @param color
     *            color to overlay onto images (usually the current color of an
     *            attribute associated with the button)
     * @param button
     *            button whose image is to be rendered
     */
    public void setImages(String imageStr, String imageOnMouseHoverStr, RGB color, Button button)
    {
        // Releases the previous pair before replacing it, but only if this handler created them.
        disposeImages();
        image = new ColorOverlayImageDescriptor(UIDiagramPluginImages.get(imageStr).getImageData(), true, color)
            .createImage();
        imageOnMouseHover = new ColorOverlayImageDescriptor(UIDiagramPluginImages.get(imageOnMouseHoverStr)
            .getImageData(), true, color).createImage();
        doDisposeImages = true;

        button.setImage(image);
    }


    /**
     * Set the images to use for both the normal and mouse-hovering states
     * 
     * @param imageStr
     *            file name of image to be used when not in mouse-hovering state
     * @param imageOnMouseHoverStr
     *            file name of image to be used when in mouse-hovering state
     * @param color
     *            color to overlay onto images (usually the current color of an
     *            attribute associated with the button)
     * @param color1
     *            gradient end color; if null, a solid bar of color is drawn
     * @param button
     *            button whose image is to be rendered
     */
    public void setImages(String imageStr, String imageOnMouseHoverStr, RGB color, RGB color1,
        Button button)
    {
        disposeImages();
        image = new ColorOverlayImageDescriptor(UIDiagramPluginImages.get(imageStr).getImageData(), true, color,
            color1).createImage();
        imageOnMouseHover = new ColorOverlayImageDescriptor(UIDiagramPluginImages.get(
            imageOnMouseHoverStr).getImageData(), true, color, color1).createImage();
        doDisposeImages = true;

        button.setImage(image);
    }


    /**
     * Set the images to use for both the normal and mouse-hovering states
     * 
     * @param imageStr
     *            file name of image to be used when not in mouse-hovering state
     * @param imageOnMouseHoverStr
     *            file name of image to be used when in mouse-hovering state
     * @param button
     *            button whose image is to be rendered
     */
    public void setImages(String imageStr, String imageOnMouseHoverStr, Button button)
    {
        disposeImages();
        // Cleared after disposeImages so the registry images assigned next are never disposed by
        // this handler.
        doDisposeImages = false;
        image = UIDiagramPluginImages.get(imageStr);
        imageOnMouseHover = UIDiagramPluginImages.get(imageOnMouseHoverStr);

        button.setImage(image);
    }


    /**
     * Called when mouse is hovering over this button
     */
    public void mouseEnter(MouseEvent e)
    {
        ((Button) e.widget).setImage(imageOnMouseHover);
    }


    /**
     * Called when mouse is no longer hovering over this button
     */
    public void mouseExit(MouseEvent e)
    {
        ((Button) e.widget).setImage(image);
    }


    /**
     * Cleanup... deallocate images when no longer needed
     */
    public void disposeImages()
    {
        // When false, the images came from the registry and are left alone.
        if (doDisposeImages)
        {
            // Only images created by this handler are disposed
            image.dispose();
            imageOnMouseHover.dispose();
        }
    }
}
