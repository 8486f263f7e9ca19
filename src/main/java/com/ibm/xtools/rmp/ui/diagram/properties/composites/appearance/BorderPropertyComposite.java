package com.ibm.xtools.rmp.ui.diagram.properties.composites.appearance;

import com.ibm.xtools.rmp.ui.diagram.dialogs.AbstractDetailsDialog;
import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramMessages;
import com.ibm.xtools.rmp.ui.diagram.properties.sections.AbstractBorderAppearancePropertySection;
import com.ibm.xtools.rmp.ui.diagram.properties.sections.ColorPickerPopup;
import com.ibm.xtools.rmp.ui.diagram.properties.sections.RoundedBendpointsPopup;
import com.ibm.xtools.rmp.ui.diagram.util.AppearanceUtil;
import com.ibm.xtools.rmp.ui.diagram.util.UIUtil;

import org.eclipse.gmf.runtime.diagram.ui.editparts.ConnectionEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ShapeNodeEditPart;
import org.eclipse.gmf.runtime.diagram.ui.l10n.DiagramUIMessages;
import org.eclipse.gmf.runtime.diagram.ui.properties.sections.appearance.ArrowTypePopup;
import org.eclipse.gmf.runtime.diagram.ui.properties.sections.appearance.LineTypePopup;
import org.eclipse.gmf.runtime.diagram.ui.properties.sections.appearance.LineWidthPopup;
import org.eclipse.gmf.runtime.draw2d.ui.figures.FigureUtilities;
import org.eclipse.gmf.runtime.notation.ArrowType;
import org.eclipse.gmf.runtime.notation.LineStyle;
import org.eclipse.gmf.runtime.notation.LineType;
import org.eclipse.gmf.runtime.notation.NotationPackage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetWidgetFactory;

/**
 * Builds a row of border buttons (line color, width and type, an optional rounded-corners button,
 * and arrow type). With a section, each choice goes to the section to update the model. Without
 * one, the choice is stored in this object and the dialog, if any, is notified. The getters read
 * back these stored values.
 */
public class BorderPropertyComposite {
	// Buttons
	protected Button lineColorButton;
	protected Button lineWidthButton;
	protected Button lineTypeButton;
	protected Button arrowTypeButton;
	
	// The rounded-corners button needs to be visible optionally. Hence it's
	// a class variable rather than a local variable in createBorderGroup().
	protected Button roundCornersButton;
	private RGB lineColor;
	private int lineWidth;
	private LineType lineType;
	private ArrowType arrowTypeSource;
	private ArrowType arrowTypeTarget;
	private ConnectionPropertyComposite.TwoPartButtonImageChangeHandler roundCornersButtonChangeHandler;
	private int roundedCornersRadius;
	
	// a flag determining whether the RoundedCorners button should be created
	private boolean createRoundedCornersButton;

	// Image-change-on-hover handlers
	private ButtonImageChangeHandler lineColorButtonChangeHandler;
	private ButtonImageChangeHandler lineWidthButtonChangeHandler;
	private ButtonImageChangeHandler lineTypeButtonChangeHandler;
	private ButtonImageChangeHandler arrowTypeButtonChangeHandler; 

	// UI Constants
	protected static final int SPACING = 4;
	protected static final int MARGIN_WIDTH = 5;
	protected static final int MARGIN_HEIGHT = 5;
	
	// Widget factory; a default one is created in the case of non-properties usage
	private TabbedPropertySheetWidgetFactory widgetFactory;
	
	// The section in which this composite is being used
	private AbstractBorderAppearancePropertySection section;

	// The Properties dialog in which the composite is being used
	private AbstractDetailsDialog dialog;
	
	/**
	 * Construct a new <code>BorderPropertyComposite</code> that
	 * assumes it won't be used in the context of the Properties
	 * view.
	 */
	public BorderPropertyComposite() {
		// With neither section nor dialog, choices are only stored in the fields. The
		// rounded-corners button is always created here.
		widgetFactory = new TabbedPropertySheetWidgetFactory();
		createRoundedCornersButton = true;
	}
	
