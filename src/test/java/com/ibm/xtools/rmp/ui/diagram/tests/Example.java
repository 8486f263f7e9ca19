package com.ibm.xtools.rmp.ui.diagram.tests;

import com.ibm.xtools.rmp.ui.diagram.actions.AbstractAddToAppearancesAction;
import com.ibm.xtools.rmp.ui.diagram.actions.AbstractApplyAppearanceAction;
import com.ibm.xtools.rmp.ui.diagram.actions.AbstractApplyAppearanceContributionItem;
import com.ibm.xtools.rmp.ui.diagram.actions.AbstractApplyThemeAction;
import com.ibm.xtools.rmp.ui.diagram.actions.AbstractApplyThemeContributionItem;
import com.ibm.xtools.rmp.ui.diagram.actions.AbstractColorContributionItem;
import com.ibm.xtools.rmp.ui.diagram.actions.AbstractFillColorContributionItem;
import com.ibm.xtools.rmp.ui.diagram.actions.AbstractNavigatorApplyThemeAction;
import com.ibm.xtools.rmp.ui.diagram.actions.AbstractNavigatorMorphActionDelegate;
import com.ibm.xtools.rmp.ui.diagram.actions.CreateViewAndElementAction;
import com.ibm.xtools.rmp.ui.diagram.actions.ShowPropertiesDialogAction;
import com.ibm.xtools.rmp.ui.diagram.actions.ViewHeadersAction;
import com.ibm.xtools.rmp.ui.diagram.ilvlayout.RMPPerformLayoutCommand;
import com.ibm.xtools.rmp.ui.diagram.internal.decorators.ProblemMarkerDecorator;
import com.ibm.xtools.rmp.ui.diagram.internal.decorators.ViewProblemFinder;
import com.ibm.xtools.rmp.ui.diagram.internal.layers.LayersView;
import com.ibm.xtools.rmp.ui.diagram.internal.policies.FixableMarkerPopupPolicy;
import com.ibm.xtools.rmp.ui.diagram.internal.policies.ShowProblemsInDiagramPopupPolicy;
import com.ibm.xtools.rmp.ui.diagram.internal.quickfix.AbstractShowProblemsInDiagramAction;
import com.ibm.xtools.rmp.ui.diagram.internal.tooltips.DomainEventDispatcherWithEnhancedTooltips;
import com.ibm.xtools.rmp.ui.diagram.layers.ILayeredDiagramEditor;
import com.ibm.xtools.rmp.ui.diagram.layers.LayersManager;
import com.ibm.xtools.rmp.ui.diagram.morph.IMorphRules;
import com.ibm.xtools.rmp.ui.diagram.notation.rmpnotation.GraphLayout;
import com.ibm.xtools.rmp.ui.diagram.preferences.MessageFeedbackPreferencePage;
import com.ibm.xtools.rmp.ui.diagram.preferences.SelectionFeedbackPreferencePage;
import com.ibm.xtools.rmp.ui.diagram.properties.sections.AbstractBorderAppearancePropertySection;
import com.ibm.xtools.rmp.ui.diagram.properties.sections.AbstractConnectionAppearancePropertySection;
import com.ibm.xtools.rmp.ui.diagram.properties.sections.AbstractDiagramAppearancePropertySection;
import com.ibm.xtools.rmp.ui.diagram.properties.sections.AbstractShapeAppearancePropertySection;
import com.ibm.xtools.rmp.ui.diagram.statusline.StatusLineAutosizedContributionItem;
import com.ibm.xtools.rmp.ui.diagram.statusline.StatusLineReadOnlyContributionItem;
import com.ibm.xtools.rmp.ui.diagram.themes.AbstractThemeExportWizard;
import com.ibm.xtools.rmp.ui.diagram.themes.AbstractThemeImportWizard;
import com.ibm.xtools.rmp.ui.diagram.themes.ApplyThemeCommand;
import com.ibm.xtools.rmp.ui.diagram.themes.IThemeInfo;
import com.ibm.xtools.rmp.ui.diagram.themes.Theme;
import com.ibm.xtools.rmp.ui.diagram.tools.ConnectionCreationToolWithFeedback;
import com.ibm.xtools.rmp.ui.diagram.tools.ShapeCreationToolWithFeedback;
import com.ibm.xtools.rmp.ui.diagram.util.SelectInDiagramUtil;
import com.ibm.xtools.rmp.ui.diagram.views.factories.AbstractRMPNoteViewFactory;
import com.ibm.xtools.rmp.ui.internal.quickfix.AbstractShowProblemsDialog;
import com.ibm.xtools.rmp.ui.internal.tooltips.AbstractTooltipProviderFactory;

