/*
 * Builds and drives SWT controls that edit a connection's routing style: jump-link status, type
 * and reversal, line router, rounded bendpoints, avoid obstacles or closest distance, and
 * smoothness. It runs in one of two modes chosen by the constructor. With a properties section,
 * each widget change goes straight to the model through section.updateModel. With a details
 * dialog, changes are kept in this object's fields, the dialog is told through valueChanged, and
 * the getters read the values back later. Every radio button is registered in a map keyed by the
 * enum literal it stands for, so the refresh methods select buttons by looking up the current
 * value. The create*Group methods must run before either refresh method or any getter, because
 * those dereference the buttons the groups create; dispose comes last.
 */
package com.ibm.xtools.rmp.ui.diagram.properties.composites.appearance;

import com.ibm.xtools.rmp.ui.diagram.dialogs.AbstractDetailsDialog;
import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramMessages;
import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramPluginImages;
import com.ibm.xtools.rmp.ui.diagram.properties.sections.AbstractConnectionAppearancePropertySection;
import com.ibm.xtools.rmp.ui.diagram.properties.sections.RoundedBendpointsPopup;
import com.ibm.xtools.rmp.ui.diagram.util.UIUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ConnectionEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ITreeBranchEditPart;
import org.eclipse.gmf.runtime.diagram.ui.l10n.DiagramUIMessages;
import org.eclipse.gmf.runtime.notation.JumpLinkStatus;
import org.eclipse.gmf.runtime.notation.JumpLinkType;
import org.eclipse.gmf.runtime.notation.NotationPackage;
import org.eclipse.gmf.runtime.notation.Routing;
import org.eclipse.gmf.runtime.notation.Smoothness;
import org.eclipse.jface.resource.CompositeImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetWidgetFactory;

/**
 * Reusable composite meant to hold contents of a rmp's Appearance tab
 * of the properties view.
 */
public class ConnectionPropertyComposite {
	
	/**
	 * This class creates an image composed of two components. There should
	 * be a basic icon, and then a "selection arrow" attached to it.
	 */
	static public class TwoPartButtonImageDescriptor
	extends CompositeImageDescriptor {
		
		// Overall size of the composite image.
		private static final Point ICON_SIZE_TOTAL = new Point(6 + 23, 16);
		
		/**
		 * Icon drawn at the left edge of the composite image.
		 */
		private ImageData basicImgData;
		/**
		 * Arrow image drawn directly to the right of the basic image.
		 */
		private ImageData selectionArrowImageData;
		
		/**
		 * Default constructor.
		 * 
		 * @param basicImgData basic image part
		 * @param selectionArrowImageData a "selection arrow" that is shown next to the basic image.
		 */
		public TwoPartButtonImageDescriptor(ImageData basicImgData, 
			ImageData selectionArrowImageData) {
		// Only the references are stored here; nothing is drawn until drawCompositeImage runs
		// during image creation.
		this.basicImgData = basicImgData;
		this.selectionArrowImageData = selectionArrowImageData;
		}
		
		/**
		 * Draws the composite image.
		 */
		protected void drawCompositeImage(int width, int height) {
			// The arrow's x offset is the basic image's own width: a basic icon 23 pixels wide
			// puts the arrow at x = 23, so it fills the last 6 pixels of the fixed 29-pixel width.
			drawImage(basicImgData, 0, 0);
			drawImage(selectionArrowImageData, basicImgData.width, 0);
		}
		
		/**
		 * Gets the overall image size.
		 */
		protected Point getSize() {
			// The size is fixed at 29 by 16 whatever the two inputs measure, so both image parts
			// have to fit inside that area.
			return ICON_SIZE_TOTAL;
		}
		
	}
	
