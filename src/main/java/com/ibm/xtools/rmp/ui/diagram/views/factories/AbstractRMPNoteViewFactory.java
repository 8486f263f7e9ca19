package com.ibm.xtools.rmp.ui.diagram.views.factories;

import com.ibm.xtools.rmp.ui.diagram.themes.IThemeInfo;
import com.ibm.xtools.rmp.ui.diagram.util.ViewFactoryThemeHelper;

import org.eclipse.gmf.runtime.diagram.ui.view.factories.NoteViewFactory;
import org.eclipse.gmf.runtime.notation.View;

/**
 * Initializes a note with RMP defaults.
 */
public abstract class AbstractRMPNoteViewFactory
	extends NoteViewFactory {

	/*
	 * Applies the theme defaults from the workspace viewer preference store.
	 */
	@Override
	protected void initializeFromPreferences(View view) {
		ViewFactoryThemeHelper.initializeFromPreferences(view, getThemeInfo(), ViewFactoryThemeHelper
			.getWorkspaceViewerPreferenceStore(view.getDiagram()));
	};

	/**
	 * Access to the theme information for the view.
	 * 
	 * @return the theme information
	 */
	protected abstract IThemeInfo getThemeInfo();

}
