/*
 * Builds and runs a popup shell holding a nine-column grid of 45 color swatches, followed by links
 * for the default color and a custom color dialog, and a gradient-and-transparency link when
 * gradient data is given. The constructor builds all widgets and listeners, and open() sizes and
 * places the shell, then runs an event loop until the shell is disposed or hidden and returns the
 * result code. Each choice stores its outcome in instance fields (selected color, default flag,
 * gradient data, transparency) and disposes the shell, so callers read the getters after open()
 * returns. The swatch colors, names and canvases live in static arrays shared by every instance
 * and filled lazily on first use.
 */
package com.ibm.xtools.rmp.ui.diagram.properties.sections;

import com.ibm.xtools.rmp.ui.diagram.dialogs.GradientAndTransparencyDialog;
import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramMessages;

import org.eclipse.gmf.runtime.common.ui.util.WindowUtil;
import org.eclipse.gmf.runtime.diagram.ui.figures.DiagramColorConstants;
import org.eclipse.gmf.runtime.draw2d.ui.figures.FigureUtilities;
import org.eclipse.gmf.runtime.notation.datatype.GradientData;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.ColorDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.Hyperlink;

/**
 * Popup widget that displays a grid of color swatches with capabilities to set
 * the selected color to a widget or to open a more advanced color dialog. The
 * selected color is retrieved using the getSelectedColor() method after the
 * popup dialog is disposed.
 * 
 * NOTE: It is the responsibility of the client code to ensure that the Colors of
 * the selectable swatches are disposed. 
 * 
 */
public class ColorPickerPopup {

	// contains wrapped control and defines its SWT style
	private Shell shell;

	// shell return code
	private int result;

	// the currently selected color
	private RGB currentColor;

	/**
	 * Gradient chosen in the gradient dialog; it stays null unless that dialog is confirmed with
	 * OK.
	 */
	private GradientData gradientData;

	// the transparency (0-100 or -1 for unspecified)
	private int transparency = -1;

	// the color chosen in the popup; starts as the current color
	private RGB selectedColor = null;

	// determines if the default color is to be used
	private boolean useDefaultColor = false;
	
	// the selectable colors
	private static int numberOfColors = 45;
	/**
	 * Shared by all instances and filled once by initializeColors while slot 0 is still null;
	 * getAllColors returns this same array.
	 */
	static private Color[] colors = new Color[numberOfColors];
	/**
	 * Indexed like colors; each entry becomes the tooltip of the swatch at the same index.
	 */
	static private String[] colorNames = new String[numberOfColors];
	/**
	 * Holds the swatch canvases of the most recently constructed popup, because each constructor
	 * overwrites every slot.
	 */
	static private Canvas[] canvases = new Canvas[numberOfColors];
	
	// the swatch currently under the mouse
	private Canvas selectedCanvas;
	
	/**
	 * Static, so the last state of the check box carries over to later popups; it starts checked.
	 */
	private static boolean isMatchColorChecked = true;
	
	/**
	 * Delegates with a null current color, so no swatch gets the black current-color frame; the
	 * default link is shown, but the gradient link and the match check box are not.
	 */
	public ColorPickerPopup(Shell parent) {
		this(parent,null);
	}
	
	/**
	 * Passes a null gradient and a transparency of -1, so the gradient link is omitted; the
	 * default link is shown and the match check box is hidden.
	 */
	public ColorPickerPopup(Shell parent, RGB currColor) {
		this(parent,currColor,null,-1);
	}
	
	/**
	 * No gradient link and transparency -1; only the default link depends on the caller.
	 */
	public ColorPickerPopup(Shell parent, RGB currColor, boolean showDefault) {
		this(parent, currColor, null,-1,showDefault, false);
	}
	
	/**
	 * The gradient link appears only for a non-null gradient; the default link is always shown and
	 * the match check box is hidden.
	 */
	public ColorPickerPopup(Shell parent, final RGB currColor, final GradientData gradient, final int transp){
		this(parent, currColor, gradient, transp, true, false);
	}
	