	/**
	 * This class is similar to its parent class, but is designed to handle
	 * a double-image (TwoPartButtonImageDescriptor) button.
	 */
	public static class TwoPartButtonImageChangeHandler
		extends ButtonImageChangeHandler {
		
		/**
		 * Creates images for the double-image button.
		 * @param basicImageName file name of the basic image (selection arrow 
		 * would be added to it).
		 * @param button button to set the images to
		 */
		public void setImages(String basicImageName, Button button){
			// Dispose images if needed
			disposeImages();
			
			// Create images
			image = new TwoPartButtonImageDescriptor(UIDiagramPluginImages.get(basicImageName).getImageData(),
				UIDiagramPluginImages.get("icons/selection_arrow.gif").getImageData()).createImage(); //$NON-NLS-1$
			// The hover variant reuses the same basic icon and swaps only the arrow, so the two
			// images differ only in the arrow part.
			imageOnMouseHover = new TwoPartButtonImageDescriptor(UIDiagramPluginImages.get(basicImageName).getImageData(),
				UIDiagramPluginImages.get("icons/selection_arrow_onmousehover.gif").getImageData()).createImage(); //$NON-NLS-1$
			
			// This inherited flag is set only after both images have been created in this call.
			doDisposeImages = true;
			
			// Only the normal image goes on the button here; the hover image stays in the
			// handler's field.
			button.setImage(image);

		}
	}
	/**
	 * Comes from the section when one is given, otherwise from a factory this object creates;
	 * every control built here uses it.
	 */
	private TabbedPropertySheetWidgetFactory widgetFactory;
	/**
	 * When non-null, every listener writes changes straight to the model through it, and the
	 * dialog is not notified.
	 */
	AbstractConnectionAppearancePropertySection section;
	/**
	 * Set only by the dialog constructor; listeners notify it only when no section is present.
	 */
	AbstractDetailsDialog dialog;
	
	/**
	 * Keyed by the literal each radio button stands for; createRadioButton is the only place that
	 * fills it. Refreshing selects a button by looking up the current value, and the enablement
	 * code looks up the jump-link type buttons by literal.
	 */
	protected Map<Object, Button> buttons = new HashMap<Object, Button>();
	
	/**
	 * These four hold the current choices. In dialog mode, radio listeners update them. Both
	 * refresh methods overwrite them, and the getters and enablement checks read them.
	 */
	JumpLinkStatus jumpLinkStatus;
	JumpLinkType jumpLinkType;
	Routing routing;
	Smoothness smoothness;
	Button reverseJumpLinksButton;
	
	Button roundBendpointsButton;

	private TwoPartButtonImageChangeHandler roundBendpointsButtonChangeHandler;

	/**
	 * The radius shown on the button image, which is also passed to the popup as its starting
	 * value.
	 */
	private int roundedBendpointsRadius;

	boolean updatingRouting;

	Button closestDistanceButton;

	Button avoidObstaclesButton;
	
	/**
	 * @param section parent properties view section
	 */
	public ConnectionPropertyComposite(AbstractConnectionAppearancePropertySection section) {
		// A properties section shares its own widget factory, so the controls match the rest of
		// the properties view.
		if(section != null){
			// this can come from AbstractConnectionAppearancePropertySection
			widgetFactory = 
					section.getWidgetFactory();
		}
		else {
			// no section given - use a new widget factory
			widgetFactory = new TabbedPropertySheetWidgetFactory();
		}
		// Stored even when null; a null section sends the listeners down their dialog branch.
		this.section = section;
	}
	
	/**
	 * @param dialog parent details dialog
	 */
	public ConnectionPropertyComposite(AbstractDetailsDialog dialog) {
		// Dialog mode always gets its own factory, and section stays null, so every listener takes
		// the dialog branch.
		widgetFactory = new TabbedPropertySheetWidgetFactory();
		this.dialog = dialog;
	}
	
