/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.common.ui.action.AbstractContributionItem
 * (the GMF runtime is not served, see README): a tool bar or menu item of a page's
 * active part that runs on that part's selection, enabled as it says, and refreshed as
 * the page's active part and selection change, as its host does, and as the part's
 * selection changes where it listens to it.
 */
package org.eclipse.gmf.runtime.common.ui.action;

import org.eclipse.core.commands.operations.IOperationHistory;
import org.eclipse.core.commands.operations.IOperationHistoryListener;
import org.eclipse.core.commands.operations.OperationHistoryEvent;
import org.eclipse.core.commands.operations.OperationHistoryFactory;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.ContributionItem;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartReference;

/**
 * A push item on a tool bar, in a menu or in a status line that, when selected while enabled,
 * passes itself to the default ActionManager to run doRun on the structured selection of the
 * page's active part. Each fill calls init, builds its widget or control, hooks listeners and
 * refreshes; by default refresh stores calculateEnabled and sets it on whichever item widget
 * exists and is not disposed. The page's part and post-selection listeners are added at most once,
 * guarded by pageListened. Subclasses opt in through isSelectionListener to hear the active part's
 * selection provider, and through isOperationHistoryListener to refresh on the display thread
 * after done, undone or redone operations in a status line. dispose removes what was added.
 */
public abstract class AbstractContributionItem extends ContributionItem implements IActionWithProgress {

	private final IWorkbenchPage workbenchPage;

	private final Listener itemListener = e -> handleWidgetEvent(e);

	private final ISelectionChangedListener selectionListener = e -> refresh();

	private final IPartListener2 partListener = new IPartListener2() {

		@Override
		public void partActivated(IWorkbenchPartReference part) {
			refresh();
		}
	};

	private final ISelectionListener pageSelectionListener = (part, selection) -> refresh();

	private boolean pageListened;

	private ISelectionProvider listenedTo;

	private String label;

	private Item item;

	private boolean enabled = true;

	public AbstractContributionItem(IWorkbenchPage workbenchPage, String id) {
		super(id);
		this.workbenchPage = workbenchPage;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	/** prepares what the item shows; nothing by default */
	protected void init() {
	}

	@Override
	public void fill(ToolBar parent, int index) {
		init();
		item = createToolItem(parent, index);
		hookSelection();
		refresh();
	}

	@Override
	public void fill(Menu parent, int index) {
		init();
		item = createMenuItem(parent, index);
		item.setText(label);
		hookSelection();
		refresh();
	}

	protected ToolItem createToolItem(ToolBar parent, int index) {
		ToolItem toolItem = new ToolItem(parent, SWT.PUSH, index);
		toolItem.setToolTipText(label);
		toolItem.addListener(SWT.Selection, getItemListener());
		return toolItem;
	}

	protected MenuItem createMenuItem(Menu parent, int index) {
		MenuItem menuItem = index >= 0 ? new MenuItem(parent, SWT.PUSH, index) : new MenuItem(parent, SWT.PUSH);
		menuItem.addListener(SWT.Selection, getItemListener());
		return menuItem;
	}

	private void hookSelection() {
		if (!pageListened) {
			workbenchPage.addPartListener(partListener);
			workbenchPage.addPostSelectionListener(pageSelectionListener);
			pageListened = true;
		}
		IWorkbenchPart part = getWorkbenchPart();
		if (isSelectionListener() && part != null) {
			listenedTo = part.getSite() != null ? part.getSite().getSelectionProvider()
				: part.getAdapter(ISelectionProvider.class);
			if (listenedTo != null) {
				listenedTo.addSelectionChangedListener(selectionListener);
			}
		}
	}

	protected Listener getItemListener() {
		return itemListener;
	}

	protected void handleWidgetEvent(Event e) {
		if (e.type == SWT.Selection) {
			runWithEvent(e);
		}
	}

	protected void runWithEvent(Event e) {
		if (isEnabled()) {
			getActionManager().run(this);
		}
	}

	public void run(IProgressMonitor progressMonitor) {
		doRun(progressMonitor);
	}

	protected abstract void doRun(IProgressMonitor progressMonitor);

	protected ActionManager getActionManager() {
		return ActionManager.getDefault();
	}

	protected Item getItem() {
		return item;
	}

	protected ToolItem getToolItem() {
		return item instanceof ToolItem ? (ToolItem) item : null;
	}

	protected MenuItem getMenuItem() {
		return item instanceof MenuItem ? (MenuItem) item : null;
	}

	protected IWorkbenchPage getWorkbenchPage() {
		return workbenchPage;
	}

	protected IWorkbenchPart getWorkbenchPart() {
		return workbenchPage.getActivePart();
	}

	protected IStructuredSelection getStructuredSelection() {
		return AbstractActionHandler.selectionOf(getWorkbenchPart());
	}

	protected IOperationHistory getOperationHistory() {
		return OperationHistoryFactory.getOperationHistory();
	}

	protected boolean calculateEnabled() {
		return true;
	}

	protected boolean isSelectionListener() {
		return false;
	}

	@Override
	public boolean isEnabled() {
		return enabled;
	}

	/** works out again whether the item is enabled */
	public void refresh() {
		refreshItem();
	}

	@Override
	public void dispose() {
		if (historyListened) {
			getOperationHistory().removeOperationHistoryListener(historyListener);
			historyListened = false;
		}
		if (listenedTo != null) {
			listenedTo.removeSelectionChangedListener(selectionListener);
			listenedTo = null;
		}
		if (pageListened) {
			workbenchPage.removePartListener(partListener);
			workbenchPage.removePostSelectionListener(pageSelectionListener);
			pageListened = false;
		}
		super.dispose();
	}

	private final IOperationHistoryListener historyListener = e -> {
		if (e.getEventType() == OperationHistoryEvent.DONE || e.getEventType() == OperationHistoryEvent.UNDONE
			|| e.getEventType() == OperationHistoryEvent.REDONE) {
			// an operation may run outside the user interface thread
			if (Display.getCurrent() != null) {
				refresh();
			} else {
				Display.getDefault().asyncExec(this::refresh);
			}
		}
	};

	private boolean historyListened;

	public AbstractContributionItem(IWorkbenchPage workbenchPage) {
		this(workbenchPage, null);
	}

	/**
	 * fills a status line: the item's control, made once the item knows what it shows, and
	 * refreshed as the selection and, where it listens, the operations change
	 */
	@Override
	public void fill(Composite parent) {
		init();
		refresh();
		createControl(parent);
		hookSelection();
		if (isOperationHistoryListener() && !historyListened) {
			getOperationHistory().addOperationHistoryListener(historyListener);
			historyListened = true;
		}
		refresh();
	}

	/** @return the item's control in a status line; none by default */
	protected Control createControl(Composite parent) {
		return null;
	}

	protected boolean isOperationHistoryListener() {
		return false;
	}

	/** works out again what the item shows; by default, whether it is enabled */
	protected void refreshItem() {
		setEnabled(calculateEnabled());
	}

	protected void setEnabled(boolean enabled) {
		this.enabled = enabled;
		if (getToolItem() != null && !getToolItem().isDisposed()) {
			getToolItem().setEnabled(enabled);
		} else if (getMenuItem() != null && !getMenuItem().isDisposed()) {
			getMenuItem().setEnabled(enabled);
		}
	}
}