	public ColorPickerPopup(Shell parent, final RGB currColor, final GradientData gradient, final int transp, boolean showDefault, boolean showMatchLineColor){
		// The result starts as CANCEL, so closing by deactivation or by a custom dialog that
		// yields no new color reports cancel.
		result = SWT.CANCEL;
		currentColor = currColor;
		selectedColor = currColor;
		shell = new Shell(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.horizontalSpacing = 0;
		layout.verticalSpacing = 3;
		layout.marginWidth=5;
		layout.marginHeight = 5;
		shell.setLayout(layout);

		Composite colorComposite = new Composite(shell,SWT.NONE);
		// Nine equal-width columns, so the 45 swatches form 5 rows of 9.
		layout = new GridLayout(9,true);
		layout.horizontalSpacing = 2;
		layout.verticalSpacing = 2;
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.marginBottom = 2;
		colorComposite.setLayout(layout);
		// Slot 0 of colors serves as the marker that the static tables are already filled.
		if (colors[0] == null){
			initializeColors();
		}
		for (int i = 0; i < numberOfColors; i++){
			// create a canvas widget for each color
			final Canvas canvas = new Canvas(colorComposite, 8388608);
			// Each swatch is a 16x16 cell; its canvas is also stored in the static array so the
			// shell's dispose listener can reach it.
			GridData data = new GridData();
			data.heightHint = 16;
			data.widthHint = 16;
			canvas.setLayoutData(data);
			canvases[i] = canvas;
			
			// set up the paint listener and setup the canvas
			final Display display = parent.getDisplay();
			// Captured per swatch so the paint and mouse listeners below refer to this swatch's
			// color.
			final Color color = colors[i];
			canvas.addListener(SWT.Paint, new Listener() {			
				public void handleEvent (Event e) {
					
					// Paints into an off-screen 16x16 image, then copies it to the canvas; the
					// image and its GC are created and disposed on every paint.
					Image colorImg = new Image(display,16,16);
					GC gc = new GC(colorImg);					
					Rectangle rect = colorImg.getBounds();
					gc.setBackground(display.getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
					gc.fillRectangle(rect); 
					// fill from to the right and down, draw from left to right and down
					gc.setBackground(color);
					// Fill and outline are inset by 2 pixels, leaving a ring for the highlight
					// frame: in the 16x16 image the box starts at (2,2) with size 11x11, so the
					// outline covers pixels 2 to 13.
					gc.fillRectangle(rect.x+2, rect.y+2, rect.width-5, rect.height-5);
					gc.setForeground(display.getSystemColor(SWT.COLOR_DARK_GRAY));
					gc.drawRectangle(rect.x+2, rect.y+2, rect.width-5, rect.height-5);
					
					// The current color's swatch gets a black outer frame, which takes precedence
					// over the dark-yellow hover frame; a 15x15 rectangle from (0,0) covers pixels
					// 0 to 15 and stays inside the image.
					if (currentColor != null && color.getRGB().equals(currentColor)){
						gc.setForeground(display.getSystemColor(SWT.COLOR_BLACK));
						gc.drawRectangle(rect.x, rect.y, rect.width-1, rect.height-1);
					}
					else if (canvas == selectedCanvas){
						gc.setForeground(display.getSystemColor(SWT.COLOR_DARK_YELLOW));
						gc.drawRectangle(rect.x, rect.y, rect.width-1, rect.height-1);
					}
					
					gc.setBackground(display.getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
					e.gc.drawImage(colorImg, 0, 0);
					gc.dispose();
					colorImg.dispose();
				};
			});
			
			// set the tooltip text
			canvas.setToolTipText(colorNames[i]);
			
			// add listeners
			canvas.addMouseTrackListener(new MouseTrackAdapter(){				
				@Override
				public void mouseEnter(MouseEvent e) {
					// Queues a repaint of the previously hovered swatch; it runs after
					// selectedCanvas has moved on, so that swatch repaints without its hover
					// frame.
					if (selectedCanvas != null){
						selectedCanvas.redraw();
					}					
					selectedCanvas = canvas;				
					canvas.redraw();
				}				
			});
			
			canvas.addMouseListener(new MouseAdapter(){					
				@Override
				public void mouseDown(MouseEvent e) {
					// A click records the swatch's RGB and reports OK; disposing the shell ends
					// the loop in open().
					selectedColor = color.getRGB();
					result = SWT.OK;
					shell.dispose();
				}
			});
		}
		
		// add the controls below the color grid
		if (showMatchLineColor){
			final Button btnMatchColor = new Button(shell, SWT.CHECK);
			btnMatchColor.setText(UIDiagramMessages.MatchLineColorText);
			btnMatchColor.setSelection(isMatchColorChecked);
			GridData data = new GridData();
			data.horizontalIndent = 2;
			btnMatchColor.setLayoutData(data);
			btnMatchColor.addSelectionListener(new SelectionAdapter(){
				public void widgetSelected(SelectionEvent e) {
					// Writes the static flag at once, so the new state persists even if the popup
					// is then cancelled.
					isMatchColorChecked = btnMatchColor.getSelection();
				}
				
			});
		}
		
		if(showDefault){
			Hyperlink defaultLink = new Hyperlink(shell, SWT.NONE);
	        defaultLink.setText(UIDiagramMessages.ColorPickerPopup_default);
			defaultLink.setUnderlined(false);
			GridData data = new GridData();
			data.horizontalIndent = 2;
			defaultLink.setLayoutData(data);
			defaultLink.addHyperlinkListener(new HyperlinkAdapter(){

				public void linkActivated(HyperlinkEvent e) {
					// Reports OK with the default flag set; selectedColor keeps the value it was
					// given at construction.
					useDefaultColor = true;
					result = SWT.OK;
					shell.dispose();
				}

				public void linkEntered(HyperlinkEvent e) {
					// Moving onto the link clears the hover highlight from the grid.
					if (selectedCanvas != null){
						selectedCanvas.redraw();
						selectedCanvas = null;
					}
				}		
			});
		}
		
		Hyperlink customColorLink = new Hyperlink(shell, SWT.NONE);
        customColorLink.setText(UIDiagramMessages.ColorPickerPopup_custom);
		customColorLink.setUnderlined(false);
		GridData data = new GridData();
		data.horizontalIndent = 2;
		customColorLink.setLayoutData(data);
		customColorLink.addHyperlinkListener(new HyperlinkAdapter(){
			public void linkActivated(HyperlinkEvent e) {
				// The dialog is parented to the parent's shell rather than to the popup, which is
				// disposed right after.
				ColorDialog dialog = new ColorDialog(shell.getParent().getShell());
				dialog.setRGB(currentColor);
				dialog.open();
				
				selectedColor = dialog.getRGB();	
				// OK is reported only for a non-null color that differs from the current one;
				// otherwise the result stays CANCEL, although selectedColor has already been
				// overwritten.
				if (selectedColor != null && !selectedColor.equals(currentColor)){
					result = SWT.OK;
				}
				shell.dispose();
			}
		});
		
		if(gradient != null){
			Hyperlink gradientLink = new Hyperlink(shell, SWT.NONE);
	        gradientLink.setText(UIDiagramMessages.ColorPickerPopup_gradient);
	        gradientLink.setUnderlined(false);
			data = new GridData();
			data.horizontalIndent = 2;
			gradientLink.setLayoutData(data);
			
			gradientLink.addHyperlinkListener(new HyperlinkAdapter(){

				public void linkActivated(HyperlinkEvent e) {
					// Transparency controls are shown only for values from 0 to 100; for example,
					// the -1 passed by the shorter constructors hides them.
					boolean showTransp = transp >= 0 && transp <= 100;
					final GradientAndTransparencyDialog dialog = new GradientAndTransparencyDialog(shell.getParent().getShell(), 
							SWT.APPLICATION_MODAL, 
							FigureUtilities.integerToRGB(gradient.getGradientColor1()),
							FigureUtilities.integerToRGB(gradient.getGradientColor2()), 
							gradient.getGradientStyle(),
							transp,
							showTransp);
					
					// The dialog opens at the popup's location; any return other than OK leaves
					// the popup open and every field unchanged.
					if(dialog.open(shell.getLocation()) == SWT.OK){
						// Converts the dialog's RGB colors to the integer form that GradientData
						// stores.
						gradientData = new GradientData(FigureUtilities.RGBToInteger(dialog.getGradientColor1()).intValue(), 
								FigureUtilities.RGBToInteger(dialog.getGradientColor2()).intValue(), dialog.getGradientStyle());
						ColorPickerPopup.this.transparency = dialog.getTransparency();
						// After a gradient result, getSelectedColor returns null and the choice is
						// read from getGradientData and getTransparency.
						selectedColor = null;
						result = SWT.OK;
						shell.dispose();
					}
				}
				
			});

			
		}
		// Clicking outside the popup closes it, keeping whatever result is already set (CANCEL
		// unless a choice was made).
		shell.addListener(SWT.Deactivate, new Listener() {
			public void handleEvent(Event e) {
				shell.dispose();
			}
		});
		
		shell.addDisposeListener(new DisposeListener(){
			public void widgetDisposed(DisposeEvent event) {
				// Disposes the canvases held in the static array, which are those built by the
				// most recent constructor.
				for (int i = 0; i < canvases.length; i++){
					canvases[i].dispose();
				}				
			}
		});
	}

	/**
	 * Sizes the shell to its preferred size at location, so WindowUtil.constrainWindowLocation
	 * sees its full bounds together with lowerY before the shell is moved to the adjusted point.
	 */
	public int open (Point location, int lowerY){
		Point listSize = shell.computeSize(SWT.DEFAULT, SWT.DEFAULT, false);
		shell.setBounds(location.x, location.y, listSize.x, listSize.y);
		Point newLocation = WindowUtil.constrainWindowLocation(shell, location, lowerY);
		shell.setLocation(newLocation.x, newLocation.y);
		shell.open();
		shell.setFocus();
		Display display = shell.getDisplay();
		// Nested event loop: it blocks the caller until a choice or a deactivation disposes the
		// shell, then returns SWT.OK or SWT.CANCEL.
		while (!shell.isDisposed() && shell.isVisible()) {
			if (!display.readAndDispatch()) display.sleep();
		}
		return result;
	}
	
	/**
	 * Method getSelectedColor
	 * 
	 * @return the selected color, or null if none
	 */
	public RGB getSelectedColor() {
		// Holds a swatch RGB, the custom dialog's RGB, the construction-time color, or null after
		// a gradient choice.
		return selectedColor;
	}
	
	/**
	 * True only after the default link was activated.
	 */
	public boolean useDefaultColor(){
		return useDefaultColor;
	}
	
	/**
	 * Creates the 45 swatch colors on the default display as 5 rows of 9, matching the grid
	 * columns; slots 8 and 44 reuse DiagramColorConstants white and black instead of new Color
	 * objects.
	 */
	private static void initializeColors(){
		Display display = Display.getDefault();
		colors[0] = new Color(display,	new RGB(244,249,254));
		colors[1] = new Color(display,	new RGB(237,237,250));
		colors[2] = new Color(display,	new RGB(240,234,247));
		colors[3] = new Color(display,	new RGB(251,237,236));
		colors[4] = new Color(display,	new RGB(249,243,237));
		colors[5] = new Color(display,	new RGB(237,247,237));
		colors[6] = new Color(display,	new RGB(243,248,237));
		colors[7] = new Color(display,	new RGB(247,247,230));
		colors[8] = DiagramColorConstants.white;
		
		colors[9]  = new Color(display, new RGB(225,235,245));
		colors[10] = new Color(display, new RGB(213,213,238));
		colors[11] = new Color(display, new RGB(226,213,238));
		colors[12] = new Color(display, new RGB(237,213,213));
		colors[13] = new Color(display, new RGB(237,225,213));
		colors[14] = new Color(display, new RGB(213,237,213));
		colors[15] = new Color(display, new RGB(225,237,213));
		colors[16] = new Color(display, new RGB(237,237,209));
		colors[17] = new Color(display, new RGB(226,226,226));
		
		colors[18] = new Color(display, new RGB(170,206,242));
		colors[19] = new Color(display, new RGB(151,151,244));
		colors[20] = new Color(display, new RGB(197,151,244));
		colors[21] = new Color(display, new RGB(242,150,150));
		colors[22] = new Color(display, new RGB(242,196,150));
		colors[23] = new Color(display, new RGB(150,242,150));
		colors[24] = new Color(display, new RGB(197,242,150));
		colors[25] = new Color(display, new RGB(238,238,150));
		colors[26] = new Color(display, new RGB(198,198,198));
		
		colors[27] = new Color(display, new RGB(109,163,217));
		colors[28] = new Color(display, new RGB(88,88,225));
		colors[29] = new Color(display, new RGB(157,88,225));
		colors[30] = new Color(display, new RGB(225,88,88));
		colors[31] = new Color(display, new RGB(225,157,88));
		colors[32] = new Color(display, new RGB(88,225,88));
		colors[33] = new Color(display, new RGB(122,207,37));
		colors[34] = new Color(display, new RGB(219,219,92));
		colors[35] = new Color(display, new RGB(157,157,157));
	
		colors[36] = new Color(display, new RGB(44,106,169));
		colors[37] = new Color(display, new RGB(41,40,147));
		colors[38] = new Color(display, new RGB(106,45,168));
		colors[39] = new Color(display, new RGB(168,45,45));
		colors[40] = new Color(display, new RGB(137,82,31));
		colors[41] = new Color(display, new RGB(0,100,0));
		colors[42] = new Color(display, new RGB(85, 107, 47));
		colors[43] = new Color(display, new RGB(168,168,45));
		colors[44] = DiagramColorConstants.black;
		
		// Names share indices with colors, so name i labels swatch i.
		colorNames[0] = UIDiagramMessages.ColorName0;
		colorNames[1] = UIDiagramMessages.ColorName1;
		colorNames[2] = UIDiagramMessages.ColorName2;
		colorNames[3] = UIDiagramMessages.ColorName3;
		colorNames[4] = UIDiagramMessages.ColorName4;
		colorNames[5] = UIDiagramMessages.ColorName5;
		colorNames[6] = UIDiagramMessages.ColorName6;
		colorNames[7] = UIDiagramMessages.ColorName7;
		colorNames[8] = UIDiagramMessages.ColorName8;
		
		colorNames[9] = UIDiagramMessages.ColorName9;
		colorNames[10] = UIDiagramMessages.ColorName10;
		colorNames[11] = UIDiagramMessages.ColorName11;
		colorNames[12] = UIDiagramMessages.ColorName12;
		colorNames[13] = UIDiagramMessages.ColorName13;
		colorNames[14] = UIDiagramMessages.ColorName14;
		colorNames[15] = UIDiagramMessages.ColorName15;
		colorNames[16] = UIDiagramMessages.ColorName16;
		colorNames[17] = UIDiagramMessages.ColorName17;
		
		colorNames[18] = UIDiagramMessages.ColorName18;
		colorNames[19] = UIDiagramMessages.ColorName19;
		colorNames[20] = UIDiagramMessages.ColorName20;
		colorNames[21] = UIDiagramMessages.ColorName21;
		colorNames[22] = UIDiagramMessages.ColorName22;
		colorNames[23] = UIDiagramMessages.ColorName23;
		colorNames[24] = UIDiagramMessages.ColorName24;
		colorNames[25] = UIDiagramMessages.ColorName25;
		colorNames[26] = UIDiagramMessages.ColorName26;
		
		colorNames[27] = UIDiagramMessages.ColorName27;
		colorNames[28] = UIDiagramMessages.ColorName28;
		colorNames[29] = UIDiagramMessages.ColorName29;
		colorNames[30] = UIDiagramMessages.ColorName30;
		colorNames[31] = UIDiagramMessages.ColorName31;
		colorNames[32] = UIDiagramMessages.ColorName32;
		colorNames[33] = UIDiagramMessages.ColorName33;
		colorNames[34] = UIDiagramMessages.ColorName34;
		colorNames[35] = UIDiagramMessages.ColorName35;
		
		colorNames[36] = UIDiagramMessages.ColorName36;
		colorNames[37] = UIDiagramMessages.ColorName37;
		colorNames[38] = UIDiagramMessages.ColorName38;
		colorNames[39] = UIDiagramMessages.ColorName39;
		colorNames[40] = UIDiagramMessages.ColorName40;
		colorNames[41] = UIDiagramMessages.ColorName41;
		colorNames[42] = UIDiagramMessages.ColorName42;
		colorNames[43] = UIDiagramMessages.ColorName43;
		colorNames[44] = UIDiagramMessages.ColorName44;
		
		
	}
	
	/**
	 * Null unless the gradient dialog was confirmed.
	 */
	public GradientData getGradientData() {
		return gradientData;
	}
	
	/**
	 * Stays -1 unless the gradient dialog was confirmed, in which case it holds the value that
	 * dialog returned.
	 */
	public int getTransparency() {
		return transparency;
	}
	
	/**
	 * Reads the static flag, so it reflects the last toggle made in any popup.
	 */
	public boolean isMatchColorChecked(){
		return isMatchColorChecked;
	}
	
	/**
	 * Lazily fills the static tables and returns the shared array itself, so a change to its slots
	 * affects every later popup.
	 */
	public static Color[] getAllColors(){
		if (colors[0] == null){
			initializeColors();
		}		
		return colors;
	}
	
	public static String[] getAllColorNames(){
		// Checks colors[0] because initializeColors fills both tables together.
		if (colors[0] == null){
			initializeColors();
		}
		return colorNames;
	}
	
}