	/**
	 * Builds the jump-link group: status radios on the left, type radios to their right, and the
	 * reverse checkbox below the status group. It has to run before either refresh method, because
	 * setJumpLinksEnabled looks up the type buttons and uses reverseJumpLinksButton.
	 */
	public Composite createJumpLinksGroup(Composite parent, Composite compositeOnTop){
		//
		// Jump-links group
		//
		
		FormData formData;

		// Parent group
		Group jumpLinksGroup = getWidgetFactory().createGroup(
			parent, UIDiagramMessages.ConnectionAppearanceDetails_JumpLinkGroupLabel_Text);
		jumpLinksGroup.setLayout(UIUtil.createFormLayout());
		formData = new FormData();
		// With no composite above, the top edge is left unattached; the bottom edge is always
		// stretched to the bottom of the parent.
		if(compositeOnTop != null)
			formData.top = new FormAttachment(compositeOnTop);
		formData.bottom = new FormAttachment(100, 0);
		jumpLinksGroup.setLayoutData(formData);
		
		// Jump-links option
		Group statusGroup = getWidgetFactory().createGroup(
			jumpLinksGroup, UIDiagramMessages.ConnectionAppearanceDetails_JumpLinksLabel_Text);
		statusGroup.setLayout(new FormLayout());
		Composite groupGrid = getWidgetFactory().createComposite(statusGroup);
		GridLayout gridLayout = new GridLayout();
		groupGrid.setLayout(gridLayout);
		
		createRadioButton(groupGrid, NotationPackage.eINSTANCE.getRoutingStyle_JumpLinkStatus(),
			UIDiagramMessages.AppearanceDetails_JumpLinksCommand_Text,
			DiagramUIMessages.PropertyDescriptorFactory_JumplinksStatus_None, JumpLinkStatus.NONE_LITERAL);
		createRadioButton(groupGrid, NotationPackage.eINSTANCE.getRoutingStyle_JumpLinkStatus(),
			UIDiagramMessages.AppearanceDetails_JumpLinksCommand_Text,
			DiagramUIMessages.PropertyDescriptorFactory_JumplinksStatus_All, JumpLinkStatus.ALL_LITERAL);
		createRadioButton(groupGrid, NotationPackage.eINSTANCE.getRoutingStyle_JumpLinkStatus(),
			UIDiagramMessages.AppearanceDetails_JumpLinksCommand_Text,
			DiagramUIMessages.PropertyDescriptorFactory_JumplinksStatus_Below, JumpLinkStatus.BELOW_LITERAL);
		createRadioButton(groupGrid, NotationPackage.eINSTANCE.getRoutingStyle_JumpLinkStatus(),
			UIDiagramMessages.AppearanceDetails_JumpLinksCommand_Text,
			DiagramUIMessages.PropertyDescriptorFactory_JumplinksStatus_Above, JumpLinkStatus.ABOVE_LITERAL);
		
		// Jump-links type option
		Group typeGroup = getWidgetFactory().createGroup(
			jumpLinksGroup, UIDiagramMessages.ConnectionAppearanceDetails_JumpLinkTypeLabel_Text);
		typeGroup.setLayout(new FormLayout());
		formData = new FormData();
		// The type group starts at the status group's right edge, extends to the full right edge,
		// and ends at 79 percent of the jump-link group's height.
		formData.left = new FormAttachment(statusGroup);
		formData.right = new FormAttachment(100, 0);
		formData.bottom = new FormAttachment(79, 0);
		formData.top = new FormAttachment(0, 0);
		typeGroup.setLayoutData(formData);
		groupGrid = getWidgetFactory().createComposite(typeGroup);
		groupGrid.setLayout(new GridLayout());
		createRadioButton(groupGrid, NotationPackage.eINSTANCE.getRoutingStyle_JumpLinkType(),
			UIDiagramMessages.AppearanceDetails_JumpLinkTypeCommand_Text,
			DiagramUIMessages.PropertyDescriptorFactory_JumplinksType_SemiCircle, JumpLinkType.SEMICIRCLE_LITERAL);
		createRadioButton(groupGrid, NotationPackage.eINSTANCE.getRoutingStyle_JumpLinkType(),
			UIDiagramMessages.AppearanceDetails_JumpLinkTypeCommand_Text,
			DiagramUIMessages.PropertyDescriptorFactory_JumplinksType_Square, JumpLinkType.SQUARE_LITERAL);
		createRadioButton(groupGrid, NotationPackage.eINSTANCE.getRoutingStyle_JumpLinkType(),
			UIDiagramMessages.AppearanceDetails_JumpLinkTypeCommand_Text,
			DiagramUIMessages.PropertyDescriptorFactory_JumplinksType_Chamfered, JumpLinkType.CHAMFERED_LITERAL);
		
		// Reverse jump-links button
		reverseJumpLinksButton =
			getWidgetFactory().createButton(jumpLinksGroup, UIDiagramMessages.ConnectionAppearanceDetails_ReverseJumpLinksLabel_Text,
				SWT.CHECK);
		// In section mode the checkbox state is written to the model at once. In dialog mode only
		// the dialog is notified, and the value is read later through getReverseJumpLinks.
		reverseJumpLinksButton.addSelectionListener(
			new SelectionAdapter(){
				public void widgetSelected(SelectionEvent event) {
					if(section != null) {
						// Changed the value using properties view - update the model
						section.updateModel(UIDiagramMessages.AppearanceDetails_ReverseJumpLinksCommand_Text,
								NotationPackage.eINSTANCE.getRoutingStyle_JumpLinksReverse(), reverseJumpLinksButton.getSelection());
					}
					else {
						if(dialog != null){
							// changed the value using details dialog - notify the dialog
							dialog.valueChanged();
						}
					}
				}
			}
		);
		formData = new FormData();
		// Placed 7 pixels below the status group, under the status radios.
		formData.top = new FormAttachment(statusGroup, 7);
		reverseJumpLinksButton.setLayoutData(formData);
		
		return jumpLinksGroup;
	}
	
