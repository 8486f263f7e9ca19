/*
 * Provides the editor dialog for a named shape appearance: font, fill and border settings, a live
 * sample, and saving, renaming, deleting and applying it within the theme scope context. `open`
 * resolves the appearance name before the base dialog opens. `createDetailsControls` builds the
 * font/fill and border composites, and `refresh` loads the stored appearance into them. After
 * that, the preview painter, `storeAppearance` and the test-apply command all read the current,
 * possibly unsaved values from those two composites. The bottom checkbox can swap the selection
 * between the user's choice and every shape on the diagram whose notation styles match the first
 * selected shape.
 */
package com.ibm.xtools.rmp.ui.diagram.dialogs;

import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramMessages;
import com.ibm.xtools.rmp.ui.diagram.properties.composites.appearance.BorderPropertyComposite;
import com.ibm.xtools.rmp.ui.diagram.properties.composites.appearance.FontFillPropertyComposite;
import com.ibm.xtools.rmp.ui.diagram.themes.Appearance;
import com.ibm.xtools.rmp.ui.diagram.themes.ApplyTestShapeAppearanceCommand;
import com.ibm.xtools.rmp.ui.diagram.themes.DefaultTheme;
import com.ibm.xtools.rmp.ui.diagram.themes.EdgeAppearance;
import com.ibm.xtools.rmp.ui.diagram.themes.IThemeInfo;
import com.ibm.xtools.rmp.ui.diagram.themes.SampleImage;
import com.ibm.xtools.rmp.ui.diagram.themes.ShapeAppearance;
import com.ibm.xtools.rmp.ui.diagram.themes.Theme;
import com.ibm.xtools.rmp.ui.diagram.util.UIUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.commands.operations.IOperationHistory;
import org.eclipse.gef.EditPart;
import org.eclipse.gmf.runtime.common.core.command.ICommand;
import org.eclipse.gmf.runtime.diagram.ui.editparts.DiagramEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.GraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.notation.NotationPackage;
import org.eclipse.gmf.runtime.notation.Shape;
import org.eclipse.gmf.runtime.notation.Style;
import org.eclipse.gmf.runtime.notation.View;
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
import org.eclipse.swt.graphics.RGB;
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

