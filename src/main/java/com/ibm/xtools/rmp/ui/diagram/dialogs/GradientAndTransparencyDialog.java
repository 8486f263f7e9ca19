/*
 * Extends the gradient selection dialog with a transparency control and color buttons that show a
 * swatch image instead of text. createDialogControls builds the color group, style group, sample,
 * transparency group and cancel/OK buttons, in that order, in a three-column grid. The scale and
 * spinner mirror each other, and each change stores the value through setTransparency and redraws
 * the sample. When changeColor gets a color from the popup, it rebuilds that button's images
 * through its DialogButtonImageChangeHandler.
 */
package com.ibm.xtools.rmp.ui.diagram.dialogs;

import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramMessages;
import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramPluginImages;
import com.ibm.xtools.rmp.ui.diagram.properties.composites.appearance.ButtonImageChangeHandler;
import com.ibm.xtools.rmp.ui.diagram.properties.sections.ColorPickerPopup;

import org.eclipse.gmf.runtime.common.ui.dialogs.GradientSelectionDialog;
import org.eclipse.jface.resource.CompositeImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Scale;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;

public class GradientAndTransparencyDialog
		extends GradientSelectionDialog {
	private Scale transpScale;
	private Spinner transpSpinner;
	/**
	 * Read only by createTransparencyGroup, where it enables or disables both the scale and the
	 * spinner.
	 */
	private boolean enableTransparency;
	
	/**
	 * One handler per color button; setButtonImage picks the handler by comparing button identity.
	 */
	private DialogButtonImageChangeHandler color1ButtonChangeHandler;
	private DialogButtonImageChangeHandler color2ButtonChangeHandler;
	
	public GradientAndTransparencyDialog(Shell parent, int style,
			RGB initColor1, RGB initColor2, int defaultGradientStyle,
			int defaultTransparency, boolean enableTransparency) {
		// The initial transparency is kept by the superclass and read back through getTransparency
		// to seed both widgets.
		super(parent, style, initColor1, initColor2, defaultGradientStyle,
				defaultTransparency);

		this.enableTransparency = enableTransparency;
	}
	
	protected void createDialogControls(Shell parent) {
		GridLayout layout = new GridLayout();
		layout.numColumns = 3;
		layout.marginHeight = 0;
		layout.marginWidth = 0;
	
		Composite topComposite = new Composite(parent, SWT.NONE);
		topComposite.setLayout(layout);
		
		// setButtonImage dereferences these handlers, so they must be assigned before any button
		// image is set.
		color1ButtonChangeHandler = new DialogButtonImageChangeHandler();
		color2ButtonChangeHandler = new DialogButtonImageChangeHandler();

		createColorGroup(parent, topComposite);
		color1Button.addMouseTrackListener(color1ButtonChangeHandler);
		// Clearing the text leaves the button showing only its color image.
		color1Button.setText("");
		color2Button.addMouseTrackListener(color2ButtonChangeHandler);
		color2Button.setText("");
		createStyleGroup(topComposite);
		createSample(parent, topComposite);
		createTransparencyGroup(topComposite);
		createOkCancelButtons(parent, topComposite);
	}
	
	protected void createTransparencyGroup(Composite topComposite) {
		Group transpGroup = new Group(topComposite, SWT.NONE);
		transpGroup.setText(UIDiagramMessages.Transparency); 
		
		GridLayout layout = new GridLayout();
		layout.numColumns = 3;

		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		// Spans two of the three columns of topComposite.
		gridData.horizontalSpan = 2;
		gridData.grabExcessHorizontalSpace = true;
		
		transpGroup.setLayout(layout);
		transpGroup.setLayoutData(gridData);

		transpScale = new Scale(transpGroup, SWT.NONE);
		transpScale.setMinimum(0);
		transpScale.setMaximum(100);
		transpScale.setIncrement(1);
		transpScale.setPageIncrement(10);
		// Scale and spinner share the 0 to 100 range, so a value from one is always valid for the
		// other.
		transpScale.setSelection(getTransparency());

		gridData = new GridData();
		gridData.widthHint = 105;
		gridData.heightHint = 30;
		transpScale.setLayoutData(gridData);

		transpScale.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent event) {
				// The spinner is updated first and then read back, so the stored transparency
				// matches what both widgets show; dragging the scale to 40 gives spinner 40,
				// transparency 40 and a redrawn sample.
				transpSpinner.setSelection(transpScale.getSelection());
				setTransparency(transpSpinner.getSelection());
				getSampleCanvas().redraw();
			}
		});

		transpSpinner = new Spinner(transpGroup, SWT.BORDER);
		transpSpinner.setMinimum(0);
		transpSpinner.setMaximum(100);
		transpSpinner.setIncrement(1);
		transpSpinner.setPageIncrement(20);
		transpSpinner.setSelection(getTransparency());
		
		gridData = new GridData();
		gridData.widthHint = 15;
		transpSpinner.setLayoutData(gridData);
			
		transpSpinner.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent event) {
				// Mirrors the scale listener in the other direction.
				transpScale.setSelection(transpSpinner.getSelection());
				setTransparency(transpSpinner.getSelection());
				getSampleCanvas().redraw();
			}
		});
		
		Label percentLbl = new Label(transpGroup, SWT.NONE);
		percentLbl.setText("%");

		// Disabled widgets still show the initial transparency.
		transpScale.setEnabled(enableTransparency);
		transpSpinner.setEnabled(enableTransparency);
	}

	protected void createOkCancelButtons(Shell parent, Composite topComposite) {
		Composite okCancelComp = new Composite(topComposite, SWT.NONE);
		GridLayout layout = new GridLayout();
		okCancelComp.setLayout(layout);
		
		GridData gridData = new GridData();
		// Keeps the button column at the bottom of its grid cell.
		gridData.verticalAlignment = SWT.BOTTOM;

		okCancelComp.setLayout(layout);
		okCancelComp.setLayoutData(gridData);
		
		// The layout has its default single column, so Cancel sits above OK.
		createCancelButton(okCancelComp, parent);
		createOkButton(okCancelComp, parent);
	}
	
	/**
	 * Returns null when the popup is not closed with OK or gives no color, and then leaves the
	 * button image unchanged. The popup is anchored at the button's lower-left corner in display
	 * coordinates: a button at display y 20 with height 25 opens at y 45, with 20 passed as the
	 * second argument.
	 */
	protected RGB changeColor(Button button, Display display, RGB currentColor) {
		ColorPickerPopup popup = new ColorPickerPopup(button.getParent().getShell(), currentColor, false);
		Rectangle r = button.getBounds();
		Point location = button.getParent().toDisplay(r.x, r.y);
		RGB selectedColor = null;
		if (popup.open(new Point(location.x, location.y + r.height), location.y) == SWT.OK) {
			selectedColor = popup.getSelectedColor();
			if (selectedColor != null) {
				setButtonImage(button, selectedColor, display);
				canvas.redraw();
			}
		}
		return selectedColor;
	}
	
	protected void setButtonImage(Button btn, RGB rgbColor, Display display) {
		// Any button other than color1Button is treated as color2Button.
		if (btn == color1Button) {
			color1ButtonChangeHandler.setImages(rgbColor, color1Button);
		} else {
			color2ButtonChangeHandler.setImages(rgbColor, color2Button);
		}
	}
	
	/**
	 * Draws a 15x15 color swatch at the left edge and, if given, the selection arrow at x 16,
	 * inside a fixed 29x16 canvas.
	 */
	public static class ColorButtonImageDescriptor
		extends CompositeImageDescriptor {

			private RGB rgb;
			private ImageData selectionArrowImageData;
			private static final Point ICON_SIZE_TOTAL = new Point(29, 16);
			
			public ColorButtonImageDescriptor(RGB rgb, ImageData selectionArrowImageData) {
				this.rgb = rgb;
				this.selectionArrowImageData = selectionArrowImageData;
			}
			
			/**
			 * The width and height arguments are not used. The swatch is painted on a temporary
			 * image, and only its ImageData is copied into the composite, so the GC, image and
			 * color can be disposed right after.
			 */
			protected void drawCompositeImage(int width, int height) {
				//draw color sample
				if (rgb != null) {
					Display display = Display.getCurrent();
				
					Image sample = new Image(display, 15, 15);
					GC gc = new GC(sample);
					Rectangle rect = sample.getBounds();
					
					Color color = new Color(display, rgb);
					
					gc.setBackground(color);
					gc.fillRectangle(rect.x, rect.y, rect.width, rect.height);
					drawImage(sample.getImageData(), 0, 0);	
					
					gc.dispose();
					sample.dispose();
					color.dispose();
				}
				if (selectionArrowImageData != null) {
					//draw selection arrow
					drawImage(selectionArrowImageData, 16, 0);
				}
			}
			
			protected Point getSize() {
				return ICON_SIZE_TOTAL;
			}			
	}
	
	public class DialogButtonImageChangeHandler extends ButtonImageChangeHandler {
				/**
				 * Old images are disposed before new ones replace them. Two images are built from
				 * the same color, one with the plain arrow and one with the hover arrow, and only
				 * the plain one is set on the button here.
				 */
				public void setImages(RGB rgb, Button button) {
					disposeImages();
					image = new ColorButtonImageDescriptor(rgb,
							UIDiagramPluginImages.get("icons/selection_arrow.gif").getImageData()).createImage(); //$NON-NLS-1$
					imageOnMouseHover = new ColorButtonImageDescriptor(rgb,
							UIDiagramPluginImages.get("icons/selection_arrow_onmousehover.gif").getImageData()).createImage(); //$NON-NLS-1$
					doDisposeImages = true;
					button.setImage(image);
				}
	}

}