	/**
	 * Builds the router group: three stacked router radios, the rounded-bendpoints push button
	 * beside the rectilinear radio, and below them the mutually exclusive avoid-obstacles and
	 * closest-distance checkboxes.
	 */
	public Composite createRoutingGroup(Composite parent, Composite compositeOnLeft,
		Composite compositeOnTop) {
		//
		// Router group
		//
		
		FormData formData;
		
		// Parent group
		Group routingGroup = getWidgetFactory().createGroup(
			parent, UIDiagramMessages.ConnectionAppearanceDetails_RouterOptionsLabel_Text);
		routingGroup.setLayout(UIUtil.createFormLayout());
		formData = new FormData();
		formData.left = new FormAttachment(compositeOnLeft);
		if(compositeOnTop != null)
			formData.top = new FormAttachment(compositeOnTop);
		routingGroup.setLayoutData(formData);
		
		// Line router sub-group.
		// Contents (manual/rectilinear/tree) controls "Routing" property of the model.
		Group styleGroup = getWidgetFactory().createGroup(
			routingGroup, UIDiagramMessages.ConnectionAppearanceDetails_LineRouterLabel_Text);
		styleGroup.setLayout(UIUtil.createFormLayout());
		// Each router radio is attached below the one before it, so the order is manual,
		// rectilinear, then tree.
		Button first = createRadioButton(styleGroup, NotationPackage.eINSTANCE.getRoutingStyle_Routing(),
			UIDiagramMessages.AppearanceDetails_LineRouterCommand_Text,
			DiagramUIMessages.PropertyDescriptorFactory_Router_Manual, Routing.MANUAL_LITERAL);

		Button second = createRadioButton(styleGroup, NotationPackage.eINSTANCE.getRoutingStyle_Routing(),
			UIDiagramMessages.AppearanceDetails_LineRouterCommand_Text,
			DiagramUIMessages.PropertyDescriptorFactory_Router_Rectilinear, Routing.RECTILINEAR_LITERAL);
		formData = new FormData();
		formData.top = new FormAttachment(first);
		second.setLayoutData(formData);

		Button third = createRadioButton(styleGroup, NotationPackage.eINSTANCE.getRoutingStyle_Routing(),
			UIDiagramMessages.AppearanceDetails_LineRouterCommand_Text,
			DiagramUIMessages.PropertyDescriptorFactory_Router_Tree, Routing.TREE_LITERAL);
		formData = new FormData();
		formData.top = new FormAttachment(second);
		third.setLayoutData(formData);
		
		// Rounded bendpoints button
		roundBendpointsButton = new Button(styleGroup, SWT.PUSH);
		roundBendpointsButton.setToolTipText(UIDiagramMessages.AppearanceDetails_RoundedBendpoints_Text);
		roundBendpointsButton.addSelectionListener(
			new SelectionAdapter(){
				public void widgetSelected(SelectionEvent event) {
					changeRoundedBendpoints();
				}
			}
		);
		// Create an image component
		roundBendpointsButtonChangeHandler = new TwoPartButtonImageChangeHandler();
		// The same handler receives the button's mouse-track events and holds the images it
		// creates.
		roundBendpointsButton.addMouseTrackListener(roundBendpointsButtonChangeHandler);
		// The radius 0 image is only an initial picture; both refresh methods replace it with the
		// one for the actual radius.
		roundBendpointsButtonChangeHandler.setImages("icons/rounded_corners_0.gif", roundBendpointsButton); //$NON-NLS-1$
		formData = new FormData();
		// Sits to the right of the rectilinear radio, with its bottom edge at that radio's
		// vertical center.
		formData.left = new FormAttachment(second);
		formData.bottom = new FormAttachment(second, 0, SWT.CENTER);
		roundBendpointsButton.setLayoutData(formData);

		// Avoid obstacles button
		avoidObstaclesButton = 
				getWidgetFactory().createButton(routingGroup, UIDiagramMessages.ConnectionAppearanceDetails_AvoidObstaclesLabel_Text,
					SWT.CHECK);
			// Checking avoid obstacles forces closest distance off. For example, with closest
			// distance on and avoid obstacles then checked, closest distance is unchecked in the
			// UI, and in section mode the model gets avoid obstructions true followed by closest
			// distance false, as two separate updates.
			avoidObstaclesButton.addSelectionListener(
				new SelectionAdapter(){
					public void widgetSelected(SelectionEvent event) {
						// special case: at the same time, turn off Closest Distance button if it's on
						boolean turnOffClosestDist = false;
						// The listener also runs when the box is unchecked; in that case the other
						// box is normally already off, and only this property is written.
						if(closestDistanceButton.getSelection()) {
							closestDistanceButton.setSelection(false);
							turnOffClosestDist = true;
						}
						
						if(section != null) {
							// Changed the value using properties view - update the model
							section.updateModel(UIDiagramMessages.AppearanceDetails_AvoidObstaclesCommand_Text,
									NotationPackage.eINSTANCE.getRoutingStyle_AvoidObstructions(), avoidObstaclesButton.getSelection());
							
							// manually toggle closest distance button value as our button is checked
							if(turnOffClosestDist) {
								section.updateModel(UIDiagramMessages.AppearanceDetails_ClosestDistanceCommand_Text,
										NotationPackage.eINSTANCE.getRoutingStyle_ClosestDistance(), false);
							}
						}
						else {
							if(dialog != null){
								// changed the value using details dialog - notify the dialog
								dialog.valueChanged();
							}
						}
					}
				}
			);
			formData = new FormData();
			// Placed directly below the router sub-group.
			formData.top = new FormAttachment(styleGroup);
			avoidObstaclesButton.setLayoutData(formData);
			
		// Closest distance button
			closestDistanceButton = 
					getWidgetFactory().createButton(routingGroup, UIDiagramMessages.ConnectionAppearanceDetails_ClosestDistanceLabel_Text,
						SWT.CHECK);
				// Mirror image of the avoid-obstacles listener: checking closest distance turns
				// avoid obstacles off, and in section mode both properties are written.
				closestDistanceButton.addSelectionListener(
					new SelectionAdapter(){
						public void widgetSelected(SelectionEvent event) {
							// special case: at the same time, turn off Avoid Obstacles button if it's on
							boolean turnOffObstacles = false;
							if(avoidObstaclesButton.getSelection()) {
								avoidObstaclesButton.setSelection(false);
								turnOffObstacles = true;
							}
							
							if(section != null) {
								// Changed the value using properties view - update the model
								section.updateModel(UIDiagramMessages.AppearanceDetails_ClosestDistanceCommand_Text,
										NotationPackage.eINSTANCE.getRoutingStyle_ClosestDistance(), closestDistanceButton.getSelection());
								
								// manually toggle avoid obstacles button value as our button is checked
								if(turnOffObstacles) {
									section.updateModel(UIDiagramMessages.AppearanceDetails_AvoidObstaclesCommand_Text,
											NotationPackage.eINSTANCE.getRoutingStyle_AvoidObstructions(), false);
								}
							}
							else {
								if(dialog != null){
									// changed the value using details dialog - notify the dialog
									dialog.valueChanged();
								}
							}
						}
					}
				);
				formData = new FormData();
				// Stacked below the avoid-obstacles checkbox.
				formData.top = new FormAttachment(avoidObstaclesButton);
				closestDistanceButton.setLayoutData(formData);
		
		return routingGroup;
	}
	
