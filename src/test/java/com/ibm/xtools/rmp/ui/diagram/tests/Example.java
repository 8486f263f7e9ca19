package com.ibm.xtools.rmp.ui.diagram.tests;

import com.ibm.xtools.rmp.ui.diagram.actions.AbstractAddToAppearancesAction;
import com.ibm.xtools.rmp.ui.diagram.actions.AbstractApplyAppearanceAction;
import com.ibm.xtools.rmp.ui.diagram.actions.AbstractApplyAppearanceContributionItem;
import com.ibm.xtools.rmp.ui.diagram.actions.AbstractApplyThemeAction;
import com.ibm.xtools.rmp.ui.diagram.actions.AbstractApplyThemeContributionItem;
import com.ibm.xtools.rmp.ui.diagram.actions.AbstractColorContributionItem;
import com.ibm.xtools.rmp.ui.diagram.actions.AbstractFillColorContributionItem;
import com.ibm.xtools.rmp.ui.diagram.actions.ViewHeadersAction;
import com.ibm.xtools.rmp.ui.diagram.actions.CreateViewAndElementAction;
import com.ibm.xtools.rmp.ui.diagram.actions.ShowPropertiesDialogAction;
import com.ibm.xtools.rmp.ui.diagram.internal.decorators.ViewProblemFinder;
import com.ibm.xtools.rmp.ui.diagram.editparts.DiagramEditPart;
import com.ibm.xtools.rmp.ui.diagram.ilvlayout.RMPPerformLayoutCommand;
import com.ibm.xtools.rmp.ui.diagram.internal.layers.LayersView;
import com.ibm.xtools.rmp.ui.diagram.internal.quickfix.AbstractShowProblemsInDiagramAction;
import com.ibm.xtools.rmp.ui.diagram.internal.tooltips.DomainEventDispatcherWithEnhancedTooltips;
import com.ibm.xtools.rmp.ui.diagram.layers.ILayeredDiagramEditor;
import com.ibm.xtools.rmp.ui.diagram.layers.LayersManager;
import com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.GraphLayout;
import com.ibm.xtools.rmp.ui.diagram.preferences.MessageFeedbackPreferencePage;
import com.ibm.xtools.rmp.ui.diagram.preferences.SelectionFeedbackPreferencePage;
import com.ibm.xtools.rmp.ui.diagram.statusline.StatusLineAutosizedContributionItem;
import com.ibm.xtools.rmp.ui.diagram.statusline.StatusLineReadOnlyContributionItem;
import com.ibm.xtools.rmp.ui.diagram.properties.sections.GraphLayoutPropertySection;
import com.ibm.xtools.rmp.ui.diagram.properties.sections.LabelLayoutPropertySection;
import com.ibm.xtools.rmp.ui.diagram.properties.sections.LinkLayoutPropertySection;
import com.ibm.xtools.rmp.ui.diagram.themes.ApplyThemeCommand;
import com.ibm.xtools.rmp.ui.diagram.themes.IThemeInfo;
import com.ibm.xtools.rmp.ui.diagram.themes.Theme;
import com.ibm.xtools.rmp.ui.diagram.tools.ConnectionCreationToolWithFeedback;
import com.ibm.xtools.rmp.ui.diagram.tools.ShapeCreationToolWithFeedback;
import com.ibm.xtools.rmp.ui.diagram.util.SelectInDiagramUtil;
import com.ibm.xtools.rmp.ui.internal.quickfix.AbstractShowProblemsDialog;
import com.ibm.xtools.rmp.ui.internal.tooltips.AbstractTooltipProviderFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.IOperationHistory;
import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.core.commands.operations.OperationHistoryFactory;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.gef.EditDomain;
import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.gef.ui.parts.ScrollingGraphicalViewer;
import org.eclipse.gmf.runtime.common.ui.action.AbstractActionHandler;
import org.eclipse.gmf.runtime.diagram.ui.editparts.DiagramRootEditPart;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.gmf.runtime.diagram.ui.services.decorator.DecoratorService;
import org.eclipse.gmf.runtime.emf.type.core.MetamodelType;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.jface.action.StatusLineManager;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.viewers.StructuredSelection;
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
import org.eclipse.ui.views.properties.tabbed.AbstractPropertySection;

/**
 * Starts the host with the plug-in and opens the diagram window a host's editor gives:
 * a small diagram with the Layers view and the diagram's layout properties beside it, the
 * theme, appearance and colour tool items above it, and menus to apply and edit themes
 * and appearances, arrange the diagram, undo and redo, show the header strips and zoom,
 * and open the Preferences window with the plug-in's pages; the diagram shows rich tooltips and the problem markers of its
 * model, its context menu creates a class at the mouse and shows properties and problems,
 * and a status line says whether the editor is writable and the selection autosized. The
 * diagram's parts show the plug-in's feedback, and the Palette menu picks its creation
 * tools. Diagram > Morph Sample opens a second diagram window whose context menu converts
 * elements to other types. The editor, the theme info, the layout factory, the
 * message-feedback store and the subclasses of the plug-in's actions are the calling
 * diagram plug-in's, as such a caller makes them.
 */
public final class Example {

	/** the calling plug-in's diagram editor, which supports layers and carries header strips */
	static class LayeredEditor extends FeedbackEditor implements ILayeredDiagramEditor {

		public boolean supportsLayers() {
			return true;
		}

