package com.ibm.xtools.rmp.ui.diagram.tests;

import com.ibm.xtools.rmp.ui.diagram.actions.AbstractAddToAppearancesAction;
import com.ibm.xtools.rmp.ui.diagram.actions.AbstractApplyAppearanceAction;
import com.ibm.xtools.rmp.ui.diagram.actions.AbstractApplyAppearanceContributionItem;
import com.ibm.xtools.rmp.ui.diagram.actions.AbstractApplyThemeAction;
import com.ibm.xtools.rmp.ui.diagram.actions.AbstractApplyThemeContributionItem;
import com.ibm.xtools.rmp.ui.diagram.actions.AbstractColorContributionItem;
import com.ibm.xtools.rmp.ui.diagram.actions.AbstractFillColorContributionItem;
import com.ibm.xtools.rmp.ui.diagram.internal.layers.LayersView;
import com.ibm.xtools.rmp.ui.diagram.layers.ILayeredDiagramEditor;
import com.ibm.xtools.rmp.ui.diagram.layers.LayersManager;
import com.ibm.xtools.rmp.ui.diagram.preferences.MessageFeedbackPreferencePage;
import com.ibm.xtools.rmp.ui.diagram.preferences.SelectionFeedbackPreferencePage;
import com.ibm.xtools.rmp.ui.diagram.themes.ApplyThemeCommand;
import com.ibm.xtools.rmp.ui.diagram.themes.IThemeInfo;
import com.ibm.xtools.rmp.ui.diagram.themes.Theme;
import com.ibm.xtools.rmp.ui.diagram.tools.ConnectionCreationToolWithFeedback;
import com.ibm.xtools.rmp.ui.diagram.tools.ShapeCreationToolWithFeedback;
import com.ibm.xtools.rmp.ui.diagram.util.SelectInDiagramUtil;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.IOperationHistory;
import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.core.commands.operations.OperationHistoryFactory;
import org.eclipse.gef.EditDomain;
import org.eclipse.gmf.runtime.common.ui.action.AbstractActionHandler;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPage;

/**
 * Starts the host with the plug-in and opens the diagram window a host's editor gives:
 * a small diagram with the Layers view beside it, the theme, appearance and colour tool
 * items above it, and menus to apply and edit themes and appearances, undo and redo,
 * and open the Preferences window with the plug-in's pages. The diagram's parts show the
 * plug-in's feedback, and the Palette menu picks its creation tools. The editor, the theme
 * info, the message-feedback store and the subclasses of the plug-in's actions are the
 * calling diagram plug-in's, as such a caller makes them.
 */
public final class Example {

	/** the calling plug-in's diagram editor, which supports layers */
	static class LayeredEditor extends FeedbackEditor implements ILayeredDiagramEditor {

		public boolean supportsLayers() {
			return true;
		}
	}

	private Example() {
	}