	/**
	 * Builds the smoothness group. Its two-column grid fills row by row, so none and normal share
	 * the first row and less and more the second.
	 */
	public Composite createSmoothnessGroup(Composite parent, Composite compositeOnTop,
		Composite compositeOnLeft) {
		//
		// Smoothness group
		//

		// Parent composite
		Group smoothnessGroup = getWidgetFactory().createGroup(
			parent, UIDiagramMessages.ConnectionAppearanceDetails_SmoothnessLabel_Text);
		smoothnessGroup.setLayout(new FormLayout());
		FormData formData = new FormData();
		formData.left = new FormAttachment(compositeOnLeft);
		formData.top = new FormAttachment(compositeOnTop);
		smoothnessGroup.setLayoutData(formData);

		// Group contents
		Composite groupGrid = getWidgetFactory().createComposite(smoothnessGroup);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		groupGrid.setLayout(gridLayout);

		
		// Contents (no smoothness/low smoothness/normal smoothness/maximum smoothness) controls
		// "Smoothness" property of the model

		createRadioButton(groupGrid, NotationPackage.eINSTANCE.getRoutingStyle_Smoothness(),
			UIDiagramMessages.AppearanceDetails_SmoothnessCommand_Text,
			DiagramUIMessages.PropertyDescriptorFactory_Smoothness_SmoothNone, Smoothness.NONE_LITERAL);
		createRadioButton(groupGrid, NotationPackage.eINSTANCE.getRoutingStyle_Smoothness(),
			UIDiagramMessages.AppearanceDetails_SmoothnessCommand_Text,
			DiagramUIMessages.PropertyDescriptorFactory_Smoothness_SmoothNormal, Smoothness.NORMAL_LITERAL);
		createRadioButton(groupGrid, NotationPackage.eINSTANCE.getRoutingStyle_Smoothness(),
			UIDiagramMessages.AppearanceDetails_SmoothnessCommand_Text,DiagramUIMessages.PropertyDescriptorFactory_Smoothness_SmoothLess, 
			Smoothness.LESS_LITERAL);
		createRadioButton(groupGrid, NotationPackage.eINSTANCE.getRoutingStyle_Smoothness(),
			UIDiagramMessages.AppearanceDetails_SmoothnessCommand_Text,
			DiagramUIMessages.PropertyDescriptorFactory_Smoothness_SmoothMore, Smoothness.MORE_LITERAL);
		
		return smoothnessGroup;
	}