import ilog.views.eclipse.graphlayout.IGrapherEditPart;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.IOperationHistory;
import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.core.commands.operations.ObjectUndoContext;
import org.eclipse.core.commands.operations.OperationHistoryFactory;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.emf.ecore.EAnnotation;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.util.ECrossReferenceAdapter;
import org.eclipse.emf.edit.provider.AdapterFactoryItemDelegator;
import org.eclipse.emf.edit.provider.INotifyChangedListener;
import org.eclipse.emf.edit.provider.ReflectiveItemProviderAdapterFactory;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.emf.transaction.impl.TransactionalEditingDomainImpl;
import org.eclipse.emf.transaction.util.TransactionUtil;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.gef.EditDomain;
import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.gef.ui.parts.ScrollingGraphicalViewer;
import org.eclipse.gmf.runtime.common.ui.action.AbstractActionHandler;
import org.eclipse.gmf.runtime.diagram.core.services.ViewService;
import org.eclipse.gmf.runtime.diagram.ui.editparts.DiagramRootEditPart;
import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramEditorInput;
import org.eclipse.gmf.runtime.diagram.ui.parts.IDiagramGraphicalViewer;
import org.eclipse.gmf.runtime.diagram.ui.services.decorator.DecoratorService;
import org.eclipse.gmf.runtime.diagram.ui.type.DiagramNotationType;
import org.eclipse.gmf.runtime.emf.core.util.EObjectAdapter;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;
import org.eclipse.gmf.runtime.emf.type.core.MetamodelType;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IMarkerResolution;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.operations.RedoActionHandler;
import org.eclipse.ui.operations.UndoActionHandler;
import org.eclipse.ui.part.EditorActionBarContributor;
import org.eclipse.ui.part.ViewPart;
import org.osgi.framework.FrameworkUtil;

/**
 * Starts the host with the plug-in and runs the workbench, whose window shows what a
 * calling diagram plug-in gives it, in that plug-in's perspective: its diagram editor on a
 * small diagram, with the plug-in's Layers view beside it and the Properties and Problems
 * views below. The editor's tool bar items apply themes, appearances and colours; its
 * menus apply and edit themes and appearances, arrange the diagram, show the header strips,
 * zoom and pick the creation tools; its context menu creates a class at the mouse and shows
 * properties and problems; and its status line says whether the editor is writable and the
 * selection autosized. The diagram shows rich tooltips and the problem markers of its
 * model, and its parts the plug-in's feedback. The Properties view shows the calling
 * plug-in's appearance and layout sections, File > Import and Export its theme wizards, and
 * Window > Preferences the plug-in's pages. Diagram > Morph Sample opens a second diagram
 * window whose context menu converts elements to other types. The editor, its contributor,
 * the perspective, the theme info, the layout factory, the view provider, the sections, the
 * wizards and the subclasses of the plug-in's actions are the calling plug-in's, declared
 * in its plugin.xml as such a caller declares them.
 */
public final class Example {

	/**
	 * This id, and the two below, must match the ids declared in the calling plug-in's plugin.xml.
	 */
	static final String PERSPECTIVE = "com.ibm.xtools.rmp.ui.diagram.example.perspective"; //$NON-NLS-1$

	static final String EDITOR = "com.ibm.xtools.rmp.ui.diagram.example.editor"; //$NON-NLS-1$

	/** the calling plug-in's themes */
	static final SampleThemeInfo THEMES = new SampleThemeInfo(FeedbackEditor.PLUGIN);

	static final String NAVIGATOR = "com.ibm.xtools.rmp.ui.diagram.example.navigator"; //$NON-NLS-1$

	/** the models of the workspace projects */
	static final List<EObject> MODELS = new ArrayList<EObject>();

	/** the calling plug-in's morph sample, whose model the navigator shows too */
	private static MorphSample morphSample;

	private Example() {
	}

	public static void main(String[] args) throws Exception {
		try {
			// The host must be running before the bundle context below can be read.
			PluginHost.start();
			// the application context that the workbench asks the framework for: no arguments
			FrameworkUtil.getBundle(Example.class).getBundleContext().registerService(IApplicationContext.class,
				(IApplicationContext) Proxy.newProxyInstance(Example.class.getClassLoader(), new Class<?>[] {
					IApplicationContext.class}, (proxy, method, arguments) -> "getArguments".equals(method.getName()) //$NON-NLS-1$
						? Map.of(IApplicationContext.APPLICATION_ARGS, new String[0]) : null), null);
			// The predefined themes are initialized before the workbench opens the editor and its
			// theme tool items.
			THEMES.getPredefinedThemes().initPredefinedThemes(THEMES.getScopeContext());
			PlatformUI.createAndRunWorkbench(PlatformUI.createDisplay(), new Advisor());
		} finally {
			// The JVM exits with status 0 whether the workbench returns normally or start-up
			// throws, so no exception from the host, the service registration or the workbench
			// ever reaches the caller of main.
			System.exit(0);
		}
	}

