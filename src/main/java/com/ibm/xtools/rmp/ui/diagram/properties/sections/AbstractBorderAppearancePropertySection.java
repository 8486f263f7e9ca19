/*
 * Property section for diagram shapes or edges that builds a border control group plus an optional
 * appearance-picker row, and turns each user edit into undoable model commands. Controls come
 * first: initializeControls lays out the parent and the shared form composite, then
 * createControlGroups adds groups onto it, and refresh later pushes the single selected view into
 * the border group. Every updateModel_* method follows one pattern: walk getInputIterator, wrap a
 * per-edit-part Runnable with createCommand, collect the commands, then run them through
 * executeCommands as one composite. Subclasses supply getElementType and getThemeInfo, which drive
 * appearance lookup, default colors, the popup and the apply dialog.
 */
package com.ibm.xtools.rmp.ui.diagram.properties.sections;

import com.ibm.xtools.rmp.ui.diagram.dialogs.ApplyToSameElementTypeDialog;
import com.ibm.xtools.rmp.ui.diagram.dialogs.ThemeOrAppearanceListPopup;
import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramMessages;
import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramPluginImages;
import com.ibm.xtools.rmp.ui.diagram.internal.themes.EdgeAppearanceContainerContext;
import com.ibm.xtools.rmp.ui.diagram.internal.themes.ShapeAppearanceContainerContext;
import com.ibm.xtools.rmp.ui.diagram.properties.composites.appearance.BorderPropertyComposite;
import com.ibm.xtools.rmp.ui.diagram.themes.ApplyAppearanceToViewCommand;
import com.ibm.xtools.rmp.ui.diagram.themes.DefaultTheme;
import com.ibm.xtools.rmp.ui.diagram.themes.IThemeInfo;
import com.ibm.xtools.rmp.ui.diagram.themes.SampleImage;
import com.ibm.xtools.rmp.ui.diagram.util.AppearanceUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.commands.operations.OperationHistoryFactory;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gmf.runtime.common.core.command.ICommand;
import org.eclipse.gmf.runtime.common.ui.util.DisplayUtils;
import org.eclipse.gmf.runtime.diagram.ui.editparts.DiagramEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.parts.IDiagramWorkbenchPart;
import org.eclipse.gmf.runtime.diagram.ui.properties.sections.AbstractNotationPropertiesSection;
import org.eclipse.gmf.runtime.draw2d.ui.figures.FigureUtilities;
import org.eclipse.gmf.runtime.notation.ArrowType;
import org.eclipse.gmf.runtime.notation.LineType;
import org.eclipse.gmf.runtime.notation.NotationPackage;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Abstract class for appearance property sections
 *  
 */