	/**
	 * Creates a SWT.RADIO button bound to the given literal.
	 * 
	 * @param parent parent composite
	 */
	private Button createRadioButton(Composite parent, final EAttribute attribute,
			final String commandName, final String propertyValueName,
			final Object literal) {
		// The visible label is the localized value name. The literal is stored as the button's
		// data so the listener can get the value back from the event source.
		Button radioButton = getWidgetFactory().createButton(parent, propertyValueName,
			SWT.RADIO);
		radioButton.setData(literal);
		// In section mode the literal is written to the given attribute under the given command
		// name. In dialog mode the literal's type decides which field it updates. Status changes
		// refresh the type and reverse enablement, and routing or smoothness changes refresh the
		// rounded-bendpoints button.
		radioButton.addSelectionListener(
			new SelectionAdapter(){
				public void widgetSelected(SelectionEvent event) {
					if(section != null) {
						// Changed the value using properties view - update the model
						section.updateModel(commandName, attribute, ((Button)event.getSource()).getData());
					}
					else {
						// Changed the value using details dialog - notify the dialog
						Object value = ((Button)event.getSource()).getData();
						// The types are tested in sequence, and each literal belongs to exactly
						// one of the four enums, so only one field changes per event.
						if(value instanceof JumpLinkStatus) {
							jumpLinkStatus = (JumpLinkStatus) value;
							setJumpLinksEnabled();
						} else if(value instanceof JumpLinkType) {
							jumpLinkType = (JumpLinkType) value;
						} else if(value instanceof Routing) {
							routing = (Routing) value;
							setRoundedBendpointsEnabled();
						} else if(value instanceof Smoothness) {
							smoothness = (Smoothness) value;
							setRoundedBendpointsEnabled();
						}
						// Built from the section constructor with a null section, neither a
						// section nor a dialog exists, so only the fields change.
						if(dialog != null){
							dialog.valueChanged();
						}
					}
				}
			}
		);
		// Registering a second button for the same literal would replace the earlier entry in the
		// map.
		buttons.put(literal, radioButton);
		return radioButton;
	}
	
	/**
	 * Opens the radius popup at the button with the current radius. A result of -1 means the popup
	 * was canceled, and nothing changes.
	 */
	protected void changeRoundedBendpoints() {
		Integer r = RoundedBendpointsPopup.openPopup(roundBendpointsButton, roundedBendpointsRadius, true);
		if(r == -1) {
			// canceled
			return;
		}
		// In section mode the radius goes to the model and the button image is left as it is here.
		// In dialog mode the image is switched at once to the one named for the new radius.
		if(section != null) {
			// Changed the value using properties view - update the model
			section.updateModel(UIDiagramMessages.AppearanceDetails_RoundBendpointsCommand_Text,
					NotationPackage.eINSTANCE.getRoundedCornersStyle_RoundedBendpointsRadius(), r);
		} else if(dialog != null) {
			// Changed the value using details dialog - notify the dialog
			roundBendpointsButtonChangeHandler.setImages(RoundedBendpointsPopup.getRoundedBendpointImageName(r), roundBendpointsButton);
			dialog.valueChanged();
		}
		// Stored in both modes, so the next popup opens at the radius just chosen.
		roundedBendpointsRadius = r;
	}
	