		@Override
		protected ScrollingGraphicalViewer createScrollingGraphicalViewer() {
			return SampleDiagram.headerViewer();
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
		sample.nameShapes();
		AbstractTooltipProviderFactory.addFactory(SampleProviders.tooltips(sample.domain));
		DecoratorService.getInstance().addProvider(SampleProviders.problemDecorators(new ArrayList<>()));
		IFile model = sample.putModelInWorkspace("example"); //$NON-NLS-1$
		model.deleteMarkers(null, true, 0);
		model.createMarker(IMarker.PROBLEM, Map.of(IMarker.SEVERITY, IMarker.SEVERITY_ERROR, IMarker.MESSAGE,
			"Order has no key", "elementId", "//Order")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		model.createMarker(IMarker.PROBLEM, Map.of(IMarker.SEVERITY, IMarker.SEVERITY_WARNING, IMarker.MESSAGE,
			"Customer is unused", "elementId", "//Customer")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		LayeredEditor editor = FeedbackEditor.open(new LayeredEditor(), sample, sash);
		((FigureCanvas) editor.getDiagramGraphicalViewer().getControl()).getLightweightSystem().setEventDispatcher(
			new DomainEventDispatcherWithEnhancedTooltips(editor.getEditDomain(), editor.getDiagramGraphicalViewer()));
		DiagramEditPart layouts = SampleLayoutFactory.install(editor, GraphLayout.VERTICAL_ORTHOGONAL_HIERARCHICAL_LITERAL);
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
		for (AbstractPropertySection section : new AbstractPropertySection[] {new GraphLayoutPropertySection(),
			new LinkLayoutPropertySection(), new LabelLayoutPropertySection()}) {
			section.createControls(side, null);
			section.setInput(editor, new StructuredSelection(layouts));
			section.refresh();
		}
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
		Menu view = menu(bar, "&View"); //$NON-NLS-1$
		ViewHeadersAction headers = new ViewHeadersAction(page);
		headers.init();
		new ActionContributionItem(headers).fill(view, -1);
		ZoomManager zoom = ((DiagramRootEditPart) editor.getDiagramGraphicalViewer().getRootEditPart()).getZoomManager();
		item(view, "Zoom &In", () -> zoom.setZoom(zoom.getZoom() * 1.25)); //$NON-NLS-1$
		item(view, "Zoom &Out", () -> zoom.setZoom(zoom.getZoom() / 1.25)); //$NON-NLS-1$
		item(diagram, "Arrange &All", () -> editor.getDiagramGraphicalViewer().getEditDomain().getCommandStack() //$NON-NLS-1$
			.execute(new RMPPerformLayoutCommand(layouts)));
		item(diagram, "&Morph Sample...", () -> openMorphSample(shell, history)); //$NON-NLS-1$
		item(menu(bar, "&Window"), "&Preferences...", () -> openPreferences(shell)); //$NON-NLS-1$ //$NON-NLS-2$
		Menu context = new Menu(editor.getDiagramGraphicalViewer().getControl());
		editor.getDiagramGraphicalViewer().getControl().setMenu(context);
		action(context, new CreateViewAndElementAction(page,
			new MetamodelType("ecore.class", null, "Class", EcorePackage.Literals.ECLASS), "createClass", "New Class")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		for (Menu menu : new Menu[] {diagram, context}) {
			action(menu, new ShowPropertiesDialogAction(page));
			AbstractShowProblemsInDiagramAction problems = new AbstractShowProblemsInDiagramAction(page) {

				protected String getActionId() {
					return "showProblemsInDiagram"; //$NON-NLS-1$
				}

				protected ViewProblemFinder getProblemFinder(View view, EObject object) {
					return new ViewProblemFinder(view, object);
				}

				protected EObject getSemanticEObject(EObject object, IAdaptable adaptable) {
					return object;
				}

				protected AbstractShowProblemsDialog createProblemsDialog(Shell parent, Collection<IMarker> markers) {
					return new AbstractShowProblemsDialog(parent, markers) {
					};
				}
			};
			problems.init();
			action(menu, problems);
		}
		StatusLineManager statusLine = new StatusLineManager();
		statusLine.createControl(shell).setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		statusLine.add(new StatusLineReadOnlyContributionItem(page));
		statusLine.add(new StatusLineAutosizedContributionItem(page));
		statusLine.update(true);

		shell.setSize(1200, 650);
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

	/** opens the diagram window of the calling plug-in's morph sample: Convert to New Element in its context menu */
	private static void openMorphSample(Shell shell, IOperationHistory history) {
		Shell window = new Shell(shell, SWT.SHELL_TRIM);
		window.setText("Morph Sample"); //$NON-NLS-1$
		window.setLayout(new org.eclipse.swt.layout.FillLayout());
		IUndoContext undoContext = new MorphSample("morphsample").open(window).getAdapter(IUndoContext.class); //$NON-NLS-1$
		Menu bar = new Menu(window, SWT.BAR);
		window.setMenuBar(bar);
		Menu edit = menu(bar, "&Edit"); //$NON-NLS-1$
		item(edit, "&Undo", () -> history.undo(undoContext, null, null)); //$NON-NLS-1$
		item(edit, "&Redo", () -> history.redo(undoContext, null, null)); //$NON-NLS-1$
		window.setSize(480, 300);
		window.open();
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
