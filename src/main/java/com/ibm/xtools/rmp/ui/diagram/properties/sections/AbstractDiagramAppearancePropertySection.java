/*
 * Base properties section for a diagram's theme appearance. It builds a row holding the
 * applied-theme label, a painted drop-down canvas and a remove button. It also keeps that label in
 * step with the diagram viewer's workspace preference store. setInput resolves the diagram edit
 * part, registers PropertyStoreListener on that store and shows the default theme name. Later
 * changes to the applied-theme property reach handleWorkspacePropertyChanged through that
 * listener. Applying or removing a theme runs a command through the shared operation history and
 * logs any ExecutionException, and dispose detaches the listener.
 */
package com.ibm.xtools.rmp.ui.diagram.properties.sections;

import com.ibm.xtools.rmp.ui.diagram.internal.UIDiagramPlugin;
import com.ibm.xtools.rmp.ui.diagram.internal.UIDiagramStatusCodes;
import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramMessages;
import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramPluginImages;
import com.ibm.xtools.rmp.ui.diagram.themes.ApplyTestThemeCommand;
import com.ibm.xtools.rmp.ui.diagram.themes.ApplyThemeCommand;
import com.ibm.xtools.rmp.ui.diagram.themes.DefaultTheme;
import com.ibm.xtools.rmp.ui.diagram.themes.SampleImage;
import com.ibm.xtools.rmp.ui.diagram.themes.SetAppliedThemePreference;

import java.util.Collections;
import java.util.Iterator;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.OperationHistoryFactory;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gmf.runtime.common.core.command.ICommand;
import org.eclipse.gmf.runtime.common.core.util.Log;
import org.eclipse.gmf.runtime.diagram.ui.editparts.DiagramEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramGraphicalViewer;
import org.eclipse.gmf.runtime.diagram.ui.parts.IDiagramWorkbenchPart;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.IWorkbenchPart;