	/** the host's workbench: its window's menus, and the sample diagram opened in the calling plug-in's perspective */
	static class Advisor extends WorkbenchAdvisor {

		@Override
		public String getInitialWindowPerspectiveId() {
			return PERSPECTIVE;
		}

		@Override
		public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
			return new WorkbenchWindowAdvisor(configurer) {

				@Override
				public void preWindowOpen() {
					getWindowConfigurer().setInitialSize(new Point(1200, 760));
					getWindowConfigurer().setShowCoolBar(true);
					getWindowConfigurer().setShowStatusLine(true);
					getWindowConfigurer().setTitle("Diagram"); //$NON-NLS-1$
				}

				@Override
				public ActionBarAdvisor createActionBarAdvisor(IActionBarConfigurer bars) {
					return new ActionBarAdvisor(bars) {

						@Override
						protected void fillMenuBar(IMenuManager bar) {
							IWorkbenchWindow window = getActionBarConfigurer().getWindowConfigurer().getWindow();
							MenuManager file = new MenuManager("&File", IWorkbenchActionConstants.M_FILE); //$NON-NLS-1$
							file.add(ActionFactory.IMPORT.create(window));
							file.add(ActionFactory.EXPORT.create(window));
							file.add(new Separator());
							file.add(ActionFactory.QUIT.create(window));
							MenuManager edit = new MenuManager("&Edit", IWorkbenchActionConstants.M_EDIT); //$NON-NLS-1$
							edit.add(ActionFactory.UNDO.create(window));
							edit.add(ActionFactory.REDO.create(window));
							MenuManager windows = new MenuManager("&Window", IWorkbenchActionConstants.M_WINDOW); //$NON-NLS-1$
							windows.add(item("&Preferences...", () -> openPreferences(window.getShell()))); //$NON-NLS-1$
							bar.add(file);
							bar.add(edit);
							// This marker is where the editor contributor inserts its Palette,
							// Diagram and View menus. Moving it moves them, and removing it leaves
							// them nowhere to go.
							bar.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));
							bar.add(windows);
						}
					};
				}
			};
		}

		/**
		 * The sample is built when the advisor is constructed, before preStartup uses it.
		 */
		private final SampleDiagram sample = new SampleDiagram();

		/** the models of the workspace projects, which the navigator shows: the sample's package keeps its diagram in an annotation */
		@Override
		public void preStartup() {
			// The annotation contains the diagram, so the diagram becomes part of the package's
			// tree and is shown under it in the navigator.
			EAnnotation diagrams = EcoreFactory.eINSTANCE.createEAnnotation();
			diagrams.getContents().add(sample.diagram);
			((EPackage) sample.diagram.getElement()).getEAnnotations().add(diagrams);
			morphSample = new MorphSample("morphsample"); //$NON-NLS-1$
			// MODELS is filled here, before the perspective opens the navigator that reads it. Its
			// order is the sample package first, then the morph sample's store.
			MODELS.add(sample.diagram.getElement());
			MODELS.add(morphSample.store);
		}

		/** opens the sample diagram in the calling plug-in's editor, its model in a workspace project with two problems */
		@Override
		public void postStartup() {
			// The shapes are named before the tooltip and decorator providers and the editor come
			// to use them.
			sample.nameShapes();
			AbstractTooltipProviderFactory.addFactory(SampleProviders.tooltips(sample.domain));
			// the shapes and connectors that show an element, not their name views
			DecoratorService.getInstance().addProvider(target -> {
				// Name views get no problem decorator. Only the shapes and connectors that show an
				// element are decorated.
				if (!SampleDiagram.NAME.equals(target.getAdapter(View.class).getType())) {
					target.installDecorator("problems", new ProblemMarkerDecorator(target)); //$NON-NLS-1$
				}
			});
			// The provider answers only the note hint and returns null for every other hint.
			ViewService.getInstance().addProvider((semanticAdapter, containerView, semanticHint, index, persisted,
				preferencesHint) -> DiagramNotationType.NOTE.getSemanticHint().equals(semanticHint)
					? (Node) new NoteViewFactory().createView(semanticAdapter, containerView, semanticHint, index, persisted) : null);
			try {
				IFile model = sample.putModelInWorkspace("example"); //$NON-NLS-1$
				// A null type with subtypes included removes every marker on the file itself
				// (depth zero). Each start then leaves exactly the two markers created below, with
				// none left over from an earlier start.
				model.deleteMarkers(null, true, 0);
				// the markers name the shared editing domain of their elements, which finds references as GMF's do
				TransactionalEditingDomain.Registry.INSTANCE.add(FeedbackEditor.PLUGIN, sample.domain);
				sample.domain.getResourceSet().eAdapters().add(new ECrossReferenceAdapter());
				// Only this marker is fixable, so only the Order shape gets the Quick Fix submenu
				// in the editor's context menu.
				model.createMarker(IMarker.PROBLEM, Map.of(IMarker.SEVERITY, IMarker.SEVERITY_ERROR, IMarker.MESSAGE,
					"Order has no key", "elementId", "//Order", "editingDomain", FeedbackEditor.PLUGIN, "fixable", true)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
				model.createMarker(IMarker.PROBLEM, Map.of(IMarker.SEVERITY, IMarker.SEVERITY_WARNING, IMarker.MESSAGE,
					"Customer is unused", "elementId", "//Customer", "editingDomain", FeedbackEditor.PLUGIN)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				// The connector is labelled before the editor opens on the diagram.
				FeedbackEditor.labelConnector(sample);
				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().openEditor(
					new DiagramEditorInput(sample.diagram), EDITOR);
			} catch (CoreException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/**
	 * the calling plug-in's perspective: its navigator and diagram editor, the Layers view
	 * beside them, the Properties and Problems views below
	 */
	public static class Perspective implements IPerspectiveFactory {

		public void createInitialLayout(IPageLayout layout) {
			// Each ratio is the share kept by the top or left part of the space being split. For
			// example, 1200 pixels across gives the navigator 0.2 × 1200 = 240. That leaves 960,
			// of which the editor keeps 0.75 (720) and the Layers view gets 240. The bottom folder
			// then takes 40% of the editor's height.
			layout.addView(NAVIGATOR, IPageLayout.LEFT, 0.2f, layout.getEditorArea());
			layout.addView(LayersView.class.getName(), IPageLayout.RIGHT, 0.75f, layout.getEditorArea());
			IFolderLayout below = layout.createFolder("below", IPageLayout.BOTTOM, 0.6f, layout.getEditorArea()); //$NON-NLS-1$
			below.addView(IPageLayout.ID_PROP_SHEET);
			below.addView(IPageLayout.ID_PROBLEM_VIEW);
		}
	}

	/**
	 * the calling plug-in's model navigator: the models of the workspace projects through
	 * emf.edit's reflective item providers, whose context menu takes the object contributions
	 */
	public static class Navigator extends ViewPart {

		private TreeViewer tree;

		private final ReflectiveItemProviderAdapterFactory factory = new ReflectiveItemProviderAdapterFactory();

		/**
		 * The refresh is posted to the display thread, so a model change notified from any thread
		 * only touches the tree there. It is added as a listener only after the tree exists.
		 */
		private final INotifyChangedListener refresh = changed -> tree.getControl().getDisplay().asyncExec(() -> tree.refresh());

		/** the undo context of the operations in its models' editing domains */
		private final ObjectUndoContext undoContext = new ObjectUndoContext(this);

		@Override
		public void createPartControl(Composite parent) {
			tree = new TreeViewer(parent);
			AdapterFactoryItemDelegator items = new AdapterFactoryItemDelegator(factory);
			tree.setContentProvider(new ITreeContentProvider() {

				public Object[] getElements(Object models) {
					// The input is always the MODELS list, which this cast relies on.
					return ((List<?>) models).toArray();
				}

				public Object[] getChildren(Object element) {
					return items.getChildren(element).toArray();
				}

				public Object getParent(Object element) {
					return items.getParent(element);
				}

				public boolean hasChildren(Object element) {
					return !items.getChildren(element).isEmpty();
				}
			});
			tree.setLabelProvider(LabelProvider.createTextProvider(items::getText));
			factory.addListener(refresh);
			tree.setInput(MODELS);
			for (EObject model : MODELS) {
				// Each model must already be in a transactional editing domain of this
				// implementation when the view opens. Otherwise the cast or the lookup fails. Each
				// match lets the view's undo context cover that domain's operations.
				undoContext.addMatch(((TransactionalEditingDomainImpl) TransactionUtil.getEditingDomain(model)).getUndoContext());
			}
			getSite().setSelectionProvider(tree);
			MenuManager context = new MenuManager();
			// The additions group gives the plugin.xml object contributions, such as Apply Theme
			// and Convert to New Element, a place in this menu. Registering the menu with the site
			// is what brings them in.
			context.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));
			tree.getControl().setMenu(context.createContextMenu(tree.getControl()));
			getSite().registerContextMenu(context, tree);
		}

		@Override
		public void setFocus() {
			tree.getControl().setFocus();
		}

		/** its item providers let go of its models */
		@Override
		public void dispose() {
			// The listener is removed before the factory is disposed, so disposal sends no refresh
			// to a tree that is going away.
			factory.removeListener(refresh);
			factory.dispose();
			super.dispose();
		}

		/** undoes in its models' editing domains, as a morph cancelled on its data loss page does */
		@Override
		public <T> T getAdapter(Class<T> adapter) {
			return adapter == IUndoContext.class ? adapter.cast(undoContext) : super.getAdapter(adapter);
		}
	}

	/** the calling plug-in's Apply Theme in its navigator: to the diagrams of the selected models */
	public static class NavigatorApplyThemeAction extends AbstractNavigatorApplyThemeAction {

		@Override
		protected IThemeInfo getThemeInfo() {
			return THEMES;
		}

		@Override
		protected TransactionalEditingDomain getEditingDomain() {
			// Only the first selected element's editing domain is used for the whole selection.
			return TransactionUtil.getEditingDomain(getStructuredSelection().getFirstElement());
		}
	}

	/** the calling plug-in's Convert to New Element in its navigator: on the elements of the morph sample */
	public static class NavigatorMorphAction extends AbstractNavigatorMorphActionDelegate {

		@Override
		protected IMorphRules getMorphRules() {
			return morphSample.rules;
		}

		/** the navigator is not the Project Explorer */
		@Override
		protected void selectElementsInPE(List<EObject> elements) {
		}

		/** morphs the elements of the navigator's items, where the rules support their type */
		@Override
		public void selectionChanged(IAction action, ISelection selection) {
			List<Object> elements = new ArrayList<Object>();
			// Every navigator item is assumed to be an EObject. The items are wrapped in
			// EObjectAdapter before the superclass sees the selection.
			for (Object element : ((IStructuredSelection) selection).toList()) {
				elements.add(new EObjectAdapter((EObject) element));
			}
			// Enablement is decided by the first element's type alone.
			IElementType type = morphSample.util.getElementType((EObject) ((IStructuredSelection) selection).getFirstElement());
			action.setEnabled(type != null && getMorphRules().isElementTypeMorphSupported(type, new boolean[1]));
			super.selectionChanged(action, new StructuredSelection(elements));
		}
	}

	/** the calling plug-in's diagram editor, which supports layers and carries header strips */
	public static class LayeredEditor extends FeedbackEditor implements ILayeredDiagramEditor {

		public boolean supportsLayers() {
			return true;
		}

		@Override
		protected ScrollingGraphicalViewer createScrollingGraphicalViewer() {
			return SampleDiagram.headerViewer();
		}

		/** shows rich tooltips, the diagram's layouts and layers, and the context menu */
		@Override
		public void createPartControl(Composite parent) {
			// The superclass must create the viewer first, because everything below reads it.
			super.createPartControl(parent);
			IDiagramGraphicalViewer viewer = getDiagramGraphicalViewer();
			((FigureCanvas) viewer.getControl()).getLightweightSystem().setEventDispatcher(
				new DomainEventDispatcherWithEnhancedTooltips(getEditDomain(), viewer));
			SampleLayoutFactory.install(this, GraphLayout.VERTICAL_ORTHOGONAL_HIERARCHICAL_LITERAL);
			LayersManager.createInstance(getDiagram()).initializeOptionalDiagramEditor(this);
			IWorkbenchPage page = getSite().getPage();
			AbstractActionHandler createClass = new CreateViewAndElementAction(page, new MetamodelType("ecore.class", null, //$NON-NLS-1$
				"Class", EcorePackage.Literals.ECLASS), "createClass", "New Class"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			AbstractActionHandler properties = new ShowPropertiesDialogAction(page);
			AbstractActionHandler problems = showProblems(page);
			MenuManager context = new MenuManager();
			// The menu is rebuilt on every show. Each action is refreshed first, so its enablement
			// matches the selection at that moment.
			context.setRemoveAllWhenShown(true);
			// the problem items where the host's popup menu policies apply to the selection
			context.addMenuListener(menu -> {
				ISelection selection = viewer.getSelection();
				for (AbstractActionHandler action : new AbstractActionHandler[] {createClass, properties, problems}) {
					action.refresh();
				}
				menu.add(createClass);
				menu.add(properties);
				// The problem items appear only where the host's popup policies accept the
				// selection.
				if (new ShowProblemsInDiagramPopupPolicy().appliesTo(selection, null)) {
					menu.add(problems);
				}
				if (new FixableMarkerPopupPolicy().appliesTo(selection, null)) {
					// Only the first selected part's markers are offered. A marker with no
					// resolutions adds nothing, which can leave the submenu empty.
					menu.add(quickFix((IAdaptable) ((IStructuredSelection) selection).getFirstElement()));
				}
			});
			viewer.getControl().setMenu(context.createContextMenu(viewer.getControl()));
		}

		/** @return the Quick Fix menu: the resolutions of the markers of the part's element that the host's registry gives */
		private MenuManager quickFix(IAdaptable part) {
			MenuManager fixes = new MenuManager("&Quick Fix"); //$NON-NLS-1$
			// Each resolution of each marker of the part's element becomes one item.
			for (IMarker marker : new ViewProblemFinder(part.getAdapter(View.class), part.getAdapter(EObject.class))
				.getMarkers()) {
				for (IMarkerResolution resolution : IDE.getMarkerHelpRegistry().getResolutions(marker)) {
					fixes.add(item(resolution.getLabel(), () -> resolution.run(marker)));
				}
			}
			return fixes;
		}
	}

	/** the calling plug-in's view factory of notes, which the view provider hands new notes to */
	static class NoteViewFactory extends AbstractRMPNoteViewFactory {

		@Override
		protected IThemeInfo getThemeInfo() {
			return THEMES;
		}
	}

	/**
	 * the calling plug-in's contributions to the window for its diagram editor: the theme,
	 * appearance and colour tool items, the Diagram, Palette and View menus, the status line
	 * items, and undo and redo of the editor's operations
	 */
	public static class Contributor extends EditorActionBarContributor {

		private IEditorPart editor;

		@Override
		public void contributeToToolBar(IToolBarManager tools) {
			IWorkbenchPage page = getPage();
			tools.add(new AbstractApplyThemeContributionItem(page, "themeContributionItem") { //$NON-NLS-1$

				public IThemeInfo getThemeInfo() {
					return THEMES;
				}
			});
			tools.add(new AbstractApplyAppearanceContributionItem(page, "appearanceContributionItem") { //$NON-NLS-1$

				public IThemeInfo getThemeInfo() {
					return THEMES;
				}
			});
			for (String id : new String[] {"fontColorContributionItem", "lineColorContributionItem"}) { //$NON-NLS-1$ //$NON-NLS-2$
				tools.add(new AbstractColorContributionItem(page, id) {

					protected IThemeInfo getThemeInfo() {
						return THEMES;
					}
				});
			}
			tools.add(new AbstractFillColorContributionItem(page) {

				protected IThemeInfo getThemeInfo() {
					return THEMES;
				}
			});
		}

		@Override
		public void contributeToMenu(IMenuManager bar) {
			IWorkbenchPage page = getPage();
			IOperationHistory history = OperationHistoryFactory.getOperationHistory();
			MenuManager diagram = new MenuManager("&Diagram"); //$NON-NLS-1$
			MenuManager themes = new MenuManager("Apply &Theme"); //$NON-NLS-1$
			// The theme list is rebuilt each time the menu opens, so a theme added or imported
			// since the last show appears.
			themes.setRemoveAllWhenShown(true);
			themes.addMenuListener(menu -> {
				for (String name : Theme.getThemeNames(THEMES.getScopeContext())) {
					// The command runs through the operation history with no progress monitor or
					// info. Failures are reported by item.
					menu.add(item(name, () -> history.execute(new ApplyThemeCommand(diagramEditor().getDiagramEditPart(),
						THEMES, name), null, null)));
				}
			});
			diagram.add(themes);
			// This makes two Apply Theme actions, one with each value of the flag.
			for (boolean applyDefault : new boolean[] {true, false}) {
				add(diagram, new AbstractApplyThemeAction(page, applyDefault) {

					protected IThemeInfo getThemeInfo() {
						return THEMES;
					}
				});
			}
			add(diagram, new AbstractApplyAppearanceAction(page) {

				public IThemeInfo getThemeInfo() {
					return THEMES;
				}
			});
			add(diagram, new AbstractAddToAppearancesAction(page) {

				public IThemeInfo getThemeInfo() {
					return THEMES;
				}
			});
			diagram.add(item("&Highlight Selection", () -> SelectInDiagramUtil.showSelectionFeedback( //$NON-NLS-1$
				diagramEditor().getDiagramGraphicalViewer().getFocusEditPart(), true)));
			diagram.add(item("Arrange &All", () -> diagramEditor().getDiagramGraphicalViewer().getEditDomain() //$NON-NLS-1$
				.getCommandStack().execute(new RMPPerformLayoutCommand(
				(IGrapherEditPart) diagramEditor().getDiagramEditPart()))));
			diagram.add(item("&Morph Sample...", () -> openMorphSample(page.getWorkbenchWindow().getShell(), history))); //$NON-NLS-1$
			add(diagram, new ShowPropertiesDialogAction(page));
			add(diagram, showProblems(page));
			MenuManager palette = new MenuManager("&Palette"); //$NON-NLS-1$
			palette.add(item("&Select", () -> domain().loadDefaultTool())); //$NON-NLS-1$
			palette.add(item("&Class", () -> domain().setActiveTool( //$NON-NLS-1$
				new ShapeCreationToolWithFeedback(FeedbackEditor.CLASS, true, 100, 60))));
			palette.add(item("&Note", () -> domain().setActiveTool( //$NON-NLS-1$
				new ShapeCreationToolWithFeedback(DiagramNotationType.NOTE, true, 100, 50))));
			palette.add(item("&Reference", () -> domain().setActiveTool( //$NON-NLS-1$
				new ConnectionCreationToolWithFeedback(FeedbackEditor.REFERENCE))));
			MenuManager view = new MenuManager("&View"); //$NON-NLS-1$
			ViewHeadersAction headers = new ViewHeadersAction(page);
			// The action must be initialized before it is shown, as showProblems also does.
			headers.init();
			view.add(new ActionContributionItem(headers));
			// Zoom In multiplies by 1.25 and Zoom Out divides by 1.25, so 1.0 becomes 1.25 and
			// then 1.5625, and Zoom Out reverses those steps. GEF's ZoomManager keeps the value
			// within its minimum and maximum, so near either end the two stop being exact
			// inverses.
			view.add(item("Zoom &In", () -> zoom().setZoom(zoom().getZoom() * 1.25))); //$NON-NLS-1$
			view.add(item("Zoom &Out", () -> zoom().setZoom(zoom().getZoom() / 1.25))); //$NON-NLS-1$
			for (IContributionItem menu : new IContributionItem[] {palette, diagram, view}) {
				// Each insert lands directly after the MB_ADDITIONS marker, so the loop's order is
				// reversed on the bar. The bar reads File, Edit, View, Diagram, Palette, Window.
				bar.insertAfter(IWorkbenchActionConstants.MB_ADDITIONS, menu);
			}
		}

		@Override
		public void contributeToStatusLine(IStatusLineManager statusLine) {
			statusLine.add(new StatusLineReadOnlyContributionItem(getPage()));
			statusLine.add(new StatusLineAutosizedContributionItem(getPage()));
		}

		/** undoes and redoes the operations of the editor's undo context */
		@Override
		public void setActiveEditor(IEditorPart part) {
			// The part is kept for the menu items, which act on whichever editor is active.
			editor = part;
			IUndoContext context = part.getAdapter(IUndoContext.class);
			// Undo and Redo are rebound on every activation, so they act on the active editor's
			// undo context rather than the navigator's.
			getActionBars().setGlobalActionHandler(ActionFactory.UNDO.getId(), new UndoActionHandler(part.getSite(), context));
			getActionBars().setGlobalActionHandler(ActionFactory.REDO.getId(), new RedoActionHandler(part.getSite(), context));
			getActionBars().updateActionBars();
		}

		private LayeredEditor diagramEditor() {
			// This cast holds only while a LayeredEditor is the active editor. Any other editor
			// makes the Diagram, Palette and View items throw.
			return (LayeredEditor) editor;
		}

		private EditDomain domain() {
			return diagramEditor().getEditDomain();
		}

		private ZoomManager zoom() {
			return ((DiagramRootEditPart) diagramEditor().getDiagramGraphicalViewer().getRootEditPart()).getZoomManager();
		}
	}

	/** the calling plug-in's Show Problems action: the problems of the selection's elements */
	private static AbstractShowProblemsInDiagramAction showProblems(IWorkbenchPage page) {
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
		// The action is initialized here, so both the Diagram menu and the context menu receive it
		// ready to use.
		problems.init();
		return problems;
	}

	/** the calling plug-in's appearance section of shapes */
	public static class ShapeAppearanceSection extends AbstractShapeAppearancePropertySection {

		@Override
		public IThemeInfo getThemeInfo() {
			return THEMES;
		}
	}

	/** the calling plug-in's appearance section of the lines of groups */
	public static class BorderAppearanceSection extends AbstractBorderAppearancePropertySection {

		@Override
		protected int getElementType() {
			return 1;
		}

		@Override
		public IThemeInfo getThemeInfo() {
			return THEMES;
		}
	}

	/** the calling plug-in's appearance section of connectors */
	public static class ConnectionAppearanceSection extends AbstractConnectionAppearancePropertySection {

		@Override
		public IThemeInfo getThemeInfo() {
			return THEMES;
		}
	}

	/** the calling plug-in's appearance section of diagrams: their theme */
	public static class DiagramAppearanceSection extends AbstractDiagramAppearancePropertySection {

		@Override
		public IThemeInfo getThemeInfo() {
			return THEMES;
		}
	}

	/** the calling plug-in's theme export wizard */
	public static class ThemeExportWizard extends AbstractThemeExportWizard {

		@Override
		protected String getTitle() {
			return "Export Themes"; //$NON-NLS-1$
		}

		@Override
		protected IThemeInfo getThemeInfo() {
			return THEMES;
		}
	}

	/** the calling plug-in's theme import wizard */
	public static class ThemeImportWizard extends AbstractThemeImportWizard {

		@Override
		protected String getTitle() {
			return "Import Themes"; //$NON-NLS-1$
		}

		@Override
		protected IThemeInfo getThemeInfo() {
			return THEMES;
		}
	}

	/** opens the diagram window of the calling plug-in's morph sample: Convert to New Element in its context menu */
	private static void openMorphSample(Shell shell, IOperationHistory history) {
		// The window is a child of the workbench shell, so it closes along with it.
		Shell window = new Shell(shell, org.eclipse.swt.SWT.SHELL_TRIM);
		window.setText("Morph Sample"); //$NON-NLS-1$
		window.setLayout(new FillLayout());
		// The window's Undo and Redo act only on the morph sample's own undo context, apart from
		// the workbench's Edit menu.
		IUndoContext undoContext = morphSample.open(window).getAdapter(IUndoContext.class); //$NON-NLS-1$
		MenuManager bar = new MenuManager();
		MenuManager edit = new MenuManager("&Edit"); //$NON-NLS-1$
		edit.add(item("&Undo", () -> history.undo(undoContext, null, null))); //$NON-NLS-1$
		edit.add(item("&Redo", () -> history.redo(undoContext, null, null))); //$NON-NLS-1$
		bar.add(edit);
		Menu menuBar = bar.createMenuBar((org.eclipse.swt.widgets.Decorations) window);
		window.setMenuBar(menuBar);
		window.setSize(480, 300);
		window.open();
	}

	private static void openPreferences(Shell shell) {
		SelectionFeedbackPreferencePage selectionFeedback = new SelectionFeedbackPreferencePage();
		selectionFeedback.setTitle("Selection Feedback"); //$NON-NLS-1$

		MessageFeedbackPreferencePage messageFeedback = new MessageFeedbackPreferencePage();
		// Only the connector page is given FeedbackEditor's store.
		messageFeedback.setPreferenceStore(FeedbackEditor.STORE);
		messageFeedback.setTitle("Connector Feedback"); //$NON-NLS-1$

		new PreferencesWindow(shell, selectionFeedback, messageFeedback).open();
	}

	/**
	 * This lets a menu lambda call operation-history methods that throw ExecutionException.
	 */
	interface Action {

		void run() throws ExecutionException;
	}

	/** @return a menu item's action that runs the action */
	private static org.eclipse.jface.action.Action item(String text, Action action) {
		return new org.eclipse.jface.action.Action(text) {

			@Override
			public void run() {
				try {
					action.run();
				} catch (ExecutionException exception) {
					// An ExecutionException is printed and the menu action returns normally.
					// Runtime exceptions still propagate.
					exception.printStackTrace();
				}
			}
		};
	}

	/** adds the action to the menu, enabled as the action says on the selection of the moment */
	private static void add(MenuManager menu, AbstractActionHandler action) {
		menu.add(action);
		// Every call adds one more listener to the menu. Each listener refreshes its own action
		// when the menu shows, so the action's enablement follows the selection of that moment.
		menu.addMenuListener(shown -> action.refresh());
	}
}