	/**
	 * Construct a new <code>BorderPropertyComposite</code>.
	 * 
	 * @param section section in which this composite is being used.
	 */
	public BorderPropertyComposite(AbstractBorderAppearancePropertySection section) {
		this(section, true);
	}
	
	/**
	 * Construct a new <code>BorderPropertyComposite</code>.
	 * 
	 * @param section
	 *            section in which this composite is being used.
	 * @param createRoundedCornersButton
	 *            flag determining whether the button for setting the radius of
	 *            a node's rounded corners should be created for this composite
	 */
	public BorderPropertyComposite(AbstractBorderAppearancePropertySection section, boolean createRoundedCornersButton) {
		// A null section falls back to a new factory, so getWidgetFactory never returns null.
		if ( section != null ) {
			widgetFactory = section.getWidgetFactory();
		} else {
			widgetFactory = new TabbedPropertySheetWidgetFactory();
		}
		this.section = section;
		this.createRoundedCornersButton = createRoundedCornersButton;
	}
	
	/**
	 * Construct a new <code>BorderPropertyComposite</code> that is being used with a Properties
	 * dialog.
	 * 
	 * @param dialog
	 *            <code>AbstractDetailsDialog</code> to which this
	 *            composite belongs
	 * @param createRoundedCornersButton
	 *            flag determining whether the button for setting the radius of
	 *            a node's rounded corners should be created for this composite
	 */
	public BorderPropertyComposite(AbstractDetailsDialog dialog, boolean createRoundedCornersButton) {
		// The section stays null, so every choice is stored locally and reported through
		// dialog.valueChanged.
		widgetFactory = new TabbedPropertySheetWidgetFactory();
		this.dialog = dialog;
		this.createRoundedCornersButton = createRoundedCornersButton;
	}
	

