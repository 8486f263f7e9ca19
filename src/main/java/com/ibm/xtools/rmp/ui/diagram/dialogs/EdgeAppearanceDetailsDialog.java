package com.ibm.xtools.rmp.ui.diagram.dialogs;

import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramMessages;
import com.ibm.xtools.rmp.ui.diagram.properties.composites.appearance.BorderPropertyComposite;
import com.ibm.xtools.rmp.ui.diagram.properties.composites.appearance.ConnectionPropertyComposite;
import com.ibm.xtools.rmp.ui.diagram.themes.Appearance;
import com.ibm.xtools.rmp.ui.diagram.themes.ApplyTestEdgeAppearanceCommand;
import com.ibm.xtools.rmp.ui.diagram.themes.DefaultTheme;
import com.ibm.xtools.rmp.ui.diagram.themes.EdgeAppearance;
import com.ibm.xtools.rmp.ui.diagram.themes.IThemeInfo;
import com.ibm.xtools.rmp.ui.diagram.themes.SampleImage;
import com.ibm.xtools.rmp.ui.diagram.themes.ShapeAppearance;
import com.ibm.xtools.rmp.ui.diagram.themes.Theme;
import com.ibm.xtools.rmp.ui.diagram.util.UIUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.operations.IOperationHistory;
import org.eclipse.gef.EditPart;
import org.eclipse.gmf.runtime.common.core.command.ICommand;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ConnectionEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.DiagramEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.notation.NotationPackage;
import org.eclipse.gmf.runtime.notation.Style;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetWidgetFactory;

/**
 * This class displays the edge appearance details dialog.
 */