public class ShapeAppearanceDetailsDialog
		extends AbstractDetailsDialog {

	/**
	 * Holds the font and fill controls; the sample painter, `storeAppearance` and the test-apply
	 * command all read values from it.
	 */
	FontFillPropertyComposite fontFillComposite;

	/**
	 * Holds the border controls; once created, its widget factory is the one `getWidgetFactory`
	 * returns.
	 */
	BorderPropertyComposite borderComposite;

	private Canvas canvas;

	/**
	 * Holds the selection that the checkbox swapped out. It is null until the first successful
	 * check; after that, each toggle exchanges it with the current selection.
	 */
	private IStructuredSelection alternateSelection;

	public ShapeAppearanceDetailsDialog(Shell parent, int style, IThemeInfo themeInfo) {
		super(parent, style | 0x860, themeInfo);
	}

	public int open(Point location, String appearanceName, boolean isNameTextEditable,
			IStructuredSelection editParts, IOperationHistory operationHistory) {
		// If the referenced appearance could not be found, choose a valid one.
		String passedAppName = appearanceName;
		// A null, empty or unknown name is replaced by the default theme's shape appearance name.
		// This happens only when a default theme name exists; otherwise the original name is
		// passed on unchanged.
		if (appearanceName == null
				|| appearanceName.length() == 0
				|| !ShapeAppearance.appearanceExists(themeInfo.getScopeContext(), appearanceName)) {

			String defaultThemeName = DefaultTheme.getDefaultThemeName(themeInfo.getScopeContext());

			if (defaultThemeName != null) {
				passedAppName = DefaultTheme.getDefaultShapeAppearanceName(themeInfo.getScopeContext());
			}
		}
		return super.open(location, passedAppName, isNameTextEditable, editParts, operationHistory);
	}

	/**
	 * Opens with no edit-part selection and no operation history, so `hasCheckboxOnBottom` returns
	 * false.
	 */
	public int open(Point location, String appearanceName, boolean isNameTextEditable) {
		return open(location, appearanceName, isNameTextEditable, null, null);
	}

	/**
	 * Same as the three-argument form, with the name field editable.
	 */
	public int open(Point location, String appearanceName) {
		return open(location, appearanceName, true, null, null);
	}

	protected Control createDetailsControls(Composite parent) {
		// created first so that getWidgetFactory() can use its factory
		borderComposite = new BorderPropertyComposite(this, true);

		Composite comp = getWidgetFactory().createComposite(parent);
		comp.setLayout(new FormLayout());
		Composite detailsComposite = getWidgetFactory().createComposite(comp);
		detailsComposite.setLayout(new FormLayout());
		FormData formData = new FormData();
		// Places the details below the name field's container with a 4-pixel gap, so `txtName`
		// must already exist when this runs.
		formData.top = new FormAttachment(txtName.getParent(), 4, SWT.BOTTOM);
		detailsComposite.setLayoutData(formData);
		fontFillComposite = new FontFillPropertyComposite(this);
		// Each group is anchored to the one created before it (null for the first), stacking
		// fonts, fill and border vertically.
		Composite fontsGroup = fontFillComposite.createFontsGroup(detailsComposite, null);
		Composite fillGroup = fontFillComposite.createFillGroup(detailsComposite, fontsGroup);
		Composite borderGroup =
			borderComposite.createBorderGroup(detailsComposite, fillGroup,
				UIDiagramMessages.BorderProperty_LineGroupName);
		// Must come after all three groups exist, because `refresh` pushes values into them; the
		// canvas may not exist yet, which `refresh` tolerates.
		refresh();

		// make control widths consistent
		UIUtil.equalizeControlWidth(new Control[] {
			fontsGroup,
			fillGroup,
			borderGroup
		}, -5);

		return detailsComposite;
	}

	protected Control createControlRightOfDetails(Shell parent) {
		Composite comp = getWidgetFactory().createComposite(parent);
		GridLayout gridLayout = new GridLayout(1, false);
		comp.setLayout(gridLayout);
		GridData gridData = new GridData();
		gridData.verticalAlignment = SWT.TOP;
		comp.setLayoutData(gridData);

		getWidgetFactory().createLabel(comp, UIDiagramMessages.Sample, SWT.NULL);
		// The sample area is 41 by 35 pixels, and every paint rebuilds the image from current
		// widget values. This is why `refresh` and `valueChanged` only need to call `redraw`.
		canvas = new Canvas(comp, SWT.NULL);
		gridData = new GridData(41, 35);
		canvas.setLayoutData(gridData);
		canvas.addListener(SWT.Paint, new Listener() {

			public void handleEvent(Event e) {
				drawSample(e, comp);
			}
		});
		return canvas;
	}

	/**
	 * Builds a fresh image per paint from the unsaved control values, draws it at the origin and
	 * disposes it at once; a null image draws nothing.
	 */
	protected void drawSample(Event e, Composite parent) {
		SampleImage appearanceSample = new SampleImage(Appearance.SHAPE);
		Image sample =
			appearanceSample.getShapeImage(parent, fontFillComposite.getFontName(), fontFillComposite
				.getFontSize(), fontFillComposite.getFontBold(), fontFillComposite.getFontItalic(),
				fontFillComposite.getFontColor(), fontFillComposite.getFillColor(),
				fontFillComposite.getGradientData(), fontFillComposite.getTransparency(),
				borderComposite.getLineColor(), borderComposite.getLineWidth(), borderComposite
					.getLineType(), borderComposite.getRoundedCornersRadius());
		if (sample != null) {
			e.gc.drawImage(sample, 0, 0);
			sample.dispose();
		}
	}

	@Override
	protected void refresh() {
		// Reads the appearance stored under the current `name` in the scope context, not the
		// widget values, so any unsaved edits are overwritten.
		ShapeAppearance appearance = new ShapeAppearance(name, themeInfo.getScopeContext());
		fontFillComposite.refreshFontsGroup(appearance.getFontName(), appearance.getFontHeight(),
			appearance.getBold(), appearance.getItalic(), appearance.getFontColor(), appearance
				.getTextAlignment());
		fontFillComposite.refreshFillGroup(appearance.getFillColor(), appearance.getGradient(),
			appearance.getTransparency());
		borderComposite.refreshBorderGroup(appearance.getLineColor(), appearance.getLineWidth(),
			appearance.getLineType(), appearance.getRoundedCornersRadius());
		if (canvas != null) {
			canvas.redraw();
		}
	}

	public void refreshLineColor(RGB newLineColor) {
		borderComposite.refreshLineColor(newLineColor);
	}

	/**
	 * Opens the picker directly under the name field in display coordinates. For example, a field
	 * whose top-left maps to (100, 200) with height 20 gives a popup at (100, 220), with 200
	 * passed as the second argument.
	 */
	protected String changeNameSelection() {
		ThemeOrAppearanceListPopup popup =
			new ThemeOrAppearanceListPopup(dialogShell, Appearance.SHAPE, themeInfo);
		Rectangle r = txtName.getBounds();
		Point location = txtName.getParent().toDisplay(r.x, r.y);
		popup.open(new Point(location.x, location.y + r.height), location.y, null, null);
		return popup.getSelectedAppearanceName();
	}

	/**
	 * Repaints the sample after any control change so the preview tracks unsaved edits.
	 */
	public void valueChanged() {
		super.valueChanged();
		if (canvas != null) {
			canvas.redraw();
		}
	}

	/**
	 * Validation rejects a blank name, and a changed name that already exists as a shape or edge
	 * appearance. Keeping the current name passes, so the appearance overwrites itself. If the
	 * default theme references the current name, the user must confirm before anything is written.
	 */
	protected void handleSave() {
		String msg = null;
		if (txtName.getText().trim().equals("")) { //$NON-NLS-1$
			msg = UIDiagramMessages.BlankAppearanceName_Error;

			// check if the text box contains the name of an existing appearance
			// note that, here, we accept renames, but reject adds of duplicate
			// names
		} else if (!name.equals(txtName.getText())
				&& (ShapeAppearance.appearanceExists(themeInfo.getScopeContext(), txtName.getText()) ||
				EdgeAppearance.appearanceExists(themeInfo.getScopeContext(), txtName.getText()))) {
			msg = NLS.bind(UIDiagramMessages.AppearanceExists_Error, txtName.getText());
		}
		if (msg != null) {
			showError(msg);
			return;
		}
		boolean proceed = true;
		// see if there is a default theme
		Theme defaultTheme =
			new Theme(DefaultTheme.getDefaultThemeName(themeInfo.getScopeContext()), themeInfo
				.getScopeContext());

		// if a theme exists, see if the appearance is referenced by it
		if (defaultTheme.referencesAppearance(name)) {

			// ...if so, ask the user if they want to update
			proceed =
				confirm(UIDiagramMessages.AppearanceUpdate_Warning, name) == Window.OK;
		}
		// On a rename the old entry is removed and theme references are moved to the new name
		// before the new entry is stored. This leaves no stale copy under the old name.
		if (proceed) {
			// this is used in case the name changed
			ShapeAppearance appearance = new ShapeAppearance(themeInfo.getScopeContext());
			// ... so that we can set the old appearance name and remove it
			if (!name.equals(txtName.getText())) {
				appearance.setName(name);
				appearance.removeItself();
				// on a rename, update references to the old name
				Theme.updateAppearanceName(themeInfo.getScopeContext(), name, txtName.getText());
			}
			// Stores under the typed name even when it equals `name`, so a plain save rewrites the
			// same entry.
			appearance.setName(txtName.getText());
			storeAppearance(appearance);
			super.handleSave();
		}
	}

	/**
	 * The validator runs on every edit of the input and rejects blank names and any existing shape
	 * or edge appearance name, so Save As never overwrites an entry.
	 */
	protected void handleSaveAs() {
		InputDialog dialog =
			new InputDialog(dialogShell, UIDiagramMessages.AppearanceName,
				UIDiagramMessages.EnterAppearanceName, "", new IInputValidator() { //$NON-NLS-1$

					public String isValid(String newText) {
						if (newText.trim().equals("")) { //$NON-NLS-1$
							return UIDiagramMessages.BlankAppearanceName_Error;
						}
						// reject names of existing appearances
						if (ShapeAppearance.appearanceExists(themeInfo.getScopeContext(), newText)
								|| EdgeAppearance.appearanceExists(themeInfo.getScopeContext(), newText)) {
							return NLS.bind(UIDiagramMessages.AppearanceExists_Error, newText);
						}
						return null;
					}
				});

		if (dialog.open() == Window.OK) {
			// Switches the dialog's `name` to the new entry before storing it, so the base class's
			// save-as sees the new name.
			name = dialog.getValue();
			ShapeAppearance appearance = new ShapeAppearance(name, themeInfo.getScopeContext());
			storeAppearance(appearance);
			super.handleSaveAs();
		}
	}

	/**
	 * Persists the current control values, including text alignment, which the sample painter does
	 * not use.
	 */
	protected void storeAppearance(ShapeAppearance appearance) {
		appearance.store(fontFillComposite.getFontName(), fontFillComposite.getFontSize(),
			fontFillComposite.getFontBold(), fontFillComposite.getFontItalic(), fontFillComposite
				.getFontColor(), fontFillComposite.getTextAlignment(), fontFillComposite
				.getFillColor(), fontFillComposite.getGradientData(), fontFillComposite
				.getTransparency(), borderComposite.getLineColor(), borderComposite.getLineWidth(),
			borderComposite.getLineType(), borderComposite.getRoundedCornersRadius());
	}

	protected void handleApply() {
		super.handleApply();
		// Passing true asks the base class to apply the appearance to the selected edit parts
		// after its own apply handling.
		super.applyAppearance(true);
	}

	protected ICommand getApplyTestAppearanceCommand(IGraphicalEditPart ep) {
		// Built from the live composites, so a test apply uses the values on screen rather than
		// the stored appearance.
		return new ApplyTestShapeAppearanceCommand(ep, fontFillComposite, borderComposite);
	}

	/**
	 * Deletion is refused while any theme names this appearance. Otherwise, after confirmation,
	 * the entry is removed and persisted, and the dialog moves to the default shape appearance.
	 */
	protected void handleDelete() {
		String themeName =
			Theme.appearanceNameReferencedByAnyTheme(themeInfo.getScopeContext(), name);
		if (themeName != null) {
			showError(NLS.bind(UIDiagramMessages.AppearanceRemove_Error, name, themeName));
		} else if (confirm(UIDiagramMessages.ConfirmRemoveAppearance_question, name) == Window.OK) {
			ShapeAppearance app = new ShapeAppearance(name, themeInfo.getScopeContext());
			app.removeItselfAndStore();

			changeName(DefaultTheme.getDefaultShapeAppearanceName(themeInfo.getScopeContext()));
			super.handleDelete();
		}
	}

	/**
	 * Until `borderComposite` exists, each call creates a new factory, which is why
	 * `createDetailsControls` creates it first.
	 */
	protected TabbedPropertySheetWidgetFactory getWidgetFactory() {
		return borderComposite != null ? borderComposite.getWidgetFactory()
			: new TabbedPropertySheetWidgetFactory();
	}

	protected void closeDialog(Event event) {
		// The composites are disposed only when the close is confirmed, so a cancelled close
		// leaves the controls usable.
		if (confirmClose(event)) {
			fontFillComposite.dispose();
			borderComposite.dispose();
			super.closeDialog(event);
		}
	}

	protected boolean isReadOnly() {
		// Predefined shape appearances are shown read-only.
		return themeInfo.getPredefinedAppearances().isPredefinedShapeAppearance(name);
	}

	protected String getTitle() {
		return UIDiagramMessages.ShapeAppearanceDetails;
	}

	protected boolean hasCheckboxOnBottom() {
		if (getSelectedEditParts() != null) {
			// there is a selection -- we will show a checkbox if there
			// is only one selected element. However, we can't tell this
			// until the selection is set, so this is also determined
			// in isCheckboxEnabled();
			return true;
		}
		return false;
	}

	protected String getCheckboxMessage() {
		return UIDiagramMessages.ShapeAppearanceDetailsDialog_ChkBoxMsg;
	}

	protected boolean isCheckboxEnabled() {
		// Enabled only for a selection of exactly one element, since matching compares against
		// that single shape.
		if (hasCheckboxOnBottom() && getSelectedEditParts().size() == 1)
			return true;
		return false;
	}

	protected void onCheckButtonSelected(SelectionEvent e) {
		EditPart ep = null;

		// The first check walks from the first selected part up to its diagram and replaces the
		// selection with all matching shapes. Later toggles just swap the stored and current
		// selections, so the collected list is reused rather than recomputed. A check with no
		// diagram ancestor leaves the selection unchanged.
		if (alternateSelection == null && btnCheck.getSelection()) {
			// switch the selection to all shapes with the same appearance
			ep = (IGraphicalEditPart) getSelectedEditParts().getFirstElement();

			// are we a top-level diagram? If not, traverse upwards
			while (ep != null && !(ep instanceof DiagramEditPart)) {
				ep = ep.getParent();
			}
			if (ep != null) {
				List<IGraphicalEditPart> shapes = new ArrayList<IGraphicalEditPart>();
				// Must run before the selection is replaced, because `checkShapeAppearance`
				// compares against the first element of the current selection.
				getShapesWithSameAppearance(shapes, (DiagramEditPart) ep);

				alternateSelection = getSelectedEditParts();
				setSelectedEditParts(new StructuredSelection(shapes));

			}
		} else if (alternateSelection != null) {
			IStructuredSelection temp = alternateSelection;
			alternateSelection = getSelectedEditParts();
			setSelectedEditParts(temp);
		}
		// Apply is enabled after every toggle, including one that changed nothing.
		btnApply.setEnabled(true);
	}

	/**
	 * Walks the edit-part tree depth-first and adds matches in pre-order. It recurses into every
	 * child whether or not that child matched. The originally selected shape is collected too,
	 * because it matches itself.
	 */
	protected void getShapesWithSameAppearance(List<IGraphicalEditPart> shapes,
			IGraphicalEditPart shapeEP) {
		Iterator<IGraphicalEditPart> iter = shapeEP.getChildren().iterator();
		while (iter.hasNext()) {
			IGraphicalEditPart nextEP = iter.next();
			// A child is considered only if it has a notation view and, for a `GraphicalEditPart`,
			// `hasNotationView` also holds.
			boolean check = nextEP.getNotationView() != null;
			if (check && nextEP instanceof GraphicalEditPart) {
				check = ((GraphicalEditPart) nextEP).hasNotationView();
			}
			if (check && hasStyles(nextEP.getNotationView())) {
				if (checkShapeAppearance(nextEP)) {
					shapes.add(nextEP);
				}
			}
			getShapesWithSameAppearance(shapes, nextEP);
		}
	}

	/**
	 * Compares six style kinds against the first selected shape: fill, rounded corners, line,
	 * font, line type and text. For each kind, a style present on one view but absent on the other
	 * is a mismatch; absent on both counts as equal.
	 */
	protected boolean checkShapeAppearance(IGraphicalEditPart ep) {
		Style style = ep.getNotationView().getStyle(NotationPackage.eINSTANCE.getFillStyle());
		View origView =
			((IGraphicalEditPart) getSelectedEditParts().getFirstElement()).getNotationView();
		Style origStyle = origView.getStyle(NotationPackage.eINSTANCE.getFillStyle());

		if ((style == null && origStyle != null) || (style != null && origStyle == null)) {
			return false;
		}

		if (style != null && origStyle != null) {

			Object value = style.eGet(NotationPackage.eINSTANCE.getFillStyle_Gradient());
			Object origValue = origStyle.eGet(NotationPackage.eINSTANCE.getFillStyle_Gradient());

			// With no gradient on either side, fill colors must be equal. If either side has a
			// gradient, only the gradients are compared, and fill color is ignored. For example,
			// equal gradients with different fill colors still match.
			if (value == null && origValue == null) {
				if (!style
					.eGet(NotationPackage.eINSTANCE.getFillStyle_FillColor()).equals(
						origStyle.eGet(NotationPackage.eINSTANCE.getFillStyle_FillColor()))) {
					return false;
				}
			} else {
				if (((value == null) && (origValue != null))
						|| ((value != null) && (!value.equals(origValue)))) {
					return false;
				}
			}
			// Transparency is compared whichever fill branch was taken.
			if (!style.eGet(NotationPackage.eINSTANCE.getFillStyle_Transparency()).equals(
				origStyle.eGet(NotationPackage.eINSTANCE.getFillStyle_Transparency()))) {
				return false;
			}
		}

		style = ep.getNotationView().getStyle(NotationPackage.eINSTANCE.getRoundedCornersStyle());
		origStyle = origView.getStyle(NotationPackage.eINSTANCE.getRoundedCornersStyle());

		if ((style == null && origStyle != null) || (style != null && origStyle == null)) {
			return false;
		}

		if (style != null && origStyle != null) {
			if (!style
				.eGet(NotationPackage.eINSTANCE.getRoundedCornersStyle_RoundedBendpointsRadius())
				.equals(
					origStyle
						.eGet(NotationPackage.eINSTANCE
							.getRoundedCornersStyle_RoundedBendpointsRadius()))) {
				return false;
			}
		}

		style = ep.getNotationView().getStyle(NotationPackage.eINSTANCE.getLineStyle());
		origStyle = origView.getStyle(NotationPackage.eINSTANCE.getLineStyle());

		if ((style == null && origStyle != null) || (style != null && origStyle == null)) {
			return false;
		}

		// Only line color and line width are compared; other line-style attributes are ignored.
		if (style != null && origStyle != null) {
			if (!style.eGet(NotationPackage.eINSTANCE.getLineStyle_LineColor()).equals(
				origStyle.eGet(NotationPackage.eINSTANCE.getLineStyle_LineColor()))) {
				return false;
			}
			if (!style.eGet(NotationPackage.eINSTANCE.getLineStyle_LineWidth()).equals(
				origStyle.eGet(NotationPackage.eINSTANCE.getLineStyle_LineWidth()))) {
				return false;
			}
		}

		style = ep.getNotationView().getStyle(NotationPackage.eINSTANCE.getFontStyle());
		origStyle = origView.getStyle(NotationPackage.eINSTANCE.getFontStyle());

		if ((style == null && origStyle != null) || (style != null && origStyle == null)) {
			return false;
		}

		if (style != null && origStyle != null) {
			if (!style.eGet(NotationPackage.eINSTANCE.getFontStyle_FontName()).equals(
				origStyle.eGet(NotationPackage.eINSTANCE.getFontStyle_FontName()))) {
				return false;
			}
			if (!style.eGet(NotationPackage.eINSTANCE.getFontStyle_FontHeight()).equals(
				origStyle.eGet(NotationPackage.eINSTANCE.getFontStyle_FontHeight()))) {
				return false;
			}
			if (!style.eGet(NotationPackage.eINSTANCE.getFontStyle_Bold()).equals(
				origStyle.eGet(NotationPackage.eINSTANCE.getFontStyle_Bold()))) {
				return false;
			}
			if (!style.eGet(NotationPackage.eINSTANCE.getFontStyle_Italic()).equals(
				origStyle.eGet(NotationPackage.eINSTANCE.getFontStyle_Italic()))) {
				return false;
			}
			if (!style.eGet(NotationPackage.eINSTANCE.getFontStyle_FontColor()).equals(
				origStyle.eGet(NotationPackage.eINSTANCE.getFontStyle_FontColor()))) {
				return false;
			}
		}

		style = ep.getNotationView().getStyle(NotationPackage.eINSTANCE.getLineTypeStyle());
		origStyle = origView.getStyle(NotationPackage.eINSTANCE.getLineTypeStyle());

		if ((style == null && origStyle != null) || (style != null && origStyle == null)) {
			return false;
		}

		if (style != null && origStyle != null) {
			if (!style.eGet(NotationPackage.eINSTANCE.getLineTypeStyle_LineType()).equals(
				origStyle.eGet(NotationPackage.eINSTANCE.getLineTypeStyle_LineType()))) {
				return false;
			}
		}

		style = ep.getNotationView().getStyle(NotationPackage.eINSTANCE.getTextStyle());
		origStyle = origView.getStyle(NotationPackage.eINSTANCE.getTextStyle());

		if ((style == null && origStyle != null) || (style != null && origStyle == null)) {
			return false;
		}

		if (style != null && origStyle != null) {
			if (!style.eGet(NotationPackage.eINSTANCE.getTextStyle_TextAlignment()).equals(
				origStyle.eGet(NotationPackage.eINSTANCE.getTextStyle_TextAlignment()))) {
				return false;
			}
		}

		return true;
	}

	/**
	 * True when the view is an instance of the theme's shape class or a notation `Shape`.
	 * Otherwise the loop looks for a style that is an instance of the shape class and stops at the
	 * first hit.
	 */
	protected boolean hasStyles(View view) {
		boolean result =
			themeInfo.getShapeClass().isInstance(view)
					|| view instanceof Shape;

		for (int i = 0; i < view.getStyles().size() && !result; i++) {
			Object style = view.getStyles().get(i);
			result = result || themeInfo.getShapeClass().isInstance(style);
		}
		return result;
	}
}