public abstract class AbstractDiagramAppearancePropertySection extends
		AbstractShapeAppearancePropertySection {

	protected CLabel lblAppliedThemeName;
	Button btnRemove;

	/**
	 * One listener instance is both added and removed, so removal matches the registration made in
	 * setInput.
	 */
	private PropertyStoreListener propertyListener = new PropertyStoreListener();
	/**
	 * Holds the viewer's store between setInput and dispose; it stays null if no part was
	 * available.
	 */
	protected IPreferenceStore workspaceViewerProperties = null;

	/**
	 * Lays out the message label, name label, a 17x17 drop-down canvas and a 19x19 remove button
	 * from left to right with FormAttachments. It returns the name label, not the composite.
	 */
	@Override
	protected Composite createAppearanceSelectionControls(final int appType) {
		CLabel lblAppliedThemeMessage = getWidgetFactory().createCLabel(
				composite, UIDiagramMessages.AppliedTheme);

		lblAppliedThemeName = getWidgetFactory()
				.createCLabel(composite, "");//$NON-NLS-1$
		FormData formData = new FormData();
		formData.left = new FormAttachment(lblAppliedThemeMessage, 0,
				SWT.RIGHT);
		lblAppliedThemeName.setLayoutData(formData);

		Canvas canvasThemesDropDown = new Canvas(composite, SWT.FLAT);
		
		canvasThemesDropDown.addListener(SWT.Paint, new Listener() {
			public void handleEvent(Event e) {
				onDropDownCanvasPaint(e);
			}
		});
		formData = new FormData(17, 17);
		formData.left = new FormAttachment(lblAppliedThemeName, 0,
				SWT.RIGHT);
		canvasThemesDropDown.setLayoutData(formData);

		// The canvas still paints in read-only mode but gets no mouse listener, so clicks do
		// nothing.
		if (!isReadOnly()) {
			canvasThemesDropDown.addMouseListener(new MouseAdapter() {
				public void mouseDown(MouseEvent e) {
					onDropDownMouseDown(e, appType, lblAppliedThemeName);
				}
			});
		}

		btnRemove = new Button(composite, SWT.PUSH);
		btnRemove.setImage(UIDiagramPluginImages.getDescriptor(
				"icons/remove.gif").createImage()); //$NON-NLS-1$

		btnRemove.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				removeAppliedThemePreference();
			}
		});

		// The bottom attachment at SWT.CENTER centres the button vertically on the canvas.
		formData = new FormData(19, 19);
		formData.left = new FormAttachment(canvasThemesDropDown, 0,
				SWT.RIGHT);
		formData.bottom = new FormAttachment(canvasThemesDropDown, 0,
				SWT.CENTER);
		btnRemove.setLayoutData(formData);

		return lblAppliedThemeName;
	}

	@Override
	protected int getAppearanceType() {
		return SampleImage.THEME;
	}

	@Override
	protected String getDefaultName() {

		// super.getSingleInput is used because this class's own override returns the diagram's
		// primary child, not the DiagramEditPart this cast needs.
		DiagramEditPart diagramEP = (DiagramEditPart) super.getSingleInput();
		String name = DefaultTheme.getDefaultThemeName(getThemeInfo()
				.getScopeContext(), ((DiagramGraphicalViewer) diagramEP
				.getViewer())
				.getWorkspaceViewerPreferenceStore(), false);

		return name;
	}

	@Override
	protected String getDropDownLastSelectionMsg() {
		return UIDiagramMessages.ThemeDetailsOption;
	}

	@Override
	protected void updateProperties(String themeName) {
		ICommand command = getApplyThemeCommand(
				(DiagramEditPart) super.getSingleInput(), themeName);
		// An overriding getApplyThemeCommand may return null; then nothing is executed.
		if (command != null) {
			try {
				OperationHistoryFactory.getOperationHistory().execute(command,
						new NullProgressMonitor(), null);
			} catch (ExecutionException e) {
				Log.error(UIDiagramPlugin.getInstance(), UIDiagramStatusCodes.COMMAND_FAILURE, e.getLocalizedMessage(), e);
				
			}
		}
	}

	protected void removeAppliedThemePreference() {
		// An empty theme name is what clears the applied theme preference on the diagram model.
		SetAppliedThemePreference preference = new SetAppliedThemePreference(
				"", (Diagram) ((DiagramEditPart) super.getSingleInput()).getModel());
		try {
			OperationHistoryFactory.getOperationHistory().execute(preference,
					new NullProgressMonitor(), null);
		} catch (ExecutionException e) {
			Log.error(UIDiagramPlugin.getInstance(), UIDiagramStatusCodes.COMMAND_FAILURE, e.getLocalizedMessage(), e);
			
		}
	}

	protected class PropertyStoreListener implements IPropertyChangeListener {
		public void propertyChange(PropertyChangeEvent event) {
			handleWorkspacePropertyChanged(event);
		}
	}

	/**
	 * Listener on Workspace Preferences. Track changes of the applied theme
	 * preference and update the properties section to reflect the new applied
	 * theme selection.
	 * 
	 * @param event
	 */
	protected void handleWorkspacePropertyChanged(PropertyChangeEvent event) {
		// Only the applied-theme key is handled; every other preference change is ignored.
		if ("diagram.appliedtheme".equals(event.getProperty())) { //$NON-NLS-1$
			// The store can still notify after the section's widgets are disposed, so the label is
			// checked first.
			if(!lblAppliedThemeName.isDisposed()) {
				// A null new value is shown as an empty name, which also keeps the length check
				// below from failing.
				String newValue = ((event.getNewValue() == null) ? ""	//$NON-NLS-1$
						: event.getNewValue().toString());
				lblAppliedThemeName.setText(newValue);
				lblAppliedThemeName.setSize(lblAppliedThemeName.computeSize(SWT.DEFAULT,
						SWT.DEFAULT, true));
				// The remove button is enabled only when a theme name is shown; for example, ""
				// disables it.
				btnRemove.setEnabled(newValue != null && newValue.length() > 0);
				
				// The label's size changed, so the composite must lay out again to move the canvas
				// and button next to it.
				composite.layout(true);
			}
		}
	}

	private void initWorkspacePropertyListener() {
		IDiagramWorkbenchPart editor = (IDiagramWorkbenchPart) getPart();
		// With no part, no listener is registered and workspaceViewerProperties stays null.
		if (editor == null) {
			return;
		}
		DiagramGraphicalViewer viewer = (DiagramGraphicalViewer) editor
				.getDiagramGraphicalViewer();
		workspaceViewerProperties = viewer
				.getWorkspaceViewerPreferenceStore();
		workspaceViewerProperties.addPropertyChangeListener(propertyListener);
	}

	private void removeWorkspacePropertyListener() {
		if (workspaceViewerProperties != null) {
			workspaceViewerProperties
					.removePropertyChangeListener(propertyListener);
			workspaceViewerProperties = null;
		}
		// Dropping the listener reference means a later setInput on this instance would register
		// null, so this is meant to run only from dispose.
		propertyListener = null;
	}

	protected ICommand getApplyThemeCommand(DiagramEditPart diagramEP,
			String themeName) {
		return new ApplyThemeCommand(diagramEP, getThemeInfo(), themeName);
	}

	@Override
	public void setInput(final IWorkbenchPart part, ISelection selection) {
		// super.setInput must run first so getSingleInput and getDefaultName see the new
		// selection.
		super.setInput(part, selection);
		initWorkspacePropertyListener();
		String defaultName = getDefaultName();
		// A null default name is shown as an empty label.
		lblAppliedThemeName.setText(defaultName != null ? defaultName : "");//$NON-NLS-1$
	}

	@Override
	protected Iterator<IGraphicalEditPart> getInputIterator() {
		// Iterates the diagram's primary edit parts; with no diagram input it yields an empty
		// iterator.
		DiagramEditPart diagram = (DiagramEditPart) super.getSingleInput();
		return diagram != null ? diagram.getPrimaryEditParts().iterator()
				: Collections.EMPTY_LIST.iterator();
	}

	@Override
	public IGraphicalEditPart getSingleInput() {
		// Returns the diagram's primary child edit part, not the diagram itself, or null when
		// there is no input.
		DiagramEditPart diagram = (DiagramEditPart) super.getSingleInput();
		if (diagram != null) {
			return (IGraphicalEditPart) diagram.getPrimaryChildEditPart();
		}
		return null;
	}

	/**
	 * Hook method for subclasses to get the model object from the selected
	 * element.
	 * 
	 * @param object
	 *            the selected object
	 * @return the corresponding model object to be edited
	 */
	protected EObject adapt(Object object) {
		// Graphical edit parts adapt to their notation View; other adaptables adapt to EObject,
		// and non-adaptables give null.
		if (object instanceof IAdaptable) {
			if (object instanceof IGraphicalEditPart) {
				return (EObject) ((IAdaptable) object).getAdapter(View.class);
			}
			return (EObject) ((IAdaptable) object).getAdapter(EObject.class);
		}
		return null;
	}

	@Override
	protected String getBorderGroupName() {
		return UIDiagramMessages.ConnectionAppearanceDetails_LineGroupName;
	}

	/**
	 * The no-argument command factories give the superclass unconfigured theme commands, separate
	 * from the configured overload above.
	 */
	@Override
	protected ICommand getApplyThemeCommand() {
		return new ApplyThemeCommand();
	}

	@Override
	protected ICommand getApplyTestThemeCommand() {
		return new ApplyTestThemeCommand();
	}

	@Override
	public void dispose() {
		// The listener is removed before super.dispose so the store cannot call back into disposed
		// widgets.
		removeWorkspacePropertyListener();
		super.dispose();

	}
}
