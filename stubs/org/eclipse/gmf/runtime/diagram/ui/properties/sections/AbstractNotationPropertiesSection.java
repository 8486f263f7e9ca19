/*
 * Stand-in for GMF's AbstractNotationPropertiesSection (the GMF runtime is not served,
 * see README): a tabbed-properties section whose input is the selected edit parts of
 * notation views. It runs its changes as transactional commands through the operation
 * history, in the undo context of the part the selection comes from, and refreshes
 * when a transaction changes the selected views or what they hold. Without a property
 * sheet page it makes widgets with a widget factory of its own.
 */
package org.eclipse.gmf.runtime.diagram.ui.properties.sections;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.core.commands.operations.OperationHistoryFactory;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.transaction.ResourceSetChangeEvent;
import org.eclipse.emf.transaction.ResourceSetListener;
import org.eclipse.emf.transaction.ResourceSetListenerImpl;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.emf.transaction.util.TransactionUtil;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.common.core.command.CompositeCommand;
import org.eclipse.gmf.runtime.common.core.command.ICommand;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.emf.commands.core.command.AbstractTransactionalCommand;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.views.properties.tabbed.AbstractPropertySection;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetWidgetFactory;

public abstract class AbstractNotationPropertiesSection extends AbstractPropertySection {

	protected Composite composite;

	private final List<IGraphicalEditPart> input = new ArrayList<IGraphicalEditPart>();

	private final List<EObject> eObjects = new ArrayList<EObject>();

	private TabbedPropertySheetPage page;

	private TabbedPropertySheetWidgetFactory ownFactory;

	private boolean disposed;

	/** the domain of the selected views, listened to */
	private TransactionalEditingDomain domain;

	/** refreshes the section when a transaction changes a selected view or what it holds */
	private final ResourceSetListener listener = new ResourceSetListenerImpl() {

		@Override
		public void resourceSetChanged(ResourceSetChangeEvent event) {
			for (Notification notification : event.getNotifications()) {
				if (notification.getNotifier() instanceof EObject
					&& EcoreUtil.isAncestor(eObjects, (EObject) notification.getNotifier())) {
					refresh();
					return;
				}
			}
		}
	};

	@Override
	public void createControls(Composite parent, TabbedPropertySheetPage aTabbedPropertySheetPage) {
		page = aTabbedPropertySheetPage;
		super.createControls(parent, aTabbedPropertySheetPage);
		initializeControls(parent);
	}

	protected abstract void initializeControls(Composite parent);

	@Override
	public TabbedPropertySheetWidgetFactory getWidgetFactory() {
		if (page != null) {
			return super.getWidgetFactory();
		}
		if (ownFactory == null) {
			ownFactory = new TabbedPropertySheetWidgetFactory();
		}
		return ownFactory;
	}

	/** takes the selected edit parts as the input, and the objects they adapt to, listening to their domain */
	@Override
	public void setInput(IWorkbenchPart part, ISelection selection) {
		super.setInput(part, selection);
		input.clear();
		eObjects.clear();
		if (selection instanceof IStructuredSelection) {
			for (Object selected : ((IStructuredSelection) selection).toList()) {
				if (selected instanceof IGraphicalEditPart) {
					input.add((IGraphicalEditPart) selected);
				}
				EObject adapted = adapt(selected);
				if (adapted != null) {
					eObjects.add(adapted);
				}
			}
		}
		listen(eObjects.isEmpty() ? null : TransactionUtil.getEditingDomain(eObjects.get(0)));
	}

	/** listens to the domain instead of the one listened to */
	private void listen(TransactionalEditingDomain newDomain) {
		if (domain != null) {
			domain.removeResourceSetListener(listener);
		}
		domain = newDomain;
		if (domain != null) {
			domain.addResourceSetListener(listener);
		}
	}

	protected EObject adapt(Object object) {
		return object instanceof IAdaptable ? (EObject) ((IAdaptable) object).getAdapter(View.class) : null;
	}

	@SuppressWarnings("rawtypes")
	protected List getInput() {
		return input;
	}

	public IGraphicalEditPart getSingleInput() {
		return input.isEmpty() ? null : input.get(0);
	}

	/**
	 * @return whether a selected view's resource is read-only; with nothing selected yet,
	 *         as while the controls are created, it is not
	 */
	protected boolean isReadOnly() {
		for (EObject eObject : eObjects) {
			TransactionalEditingDomain domain = TransactionUtil.getEditingDomain(eObject);
			if (domain == null || eObject.eResource() == null || domain.isReadOnly(eObject.eResource())) {
				return true;
			}
		}
		return false;
	}

	/** @return a command that runs the work in the editing domain of the resource */
	protected ICommand createCommand(String name, Resource resource, final Runnable work) {
		return new AbstractTransactionalCommand(TransactionUtil.getEditingDomain(resource), name, null) {

			@Override
			protected CommandResult doExecuteWithResult(IProgressMonitor monitor, IAdaptable info) {
				work.run();
				return CommandResult.newOKCommandResult();
			}
		};
	}

	/** runs the commands as one through the operation history, undoable in the part */
	protected void executeAsCompositeCommand(String actionName, List<? extends ICommand> commands) {
		CompositeCommand command = new CompositeCommand(actionName, commands);
		IUndoContext context = getPart() == null ? null : getPart().getAdapter(IUndoContext.class);
		if (context != null) {
			command.addContext(context);
		}
		try {
			OperationHistoryFactory.getOperationHistory().execute(command, new NullProgressMonitor(), null);
		} catch (ExecutionException e) {
			Platform.getLog(getClass()).error(e.getLocalizedMessage(), e);
		}
	}

	/** runs the work; reading needs no transaction here */
	protected void executeAsReadAction(Runnable work) {
		work.run();
	}

	protected boolean isDisposed() {
		return disposed;
	}

	@Override
	public void dispose() {
		disposed = true;
		listen(null);
		if (ownFactory != null) {
			ownFactory.dispose();
		}
		super.dispose();
	}
}
