package com.ibm.xtools.rmp.ui.diagram.tests;

import com.ibm.xtools.rmp.ui.diagram.preferences.MessageFeedbackPreferencePage;
import com.ibm.xtools.rmp.ui.diagram.preferences.SelectionFeedbackPreferencePage;
import com.ibm.xtools.rmp.ui.diagram.themes.ApplyThemeCommand;
import com.ibm.xtools.rmp.ui.diagram.themes.Theme;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.IOperationHistory;
import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.core.commands.operations.OperationHistoryFactory;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramEditor;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

/**
 * Starts the host with the plug-in and opens the diagram window a host's editor gives:
 * a small diagram, with a menu to apply a theme to it, undo and redo, and open the
 * Preferences window with the plug-in's pages. The message-feedback page is set up as a
 * calling diagram plug-in does it: on that plug-in's own store, whose defaults it
 * initializes; the themes are that plug-in's too.
 */
public final class Example {

	private static final String PLUGIN = "com.ibm.xtools.rmp.ui.diagram.example"; //$NON-NLS-1$

	private Example() {
	}

	public static void main(String[] args) throws Exception {
		PluginHost.start();
		Display display = Display.getDefault();
		SampleThemeInfo themeInfo = new SampleThemeInfo(PLUGIN);
		themeInfo.getPredefinedThemes().initPredefinedThemes(themeInfo.getScopeContext());

		Shell shell = new Shell(display);
		shell.setText("Diagram"); //$NON-NLS-1$
		shell.setLayout(new FillLayout());
		DiagramEditor editor = new SampleDiagram().open(shell);
		IOperationHistory history = OperationHistoryFactory.getOperationHistory();
		IUndoContext undoContext = editor.getAdapter(IUndoContext.class);

		Menu bar = new Menu(shell, SWT.BAR);
		shell.setMenuBar(bar);
		Menu edit = menu(bar, "&Edit"); //$NON-NLS-1$
		item(edit, "&Undo", () -> history.undo(undoContext, null, null)); //$NON-NLS-1$
		item(edit, "&Redo", () -> history.redo(undoContext, null, null)); //$NON-NLS-1$
		Menu themes = menu(menu(bar, "&Diagram"), "Apply &Theme"); //$NON-NLS-1$ //$NON-NLS-2$
		for (String name : Theme.getThemeNames(themeInfo.getScopeContext())) {
			item(themes, name, () -> history.execute(new ApplyThemeCommand(editor.getDiagramEditPart(), themeInfo, name),
				null, null));
		}
		item(menu(bar, "&Window"), "&Preferences...", () -> openPreferences(shell)); //$NON-NLS-1$ //$NON-NLS-2$

		shell.setSize(480, 320);
		shell.open();
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		display.dispose();
		System.exit(0);
	}

	private static void openPreferences(Shell shell) {
		SelectionFeedbackPreferencePage selectionFeedback = new SelectionFeedbackPreferencePage();
		selectionFeedback.setTitle("Selection Feedback"); //$NON-NLS-1$

		IPreferenceStore diagramStore = new ScopedPreferenceStore(InstanceScope.INSTANCE, PLUGIN);
		MessageFeedbackPreferencePage.initDefaults(diagramStore);
		MessageFeedbackPreferencePage messageFeedback = new MessageFeedbackPreferencePage();
		messageFeedback.setPreferenceStore(diagramStore);
		messageFeedback.setTitle("Connector Feedback"); //$NON-NLS-1$

		new PreferencesWindow(shell, selectionFeedback, messageFeedback).open();
	}

	private static Menu menu(Menu parent, String text) {
		MenuItem item = new MenuItem(parent, SWT.CASCADE);
		item.setText(text);
		Menu menu = new Menu(item);
		item.setMenu(menu);
		return menu;
	}

	interface Action {

		void run() throws ExecutionException;
	}

	private static void item(Menu menu, String text, Action action) {
		MenuItem item = new MenuItem(menu, SWT.PUSH);
		item.setText(text);
		item.addListener(SWT.Selection, e -> {
			try {
				action.run();
			} catch (ExecutionException exception) {
				exception.printStackTrace();
			}
		});
	}
}