	/**
	 * Loads the controls from a connection edit part. All radios are cleared first, then each
	 * property is read from the edit part and its button selected, then the dependent enablement
	 * is recomputed.
	 */
	public void refreshConnectionSpecificGroups(ConnectionEditPart obj, boolean isReadOnly) {
		// first, clear all radio buttons
		Iterator<Object> i = buttons.keySet().iterator(); 
		// Every radio is deselected and its enabled state is set from isReadOnly; later steps may
		// override the enablement of particular buttons.
		while(i.hasNext()) {
			Button button = buttons.get(i.next());
			button.setSelection(false);
			button.setEnabled(!isReadOnly);
		}
	
		// jump link status
		jumpLinkStatus = (JumpLinkStatus) obj.getStructuralFeatureValue(NotationPackage.eINSTANCE.getRoutingStyle_JumpLinkStatus());
		// A status with no registered button leaves the whole status set unselected.
		Button button = buttons.get(jumpLinkStatus);
		if(button != null)
			button.setSelection(true);
		
		// jump link type
		jumpLinkType = (JumpLinkType) obj.getStructuralFeatureValue(NotationPackage.eINSTANCE.getRoutingStyle_JumpLinkType());
		button = buttons.get(jumpLinkType);
		if(button != null)
			button.setSelection(true);
		
		// Each checkbox is touched only if its widget has not been disposed.
		if(!reverseJumpLinksButton.isDisposed()) {
			Boolean val = (Boolean) obj.getStructuralFeatureValue(NotationPackage.eINSTANCE.getRoutingStyle_JumpLinksReverse());
			reverseJumpLinksButton.setSelection(val);
		}
		// Runs after the status is read, so the type radios and reverse box follow the new status.
		setJumpLinksEnabled();

		// if tree routing is not supported by the connection disable the button to select it
		Button treeRoutingButton = buttons.get(Routing.TREE_LITERAL);
		// The tree radio's enabled state depends only on whether the edit part is an
		// ITreeBranchEditPart, replacing the value the loop above set from isReadOnly.
		if(treeRoutingButton != null) {
			treeRoutingButton.setEnabled(obj instanceof ITreeBranchEditPart);
		}

		// Avoid obstacles and closest distance buttons
		boolean val = false;
		// val stays false when the avoid-obstacles box is disposed, and then closest distance is
		// read from the model.
		if(!avoidObstaclesButton.isDisposed()) {
			val = (Boolean) obj.getStructuralFeatureValue(NotationPackage.eINSTANCE.getRoutingStyle_AvoidObstructions());
			avoidObstaclesButton.setSelection(val);				
		}
		if(!closestDistanceButton.isDisposed()) {
			// When avoid obstacles is true, closest distance is shown unchecked whatever the model
			// holds, which keeps the two exclusive in the UI.
			if(val) {
				// special case - if avoid obstacles is set, closest distance button MUST be unchecked
				closestDistanceButton.setSelection(false);
			}
			else {
				// read closest distance value
				val = (Boolean) obj.getStructuralFeatureValue(NotationPackage.eINSTANCE.getRoutingStyle_ClosestDistance());
				closestDistanceButton.setSelection(val);
			}
		}

		// Router and smoothness
		routing = (Routing) obj.getStructuralFeatureValue(NotationPackage.eINSTANCE.getRoutingStyle_Routing());
		button = buttons.get(routing);
		if(button != null)
			button.setSelection(true);
		smoothness = (Smoothness) obj.getStructuralFeatureValue(NotationPackage.eINSTANCE.getRoutingStyle_Smoothness());
		button = buttons.get(smoothness);
		if(button != null)
			button.setSelection(true);
		
		// Rounded bendpoints button image
		roundedBendpointsRadius = (Integer) obj.getStructuralFeatureValue(
				NotationPackage.eINSTANCE.getRoundedCornersStyle_RoundedBendpointsRadius());
		roundBendpointsButtonChangeHandler.setImages(
			RoundedBendpointsPopup.getRoundedBendpointImageName(roundedBendpointsRadius),
				roundBendpointsButton);
		// Last, so it sees the routing and smoothness just read.
		setRoundedBendpointsEnabled();
	}

	/**
	 * Dialog-side refresh that takes plain values, with the enum values given as literal names.
	 * Each name is turned back into its literal with get, and the matching radio is selected.
	 * Unlike the edit-part variant, it leaves every button's enabled state alone, apart from the
	 * jump-link and rounded-bendpoint rules at the end.
	 */
	public void refreshConnectionSpecificGroups(String jumpLinkStatus1,
		String jumpLinkType1, boolean reverseJumpLink1, String routing1, int roundedBendpointsRadius1,
		boolean avoidObstacles1, boolean closestDistance1, String smoothness1) {
		// first, clear all radio buttons
		Iterator<Object> i = buttons.keySet().iterator(); 
		while(i.hasNext()) {
			Button button = buttons.get(i.next());
			button.setSelection(false);
		}
	
		// jump link status
		jumpLinkStatus = JumpLinkStatus.get(jumpLinkStatus1);
		Button button = buttons.get(jumpLinkStatus);
		if(button != null)
			button.setSelection(true);
		
		// jump link type
		jumpLinkType = JumpLinkType.get(jumpLinkType1);
		button = buttons.get(jumpLinkType);
		if(button != null)
			button.setSelection(true);
		
		// Router and smoothness
		routing = Routing.get(routing1);
		button = buttons.get(routing);
		if(button != null)
			button.setSelection(true);
		smoothness = Smoothness.get(smoothness1);
		button = buttons.get(smoothness);
		if(button != null)
			button.setSelection(true);
		
		// Avoid obstacles
		avoidObstaclesButton.setSelection(avoidObstacles1);
		closestDistanceButton.setSelection(closestDistance1);
		reverseJumpLinksButton.setSelection(reverseJumpLink1);
		
		// Rounded bendpoints button image
		roundedBendpointsRadius = roundedBendpointsRadius1;
		roundBendpointsButtonChangeHandler.setImages(
			RoundedBendpointsPopup.getRoundedBendpointImageName(roundedBendpointsRadius),
				roundBendpointsButton);
		// Both enablement updates run after all fields are set, since they read the status,
		// routing and smoothness assigned above.
		setRoundedBendpointsEnabled();
		
		setJumpLinksEnabled();
	}
	