	public static void main(String[] args) throws Exception {
		PluginHost.start();
		Display display = Display.getDefault();
		SampleThemeInfo themeInfo = new SampleThemeInfo(FeedbackEditor.PLUGIN);
		themeInfo.getPredefinedThemes().initPredefinedThemes(themeInfo.getScopeContext());

		Shell shell = new Shell(display);
		shell.setText("Diagram"); //$NON-NLS-1$
		shell.setLayout(new GridLayout());
		ToolBarManager tools = new ToolBarManager(SWT.FLAT);
		tools.createControl(shell);
		SashForm sash = new SashForm(shell, SWT.HORIZONTAL);
		sash.setLayoutData(new GridData(GridData.FILL_BOTH));
		SampleDiagram sample = new SampleDiagram();
		LayeredEditor editor = FeedbackEditor.open(new LayeredEditor(), sample, sash);
		LayersManager.createInstance(sample.diagram).initializeOptionalDiagramEditor(editor);
		Composite side = new Composite(sash, SWT.NONE);
		side.setLayout(new GridLayout());
		ToolBarManager layerTools = new ToolBarManager(SWT.FLAT);
		layerTools.createControl(side);
		Composite layers = new Composite(side, SWT.NONE);
		layers.setLayoutData(new GridData(GridData.FILL_BOTH));
		LayersView layersView = new LayersView();
		layersView.init(HostPage.viewSite(layersView, editor, shell, layerTools));
		layersView.createPartControl(layers);
		layerTools.update(true);
		sash.setWeights(new int[] {3, 2});

		IWorkbenchPage page = HostPage.of(editor, shell);
		tools.add(new AbstractApplyThemeContributionItem(page, "themeContributionItem") { //$NON-NLS-1$

			public IThemeInfo getThemeInfo() {
				return themeInfo;
			}
		});
		tools.add(new AbstractApplyAppearanceContributionItem(page, "appearanceContributionItem") { //$NON-NLS-1$

			public IThemeInfo getThemeInfo() {
				return themeInfo;
			}
		});
		for (String id : new String[] {"fontColorContributionItem", "lineColorContributionItem"}) { //$NON-NLS-1$ //$NON-NLS-2$
			tools.add(new AbstractColorContributionItem(page, id) {

				protected IThemeInfo getThemeInfo() {
					return themeInfo;
				}
			});
		}
		tools.add(new AbstractFillColorContributionItem(page) {

			protected IThemeInfo getThemeInfo() {
				return themeInfo;
			}
		});
		tools.update(true);

		IOperationHistory history = OperationHistoryFactory.getOperationHistory();
		IUndoContext undoContext = editor.getAdapter(IUndoContext.class);
		Menu bar = new Menu(shell, SWT.BAR);
		shell.setMenuBar(bar);
		Menu edit = menu(bar, "&Edit"); //$NON-NLS-1$
		item(edit, "&Undo", () -> history.undo(undoContext, null, null)); //$NON-NLS-1$
		item(edit, "&Redo", () -> history.redo(undoContext, null, null)); //$NON-NLS-1$
		Menu diagram = menu(bar, "&Diagram"); //$NON-NLS-1$
		Menu themes = menu(diagram, "Apply &Theme"); //$NON-NLS-1$
		for (String name : Theme.getThemeNames(themeInfo.getScopeContext())) {
			item(themes, name, () -> history.execute(new ApplyThemeCommand(editor.getDiagramEditPart(), themeInfo, name),
				null, null));
		}
		action(diagram, new AbstractApplyThemeAction(page, true) {

			protected IThemeInfo getThemeInfo() {
				return themeInfo;
			}
		});
		action(diagram, new AbstractApplyThemeAction(page, false) {

			protected IThemeInfo getThemeInfo() {
				return themeInfo;
			}
		});
		action(diagram, new AbstractApplyAppearanceAction(page) {

			public IThemeInfo getThemeInfo() {
				return themeInfo;
			}
		});
		action(diagram, new AbstractAddToAppearancesAction(page) {

			public IThemeInfo getThemeInfo() {
				return themeInfo;
			}
		});
		item(diagram, "&Highlight Selection", () -> SelectInDiagramUtil.showSelectionFeedback( //$NON-NLS-1$
			editor.getDiagramGraphicalViewer().getFocusEditPart(), true));
		EditDomain domain = (EditDomain) editor.getDiagramEditDomain();
		Menu palette = menu(bar, "&Palette"); //$NON-NLS-1$
		item(palette, "&Select", () -> domain.loadDefaultTool()); //$NON-NLS-1$
		item(palette, "&Class", () -> domain.setActiveTool(new ShapeCreationToolWithFeedback(FeedbackEditor.CLASS, true, 100, 60))); //$NON-NLS-1$
		item(palette, "&Reference", () -> domain.setActiveTool(new ConnectionCreationToolWithFeedback(FeedbackEditor.REFERENCE))); //$NON-NLS-1$
		item(menu(bar, "&Window"), "&Preferences...", () -> openPreferences(shell)); //$NON-NLS-1$ //$NON-NLS-2$

		shell.setSize(900, 480);
		shell.open();
		while (!shell.isDisposed()) {
			try {
				if (!display.readAndDispatch()) {
					display.sleep();
				}
			} catch (RuntimeException e) {
				// as the workbench's loop does, report and go on
				e.printStackTrace();
			}
		}
		display.dispose();
		System.exit(0);
	}

	private static void openPreferences(Shell shell) {
		SelectionFeedbackPreferencePage selectionFeedback = new SelectionFeedbackPreferencePage();
		selectionFeedback.setTitle("Selection Feedback"); //$NON-NLS-1$

		MessageFeedbackPreferencePage messageFeedback = new MessageFeedbackPreferencePage();
		messageFeedback.setPreferenceStore(FeedbackEditor.STORE);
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

	/** a menu item that runs the action on the selection of the moment, enabled as the action says */
	private static void action(Menu menu, AbstractActionHandler action) {
		MenuItem item = new MenuItem(menu, SWT.PUSH);
		item.setText(action.getText());
		item.addListener(SWT.Selection, e -> action.run());
		menu.addListener(SWT.Show, e -> {
			action.refresh();
			item.setEnabled(action.isEnabled());
		});
	}
}
