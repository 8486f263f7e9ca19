/*
 * Builds two SWT property groups for a diagram shape's appearance: a font group (family, size,
 * bold, italic, font color and three text-alignment toggles) and a fill group (a fill color or
 * gradient button plus a linked transparency scale and spinner). Each user change goes to one of
 * two places. If a property section was given, it writes the notation model at once. If a details
 * dialog was given, the dialog is only notified and later reads the values back through the
 * getters. The fields fontColor, fillColor, gradientData, transparency and currentColor hold this
 * shared state. The refresh methods load it either from an edit part or from explicit values. A
 * create method must run before any refresh or getter, and dispose releases the button images.
 */
package com.ibm.xtools.rmp.ui.diagram.properties.composites.appearance;

import com.ibm.xtools.rmp.ui.diagram.dialogs.AbstractDetailsDialog;
import com.ibm.xtools.rmp.ui.diagram.dialogs.ShapeAppearanceDetailsDialog;
import com.ibm.xtools.rmp.ui.diagram.figures.RMPDiagramColorConstants;
import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramMessages;
import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramPluginImages;
import com.ibm.xtools.rmp.ui.diagram.properties.sections.AbstractShapeAppearancePropertySection;
import com.ibm.xtools.rmp.ui.diagram.properties.sections.ColorPickerPopup;
import com.ibm.xtools.rmp.ui.diagram.themes.DefaultTheme;
import com.ibm.xtools.rmp.ui.diagram.util.AppearanceUtil;
import com.ibm.xtools.rmp.ui.diagram.util.ColorDifferenceUtil;
import com.ibm.xtools.rmp.ui.diagram.util.UIUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.gmf.runtime.common.core.command.ICommand;
import org.eclipse.gmf.runtime.common.ui.util.DisplayUtils;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ShapeNodeEditPart;
import org.eclipse.gmf.runtime.diagram.ui.figures.DiagramColorConstants;
import org.eclipse.gmf.runtime.diagram.ui.l10n.DiagramUIMessages;
import org.eclipse.gmf.runtime.draw2d.ui.figures.FigureUtilities;
import org.eclipse.gmf.runtime.notation.NotationPackage;
import org.eclipse.gmf.runtime.notation.TextAlignment;
import org.eclipse.gmf.runtime.notation.datatype.GradientData;
import org.eclipse.jface.resource.StringConverter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Scale;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetWidgetFactory;

/**
 * No widget exists until createFontsGroup or createFillGroup runs, so the refresh methods and the
 * instance getters dereference null fields if they are called earlier.
 */
public class FontFillPropertyComposite {

	//font properties
	protected CCombo fontFamilyCombo;
	protected CCombo fontSizeCombo;
	protected Button fontBoldButton;
	protected Button fontItalicButton;
	protected Button fontColorButton;
	/**
	 * Last known font color. In dialog mode it is the value that getFontColor reports, and it
	 * stays null until a refresh or a color pick sets it.
	 */
	private RGB fontColor;
	/**
	 * Draws the font color button's normal and hover images with a color swatch. Its images are
	 * released in dispose.
	 */
	private ButtonImageChangeHandler fontColorButtonChangeHandler;
	//align input text properties
	protected Button alignLeftButton;
	protected Button alignRightButton;
	protected Button alignCenterButton;

	//fill properties
	protected Button fillColorButton;
	/**
	 * Draws the fill button's images with either a single color or the two gradient colors.
	 */
	protected ButtonImageChangeHandler fillButtonChangeHandler;

	/**
	 * Set to null when a gradient is picked in changeFillColor, which marks that the fill is a
	 * gradient rather than a solid color.
	 */
	private RGB fillColor;
	/**
	 * Cleared when a solid color is picked in dialog mode, and when the fill is disabled or
	 * gradients are not allowed for the edit part.
	 */
	private GradientData gradientData;

	/**
	 * The fill button's selection listener is added by the refresh methods, not by
	 * createFillGroup. This flag keeps repeated refreshes from adding it again, which would open
	 * the popup once per listener.
	 */
	private boolean fillButtonListenerAdded;
	
	// transparency properties
	protected Scale transpScale;
	protected Spinner transpSpinner;
	/**
	 * A percentage from 0 to 100, or -1 when the view has no transparency value or transparency
	 * has been disabled.
	 */
	private int transparency;
	/**
	 * Guards against echo. Setting the scale from the spinner, or the spinner from the scale or
	 * from a refresh, can fire the other widget's listener. While this flag is true those
	 * listeners return without touching the model or the dialog.
	 */
	private boolean updatingTransp;
	
	//temp holder for the current color displayed on the button
	protected RGB currentColor;
	//the color for grayed out selections
	protected static RGB disabledColor = FigureUtilities.integerToRGB(new Integer(15));

	private static String PERCENT = "%";//$NON-NLS-1$

	/**
	 * Taken from the section when one is given, otherwise created here. All groups, labels and
	 * combos, and the scale background color, come from this factory.
	 */
	private TabbedPropertySheetWidgetFactory widgetFactory;
	private AbstractShapeAppearancePropertySection section;
	/**
	 * Null in section mode and in the no-argument case. In those cases change handlers notify no
	 * dialog.
	 */
	private AbstractDetailsDialog dialog;
	
	/**
	 * Creates an empty font and fill property composite
	 */
	public FontFillPropertyComposite() {
		// Neither a section nor a dialog is set, so widget changes update only this object's
		// fields and widgets.
		widgetFactory = new TabbedPropertySheetWidgetFactory();
	}
	