	/**
	 * Any status other than NONE counts as enabled, including all, below and above.
	 */
	private boolean isJumpLinksEnabled() {
		if(jumpLinkStatus != JumpLinkStatus.NONE_LITERAL)
			return true;
		return false;
	}

	/**
	 * Requires the jump-link group to exist; the map lookups for the three type literals return
	 * null otherwise.
	 */
	void setJumpLinksEnabled() {
		// Jump link type / reverse jump links should be disabled when there are no jump links displayed
		boolean enabled = isJumpLinksEnabled();
		buttons.get(JumpLinkType.SEMICIRCLE_LITERAL).setEnabled(enabled);
		buttons.get(JumpLinkType.SQUARE_LITERAL).setEnabled(enabled);
		buttons.get(JumpLinkType.CHAMFERED_LITERAL).setEnabled(enabled);
		reverseJumpLinksButton.setEnabled(enabled);
		
	}
	
	/**
	 * Enabled only for rectilinear routing together with no smoothness. For example, rectilinear
	 * with normal smoothness disables it, and so does manual with none. Calling equals on the
	 * constants means a null field simply disables the button.
	 */
	void setRoundedBendpointsEnabled() {
		// Rounded bendpoints button is enabled only for rectilinear routing without smoothness
		if(Smoothness.NONE_LITERAL.equals(smoothness) && Routing.RECTILINEAR_LITERAL.equals(routing))
			roundBendpointsButton.setEnabled(true);
		else
			roundBendpointsButton.setEnabled(false);
	}

	
	/**
	 * Both values come straight from the checkbox state.
	 */
	public boolean getAvoidObstacles() {		
		return Boolean.valueOf(avoidObstaclesButton.getSelection());
	}
	
	public boolean getClosestDistance() {		
		return Boolean.valueOf(closestDistanceButton.getSelection());
	}
	
	/**
	 * Reports false whenever the status is NONE, whatever the checkbox shows.
	 */
	public boolean getReverseJumpLinks() {
		if(isJumpLinksEnabled()) {
			return Boolean.valueOf(reverseJumpLinksButton.getSelection());
		}
		return false;
	}
	
	/**
	 * Returns 0 whenever the button is disabled, for example under manual routing, so an
	 * out-of-context radius is never reported.
	 */
	public int getRoundedBendpointsRadius() {
		if(roundBendpointsButton.getEnabled())
			return roundedBendpointsRadius;
		else
			return 0;
	}
	
	/**
	 * Returns the name of the literal last set by a refresh method or a dialog-mode radio
	 * selection.
	 */
	public String getJumpLinkStatus() {
		return jumpLinkStatus.getName();
	}

	/**
	 * When the status is NONE the semicircle name is returned instead of the stored type.
	 */
	public String getJumpLinkType() {
		if(isJumpLinksEnabled())
			return jumpLinkType.getName();
		else
			return JumpLinkType.SEMICIRCLE_LITERAL.getName();
	}
	
	public String getRouting() {
		return routing.getName();
	}

	public String getSmoothness() {
		return smoothness.getName();
	}
	
	public TabbedPropertySheetWidgetFactory getWidgetFactory() {
		return widgetFactory;
	}

	/**
	 * Must be the last call. It releases the handler's images and drops the button map, so a later
	 * refresh or group creation would dereference the null map.
	 */
	public void dispose() {
		if(roundBendpointsButtonChangeHandler != null) {
			roundBendpointsButtonChangeHandler.disposeImages();
			roundBendpointsButtonChangeHandler = null;
		}
		buttons.clear();
		buttons = null;
	}
}
