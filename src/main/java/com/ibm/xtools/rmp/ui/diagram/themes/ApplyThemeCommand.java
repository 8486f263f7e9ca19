package com.ibm.xtools.rmp.ui.diagram.themes;

import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramMessages;
import com.ibm.xtools.rmp.ui.diagram.internal.themes.EdgeAppearanceContainerContext;
import com.ibm.xtools.rmp.ui.diagram.internal.themes.ShapeAppearanceContainerContext;

import java.util.Iterator;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.common.core.command.CompositeCommand;
import org.eclipse.gmf.runtime.common.core.command.ICommand;
import org.eclipse.gmf.runtime.diagram.ui.editparts.DiagramEditPart;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.Shape;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.osgi.util.NLS;

/**
 * <p>
 * The <i>ApplyThemeCommand</i> applies a theme to all nodes, links and
 * decorations of the specified <i>diagram</i>. This is a composite command. The
 * theme name is used to find the most suitable appearance for each graphical
 * element. Suitability is determined by looking at the graphical element's
 * element type. ApplyThemeCommand derives the element type by comparing the
 * graphical element's structural feature values with the ones of the element
 * type. The most suitable appearance is used as found in the Preferences Store
 * for the specified theme.
 * </p>
 * 
 */
public class ApplyThemeCommand
	extends CompositeCommand {

	/** The info about the theme */
	protected IThemeInfo themeInfo;

	/** The name of the theme to apply */
	protected String themeName;

	/** Editing domain for the command */
	private TransactionalEditingDomain editingDomain;

	private Diagram diagram;

	/**
	 * Constructor taking diagram, theme info and theme name.
	 * 
	 * @param diagramEditPart
	 *            the diagram edit part.
	 * @param themeInfo
	 *            the theme info.
	 * @param themeName
	 *            the theme name.
	 */
	public ApplyThemeCommand(DiagramEditPart diagramEditPart, IThemeInfo themeInfo, String themeName) {
		this(diagramEditPart != null ? diagramEditPart.getEditingDomain() : null,
			diagramEditPart != null ? (Diagram) diagramEditPart.getModel() : null,
			themeInfo,
			themeName);
	}

	/**
	 * Empty constructor.
	 */
	public ApplyThemeCommand() {
		this(null, null, null, null);
	}

	public ApplyThemeCommand(TransactionalEditingDomain domain, Diagram diagram, IThemeInfo themeInfo,
			String themeName) {
		super(NLS.bind(UIDiagramMessages.ApplyTheme_CommandText, themeName));
		this.editingDomain = domain;
		this.diagram = diagram;
		this.themeInfo = themeInfo;
		this.themeName = themeName;
	}

	/**
	 * Sets the diagram edit part to which all the changes will be applied.
	 * 
	 * @param diagramEditPart
	 *            the diagram edit part.
	 */
	public void setDiagramEditPart(DiagramEditPart diagramEditPart) {
		this.editingDomain = diagramEditPart.getEditingDomain();
		this.diagram = (Diagram) diagramEditPart.getModel();
	}

	/**
	 * Sets the theme info.
	 * 
	 * @param themeInfo
	 *            the theme info.
	 */
	public void setThemeInfo(IThemeInfo themeInfo) {
		this.themeInfo = themeInfo;
	}

	/**
	 * Sets the theme name.
	 * 
	 * @param name
	 *            the theme name
	 */
	public void setThemeName(String name) {
		this.themeName = name;
	}

	/**
	 * Always executable; the child commands are only collected on execution.
	 * 
	 * @see org.eclipse.gef.commands.Command#canExecute()
	 */
	@Override
	public boolean canExecute() {
		return true;
	}

	/**
	 * Does the work associated with this assembly command.
	 * 
	 * @param progressMonitor
	 *            The progress monitor.
	 * @param info
	 *            The IAdaptable (that's not used here).
	 */
	@Override
	protected CommandResult doExecuteWithResult(IProgressMonitor progressMonitor, IAdaptable info)
			throws ExecutionException {
		if (this.themeName != null) {
			addShapeApplyAppCommands(diagram);
			// then theme all the edges of the diagram
			Iterator<View> iter = diagram.getEdges().iterator();

			while (iter.hasNext()) {
				View view = iter.next();
				addApplyAppearanceCommands(view, false);
			}
			if (!isEmpty()) {
				// These commands should be added to the end...
				add(new SetAppliedThemePreference(themeName, diagram));
				return super.doExecuteWithResult(progressMonitor, info);
			}
		}
		return CommandResult.newCancelledCommandResult();
	}

	/**
	 * Adds commands to theme shapes. Needed because shapes can be children of
	 * other shapes to see if we even need to theme them.
	 * 
	 * @param view
	 *            The parent view
	 */
	protected void addShapeApplyAppCommands(View view) {
		Iterator<View> iter = view.getChildren().iterator();
		while (iter.hasNext()) {
			View nextView = iter.next();
			if (hasStyles(nextView)) {
				addApplyAppearanceCommands(nextView, true);
			}
			addShapeApplyAppCommands(nextView);
		}
	}

	/**
	 * Returns true if this view has styles that we care about
	 * 
	 * @param view
	 *            view to check
	 * @return false if this view has no style/behavior we care about, true if
	 *         it does
	 */
	protected boolean hasStyles(View view) {
		boolean result = themeInfo.getShapeClass().isInstance(view) || view instanceof Shape;
		if (!result) {
			int i = 0;
			while (i < view.getStyles().size() && !result) {
				Object style = view.getStyles().get(i);
				result = themeInfo.getShapeClass().isInstance(style);
				i++;
			}
		}

		return result;
	}

	/**
	 * Adds an ApplyAppearanceCommand for the view. Uses the theme to figure
	 * out which appearance should be applied via this command.
	 * 
	 * @param view
	 *            the view element to gather information from
	 * @param isShape
	 *            whether or not the view represents a shape
	 */
	protected void addApplyAppearanceCommands(View view, final boolean isShape) {
		// Find the default appearance that corresponds to this element from
		// the theme and apply it
		Theme theme = new Theme(themeName, this.themeInfo.getScopeContext());
		String appearanceName = theme.findAppearanceForElement(view, themeInfo, isShape);
		IEclipsePreferences appearance = null;
		if (appearanceName != null) {
			if (isShape) {
				appearance = new ShapeAppearanceContainerContext(themeInfo.getScopeContext())
					.getNode(appearanceName);
			} else {
				appearance = new EdgeAppearanceContainerContext(themeInfo.getScopeContext())
					.getNode(appearanceName);
			}
			if (appearance != null) {
				// Only apply appearances that still exist
				add(getApplyAppearanceCommand(view, appearance, isShape));
			}
		}
	}

	/**
	 * Gets the command for applying the default appearance.
	 * 
	 * @param view
	 *            the view.
	 * @param pref
	 *            the preferences.
	 * @param isShape
	 *            whether or not it's a shape.
	 * @return the host command.
	 */
	protected ICommand getApplyAppearanceCommand(View view, IEclipsePreferences pref,
			final boolean isShape) {
		return new ApplyAppearanceToViewCommand(editingDomain, view, pref, isShape, true,
			themeName, themeInfo);
	}
}