	/**
	 * Creates a font and fill property composite
	 * 
	 * @param section the section used to update the model 
	 * 
	 */
	public FontFillPropertyComposite(AbstractShapeAppearancePropertySection section) {
		// Reusing the section's factory gives these widgets the same factory as the rest of the
		// section.
		if (section != null) {
			widgetFactory = section.getWidgetFactory();
		}
		else {
			widgetFactory = new TabbedPropertySheetWidgetFactory();
		}

		// A null section is accepted and leaves this object behaving like the no-argument
		// constructor.
		this.section = section;
	}
	
	/**
	 * Creates a font and fill property composite
	 * 
	 * @param dialog the dialog notified of value changes 
	 * 
	 */
	public FontFillPropertyComposite(AbstractDetailsDialog dialog) {
		widgetFactory = new TabbedPropertySheetWidgetFactory();
		// Dialog mode: handlers call valueChanged and keep values locally instead of writing the
		// model.
		this.dialog = dialog;
	}	
	
	/**
	 * The first row holds the family and size combos. The second row holds bold, italic, font
	 * color and then the alignment toggles. When compositeOnTop is null the group gets no layout
	 * data of its own.
	 */
	public Composite createFontsGroup(Composite parent, Composite compositeOnTop) {
		//create the font group
		Group fontsGroup =
			getWidgetFactory().createGroup(parent, UIDiagramMessages.Fonts_nameLabel);
		fontsGroup.setLayout(UIUtil.createFormLayout());

		if (compositeOnTop != null) {
			FormData formData = new FormData();
			formData.top = new FormAttachment(compositeOnTop, 0, SWT.DEFAULT);
			fontsGroup.setLayoutData(formData);
		}
		//add font family/name drop-down
		fontFamilyCombo = getWidgetFactory().createCCombo(fontsGroup,
			SWT.FLAT | SWT.READ_ONLY | SWT.BORDER);
		// getFontNames caches its result, so every group after the first reuses the same sorted
		// array.
		fontFamilyCombo.setItems(getFontNames());
		fontFamilyCombo.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent event) {
				// A read-only combo can report empty text before anything is chosen, and that case
				// is ignored so no empty font name reaches the model.
				if (fontFamilyCombo.getText() != null
					&& !fontFamilyCombo.getText().equals("")) {//$NON-NLS-1$
					// The section writes the name immediately. The dialog is only told that
					// something changed and reads the name later through getFontName.
					if (section != null) {
						section.updateModel_FontProperty(
							NotationPackage.eINSTANCE.getFontStyle_FontName(),
							fontFamilyCombo.getText());	
					}else if (dialog != null){
						dialog.valueChanged();
					}
				}
			}
		});
		fontFamilyCombo.setLayoutData(new FormData());//add fontSizeCombo drop-down
		fontSizeCombo = getWidgetFactory().createCCombo(fontsGroup,
			SWT.FLAT | SWT.READ_ONLY | SWT.BORDER);
		fontSizeCombo.setItems(getFontSizes());
		fontSizeCombo.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent event) {
				if (fontSizeCombo.getText() != null
					&& !fontSizeCombo.getText().equals("")) {//$NON-NLS-1$
					if (section != null) {
						// The combo is read-only and filled from FONT_SIZES, so its text is always
						// one of those numeric strings and the Integer conversion succeeds.
						section.updateModel_FontProperty(
							NotationPackage.eINSTANCE.getFontStyle_FontHeight(),
							new Integer(fontSizeCombo.getText()));
					}else if (dialog != null){
						dialog.valueChanged();
					}
				}
			}
		});
		FormData data = new FormData();
		data.left = new FormAttachment(fontFamilyCombo, 0, SWT.DEFAULT);
		fontSizeCombo.setLayoutData(data);//add bold button

		// The toggle's own selection state is the bold value. No separate field is kept.
		fontBoldButton = new Button(fontsGroup, SWT.TOGGLE);
		fontBoldButton.setImage(UIDiagramPluginImages.get("icons/bold.gif")); //$NON-NLS-1$
		fontBoldButton.setToolTipText(DiagramUIMessages.PropertyDescriptorFactory_FontStyle_Bold);
		fontBoldButton.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent event) {
				if (section != null) {
					section.updateModel_FontProperty(
						NotationPackage.eINSTANCE.getFontStyle_Bold(),
						Boolean.valueOf(fontBoldButton.getSelection()));
				}else if (dialog != null){
					dialog.valueChanged();
				}
			}
		});
		data = new FormData();
		// Attaching to the family combo puts this button on the row below the combos.
		data.top = new FormAttachment(fontFamilyCombo, 0, SWT.DEFAULT);
		fontBoldButton.setLayoutData(data);//add italic button

		fontItalicButton = new Button(fontsGroup, SWT.TOGGLE);
		fontItalicButton.setImage(UIDiagramPluginImages.get("icons/italic.gif")); //$NON-NLS-1$
		fontItalicButton.setToolTipText(DiagramUIMessages.PropertyDescriptorFactory_FontStyle_Italic);
		fontItalicButton.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent event) {
                if (section != null) {
	                section.updateModel_FontProperty(
		                NotationPackage.eINSTANCE.getFontStyle_Italic(),
		                Boolean.valueOf(fontItalicButton.getSelection()));
                }else if (dialog != null){
					dialog.valueChanged();
				}
	        }
        });
		data = new FormData();
		data.top = new FormAttachment(fontFamilyCombo, 0, SWT.DEFAULT);
		data.left = new FormAttachment(fontBoldButton, 0, SWT.DEFAULT);
		fontItalicButton.setLayoutData(data);//add fontColorButton button

		fontColorButton = new Button(fontsGroup, SWT.PUSH);
		fontColorButton.setToolTipText(DiagramUIMessages.PropertyDescriptorFactory_FontColor);
		fontColorButton.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent event) {
				// Opening the popup, updating fontColor and redrawing the image in dialog mode all
				// happen in changeFontColor.
				changeFontColor(event);
			}
		});

		fontColorButtonChangeHandler = new ButtonImageChangeHandler();
		fontColorButton.addMouseTrackListener(fontColorButtonChangeHandler);
		// Only the icons are set here. The color swatch is drawn once a refresh supplies
		// fontColor.
		fontColorButtonChangeHandler
			.setImages("icons/font_color.gif", //$NON-NLS-1$
				"icons/font_color_onmousehover.gif", //$NON-NLS-1$
				fontColorButton);

		data = new FormData();
		data.top = new FormAttachment(fontFamilyCombo, 0, SWT.DEFAULT);
		data.left = new FormAttachment(fontItalicButton, 0, SWT.DEFAULT);
		fontColorButton.setLayoutData(data);

		// The alignment toggles go into the same group and continue the second row after the font
		// color button.
		createTextAlignmentControls(fontsGroup);
		
		return fontsGroup;
	}
	
	/**
	 * The layout attaches to fontFamilyCombo and fontColorButton, so the font widgets must already
	 * exist, as they do when createFontsGroup calls this method.
	 */
	public void createTextAlignmentControls(Composite parent){
		//add left button
		alignLeftButton = new Button(parent, SWT.TOGGLE);
		alignLeftButton.setImage(UIDiagramPluginImages.get("icons/alignleft.gif")); //$NON-NLS-1$
		alignLeftButton.setToolTipText(UIDiagramMessages.TextAlignmentProperty_AlignLeft);
		alignLeftButton.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent event) {
				// SWT toggle buttons are independent, so the three are forced to act like a radio
				// group here. Clicking an already selected toggle would otherwise leave no toggle
				// selected, and this call selects it again.
				setSelectedAlignmentButton(TextAlignment.LEFT_LITERAL);
				if (section != null) {
					section.updateModel_alignText(TextAlignment.LEFT_LITERAL,UIDiagramMessages.TextAlignmentProperty_AlignLeft);
				}else if (dialog != null){
					dialog.valueChanged();
				}
			}
	   });
	   FormData data = new FormData();
	   data.top = new FormAttachment(fontFamilyCombo, 0, SWT.DEFAULT);
	   data.left = new FormAttachment(fontColorButton, 0, SWT.DEFAULT);
	   alignLeftButton.setLayoutData(data);
	   //add center button
	   alignCenterButton = new Button(parent, SWT.TOGGLE);
	   alignCenterButton.setImage(UIDiagramPluginImages.get("icons/aligncenter.gif")); //$NON-NLS-1$
	   alignCenterButton.setToolTipText(UIDiagramMessages.TextAlignmentProperty_AlignCenter);
	   alignCenterButton.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent event) {
				setSelectedAlignmentButton(TextAlignment.CENTER_LITERAL);
				if (section != null) {
					section.updateModel_alignText(TextAlignment.CENTER_LITERAL,UIDiagramMessages.TextAlignmentProperty_AlignCenter);
				}else if (dialog != null){
					dialog.valueChanged();
				}
			}
	   });
	   data = new FormData();
	   data.top = new FormAttachment(fontFamilyCombo, 0, SWT.DEFAULT);
	   data.left = new FormAttachment(alignLeftButton, 0, SWT.DEFAULT);
	   alignCenterButton.setLayoutData(data);
	   //add right button
	   alignRightButton = new Button(parent, SWT.TOGGLE);
	   alignRightButton.setImage(UIDiagramPluginImages.get("icons/alignright.gif")); //$NON-NLS-1$
	   alignRightButton.setToolTipText(UIDiagramMessages.TextAlignmentProperty_AlignRight);
	   alignRightButton.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent event) {
				setSelectedAlignmentButton(TextAlignment.RIGHT_LITERAL);
				if (section != null) {
					section.updateModel_alignText(TextAlignment.RIGHT_LITERAL,UIDiagramMessages.TextAlignmentProperty_AlignRight);
				}else if (dialog != null){
					dialog.valueChanged();
				}
			}
	   });
	   data = new FormData();
	   data.top = new FormAttachment(fontFamilyCombo, 0, SWT.DEFAULT);
	   data.left = new FormAttachment(alignCenterButton, 0, SWT.DEFAULT);
	   alignRightButton.setLayoutData(data);
	}

	/**
	 * The fill button gets no selection listener here. refreshFillGroup adds it, which decides
	 * whether the popup receives an edit part or null.
	 */
	public Composite createFillGroup(Composite parent, Composite compositeOnTop) {
		//fill group
		Group fillGroup =
			getWidgetFactory().createGroup(parent, UIDiagramMessages.Fill_nameLabel);
		fillGroup.setLayout(UIUtil.createFormLayout());

		if (compositeOnTop != null) {
			FormData formData = new FormData();
			formData.top = new FormAttachment(compositeOnTop, 0, SWT.DEFAULT);
			fillGroup.setLayoutData(formData);
		}
		//add fillColorButton label row
		Label label = getWidgetFactory().createLabel(fillGroup, UIDiagramMessages.Color_nameLabel);
		//add fillColorButton button
		fillColorButton = new Button(fillGroup, SWT.PUSH);
		fillColorButton.setToolTipText(DiagramUIMessages.PropertyDescriptorFactory_FillColor);

		fillButtonChangeHandler = new ButtonImageChangeHandler();
		fillColorButton.addMouseTrackListener(fillButtonChangeHandler);

		FormData formData = new FormData();
		formData.top = new FormAttachment(label, 0, SWT.BOTTOM);
		fillColorButton.setLayoutData(formData);

		//add transparency label 
		label = getWidgetFactory().createLabel(fillGroup, UIDiagramMessages.Transparency);

		formData = new FormData();
		formData.left = new FormAttachment(fillColorButton, 7, SWT.RIGHT);
		formData.bottom = new FormAttachment(fillColorButton, 0, SWT.TOP);
		label.setLayoutData(formData);

		// Create scale for transparency
		transpScale = new Scale(fillGroup, SWT.NONE);
		// The range matches the spinner's 0 to 100, so both widgets always show the same
		// percentage.
		transpScale.setMinimum(0);
		transpScale.setMaximum(100);
		transpScale.setIncrement(1);
		transpScale.setPageIncrement(10);

		formData = new FormData();
		// Fixed size of 102 by 30 pixels, bottom-aligned with the fill button and placed to its
		// right.
		formData.width = 102;
		formData.height = 30;
		formData.left = new FormAttachment(fillColorButton, 0, SWT.RIGHT);
		formData.bottom = new FormAttachment(fillColorButton, 0, SWT.BOTTOM);

		transpScale.setLayoutData(formData);
		transpScale.setBackground(getWidgetFactory().getColors().getBackground());
		transpScale.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				// Skips the work when the spinner or a refresh caused this change.
				if (!updatingTransp) {
					updatingTransp = true;
					// Mirroring to the spinner may raise its modify event, but with updatingTransp
					// set that listener returns at once.
					transpSpinner.setSelection(transpScale.getSelection());
					if (section != null) {
						// Passes both the new percentage and the previously known value to the
						// section.
						section.updateModel_Transparency(transpScale.getSelection(), transparency);
					} 
					else {
						//this is the dialog case
						transparency = transpScale.getSelection();
						if (dialog != null){
							dialog.valueChanged();
						}
					}
					updatingTransp = false;
				}
			}
		});

		transpSpinner = new Spinner(fillGroup, SWT.BORDER);
		transpSpinner.setMinimum(0);
		transpSpinner.setMaximum(100);
		transpSpinner.setIncrement(1);
		// Page step of 20, where the scale pages by 10. The arrow step is 1 on both.
		transpSpinner.setPageIncrement(20);
		
		formData = new FormData();
		formData.left = new FormAttachment(transpScale, 0, SWT.RIGHT);
		formData.bottom = new FormAttachment(transpScale, 0, SWT.BOTTOM);

		transpSpinner.setLayoutData(formData);

		transpSpinner.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent e) {
				if (!updatingTransp) {
					updatingTransp = true;
					transpScale.setSelection(transpSpinner.getSelection());

					if (section != null) {
						// In section mode the field takes whatever the section returns, so the
						// next call passes that as the previous value.
						transparency = section.updateModel_Transparency(transpSpinner.getSelection(), transparency);
					} 
					else {
						//this is the dialog case
						transparency = transpSpinner.getSelection();
						if (dialog != null){
							dialog.valueChanged();
						}
					}
					updatingTransp = false;
				}
			}
		});

		// A static "%" label placed right after the spinner.
		label = getWidgetFactory().createLabel(fillGroup, PERCENT);

		formData = new FormData();
		formData.left = new FormAttachment(transpSpinner, 0, SWT.DEFAULT);
		// Attaching the bottom to the spinner's center lifts the label toward the spinner's
		// middle.
		formData.bottom = new FormAttachment(transpSpinner, 0, SWT.CENTER);
		label.setLayoutData(formData);
		
		return fillGroup;
	}


    /**
     * Selects exactly one of the three toggles. A null or any other alignment value leaves all
     * three as they are.
     */
    private void setSelectedAlignmentButton(
		TextAlignment textAlignment) {
	    if(TextAlignment.LEFT_LITERAL.equals(textAlignment)){
	    	alignLeftButton.setSelection(true);
	    	alignCenterButton.setSelection(false);
	    	alignRightButton.setSelection(false);
	    }
	    else if(TextAlignment.CENTER_LITERAL.equals(textAlignment)){
	    	alignLeftButton.setSelection(false);
	    	alignCenterButton.setSelection(true);
	    	alignRightButton.setSelection(false);
	    }
	    else if(TextAlignment.RIGHT_LITERAL.equals(textAlignment)){
	    	alignLeftButton.setSelection(false);
	    	alignCenterButton.setSelection(false);
	    	alignRightButton.setSelection(true);
	    }
    }

    /**
	 * changeFontColor
	 * 
	 * changes the color
	 */
	protected void changeFontColor(SelectionEvent event) {
		// Because currentColor is shared with the fill path, when fontColor is null the popup
		// starts from whatever color was last stored there.
		if (fontColor != null) {
			currentColor = fontColor;
		}

		fontColor =
			changeColor(
				event,
				fontColorButton,
				NotationPackage.eINSTANCE.getFontStyle_FontColor(),
				UIDiagramMessages.FontColor_commandText);
		// Only dialog mode redraws the button and notifies here. In section mode the model was
		// already written inside changeColor.
		if (section == null) {
			//this is the dialog case
			if (fontColor == null) {
				fontColor = currentColor;
			}
			else {
				fontColorButtonChangeHandler.setImages(
					"icons/font_color.gif", //$NON-NLS-1$
					"icons/font_color_onmousehover.gif", //$NON-NLS-1$
					fontColor,
					fontColorButton);
				if (dialog != null){
					dialog.valueChanged();
				}
			}
		}
	}

	/**
	 * changeFillColor
	 * 
	 * changes the color
	 */
	protected void changeFillColor(SelectionEvent event, IGraphicalEditPart ep) {
		boolean matchLineColor = false;
		boolean useDefaultColor = false;
		// The default-color link is offered only when a section can resolve defaults.
		boolean showDefaultLink = (section != null);

		RGB fillColorToPass = fillColor;
		GradientData gradientDataToPass = gradientData;

		if (!isGradientSelectionAllowed(ep)) {
			if (ep != null) {
				// For an edit part without gradient support, any stored gradient is dropped so the
				// fill is treated as a solid color.
				gradientData = null;
			}
		}
		else {
			if (gradientDataToPass == null) {
				gradientDataToPass = GradientData.getDefaultGradientData();
			}
			else {
				fillColorToPass = null;
			}
		}

		ColorPickerPopup popup =
			new ColorPickerPopup(
				fillColorButton.getParent().getShell(),
				fillColorToPass,
				gradientDataToPass,
				transparency,
				showDefaultLink,
				true);

        // The popup opens just below the fill button in display coordinates. The button's top y is
        // passed as a second reference position.
        Rectangle r = fillColorButton.getBounds();

        Point location = fillColorButton.getParent().toDisplay(r.x, r.y);

        int result =
            popup.open(new Point(location.x, location.y + r.height),
                location.y);

		// Any result other than OK leaves fill state unchanged, apart from the gradient cleared
		// above.
		if (result == SWT.OK) {
			List<ICommand> commands = new ArrayList<ICommand>();
			String compositeCommandName = null;

			useDefaultColor = popup.useDefaultColor();

			// With no solid color and no default chosen, the popup either returned a gradient or
			// nothing at all.
			if ((popup.getSelectedColor() == null)
			&& (!useDefaultColor)) {
				if (popup.getGradientData() == null) {
					//user selected default color for gradient 
					//there is nothing to do
					return;
				}
				else {
					gradientData = popup.getGradientData();
	
					if (section != null) {
						section.updateModel_Gradient(gradientData);
						// A transparency of -1 from the popup means none was chosen, so the
						// model's transparency is left alone.
						if (popup.getTransparency() > -1) {
							section.updateModel_Transparency(popup.getTransparency(), transparency);
						}
					}
					else {
						transparency = popup.getTransparency();
						transpScale.setSelection(transparency);
						transpSpinner.setSelection(transparency);
					}
					// A null fillColor marks the gradient case for the image drawing below and for
					// getFillColor.
					fillColor = null;
				}
			}
			else {
				if (section != null) {
					// The section adds commands to the list instead of executing them, so a
					// matching line color change can join them in one composite command at the
					// end.
					fillColor = section.getUpdateModel_Color_Commands(popup.getSelectedColor(),
						                                              useDefaultColor,
						                                              NotationPackage.eINSTANCE.getFillStyle_FillColor(),
						                                              UIDiagramMessages.FillColor_commandText,
						                                              commands);
					compositeCommandName = UIDiagramMessages.FillColor_commandText;
				}
				else {
					fillColor = popup.getSelectedColor();
				}
				matchLineColor = popup.isMatchColorChecked();
			}

			RGB newLineColor = null;

			// The line color is derived only when the match box was checked and a solid color
			// resulted. White or the light blue constant map to the blue outline. The default
			// color maps to the theme's default line color, and only in section mode. Any other
			// color has its color difference from ColorDifferenceUtil applied to a fixed base RGB.
			if ((fillColor != null) && matchLineColor) {
				if (fillColor.equals(DiagramColorConstants.white.getRGB()) ||
					fillColor.equals(RMPDiagramColorConstants.diagramLightBlue.getRGB())) {
					newLineColor = RMPDiagramColorConstants.diagramBlueOutline.getRGB();
				}
				else if (useDefaultColor) {
					if (section != null) {
						Object preferredValue =
							DefaultTheme.getDefaultValue(ep.getNotationView(),
								                         NotationPackage.eINSTANCE.getLineStyle_LineColor(),
								                         section.getThemeInfo());
						if (preferredValue instanceof RGB) {
							newLineColor = (RGB)preferredValue;						}
					}
				}
				else {
					float[] colorDiff = ColorDifferenceUtil.getRGBColorDifference(fillColor);
					newLineColor =
						ColorDifferenceUtil
							.applyColorDifference(new RGB(60, 132, 204), colorDiff);
				}
			}

			// In section mode a derived line color adds a second command and renames the composite
			// to the fill-and-line command name.
			if (section != null) {
				if (newLineColor != null) {
					section.getUpdateModel_Color_Commands(newLineColor,
						                                  false,
						                                  NotationPackage.eINSTANCE.getLineStyle_LineColor(),
						                                  UIDiagramMessages.LineColor_commandText,
						                                   commands);
					compositeCommandName = UIDiagramMessages.FillAndLineColor_commandText;
				}
			}
			else {
				// A null fill color here means a gradient was chosen, so the button shows the
				// gradient's two colors.
				if (fillColor == null) {
					fillButtonChangeHandler.setImages(
						"icons/fill_color.gif", //$NON-NLS-1$
						"icons/fill_color_onmousehover.gif", //$NON-NLS-1$
						FigureUtilities.integerToRGB(new Integer(gradientData.getGradientColor1())),
						FigureUtilities.integerToRGB(new Integer(gradientData.getGradientColor2())),
						fillColorButton);
				}
				else {
					fillButtonChangeHandler.setImages(
						"icons/fill_color.gif", //$NON-NLS-1$
						"icons/fill_color_onmousehover.gif", //$NON-NLS-1$
						fillColor,
						fillColorButton);
					// A solid color clears the gradient, so getGradientData then reports null to
					// the dialog.
					gradientData = null;
				}
				if (dialog != null){
					dialog.valueChanged();
					// Only a ShapeAppearanceDetailsDialog is told about the derived line color,
					// and only when one was computed.
					if ( (newLineColor != null) && (dialog instanceof ShapeAppearanceDetailsDialog) ){
						((ShapeAppearanceDetailsDialog) dialog).refreshLineColor(newLineColor);
					}
				}
			}

			// The gradient path calls the section directly and adds no commands, so nothing runs
			// here in that case.
			if (!commands.isEmpty() && (section != null)) {
				section.executeCommands(compositeCommandName, commands);
			}
		}
	}

	/**
	 * changeColor
	 * @param event
	 * @param button
	 * @param attribute
	 * @param commandName
	 * 
	 * changes the color
	 */
	protected RGB changeColor(
		SelectionEvent event,
		Button button,
		EAttribute attribute,
		String commandName) {

		boolean showDefaultLink = (section != null);
		ColorPickerPopup popup =
			new ColorPickerPopup(
				button.getParent().getShell(),
				currentColor,
				null,
				-1,
				showDefaultLink,
				false);

        Rectangle r = button.getBounds();

        Point location = button.getParent().toDisplay(r.x, r.y);

        int result =
            popup.open(new Point(location.x, location.y + r.height),
                location.y);

		if (result == SWT.OK) {
			if ((popup.getSelectedColor() == null)
			&& (!popup.useDefaultColor())) {
				//no color was selected, there is nothing to do
				return null;
			}

			if (section != null) {
				return section.updateModel_Color(popup.getSelectedColor(),
					                             popup.useDefaultColor(),
					                             attribute,
					                             commandName);
			}
			else {//this is the dialog case
				return popup.getSelectedColor();
			}
		}
		return null;
	}

	/**
	 * Loads every font widget from the edit part's view. The casts require the font name, height,
	 * bold, italic and color values to be present with these types. For example, a missing height
	 * fails at intValue. A null edit part leaves the widgets unchanged.
	 */
	public void refreshFontsGroup(IGraphicalEditPart ep, boolean isReadOnly) {

		if (ep != null) {
			//Font group
			boolean enableFontWidgets =
				(AppearanceUtil.hasFontStyle(ep)) && (!isReadOnly);

			//set text or disable font family combo box
			fontFamilyCombo.setEnabled(enableFontWidgets);
			fontFamilyCombo.setText(
				(String) getStructuralFeatureValue(ep,
					NotationPackage.eINSTANCE.getFontStyle_FontName()));
			
			//set text or disable font size combo box
			fontSizeCombo.setEnabled(enableFontWidgets);
			fontSizeCombo.setText(
				Integer.toString((((Integer) getStructuralFeatureValue(ep,
						NotationPackage.eINSTANCE.getFontStyle_FontHeight()))).intValue()));

			//set bold button state or disable bold button
			fontBoldButton.setEnabled(enableFontWidgets);
			fontBoldButton
				.setSelection(
					((Boolean) getStructuralFeatureValue(ep,
						NotationPackage.eINSTANCE.getFontStyle_Bold())).booleanValue());

			//set italic button state or disable italic button
			fontItalicButton.setEnabled(enableFontWidgets);
			fontItalicButton
				.setSelection(
					((Boolean) getStructuralFeatureValue(ep,
						NotationPackage.eINSTANCE.getFontStyle_Italic())).booleanValue());

			//set color button state or disable color button

			fontColorButton.setEnabled(enableFontWidgets);
			// Remembering the previous color object lets the reference check below skip redrawing
			// when nothing was replaced.
			currentColor = fontColor;

			if (enableFontWidgets) {
				fontColor = FigureUtilities
					.integerToRGB((Integer)getStructuralFeatureValue(
						ep,
						NotationPackage.eINSTANCE.getFontStyle_FontColor()));
			}
			else {
				// Disabled widgets show the shared placeholder color rather than the view's color.
				fontColor = disabledColor;
			}

			//set image color
			if (currentColor != fontColor && fontColor != null) {
				fontColorButtonChangeHandler.setImages(
					"icons/font_color.gif", //$NON-NLS-1$
					"icons/font_color_onmousehover.gif", //$NON-NLS-1$
					fontColor,
					fontColorButton);
			}

			//align buttons
			boolean alignmentButtonsVisible =
				(ep.getNotationView().getStyle(NotationPackage.eINSTANCE.getTextStyle()) != null);

			//set the display if appropriate
			Object object =  getStructuralFeatureValue(ep,  NotationPackage.eINSTANCE.getTextStyle_TextAlignment());
			// The selection is applied even if the toggles end up hidden.
			if(object instanceof TextAlignment){
				setSelectedAlignmentButton((TextAlignment) object);
			}
			if (alignmentButtonsVisible) {
				alignCenterButton.setVisible(true);
				alignRightButton.setVisible(true);
				alignLeftButton.setVisible(true);
				alignCenterButton.setEnabled(!isReadOnly);
				alignRightButton.setEnabled(!isReadOnly);
				alignLeftButton.setEnabled(!isReadOnly);
			}
			else {
				alignCenterButton.setVisible(false);
				alignRightButton.setVisible(false);
				alignLeftButton.setVisible(false);
			}
		}
	}

	/**
	 * Loads fill color, gradient and transparency from the edit part. The listener added here
	 * passes the section's current single input at click time, not this ep.
	 */
	public void refreshFillGroup(IGraphicalEditPart ep, boolean isReadOnly) {
		if (ep != null) {
			//set color button state or disable color button
			boolean fillButtonEnabled =
				(AppearanceUtil.hasFillStyle(ep)) && (!isReadOnly);

			fillColorButton.setEnabled(fillButtonEnabled);
			currentColor = fillColor;

			if (fillButtonEnabled) {
				if (!fillButtonListenerAdded) {
					fillColorButton.addSelectionListener(new SelectionAdapter() {
						public void widgetSelected(SelectionEvent event) {
							changeFillColor(event, section.getSingleInput());
						}
					});
					fillButtonListenerAdded = true;
				}

				Object value =
					getStructuralFeatureValue(ep, NotationPackage.eINSTANCE.getFillStyle_FillColor());
				// A non-Integer value falls back to the placeholder color instead of failing the
				// conversion.
				if (value instanceof Integer) {
					fillColor = FigureUtilities.integerToRGB((Integer)value);
				}
				else {
					fillColor = disabledColor; 
				}
				gradientData = (GradientData)getStructuralFeatureValue(ep, NotationPackage.eINSTANCE.getFillStyle_Gradient());

				value =
					getStructuralFeatureValue(ep, NotationPackage.eINSTANCE.getFillStyle_Transparency());
				if (value instanceof Integer) {
					transparency = ((Integer)value).intValue();
				}
				else {
					// -1 means the view gives no transparency value, and the widgets are then
					// disabled and show 0.
					transparency = -1;
				}

				if (transparency != -1) {
					transpScale.setEnabled(true);
					transpSpinner.setEnabled(true);
					// Holding the flag stops any modify event raised by setting the spinner from
					// writing the refreshed value back to the model.
					updatingTransp = true;
					transpScale.setSelection(transparency);
					
					// The spinner is set only when it differs, which avoids a redundant set and
					// modify event.
					if (transpSpinner.getSelection() != transparency) {
						transpSpinner.setSelection(transparency);
					}

					updatingTransp = false;
				}
				else {
					transpScale.setEnabled(false);
					transpSpinner.setEnabled(false);
					updatingTransp = true;
					transpScale.setSelection(0);

					transpSpinner.setSelection(0);

					updatingTransp = false;
				}
			}
			else {
				// When the fill cannot be edited, the button shows the placeholder and no
				// gradient.
				fillColor = disabledColor;
				gradientData = null;
			}

			//set image color
			if (gradientData == null) {
				if (currentColor != fillColor && fillColor != null) {
					fillButtonChangeHandler
						.setImages(
							"icons/fill_color.gif", //$NON-NLS-1$
							"icons/fill_color_onmousehover.gif", //$NON-NLS-1$
							fillColor,
							fillColorButton);
				}
			}
			else {
				fillButtonChangeHandler.setImages(
					"icons/fill_color.gif", //$NON-NLS-1$
					"icons/fill_color_onmousehover.gif", //$NON-NLS-1$
					FigureUtilities.integerToRGB(new Integer(gradientData.getGradientColor1())),
					FigureUtilities.integerToRGB(new Integer(gradientData.getGradientColor2())),
					fillColorButton);
			}
		}
	}

	/**
	 * Used by dialogs that already hold plain values. textAlignment is matched by literal name,
	 * the same form getTextAlignment returns, so values round-trip between the two.
	 */
	public void refreshFontsGroup(
		String fontName, 
		int fontSize, 
		boolean bold,
		boolean italic,
		RGB newFontColor,
		String textAlignment) {
		
		fontFamilyCombo.setText(fontName);
		fontSizeCombo.setText(StringConverter.asString(fontSize));
		fontBoldButton.setSelection(bold);
		fontItalicButton.setSelection(italic);
		fontColor = newFontColor;
		fontColorButtonChangeHandler.setImages(
			"icons/font_color.gif", //$NON-NLS-1$
			"icons/font_color_onmousehover.gif", //$NON-NLS-1$
			fontColor,
			fontColorButton);
		setSelectedAlignmentButton(TextAlignment.get(textAlignment));
	}

	/**
	 * The listener added here passes a null edit part, so isGradientSelectionAllowed permits
	 * gradients. The transparency field is not assigned directly. The spinner's listener may
	 * update it if setting the spinner raises a modify event, and getTransparency reads the
	 * spinner anyway.
	 */
	public void refreshFillGroup(
		RGB newFillColor, 
		GradientData newGradientData, 
		int newTransp) {
		
		if (!fillButtonListenerAdded) {
			fillColorButton.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent event) {
					changeFillColor(event, null);
				}
			});
			fillButtonListenerAdded = true;
		}

		fillColor = newFillColor;
		gradientData = newGradientData;
		if (newGradientData == null) {
			fillButtonChangeHandler
				.setImages(
					"icons/fill_color.gif", //$NON-NLS-1$
					"icons/fill_color_onmousehover.gif", //$NON-NLS-1$
					newFillColor,
					fillColorButton);
		}
		else {
			fillButtonChangeHandler.setImages(
				"icons/fill_color.gif", //$NON-NLS-1$
				"icons/fill_color_onmousehover.gif", //$NON-NLS-1$
				FigureUtilities.integerToRGB(new Integer(newGradientData.getGradientColor1())),
				FigureUtilities.integerToRGB(new Integer(newGradientData.getGradientColor2())),
				fillColorButton);
		}

		transpScale.setSelection(newTransp);
		transpSpinner.setSelection(newTransp);
	}
	
	/**
	 * A null edit part means dialog use and allows gradients. Otherwise only a ShapeNodeEditPart
	 * that reports gradient support allows them.
	 */
	private boolean isGradientSelectionAllowed(IGraphicalEditPart ep) {
		if (ep != null) {
			if ((ep instanceof ShapeNodeEditPart) &&
				((ShapeNodeEditPart)ep).supportsGradient()) {
				return true;
			}
			else {
				return false;
			}
		}
		else {
			// dialog, it is allowed
			return true;
		}
	}
	
	public String getFontName(){
		return fontFamilyCombo.getText();
	}
	
	public int getFontSize() {
		// The text comes from FONT_SIZES or a refresh, so it is expected to be a decimal integer.
		return StringConverter.asInt(fontSizeCombo.getText());
	}
	
	public boolean getFontBold() {
		return fontBoldButton.getSelection();
	}
	
	public boolean getFontItalic() {
		return fontItalicButton.getSelection();
	}
	
	public RGB getFontColor() {
		return fontColor;
	}
	
	/**
	 * Falls back to right alignment when neither left nor center is selected, including when no
	 * toggle is selected at all.
	 */
	public String getTextAlignment() {
		if (alignLeftButton.getSelection()) {
			return TextAlignment.LEFT_LITERAL.getName();
		}
		else if (alignCenterButton.getSelection()) {
			return TextAlignment.CENTER_LITERAL.getName();
		}
		else {
			return TextAlignment.RIGHT_LITERAL.getName();
		}
	}
	
	public RGB getFillColor() {
		return fillColor;
	}

	public GradientData getGradientData() {
		return gradientData;
	}
	
	/**
	 * Reads the spinner rather than the field, so after a refresh with no transparency this
	 * returns 0, not -1.
	 */
	public int getTransparency() {
		return transpSpinner.getSelection();
	}
	
	/**
	 * Returned as is by getFontSizes, so every caller and every combo shares this one array.
	 */
	protected static final String[] FONT_SIZES = new String[] {
		"8", "9", "10", "11", "12", "14", "16", "18", "20", //$NON-NLS-7$
		"22", "24", "26", "28", "36", "48", "72" }; //$NON-NLS-8$

	/**
	 * Lazily built on the first call to getFontNames and then reused for the life of the class.
	 */
	private static String[] FONT_NAMES;
	
	/**
	 * Gets the valid list of font names. This list includes all scalable fonts 
	 * installed in the GUI operating environment.
	 * 
	 * @return The list of font names.
	 */
	public static String[] getFontNames(){
		// Builds the list on the first call only. Only scalable fonts are requested. The set
		// removes names repeated across styles, so a font listed in both regular and bold gives
		// one entry. Null names are skipped, and the result is sorted alphabetically.
		if (FONT_NAMES != null) {
			return FONT_NAMES;
		}
		Set<String> stringItems = new HashSet<String>();	
		FontData[] fontDatas =  DisplayUtils.getDisplay().getFontList( null, true );
		for (int i = 0; i < fontDatas.length; i++) {
			if (fontDatas[i].getName() != null) {
				stringItems.add(fontDatas[i].getName());
			}
		}
		
		String[] strings = new String[stringItems.size()];
		int i = 0;
		for (Iterator<String> it = stringItems.iterator(); it.hasNext();) {
			strings[i++] = it.next();
		}
		Arrays.sort(strings);
		FONT_NAMES = strings;
		return FONT_NAMES;
	}
	
	/**
	 * Gets the valid list of font sizes.
	 * 
	 * @return The list of font sizes.
	 */
	public static final String[] getFontSizes(){
		return FONT_SIZES;
	}
	
	/**
	 * Checks for disposal because it may be called after the group's widgets are gone. Disabling
	 * also sets the field to -1, the same "no transparency" value that refreshFillGroup uses.
	 */
	public void setTransparencyEnabled(boolean enabled) {
		if (transpScale != null && !transpScale.isDisposed() && transpSpinner != null && !transpSpinner.isDisposed()) {
			transpScale.setEnabled(enabled);
			transpSpinner.setEnabled(enabled);
			if (!enabled) {
				transparency = -1;
			}
		}
	}

	public TabbedPropertySheetWidgetFactory getWidgetFactory() {
		return widgetFactory;
	}

	/**
	 * Nulling each handler after releasing its images keeps a second dispose call from releasing
	 * them twice.
	 */
	public void dispose() {
		if (fontColorButtonChangeHandler != null) {
			fontColorButtonChangeHandler.disposeImages();
			fontColorButtonChangeHandler = null;
		}
		
		if (fillButtonChangeHandler != null) {
			fillButtonChangeHandler.disposeImages();
			fillButtonChangeHandler = null;
		}
	}
	
	/**
	 * All model reads in this class go through AppearanceUtil with the edit part and the
	 * attribute.
	 */
	private Object getStructuralFeatureValue(IGraphicalEditPart ep, EAttribute attribute){
		return AppearanceUtil.getStructuralFeatureValue(ep,attribute);		
	}
}