public class EdgeAppearanceDetailsDialog
	extends AbstractDetailsDialog {

	/**
	 * Dialog composite for editing border properties
	 */
	BorderPropertyComposite borderComposite;
	
	/**
	 * Dialog composite for editing connection properties
	 */
	ConnectionPropertyComposite connComposite;

	/**
	 * Canvas used to draw sample image
	 */
	private Canvas canvas;

	/**
	 * Selection swapped in and out when the checkbox is toggled
	 */
	private IStructuredSelection alternateSelection;

	/**
	 * Constructor
	 * @param parent Parent's shell
	 * @param style Additional SWT style to apply to the dialog
	 * @param themeInfo Theme information, such as name of theme, appearance scope
	 * and predefined appearances.
	 */
	public EdgeAppearanceDetailsDialog(Shell parent, int style, IThemeInfo themeInfo) {
		// Title, close and border are always added to whatever style the caller gives.
		super(parent, style | SWT.TITLE | SWT.CLOSE | SWT.BORDER,
			themeInfo);
	}

	/**
	 * Opens the dialog. If the given appearance name is empty or does not
	 * exist, a placeholder name asking for a selection is passed instead.
	 */
	@Override
	public int open(Point location, String appearanceName,
		boolean isNameTextEditable, IStructuredSelection editParts, IOperationHistory operationHistory) {
		String passedAppName = appearanceName;
		// An empty, null or unknown name is not passed on as is.
		if ((appearanceName == null) || (appearanceName.length() == 0) ||
			(!EdgeAppearance.appearanceExists(themeInfo.getScopeContext(), appearanceName))) {
			String defaultThemeName = DefaultTheme.getDefaultThemeName(themeInfo.getScopeContext());
			if (defaultThemeName != null) {
				passedAppName = DefaultTheme.getDefaultEdgeAppearanceName(themeInfo.getScopeContext());
			}
			passedAppName = UIDiagramMessages.AppearanceDetails_SelectAppearance;
		}
		return super.open(location, passedAppName, isNameTextEditable, editParts, operationHistory);
	}
	
	/**
	 * Same as open(Point, String, boolean, IStructuredSelection, IOperationHistory)
	 * with edit parts and operation history set to null.
	 * @param location The screen location of the popup dialog that we are about to display.
	 * @param appearanceName The name of the appearance that should be selected when the dialog
	 * is displayed.
	 * @param isNameTextEditable If appearance is in a read-only theme, this dialog is
	 * opened without permitting the name to be changed.
	 */
	public int open(Point location, String appearanceName, boolean isNameTextEditable) {
		return open(location, appearanceName, isNameTextEditable, null, null);
	}
	
	/**
	 * Opens the dialog with an editable name and no selected edit parts.
	 * @param location The screen location of the popup dialog that we are about to display.
	 * @param appearanceName The name of the appearance that should be selected when the dialog
	 * is displayed.
	 * @see org.eclipse.jface.dialogs.Dialog#open()
	 */
	@Override
	public int open(Point location, String appearanceName) {
		return open(location, appearanceName, true, null, null);
	}

	/**
	 * Creates controls containing this dialog's interface elements.
	 * 
	 * @param parent An SWT container to which this method will add controls.
	 * @return The control containing this dialog's interface elements.
	 */
	@Override
	protected Control createDetailsControls(Composite parent) {
		// The border composite is created before any widget is made, so every later
		// getWidgetFactory call shares its factory instead of creating a new one.
		borderComposite = new BorderPropertyComposite(this, false);
		connComposite = new ConnectionPropertyComposite(this);
		Composite comp = getWidgetFactory().createComposite(parent);
		comp.setLayout(new FormLayout());

		Composite detailsComposite = getWidgetFactory().createComposite(comp);

		FormLayout layout = new FormLayout();

		layout.spacing = 7;
		detailsComposite.setLayout(layout);

		FormData formData = new FormData();

		// The details area is attached 4 pixels below the bottom of the name field's container.
		formData.top = new FormAttachment(txtName.getParent(), 4,
			SWT.BOTTOM);

		detailsComposite.setLayoutData(formData);

		// create border controls
		Composite borderGroup = borderComposite.createBorderGroup(detailsComposite, 
				null, 
				UIDiagramMessages.ConnectionAppearanceDetails_LineGroupName);
		
		// create connection specific groups
		Composite jumpLinksGroup = connComposite.createJumpLinksGroup(detailsComposite, borderGroup);
		Composite routingGroup = connComposite.createRoutingGroup(detailsComposite, borderGroup, null);
		Composite smoothnessGroup = connComposite.createSmoothnessGroup(detailsComposite, routingGroup, jumpLinksGroup);
		
		// update UI: the appearance named, or else the look of the selected connector
		if (getSelectedEditParts() == null || EdgeAppearance.appearanceExists(themeInfo.getScopeContext(), name)) {
			refresh();
		} else {
			initialRefresh();
		}

		// properly align all composites once they are created.
		UIUtil.equalizeControlWidth(new Control[] { borderGroup, jumpLinksGroup }, -5);
		UIUtil.equalizeControlWidth(new Control[] { routingGroup, smoothnessGroup }, -5);

		return detailsComposite;
	}

	/**
	 * Update UI based on original connection edit part selection.
	 */
	private void initialRefresh() {
		IGraphicalEditPart origEP = getSelectedEditParts() == null ? null
			: (IGraphicalEditPart) getSelectedEditParts().getFirstElement();
		
		borderComposite.refreshBorderGroup(origEP, false);
		// Connection-specific groups are refreshed only for a connection. Any other edit part
		// updates only the line group.
		if (origEP instanceof ConnectionEditPart) {
			connComposite.refreshConnectionSpecificGroups((ConnectionEditPart) origEP,
					false);
		}

		if (canvas != null) {
			canvas.redraw();
		}
	}	
	
	/**
	 * Creates controls containing this dialog's interface elements for placement to the
	 * right of the details controls.
	 * 
	 * @param parent An SWT container to which this method will add controls.
	 * @return The control containing this dialog's interface elements.
	 */
	@Override
	protected Control createControlRightOfDetails(Shell parent) {
		Composite comp = getWidgetFactory().createComposite(parent);
		GridLayout gridLayout = new GridLayout(1, false);
		comp.setLayout(gridLayout);
		GridData gridData = new GridData();

		gridData.verticalAlignment = SWT.TOP;
		comp.setLayoutData(gridData);
		
        getWidgetFactory().createLabel(comp, UIDiagramMessages.Sample,
            SWT.NONE);
        canvas = new Canvas(comp, SWT.NONE);
        // The canvas is hinted at 41 by 35 pixels, and the sample is drawn from its top-left
        // corner.
        gridData = new GridData(41,35);
        canvas.setLayoutData(gridData);
        
        // Until the composites are refreshed the routing is null, and nothing is drawn.
        canvas.addListener(SWT.Paint, new Listener(){
			public void handleEvent(Event e) {
				if (connComposite.getRouting() != null) {
					drawSample(e, comp);
				}
			}
        });
        
		return canvas;
	}

	/**
	 * This method draws an image based on border and connection properties.
	 * @param e
	 * @param parent
	 */
	protected void drawSample(Event e, Composite parent) {
		SampleImage appearanceSample = new SampleImage(Appearance.EDGE);
		Image sample = appearanceSample.getEdgeImage(
			parent, 
			borderComposite.getLineColor(), borderComposite.getLineWidth(), 
			borderComposite.getLineType(), 
			borderComposite.getArrowTypeSource(), borderComposite.getArrowTypeTarget(), 
			connComposite.getRouting(), connComposite.getRoundedBendpointsRadius());

		if (sample != null) {
			e.gc.drawImage(sample, 0, 0);
			// A new image is built on every paint and disposed right after drawing, so repeated
			// repaints do not accumulate OS image resources.
			sample.dispose();
		}
	}

    /**
     * This method refreshes the swt dialog controls with the current appearance
     * properties.
     */
	@Override
	protected void refresh() {
		// The appearance is read by the current name within the theme's scope.
		EdgeAppearance appearance = new EdgeAppearance(
			name,
			themeInfo.getScopeContext());

		borderComposite.refreshBorderGroup(appearance.getLineColor(), appearance.getLineWidth(), 
				appearance.getLineType(), appearance.getSourceArrowType(), appearance.getTargetArrowType());
			
		connComposite.refreshConnectionSpecificGroups(appearance.getJumpLinkStatus(), 
				appearance.getJumpLinkType(), appearance.getReverseJumpLinks(), 
				appearance.getRouting(), appearance.getRoundedCornersRadius(), 
				appearance.getAvoidObstacles(), appearance.getClosestDistance(), 
				appearance.getSmoothness());


		if (canvas != null) {
			canvas.redraw();
		}
	}


	/**
	 * This method opens the appearance selection popup.
	 * @return the edge appearance selected
	 */
	@Override
	protected String changeNameSelection() {
		ThemeOrAppearanceListPopup popup =
			new ThemeOrAppearanceListPopup(dialogShell, Appearance.EDGE,
				themeInfo);
		
		Rectangle r = txtName.getBounds();
		// Widget bounds are relative to the parent, so they are converted to screen coordinates.
		Point location = txtName.getParent().toDisplay(r.x, r.y);
		
		// The popup opens directly under the name field. For example, a field at screen y=100 with
		// a height of 20 puts the popup at y=120.
		popup.open(new Point(location.x, location.y + r.height), location.y, null, null);
		return popup.getSelectedAppearanceName();
	}
	
	/**
	 * Called when a value in the details dialog changes, the sample image
	 * is updated.
	 */
	@Override
	public void valueChanged() {
		super.valueChanged();
		// The canvas is null until the controls to the right of the details are created.
		if (canvas != null) {
			canvas.redraw();
		}
	}

	/**
	 * Persists the changes into the EdgeAppearance object.
	 */
	@Override
	protected void handleSave() {
		String msg = null;
		// Whitespace-only names count as blank.
		if (txtName.getText().trim().equals("")) { //$NON-NLS-1$
			msg = UIDiagramMessages.BlankAppearanceName_Error;
		} else if (!name.equals(txtName.getText())) {
			// Names must be unique across shape and edge appearances together, not only among edge
			// appearances.
			if (ShapeAppearance.appearanceExists(themeInfo.getScopeContext(), txtName.getText())
				|| EdgeAppearance.appearanceExists(themeInfo.getScopeContext(), txtName.getText())) {
				msg = NLS.bind(UIDiagramMessages.AppearanceExists_Error,
					txtName.getText());
			}
		}
	
		if (msg != null) {
			showError(msg);
		} else {

			boolean proceed = true;
			
			Theme defaultTheme = new Theme(
				DefaultTheme.getDefaultThemeName(themeInfo.getScopeContext()),
				themeInfo.getScopeContext());
			// Changing an appearance the default theme uses needs consent. Only a zero result from
			// confirm lets the save go on.
			if (defaultTheme.referencesAppearance(name)) {
				proceed =
					confirm(
						UIDiagramMessages.AppearanceUpdate_Warning,
						name) == 0;
			}
	
			if (proceed) {
				EdgeAppearance appearance =
					new EdgeAppearance(themeInfo.getScopeContext());
				// The old entry is removed under its old name, and themes are pointed at the new
				// name, before the name is switched. Otherwise the appearance would end up stored
				// under both names.
				if (!name.equals(txtName.getText())) {
					appearance.setName(name);
					appearance.removeItself();
					Theme.updateAppearanceName(themeInfo.getScopeContext(), name, txtName.getText());
				}
				
				appearance.setName(txtName.getText());
				storeAppearance(appearance);
				super.handleSave();
			}
		}
	}
	
	/**
	 * Allow user to enter a new name in order to do a save as
	 */
	@Override
	protected void handleSaveAs() {
		InputDialog dialog =
			new InputDialog(dialogShell,
				UIDiagramMessages.AppearanceName,
				UIDiagramMessages.EnterAppearanceName,
				"",
				new IInputValidator() {
					// OK is only possible when this returns null. Blank or whitespace-only names
					// and names used by any shape or edge appearance are rejected.
					public String isValid(String newText) {
						if (newText.trim().equals("")) { //$NON-NLS-1$
							return UIDiagramMessages.BlankAppearanceName_Error;
						}
						if (ShapeAppearance.appearanceExists(themeInfo.getScopeContext(), newText)
							|| EdgeAppearance.appearanceExists(themeInfo.getScopeContext(),
								newText)) {
							return NLS.bind(
								UIDiagramMessages.AppearanceExists_Error,
								newText);
						}
						return null;
					}
				});
	
		if (dialog.open() == Window.OK) {
			// The new name is kept in the dialog before storing, so the saved appearance and the
			// displayed name agree.
			name = dialog.getValue();
			EdgeAppearance appearance =
				new EdgeAppearance(name, themeInfo.getScopeContext());
	
			storeAppearance(appearance);
			super.handleSaveAs();
		}
	}

	/**
	 * Set dialog values into the given EdgeAppearance
	 * @param appearance
	 */
	protected void storeAppearance(EdgeAppearance appearance) {
		appearance.store(borderComposite.getLineColor(), borderComposite.getLineWidth(), 
				borderComposite.getLineType(), borderComposite.getArrowTypeSource(), 
				borderComposite.getArrowTypeTarget(), connComposite.getJumpLinkStatus(), 
				connComposite.getJumpLinkType(), connComposite.getReverseJumpLinks(), 
				connComposite.getRouting(), connComposite.getRoundedBendpointsRadius(), 
				connComposite.getAvoidObstacles(), connComposite.getClosestDistance(), 
				connComposite.getSmoothness());
	}

	/**
	 * Intercepts apply method and applies the appearance to the selection
	 */
	@Override
	protected void handleApply() {
		super.handleApply();
		super.applyAppearance(false);
	}

	@Override
	protected ICommand getApplyTestAppearanceCommand(IGraphicalEditPart ep) {
		// The test command is handed the live composites, so it applies the current control values
		// rather than a stored appearance.
		return new ApplyTestEdgeAppearanceCommand(ep, connComposite, borderComposite);
	}
	/**
	 * Delete the selected appearance
	 */
	@Override
	protected void handleDelete() {
		// Is the edge appearance referenced by any theme? If so, it can't be removed.
		String themeName =
			Theme.appearanceNameReferencedByAnyTheme(
				themeInfo.getScopeContext(),
				name);
	
		// An appearance referenced by any theme is never removed. The first referencing theme is
		// named in the error.
		if (themeName != null) {
			// The appearance is referenced by one or more themes, abort
			showError(NLS.bind(
				UIDiagramMessages.AppearanceRemove_Error,
				name,
				themeName));
			return;
		}
		
		if (confirm(
			UIDiagramMessages.ConfirmRemoveAppearance_question,
			name) == 0) {
			EdgeAppearance app =
				new EdgeAppearance(name, themeInfo.getScopeContext());
			app.removeItselfAndStore();

			// After removal, the dialog switches to the default edge appearance so it does not
			// keep showing a deleted name.
			changeName(
				DefaultTheme.getDefaultEdgeAppearanceName(themeInfo.getScopeContext()));
			
			
			super.handleDelete();
		}
		
	}

	/**
	 * Get widget factory
	 * 
	 * @return the widget factory
	 */
	@Override
	protected TabbedPropertySheetWidgetFactory getWidgetFactory() {
		// Before the border composite exists, each call returns a new factory.
		return borderComposite != null ? borderComposite.getWidgetFactory() : new TabbedPropertySheetWidgetFactory();
	}
	
	@Override
	protected void closeDialog(Event event) {
		if (confirmClose(event)) {
			// The composites are disposed only once closing is confirmed. If the close is
			// cancelled, the dialog stays fully usable.
			borderComposite.dispose();
			connComposite.dispose();
			super.closeDialog(event);
		}
	}

	/**
	 * Determines if the dialog is read-only
	 * @return true if the dialog is read-only, false otherwise
	 */
	@Override
	protected boolean isReadOnly() {
		
		// Predefined edge appearances are shown read-only.
		return themeInfo.getPredefinedAppearances().isPredefinedEdgeAppearance(name);
	}

	/**
	 * Return this dialog's title
	 * 
	 * @return the title
	 */
	@Override
	protected String getTitle() {
		return UIDiagramMessages.EdgeAppearanceDetails;
	}

	/** This method determines if the checkbox should be drawn at the bottom of the dialog.
	 *  Returns true if there is a selection of edit parts.
	 * @see com.ibm.xtools.rmp.ui.diagram.dialogs.AbstractDetailsDialog#hasCheckboxOnBottom()
	 */
	@Override
	protected boolean hasCheckboxOnBottom() {
		// The checkbox appears only when the dialog was opened with edit parts. The shorter open
		// overloads pass none.
		if (getSelectedEditParts() != null) {
			return true;
		}
		return false;		
	}
	
	/** This method returns the message (label) for the checkbox.
	 * @see com.ibm.xtools.rmp.ui.diagram.dialogs.AbstractDetailsDialog#getCheckboxMessage()
	 */		
	@Override
	protected String getCheckboxMessage() {
		return UIDiagramMessages.EdgeAppearanceDetailsDialog_ChkBoxMsg;
	}
	
	/** This method determines if the checkbox enabled.  
	 *   Enabled if it's selection count == 1.  
	 *  @return true if the selection count is only 1.
	 *  
	 * @see com.ibm.xtools.rmp.ui.diagram.dialogs.AbstractDetailsDialog#isCheckboxEnabled()
	 */
	@Override
	protected boolean isCheckboxEnabled() {
		// Matching the same appearance needs exactly one reference connection.
		if (hasCheckboxOnBottom() && getSelectedEditParts().size() == 1) {
			return true;
		}
		return false;		
	}
	
	/**
	 * This method handles the onSelection event of the check box.
	 * Gets the list of connectionEditParts based on whether the check
	 * is selected or deselected. If selected, use method 
	 * getConnectionsWithSameAppearance to make a list of connections
	 * that have the same appearance as selected connection.
	 * @param e
	 */
	@Override
	protected void onCheckButtonSelected(SelectionEvent e) {

		// The matching list is built only on the first check. Later toggles swap the two
		// selections, so unchecking restores the original connection and checking again reuses the
		// stored list. If the root contents are not a DiagramEditPart, alternateSelection stays
		// null and the next check tries again.
		if (alternateSelection == null && btnCheck.getSelection()) {
			// The cast relies on the checkbox being enabled only for a selection of exactly one
			// edit part, so the first element is the one selected connection.
			EditPart ep =
				((ConnectionEditPart) getSelectedEditParts().getFirstElement())
					.getRoot().getContents();
			if (ep instanceof DiagramEditPart) {				
				// Matches are collected while the selection still holds the single original
				// connection, because checkConnectionAppearance compares against its first
				// element; calling setSelectedEditParts first would compare against the wrong
				// edge.
				List<ConnectionEditPart> result = getConnectionsWithSameAppearance(
					((DiagramEditPart) ep).getConnections());

				alternateSelection = getSelectedEditParts();
				setSelectedEditParts(new StructuredSelection(result));
			}
		} else if (alternateSelection != null) {
			IStructuredSelection temp = alternateSelection;
			alternateSelection = getSelectedEditParts();
			setSelectedEditParts(temp);
		}
		// Apply is enabled after every toggle, because the target selection has changed.
		btnApply.setEnabled(true);

	}

	/** This method loops through a list of connections and determines if each connection
	 * has the same appearance as the selected connection.  
	 * Getting a matching set of style elements per connection
	 * 
	 * @param connections - List of connectionEditParts
	 * @return List<ConnectionEditPart> The list of connections that have the
	 * same appearance as the selected connection.
	 */
	protected List<ConnectionEditPart> getConnectionsWithSameAppearance(
		List<ConnectionEditPart> connections) {

		List<ConnectionEditPart> result = new ArrayList<ConnectionEditPart>();
		for (int i = 0; i < connections.size(); i++) {
			// checkConnection determines if the connection appearance is the same
			// as the selected connection.
			if (checkConnectionAppearance(
				(IGraphicalEditPart) connections.get(i))) {
				result.add(connections.get(i));
			}
		}

		return result;
	}

	/** This method checks that the connection EditPart has the same appearance as
	 * the selected connection by looking a certain styles, for example, lineColor.
	 * When it finds the first thing not the same it returns false.
	 * @param ep - connectionEditPart
	 * @return - true if it matches the originally selected connection.
	 */
	protected boolean checkConnectionAppearance(IGraphicalEditPart ep) {
		// The reference is always the first element of the current selection. The connection being
		// compared matches itself, so it is part of the result.
		IGraphicalEditPart origEP =
			(IGraphicalEditPart) getSelectedEditParts().getFirstElement();

		Style style =
			ep.getNotationView().getStyle(
				NotationPackage.eINSTANCE.getLineStyle());
		Style styleOrig =
			origEP.getNotationView().getStyle(
				NotationPackage.eINSTANCE.getLineStyle());

		// A style missing on both edges counts as equal. A style present on only one of them is a
		// mismatch.
		if ((style == null && styleOrig != null)
			|| (style != null && styleOrig == null)) {
			return false;
		} else if (style != null && styleOrig != null) {

			if (!(style.eGet(NotationPackage.eINSTANCE.getLineStyle_LineColor()))
				.equals(styleOrig.eGet(NotationPackage.eINSTANCE.getLineStyle_LineColor()))) {
				return false;
			}

			// Both values go through eGet, so width values are compared by equals rather than by
			// identity.
			if (!(style.eGet(NotationPackage.eINSTANCE.getLineStyle_LineWidth()))
				.equals(styleOrig.eGet(NotationPackage.eINSTANCE.getLineStyle_LineWidth()))) {
				return false;
			}
		}

		// Check Rounded Corners
		style =
			ep.getNotationView().getStyle(
				NotationPackage.eINSTANCE.getRoundedCornersStyle());
		styleOrig =
			origEP.getNotationView().getStyle(
				NotationPackage.eINSTANCE.getRoundedCornersStyle());

		if ((style == null && styleOrig != null)
			|| (style != null && styleOrig == null)) {
			return false;
		} else if (style != null && styleOrig != null) {

			if (!(style.eGet(NotationPackage.eINSTANCE.getRoundedCornersStyle_RoundedBendpointsRadius()))
				.equals(styleOrig.eGet(NotationPackage.eINSTANCE.getRoundedCornersStyle_RoundedBendpointsRadius()))) {

				return false;
			}
		}

		// Check Line Type
		style =
			ep.getNotationView().getStyle(
				NotationPackage.eINSTANCE.getLineTypeStyle());
		styleOrig =
			origEP.getNotationView().getStyle(
				NotationPackage.eINSTANCE.getLineTypeStyle());

		if ((style == null && styleOrig != null)
			|| (style != null && styleOrig == null)) {
			return false;
		} else if (style != null && styleOrig != null) {
			if (!(style.eGet(NotationPackage.eINSTANCE.getLineTypeStyle_LineType()))
				.equals(styleOrig.eGet(NotationPackage.eINSTANCE.getLineTypeStyle_LineType()))) {
				return false;
			}
		}

		// Check Arrow Types
		style =
			ep.getNotationView().getStyle(
				NotationPackage.eINSTANCE.getArrowStyle());
		styleOrig =
			origEP.getNotationView().getStyle(
				NotationPackage.eINSTANCE.getArrowStyle());

		if ((style == null && styleOrig != null)
			|| (style != null && styleOrig == null)) {
			return false;
		} else if (style != null && styleOrig != null) {
			if (!(style.eGet(NotationPackage.eINSTANCE.getArrowStyle_ArrowSource()))
				.equals(styleOrig.eGet(NotationPackage.eINSTANCE.getArrowStyle_ArrowSource()))) {

				return false;
			}

			if (!(style.eGet(NotationPackage.eINSTANCE.getArrowStyle_ArrowTarget()))
				.equals(styleOrig.eGet(NotationPackage.eINSTANCE.getArrowStyle_ArrowTarget()))) {

				return false;
			}
		}

		// Check Routing stuff
		style =
			ep.getNotationView().getStyle(
				NotationPackage.eINSTANCE.getRoutingStyle());
		styleOrig =
			origEP.getNotationView().getStyle(
				NotationPackage.eINSTANCE.getRoutingStyle());

		if ((style == null && styleOrig != null)
			|| (style != null && styleOrig == null)) {
			return false;
		} else if (style != null && styleOrig != null) {

			if (!(style.eGet(NotationPackage.eINSTANCE.getRoutingStyle_Routing()))
				.equals(styleOrig.eGet(NotationPackage.eINSTANCE.getRoutingStyle_Routing()))) {

				return false;
			}

			if (!(style.eGet(NotationPackage.eINSTANCE.getRoutingStyle_AvoidObstructions()))
				.equals(styleOrig.eGet(NotationPackage.eINSTANCE.getRoutingStyle_AvoidObstructions()))) {

				return false;
			}

			if (!(style.eGet(NotationPackage.eINSTANCE.getRoutingStyle_ClosestDistance()))
				.equals(styleOrig.eGet(NotationPackage.eINSTANCE.getRoutingStyle_ClosestDistance()))) {

				return false;
			}

			if (!(style.eGet(NotationPackage.eINSTANCE.getRoutingStyle_JumpLinkStatus()))
				.equals(styleOrig.eGet(NotationPackage.eINSTANCE.getRoutingStyle_JumpLinkStatus()))) {

				return false;
			}

			if (!(style.eGet(NotationPackage.eINSTANCE.getRoutingStyle_JumpLinkType()))
				.equals(styleOrig.eGet(NotationPackage.eINSTANCE.getRoutingStyle_JumpLinkType()))) {

				return false;
			}

			if (!(style.eGet(NotationPackage.eINSTANCE.getRoutingStyle_JumpLinksReverse()))
				.equals(styleOrig.eGet(NotationPackage.eINSTANCE.getRoutingStyle_JumpLinksReverse()))) {

				return false;
			}

			if (!(style.eGet(NotationPackage.eINSTANCE.getRoutingStyle_Smoothness()))
				.equals(styleOrig.eGet(NotationPackage.eINSTANCE.getRoutingStyle_Smoothness()))) {

				return false;
			}
		}
		return true;
	}
}