	/**
	 * Creates the Lines Group consisting of a line-color button,
	 * line-width button, line-type button, and possibly a
	 * rounded corners button.
	 * @param sectionComposite Composite into which this
	 * group is to be placed.
	 * @param topComposite Composite immediately above this group.  Null if there isn't one.
	 * @param borderGroupName name for group of border buttons
	 * @return Composite created for Borders Group
	 */
	public Composite createBorderGroup(
			Composite sectionComposite,
			Composite topComposite,
			String borderGroupName) {

		// Create "Border" group
		
		Group borderGroupComposite = getWidgetFactory()
				.createGroup(sectionComposite, borderGroupName);
		borderGroupComposite.setLayout(UIUtil.createFormLayout());
		FormData data = new FormData();
		if (topComposite != null)
		{
			// Only the top edge is attached. Without a composite above, the group keeps the
			// FormData defaults.
			data.top = new FormAttachment(topComposite, 0, SWT.DEFAULT);
		}
		borderGroupComposite.setLayoutData(data);

		//------- Line color button
		
		lineColorButton = new Button(borderGroupComposite, SWT.PUSH);
		lineColorButton.setToolTipText(DiagramUIMessages.PropertyDescriptorFactory_LineColor);
		lineColorButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				changeLineColor(event);
			}
		});
		lineColorButtonChangeHandler = new ButtonImageChangeHandler();
		lineColorButton.addMouseTrackListener(lineColorButtonChangeHandler);
		lineColorButtonChangeHandler.setImages("icons/line_color.gif", //$NON-NLS-1$
				"icons/line_color_onmousehover.gif", //$NON-NLS-1$
				FontFillPropertyComposite.disabledColor, lineColorButton); 

		//------- Line width button
		
		lineWidthButton = new Button(borderGroupComposite, SWT.PUSH);
		lineWidthButton.setToolTipText(UIDiagramMessages.BorderProperty_LineWidth);
		lineWidthButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				changeLineWidth(lineWidthButton);
			}
		});
		lineWidthButtonChangeHandler = new ButtonImageChangeHandler();
		lineWidthButton.addMouseTrackListener(lineWidthButtonChangeHandler);
		lineWidthButtonChangeHandler.setImages("icons/line_width.gif", //$NON-NLS-1$
				"icons/line_width_onmousehover.gif", //$NON-NLS-1$
				lineWidthButton);
		data = new FormData();
		// Each button attaches to the right edge of the one before it, giving a single row: color,
		// width, type, rounded corners (if created), arrow.
		data.left = new FormAttachment(lineColorButton, 0, SWT.DEFAULT);
		lineWidthButton.setLayoutData(data);

		//------- Line type button

		lineTypeButton = new Button(borderGroupComposite, SWT.PUSH);
		lineTypeButton.setToolTipText(UIDiagramMessages.BorderProperty_LineType);
		lineTypeButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				changeLineType(lineTypeButton);
			}
		});
		lineTypeButtonChangeHandler = new ButtonImageChangeHandler();
		lineTypeButton.addMouseTrackListener(lineTypeButtonChangeHandler);
		lineTypeButtonChangeHandler.setImages("icons/line_type.gif", //$NON-NLS-1$
				"icons/line_type_onmousehover.gif", //$NON-NLS-1$
				lineTypeButton);
		data = new FormData();
		data.left = new FormAttachment(lineWidthButton, 0, SWT.DEFAULT);
		lineTypeButton.setLayoutData(data);

		//------- Rounded corners button

		if (createRoundedCornersButton) {
			roundCornersButton = new Button(borderGroupComposite, SWT.PUSH);
			roundCornersButton.setToolTipText(UIDiagramMessages.AppearanceDetails_RoundedBendpoints_Text);
			roundCornersButton.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent event) {
					changeRoundedBendpoints();
				}
			});
			// Starts with the radius-0 image. refreshBorderGroup and changeRoundedBendpoints later
			// swap in the image for the current radius.
			roundCornersButtonChangeHandler = new ConnectionPropertyComposite.TwoPartButtonImageChangeHandler();
			roundCornersButton.addMouseTrackListener(roundCornersButtonChangeHandler);
			roundCornersButtonChangeHandler.setImages(
					"icons/rounded_corners_0.gif", //$NON-NLS-1$
					roundCornersButton);
			data = new FormData();
			data.left = new FormAttachment(lineTypeButton);
			roundCornersButton.setLayoutData(data);
		}

		//------- Arrow type button

		arrowTypeButton = new Button(borderGroupComposite, SWT.PUSH);
		arrowTypeButton.setToolTipText(UIDiagramMessages.BorderProperty_ArrowType);
		arrowTypeButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				changeArrowType(arrowTypeButton);
			}
		});
		arrowTypeButtonChangeHandler = new ButtonImageChangeHandler();
		arrowTypeButton.addMouseTrackListener(arrowTypeButtonChangeHandler);
		arrowTypeButtonChangeHandler.setImages("icons/arrow_type.gif", //$NON-NLS-1$
				"icons/arrow_type_onmousehover.gif", //$NON-NLS-1$
				arrowTypeButton);
		data = new FormData();
		// Without the rounded-corners button, the arrow button attaches directly to the line-type
		// button so no gap is left.
		data.left = new FormAttachment(createRoundedCornersButton ? roundCornersButton : lineTypeButton, 0, SWT.DEFAULT);
		arrowTypeButton.setLayoutData(data);
		
		return borderGroupComposite;
	}
	
	
	/**
	 * Called when rounded-corners button is pressed.  Changes radius of
	 * the shape's corners and updates the button accordingly.
	 */
	protected void changeRoundedBendpoints() {
		// The popup opens on the stored radius. Its result is unboxed below, so it must not be
		// null.
		Integer r = RoundedBendpointsPopup.openPopup(roundCornersButton, roundedCornersRadius, false);

		// -1 means the popup was closed without a choice
		if (r.intValue() == -1) {
			return;
		}
		
		// Inform the Properties Tab section (if there is one) about the user's request to change
		// the corner-radius.
		if ( section != null ) {
			// On the section path the button image is not redrawn here. Only the dialog path
			// redraws it for the new radius.
			section.updateModel_RoundedCorners(r);
		} else if ( dialog != null ) {
			roundCornersButtonChangeHandler.setImages(
					RoundedBendpointsPopup
							.getRoundedBendpointImageName(r.intValue()),
					roundCornersButton);
			dialog.valueChanged();
		}
		
		// Stored on every path, including with neither section nor dialog, so
		// getRoundedCornersRadius returns the choice.
		this.roundedCornersRadius = r;
	}

	/**
	 * Called when line-color button is pressed.  Shows a color popup from which
	 * the user can select a new line-color for this shape.
	 * @param event
	 */
	protected void changeLineColor(SelectionEvent event) {
		// Show the menu of options, a default option if and only if there is a section
		boolean showDefaultLink = section != null;
		ColorPickerPopup popup = new ColorPickerPopup(
				lineColorButton.getParent().getShell(), lineColor, showDefaultLink); 

		Rectangle r = lineColorButton.getBounds();
		// Places the popup just below the button, in display coordinates. For example, if the
		// button's corner maps to display (210, 340) and the button is 24 high, the popup is
		// anchored at (210, 364) and 340 is passed as the second argument.
		Point location = lineColorButton.getParent().toDisplay(r.x, r.y);
		if (popup.open(new Point(location.x, location.y + r.height),
					location.y) ==
				32) {
			// If a color was picked, change this shape's line color
			// to that color.

			if (popup.getSelectedColor() == null && !popup.useDefaultColor()) {
				// Neither a color nor the default was chosen, so nothing is stored or reported.
				return;
			}
			// If there is a section, then tell it about the line-color change
			if ( section != null ) {
				// lineColor becomes whatever the section returns, not the picked color. Only this
				// path passes useDefaultColor on.
				lineColor = section.updateModel_Color(
						popup.getSelectedColor(),
						popup.useDefaultColor(),
						NotationPackage.eINSTANCE.getLineStyle_LineColor(),
						UIDiagramMessages.LineColor_commandText);
			} else {
				// Update the Line Color display directly
				lineColor = popup.getSelectedColor();
				// If no color was picked, lineColor is null here, and the icon is drawn without a
				// color bar.
				lineColorButtonChangeHandler
						.setImages("icons/line_color.gif", //$NON-NLS-1$
								"icons/line_color_onmousehover.gif", //$NON-NLS-1$
								lineColor,
								lineColorButton);
				if ( dialog != null ) {
					dialog.valueChanged();
				}
			}
		}
	}
	
	/**
	 * Called when the line-width button is pressed.  Shows a popup from which
	 * the user can select the line width to be applied to this shape.
	 * @param button
	 */
	protected void changeLineWidth(Button button) {
		LineWidthPopup popup = new LineWidthPopup(button.getParent()
				.getShell());

		Rectangle r = button.getBounds();
		Point location = button.getParent().toDisplay(r.x, r.y);
		popup.open(new Point(location.x, location.y + r.height), location.y);

		if (popup.getSelectedLineWidth() == -1) {
			// The user must have hit ESC on the dialog.
			return;
		}

		// Inform the Properties Tab section (if there is one) about the user's request to change
		// the line-width.
		if ( section != null ) {
			// The lineWidth field is not set on this path. refreshBorderGroup(IGraphicalEditPart,
			// boolean) reloads it from the view's LineStyle.
			section.updateModel_LineWidth(popup.getSelectedLineWidth());
		} else {
			// Update this composite's Line-Width setting directly
			lineWidth = popup.getSelectedLineWidth();
			if ( dialog != null ) {
				dialog.valueChanged();
			}
		}
	}
	
	/**
	 * Called when the line-type button is pressed.  Shows a popup from which
	 * the user can select the line type to be applied to this shape.
	 * @param button
	 */
	protected void changeLineType(Button button) {
		LineTypePopup popup = new LineTypePopup(button.getParent()
				.getShell());

		Rectangle r = button.getBounds();
		Point location = button.getParent().toDisplay(r.x, r.y);
		popup.open(new Point(location.x, location.y + r.height), location.y);

		if (popup.getSelectedLineType() == null) {
			// The user must have hit ESC on the dialog.
			return;
		}

		// Inform the Properties Tab section (if there is one) about the user's request to change
		// the line-type.
		if ( section != null ) {
			// The lineType field is left as it was on this path. getLineType keeps returning the
			// old value, or SOLID if it was never set.
			section.updateModel_LineType(popup.getSelectedLineType());
		} else {
			// Update this composite's Line-Type setting directly
			lineType = popup.getSelectedLineType();
			if ( dialog != null ) {
				dialog.valueChanged();
			}
		}
	}
	
	/**
	 * Called when the Arrow-Type button is pressed.  Shows a popup from which
	 * the user can select the arrow-types at either end of the link.
	 * @param button
	 */
	protected void changeArrowType(Button button) {
		ArrowTypePopup popup = new ArrowTypePopup(button.getParent()
				.getShell());

		Rectangle r = button.getBounds();
		Point location = button.getParent().toDisplay(r.x, r.y);
		popup.open(new Point(location.x, location.y + r.height), location.y);

		// The user must have hit ESC on the dialog.
		if (popup.getSelectedArrowTypeSource() == null) {
			// Only the source arrow is checked. A null target alongside a chosen source is passed
			// on unchanged.
			return;
		}

		// Inform the Properties Tab section (if there is one) about the user's request to change
		// the arrow-type settings.
		if ( section != null ) {
			section.updateModel_ArrowType(
					popup.getSelectedArrowTypeSource(),
					popup.getSelectedArrowTypeTarget());
		} else {
			// Update this composite's arrow-type settings directly
			arrowTypeSource = popup.getSelectedArrowTypeSource();
			arrowTypeTarget = popup.getSelectedArrowTypeTarget();
			if ( dialog != null ) {
				dialog.valueChanged();
			}
		}
	}
	
	/**
	 * Called to refresh the user interface according to the
	 * current appearance settings of the shape (e.g., line-color, line-width,
	 * etc.)
	 * 
	 * @param ep
	 * @param isReadOnly
	 */
	public void refreshBorderGroup(IGraphicalEditPart ep, boolean isReadOnly) {
		// A null edit part leaves every button and field untouched.
		if (ep != null) {

			// Line color

			boolean lineColorButtonEnabled = AppearanceUtil.hasLineColor(ep) && !isReadOnly;
			lineColorButton.setEnabled(lineColorButtonEnabled);
			// The previous color is kept so the icon is rebuilt only when lineColor changes.
			RGB currentColor = lineColor;
			if (lineColorButtonEnabled) {
				Object value = AppearanceUtil.getLineColor(ep);
				if (value instanceof Integer)
					lineColor = FigureUtilities.integerToRGB((Integer) value);
				else 
					lineColor = FontFillPropertyComposite.disabledColor; // disabled color
			} else {
				// A disabled button shows the disabled color, whatever the model holds.
				lineColor = FontFillPropertyComposite.disabledColor;					
			}
			
			if (currentColor != lineColor) {
				// Color has changed. If there is a previous image, dispose it.

				if (lineColor != null) {
					// If there's an image, dispose of it before replacing it
					if (lineColorButton.getImage() != null && 
							!lineColorButton.getImage().isDisposed())
						lineColorButton.getImage().dispose();
					lineColorButtonChangeHandler
							.setImages("icons/line_color.gif", //$NON-NLS-1$
									"icons/line_color_onmousehover.gif", //$NON-NLS-1$
									lineColor,
									lineColorButton);
				} 
			}

			// Line width

			LineStyle lineStyle = (LineStyle)ep.getNotationView().getStyle(
					NotationPackage.eINSTANCE.getLineStyle());
			// A width of -1 disables the button. With no LineStyle, lineWidth keeps its previous
			// value.
			lineWidthButton.setEnabled(lineStyle != null && !isReadOnly && lineStyle.getLineWidth() != -1);
			lineWidth = lineStyle != null ? lineStyle.getLineWidth() : lineWidth;

			// Line type

			lineTypeButton.setEnabled(ep.getNotationView().getStyle(
					NotationPackage.eINSTANCE.getLineTypeStyle()) != null && !isReadOnly);

			// Rounded corners

			if (createRoundedCornersButton) {
				// If corners are not allowed or the view is read-only, the radius is treated as 0
				// and the icon shows radius 0.
				if (isRoundedCornersAllowed(ep) && !isReadOnly) {
					Object value = AppearanceUtil.getRoundedCornersStyle(ep);
					if (value instanceof Integer) {
						roundedCornersRadius = ((Integer) value).intValue();
					} else {
						roundedCornersRadius = 0;
					}
					roundCornersButton.setEnabled(true);
				} else {
					roundedCornersRadius = 0;
					roundCornersButton.setEnabled(false);
				}
				roundCornersButtonChangeHandler
						.setImages(RoundedBendpointsPopup
								.getRoundedBendpointImageName(roundedCornersRadius),
								roundCornersButton);
			}

			// Arrow types

			boolean arrowTypeVisible = ep.getNotationView().getStyle(
					NotationPackage.eINSTANCE.getArrowStyle()) != null;
			// With no ArrowStyle the arrow button is hidden; read-only mode only disables it.
			if (arrowTypeVisible) {
				arrowTypeButton.setVisible(true);
				arrowTypeButton.setEnabled(!isReadOnly);
			} else {
				arrowTypeButton.setVisible(false);
			}
		}
	}

	/**
	 * Updates the UI according to the specified line-color, line-width, and
	 * line-type.  Used in non-Properties-view usage.
	 * 
	 * @param lineClr line color to use
	 * @param lineWdth line width to use
	 * @param lineTp line type to use
	 */
	public void refreshBorderGroup(RGB lineClr, int lineWdth, String lineTp) {
		// Passes a radius of 0.
		refreshBorderGroup(lineClr, lineWdth, lineTp, 0);
	}
	
	/**
	 * Updates the UI according to the specified line-color, line-width,
	 * line-type and rounded-corners radius.  Used in non-Properties-view usage.
	 * 
	 * @param lineClr line color to use
	 * @param lineWdth line width to use
	 * @param lineTp line type to use
	 * @param roundedCornersR rounded-corners radius to use
	 */
	public void refreshBorderGroup(RGB lineClr, int lineWdth, String lineTp, int roundedCornersR) {
		// Store new values
		lineColor = lineClr;
		lineWidth = lineWdth;
		// An unknown name gives null, which getLineType reports as SOLID.
		lineType = LineType.get(lineTp);
		
		//line color
		
		lineColorButtonChangeHandler.setImages(
				"icons/line_color.gif", //$NON-NLS-1$
				"icons/line_color_onmousehover.gif", //$NON-NLS-1$
				lineClr,
				lineColorButton);
		
		//rounded corners
		
		if ( createRoundedCornersButton ) {
			// The radius is stored only when the button exists; otherwise getRoundedCornersRadius
			// returns 0 regardless.
			roundedCornersRadius = roundedCornersR;
			roundCornersButtonChangeHandler
					.setImages(
							RoundedBendpointsPopup
									.getRoundedBendpointImageName(roundedCornersRadius),
							roundCornersButton);
		}

		// arrow types - always not visible
		
		arrowTypeButton.setVisible(false);
	}
	
	/**
	 * Updates the UI according to the specified line-color, line-width, line-type,
	 * and arrow-types.  Used in non-Properties-view usage.
	 * 
	 * @param lineClr line color to use
	 * @param lineWdth line width to use
	 * @param lineTp line type to use
	 * @param arrowSource arrow type to use for source end
	 * @param arrowTarget arrow type to use for target end
	 */
	public void refreshBorderGroup(RGB lineClr, int lineWdth, String lineTp, String arrowSource, String arrowTarget) {
		// Refresh border properties
		refreshBorderGroup(lineClr, lineWdth, lineTp);
		
		// Store the new arrow settings
		arrowTypeSource = ArrowType.get(arrowSource);
		arrowTypeTarget = ArrowType.get(arrowTarget);
		// The three-argument overload called above hides the arrow button, so it is shown again
		// here.
		arrowTypeButton.setVisible(true);
	}
	
	/**
	 * Set the line color to the given value, leaving widths and line type unchanged.
	 * 
	 * @param newLineColor new line color
	 */
	public void refreshLineColor(RGB newLineColor) {
		// Goes through the three-argument overload, which also resets the rounded-corners radius
		// to 0 and hides the arrow button.
		refreshBorderGroup(newLineColor, lineWidth, getLineType());
	}
	
	public RGB getLineColor() {
		return lineColor;
	}

	public int getLineWidth() {
		return lineWidth;
	}
	
	public String getLineType() {
		if ( lineType != null ) {
			return lineType.getName();
		}
		return LineType.SOLID_LITERAL.getName();
	}
	
	public int getRoundedCornersRadius() {
		// Always 0 when the rounded-corners button was not created.
		return createRoundedCornersButton ? roundedCornersRadius : 0;
	}
	
	public String getArrowTypeSource() {
		if ( arrowTypeSource != null ) {
			return arrowTypeSource.getName();
		}
		return ArrowType.NONE_LITERAL.getName();
	}
	
	public String getArrowTypeTarget() {
		if ( arrowTypeTarget != null ) {
			return arrowTypeTarget.getName();
		}
		return ArrowType.NONE_LITERAL.getName();
	}
	
	/**
	 * Set new enabled state of the line-width button.
	 * 
	 * @param enable line width button will be enabled, if true
	 */
	public void setLineWidthButtonEnabled(boolean enable) {
		if (lineWidthButton != null && !lineWidthButton.isDisposed()) {
			lineWidthButton.setEnabled(enable);
		}
	}

	/**
	 * Set new enabled state of the line-type button.
	 * 
	 * @param enable line-type button will be enabled, if true
	 */
	public void setLineTypeButtonEnabled(boolean enable) {
		if (lineTypeButton != null && !lineTypeButton.isDisposed()) {
			lineTypeButton.setEnabled(enable);
		}
	}

	/**
	 * Set new enabled state of the arrow-type button.
	 * 
	 * @param enable arrow-type button will be enabled, if true
	 */
	public void setArrowTypeButtonEnabled(boolean enable) {
		if (arrowTypeButton != null && !arrowTypeButton.isDisposed()) {
			arrowTypeButton.setEnabled(enable);
		}
	}

	/**
	 * get widget factory
	 * @return the widget factory
	 */
	public TabbedPropertySheetWidgetFactory getWidgetFactory() {
		return widgetFactory;
	}

	/**
	 * Returns true if it's valid for the given editpart to have
	 * rounded corners.
	 * 
	 * @param ep
	 * @return true if rounded corners are allowed
	 */
	protected boolean isRoundedCornersAllowed(IGraphicalEditPart ep) {
		// A null edit part allows rounded corners. A connection always allows them, and any other
		// type other than a shape node never does.
		if (ep != null) {
			if (ep instanceof ShapeNodeEditPart)
				return AppearanceUtil.isRoundedCornersAllowed((ShapeNodeEditPart) ep);
			else if (ep instanceof ConnectionEditPart)
				return true;
			else // Unknown edit part type - return false 
				return false;
		} else {
			return true; // No edit part - allow rounded corners
		}
	}
	
	/**
	 * Cleanup code. Disposes images.
	 */
	public void dispose() {
		if (lineColorButtonChangeHandler != null) {
			lineColorButtonChangeHandler.disposeImages();
			lineColorButtonChangeHandler = null;
		}
		if (lineWidthButtonChangeHandler != null) {
			lineWidthButtonChangeHandler.disposeImages();
			lineWidthButtonChangeHandler = null;
		}
		if (lineTypeButtonChangeHandler != null) {
			lineTypeButtonChangeHandler.disposeImages();
			lineTypeButtonChangeHandler = null;
		}
		if (arrowTypeButtonChangeHandler != null) {
			arrowTypeButtonChangeHandler.disposeImages();
			arrowTypeButtonChangeHandler = null;
		}
	}
}