abstract public class AbstractBorderAppearancePropertySection
		extends AbstractNotationPropertiesSection {
	
	/**
	 * Built in createBorderGroup, refreshed in doRefresh and disposed in dispose; it stays null
	 * until createBorderGroup runs, so doRefresh relies on the controls having been created first.
	 */
	protected BorderPropertyComposite borderComposite;

	/**
	 * The parent gets a grid layout that does not grab extra width. The inherited composite field
	 * is created here and must exist before createControlGroups, because every group is attached
	 * to it.
	 */
	protected void initializeControls(Composite parent) {

		GridLayout layout = new GridLayout();
		parent.setLayout(layout);
		GridData data = new GridData();
		data.grabExcessHorizontalSpace = false;
		data.horizontalAlignment = SWT.BEGINNING;
		parent.setLayoutData(data);

		composite = getWidgetFactory().createFlatFormComposite(parent);
		FormLayout form = (FormLayout) composite.getLayout();
		// Seven pixels between form-attached children and no horizontal margin.
		form.spacing = 7;
		form.marginWidth = 0;
		
		createControlGroups();
	}
	
	/**
	 * By default only the border group is created, with nothing above it; overrides can stack more
	 * groups by passing each returned composite as the next compositeOnTop.
	 */
	protected void createControlGroups() {
		createBorderGroup(null);
	}
	
	/**
	 * Create the Line group control
	 * @return Composite containing the line group controls.
	 */
	protected Composite createBorderGroup(Composite compositeOnTop) {
		// Each call builds a new composite and replaces the earlier reference, so only the last
		// one is refreshed and disposed.
		this.borderComposite = new BorderPropertyComposite(this);
		return borderComposite.createBorderGroup(composite, compositeOnTop,
				getBorderGroupName());
	}
	
	/**
	 * Builds one row: the label, a 17 by 17 drop-down canvas attached to the label's right edge,
	 * and the Apply button 3 pixels right of the canvas. appType is handed to the popup, and the
	 * caller must place the returned composite in the form layout.
	 */
	protected Composite createAppearanceSelectionControls(final int appType) {
		Composite appSelectionComposite = getWidgetFactory()
				.createFlatFormComposite(composite);
		FormLayout form = new FormLayout();
		appSelectionComposite.setLayout(form);

		CLabel lblSelectAppMessage = getWidgetFactory()
				.createCLabel(appSelectionComposite,
						UIDiagramMessages.AppearanceDetails_SelectAppearance);

		// The drop down into the list of appearances
		Canvas canvasDropDown = new Canvas(appSelectionComposite, 8388608);
		canvasDropDown.addListener(SWT.Paint, new Listener() {
			public void handleEvent(Event e) {
				onDropDownCanvasPaint(e);
			}
		});
		FormData formData = new FormData(17, 17);
		formData.left = new FormAttachment(lblSelectAppMessage, 0,
				SWT.RIGHT);
		canvasDropDown.setLayoutData(formData);
		// In read-only mode the canvas gets no mouse listener, so the popup cannot open; the paint
		// handler shows a disabled icon instead.
		if (!isReadOnly()) {
			canvasDropDown.addMouseListener(new MouseAdapter() {
				public void mouseDown(MouseEvent e) {
					onDropDownMouseDown(e, appType, lblSelectAppMessage);
				}				
			});
		}

		Button btnApply = getWidgetFactory()
				.createButton(
						appSelectionComposite,
						UIDiagramMessages.BorderProperty_Apply,
						SWT.PUSH);
		btnApply
				.setToolTipText(UIDiagramMessages.BorderProperty_Apply_tooltip);
		if (!isReadOnly()) {
			btnApply.addSelectionListener(new SelectionAdapter() {

				public void widgetSelected(SelectionEvent e) {
					openApplyToSameElementTypeDialog();
				}
			});
		} else {
			btnApply.setEnabled(false);
		}
		formData = new FormData();
		formData.left = new FormAttachment(canvasDropDown, 3,
				SWT.RIGHT);
		btnApply.setLayoutData(formData);
		
		return appSelectionComposite;
	}
	
	/**
	 * A diagram edit part is looked up only when the part is an IDiagramWorkbenchPart; otherwise
	 * the dialog receives null for it, along with the theme info, the single input view and the
	 * workbench operation history.
	 */
	protected void openApplyToSameElementTypeDialog() {
		DiagramEditPart diagramEP = null;
		IWorkbenchPart part = getPart();
		if(part instanceof IDiagramWorkbenchPart) {
			IDiagramWorkbenchPart editor = (IDiagramWorkbenchPart) part;
			diagramEP = editor.getDiagramEditPart();
		}
		
		ApplyToSameElementTypeDialog dialog = new ApplyToSameElementTypeDialog(
				composite.getShell(), SWT.NONE, getThemeInfo(),
				getSingleInput(), diagramEP, OperationHistoryFactory.getOperationHistory());
		dialog.open(null);
	}
	
	/**
	 * In read-only mode a disabled-looking copy of the icon is created and disposed after drawing.
	 * Otherwise the image returned by get is drawn directly and not disposed, since this method
	 * does not own it.
	 */
	protected void onDropDownCanvasPaint(Event e) {
		Image colorImg;
		if(isReadOnly()) {
			colorImg = new Image(DisplayUtils.getDisplay(), 
					UIDiagramPluginImages.get("icons/drop_down.gif"), //$NON-NLS-1$ 
					SWT.IMAGE_DISABLE);
		} else {
			colorImg = UIDiagramPluginImages.get("icons/drop_down.gif");	 //$NON-NLS-1$
		}
		GC gc = new GC(colorImg);
		e.gc.drawImage(colorImg, 0, 0);
		gc.dispose();
		if(isReadOnly()) {
			colorImg.dispose();
		}
	}
	
	protected void onDropDownMouseDown(final MouseEvent e, 
			final int appType, CLabel lblSelectAppMessage) {
			// Theme commands are set only for the THEME type; with the defaults below both are
			// null.
			ThemeOrAppearanceListPopup popup = new ThemeOrAppearanceListPopup(
				composite.getShell(), appType, getThemeInfo());

		if (appType == SampleImage.THEME) {
			popup.setApplyThemeCommand(getApplyThemeCommand());
			popup.setApplyTestThemeCommand(getApplyTestThemeCommand());
		}
		// The popup opens just below the label. Example: a label at (10,5) in a parent whose
		// origin is at display (200,300) with height 20 gives location (210,305); the popup opens
		// at (210,325), and 305 is passed as the second argument.
		Rectangle r = lblSelectAppMessage.getBounds();
		Point location = lblSelectAppMessage.getParent().toDisplay(
				r.x, r.y);

		popup.open(new Point(location.x, location.y + r.height),
				location.y, getDropDownLastSelectionMsg(),
				getDefaultName(),
				(IStructuredSelection) getSelection(), 
				OperationHistoryFactory.getOperationHistory());
		
		// The selection is read only after open returns. A null name, meaning nothing was chosen,
		// leaves the model untouched.
		String appearanceName = popup.getSelectedAppearanceName();
		if (appearanceName != null) {
			updateProperties(appearanceName);
		}
	}
	
	protected String getDropDownLastSelectionMsg() {
		return UIDiagramMessages.AppearanceDetailsOption;
	}
	
	/**
	 * Passed to the popup as its default name; null unless overridden.
	 */
	protected String getDefaultName() {
		return null;
	}

	/**
	 * Loads the named appearance's preference node from the shape container when getElementType()
	 * returns 1, and from the edge container for any other value. It then builds one apply command
	 * per input edit part and runs them as one composite labelled with the name. Empty input
	 * executes nothing.
	 */
	protected void updateProperties(String appearanceName) {

		IEclipsePreferences appearance = null;
		boolean applyOnShapes = getElementType() == 1;
		if (applyOnShapes) {
			appearance = new ShapeAppearanceContainerContext(getThemeInfo()
					.getScopeContext()).getNode(appearanceName);
		} else {
			appearance = new EdgeAppearanceContainerContext(getThemeInfo()
					.getScopeContext()).getNode(appearanceName);
		}
		List<ICommand> commands = new ArrayList<ICommand>();
		for(Iterator<IGraphicalEditPart> iter = getInputIterator(); iter.hasNext();) {
			IGraphicalEditPart editPart = iter.next();
			ICommand command = getApplyAppearanceToViewCommand(editPart
					.getEditingDomain(), editPart.getNotationView(), appearance,
					applyOnShapes);
			commands.add(command);
		}
		if (!commands.isEmpty())
			executeAsCompositeCommand(NLS.bind(
					UIDiagramMessages.ApplyAppearance_CommandText,
							appearanceName), commands);
	}
	
	/**
	 * Returning 1 makes updateProperties treat the selection as shapes; any other value treats it
	 * as edges.
	 */
	abstract protected int getElementType();
	
	/**
	 * All model-update methods go through this iterator, so overriding it changes which edit parts
	 * receive commands.
	 */
	protected Iterator<IGraphicalEditPart> getInputIterator() {
		return getInput().iterator();
	}
	
	protected String getBorderGroupName() {
		return UIDiagramMessages.BorderProperty_LineGroupName;
	}
	
	/**
	 * Skipped once disposed. The refresh runs inside a read action so the border group can read
	 * model values.
	 */
	public void refresh() {
		if(!isDisposed()) {
			executeAsReadAction(new Runnable() {
				public void run() {
					doRefresh();
				}
			});
		}
	}

	/**
	 * Refreshes from the single input only, even when several elements are selected.
	 */
	protected void doRefresh() {
		borderComposite.refreshBorderGroup(getSingleInput(), isReadOnly());
	}
	
	/**
	 * Set the color for the given attribute in the model
	 * 
	 * @param newColor
	 *            the color to set
	 * @param useDefaultColor
	 *            whether or not to use the default defined in theme preferences
	 * @param attribute
	 *            attribute whose value to set
	 * @param commandName
	 *            the name of this command
	 * @return the new color set
	 */
	public RGB updateModel_Color(final RGB newColor,
			final boolean useDefaultColor, final EAttribute attribute,
			final String commandName) {
		// The commands are gathered first and then run as one composite, so one undo reverts the
		// change on all selected elements.
		List<ICommand> commands = new ArrayList<ICommand>();
		RGB colorToReturn = getUpdateModel_Color_Commands(newColor,
				useDefaultColor, attribute, commandName, commands);
		executeCommands(commandName, commands);
		return colorToReturn;
	}
	
	/**
	 * Get commands to update the model with the given color. The caller is responsible
	 * to add the commands, if any, to the non-empty list or to execute the commands
	 * as a composite. @see updateModel_Color for an example. 
	 * 
	 * @param newColor the color to set
	 * @param useDefaultColor whether or not to use the default defined in theme preferences
	 * @param attribute the attribute whose attribute is to be changed
	 * @param commandName the name of this (composite)command
	 * @param commands a list of commands to append to
	 * @return the RGB color that was applied if any.
	 */
	public RGB getUpdateModel_Color_Commands(final RGB newColor,
			final boolean useDefaultColor, final EAttribute attribute,
			final String commandName, List<ICommand> commands) {
		
		// A gradient attribute is set only when the fill color is being changed. For each such
		// part, a command that clears the gradient is queued before the command that sets the
		// color.
		Iterator<IGraphicalEditPart> it = getInputIterator();
		EAttribute gradientAttribute = (attribute == NotationPackage.eINSTANCE
				.getFillStyle_FillColor()) ? NotationPackage.eINSTANCE
				.getFillStyle_Gradient() : null;
		// The result is newColor whenever it is non-null. Otherwise it is the first non-null
		// per-part color: with newColor null and useDefaultColor true, if part A's default is not
		// an RGB and part B's is (0,0,255), B's color is returned.
		RGB colorToReturn = newColor;
		RGB color = newColor;
		while (it.hasNext()) {
			final IGraphicalEditPart ep = it.next();
			// Reset on each pass so one part's theme default does not carry over to the next part.
			color = newColor;
			if (useDefaultColor) {
				Object preferredValue = DefaultTheme.getDefaultValue(ep
						.getNotationView(), attribute, getThemeInfo());
				if (preferredValue instanceof RGB) {
					color = (RGB) preferredValue;
				}
			}
			if(colorToReturn == null) {
				colorToReturn = color;
			}
			// A null color, such as a missing default with newColor null, adds no commands for
			// that part.
			if (color != null) {
				final RGB finalColor = color;
				if (gradientAttribute != null) {
					commands
							.add(createCommand(commandName, ((View) ep.getModel())
									.eResource(), new Runnable() {
								public void run() {
									ep.setStructuralFeatureValue(gradientAttribute,
											null);
								}
							}));
				}
				commands.add(createCommand(commandName,
						((View) ep.getModel()).eResource(), new Runnable() {
							public void run() {
								// The RGB is stored in the notation attribute in its integer form.
								setStructuralFeatureValue(ep, attribute, FigureUtilities
										.RGBToInteger(finalColor));
							}
						}));
			}
		}
		return colorToReturn;
	}

	/**
	 * Set the <code>LineWidth</code>
	 * 
	 * @param selectedLineWidth
	 *            the selected <code>LineWidth</code>
	 */
	public void updateModel_LineWidth(final int selectedLineWidth) {
		// One command per selected part, each setting the same width; the list is executed only if
		// the selection is non-empty.
		List<ICommand> commands = new ArrayList<ICommand>();
		Iterator<IGraphicalEditPart> it = getInputIterator();
		while (it.hasNext()) {
			final IGraphicalEditPart ep = it.next();
			commands.add(createCommand(
					UIDiagramMessages.BorderProperty_LineWidthCommand,
					((View) ep.getModel()).eResource(), new Runnable() {
						public void run() {
							setStructuralFeatureValue(ep, NotationPackage.eINSTANCE
									.getLineStyle_LineWidth(),
									selectedLineWidth);
						}
					}));
		}
		executeCommands(UIDiagramMessages.BorderProperty_LineWidthCommand,
				commands);
	}

	/**
	 * Set the <code>LineType</code>
	 * 
	 * @param selectedLineType
	 *            the selected LineType
	 */
	public void updateModel_LineType(final LineType selectedLineType) {
		// Same pattern as line width, setting the line-type style attribute on each selected part.
		List<ICommand> commands = new ArrayList<ICommand>();
		Iterator<IGraphicalEditPart> it = getInputIterator();
		while (it.hasNext()) {
			final IGraphicalEditPart ep = it.next();
			commands.add(createCommand(
					UIDiagramMessages.BorderProperty_LineTypeCommand,
					((View) ep.getModel()).eResource(), new Runnable() {
						public void run() {
							setStructuralFeatureValue(ep, NotationPackage.eINSTANCE
									.getLineTypeStyle_LineType(),
									selectedLineType);
						}
					}));
		}
		executeCommands(UIDiagramMessages.BorderProperty_LineTypeCommand,
				commands);
	}

	/**
	 * Set the source and target <code>ArrowType</code>
	 * 
	 * @param selectedArrowTypeSource
	 *            the selected source ArrowType
	 * @param selectedArrowTypeTarget
	 *            the selected target ArrowType
	 */
	public void updateModel_ArrowType(
			final ArrowType selectedArrowTypeSource,
			final ArrowType selectedArrowTypeTarget) {

		// Queues two commands per part, one for the source arrow and one for the target arrow,
		// each with its own label, all under the overall arrow-type command name. They call
		// setStructuralFeatureValue on the edit part itself rather than the private helper below.
		List<ICommand> commands = new ArrayList<ICommand>();
		Iterator<IGraphicalEditPart> it = getInputIterator();
		while (it.hasNext()) {
			final IGraphicalEditPart ep = it.next();
			commands.add(createCommand(
					UIDiagramMessages.BorderProperty_SourceArrow_Type,
					((View) ep.getModel()).eResource(), new Runnable() {
						public void run() {
							ep.setStructuralFeatureValue(
									NotationPackage.eINSTANCE
											.getArrowStyle_ArrowSource(),
									selectedArrowTypeSource);
						}
					}));
			commands.add(createCommand(
					UIDiagramMessages.BorderProperty_TargetArrow_Type,
					((View) ep.getModel()).eResource(), new Runnable() {
						public void run() {
							ep.setStructuralFeatureValue(
									NotationPackage.eINSTANCE
											.getArrowStyle_ArrowTarget(),
									selectedArrowTypeTarget);
						}
					}));
		}
		executeCommands(UIDiagramMessages.BorderProperty_ArrowTypeCommand,
				commands);
	}
	
	/**
	 * The Integer radius is stored as given on each selected part's rounded-corners style.
	 */
	public void updateModel_RoundedCorners(final Integer val) {
		List<ICommand> commands = new ArrayList<ICommand>();
		Iterator<IGraphicalEditPart> it = getInputIterator();
		while (it.hasNext()) {
			final IGraphicalEditPart ep = it.next();
			commands.add(createCommand(
					UIDiagramMessages.RoundedCorners_commandText,
					((View) ep.getModel()).eResource(), new Runnable() {
						public void run() {
							setStructuralFeatureValue(ep, NotationPackage.eINSTANCE
									.getRoundedCornersStyle_RoundedBendpointsRadius(),
									val);
						}
					}));
		}
		executeCommands(UIDiagramMessages.RoundedCorners_commandText,
				commands);
	}

	/**
	 * Execute the commands list as a composite command if it is non-empty list
	 * @param commandName - Name of the overall command
	 * @param commands - The list of commands to execute. 
	 */
	public void executeCommands(String commandName, List<ICommand> commands) {
		// With an empty list nothing reaches the command stack.
		if (!commands.isEmpty())
			executeAsCompositeCommand(commandName, commands);
	}
	
	/**
	 * Override point for the per-view command that updateProperties builds for each selected part.
	 */
	protected ICommand getApplyAppearanceToViewCommand(
			TransactionalEditingDomain editingDomain, View view,
			IEclipsePreferences appearance, boolean applyOnShapes) {
		return new ApplyAppearanceToViewCommand(editingDomain,
				view, appearance, applyOnShapes);
	}
	
	/**
	 * Returns null by default; for the THEME popup type the result is still handed to the popup.
	 */
	protected ICommand getApplyTestThemeCommand() {
		// do nothing yet		
		return null;
	}
	
	protected ICommand getApplyThemeCommand() {
		// do nothing yet		
		return null;
	}
	
	/**
	 * Used by the apply dialog, the popup, the appearance lookup in updateProperties and the
	 * default-color lookup.
	 */
	abstract public IThemeInfo getThemeInfo();
	
	
	/**
	 * The superclass is disposed first; the border composite is disposed only if createBorderGroup
	 * ever ran.
	 */
	public void dispose() {
		super.dispose();
		if(borderComposite != null)
			borderComposite.dispose();
	}

    /**
     * Routes through AppearanceUtil. Used for color, line width, line type and rounded corners,
     * but not for arrow types or gradient clearing.
     */
    private static void setStructuralFeatureValue(IGraphicalEditPart ep,
            EAttribute attribute, Object value) {
        AppearanceUtil.setStructuralFeatureValue(ep, attribute, value);
    }
}
