/*
 * Stand-in for ILOG JViews' ilog.views.eclipse.graphlayout.gmf.properties.sections.control.GMFGraphLayoutControlPropertySection
 * (ILOG JViews is not served, see README): a properties section of a grapher edit part
 * with a layout source, whose drop-down offers the layouts of its configuration
 * provider (the choices of a group as "group: choice") and shows the one the source
 * has. Choosing one runs, on the edit part's command stack, the command that sets the
 * chosen layout and then the command that performs the layouts. The drop-down follows
 * the changes of the source's model or what it holds, by a transaction or its undo.
 */
package ilog.views.eclipse.graphlayout.gmf.properties.sections.control;

import ilog.views.eclipse.graphlayout.gmf.properties.sections.DefaultGMFPerformLayoutCommandFactory;
import ilog.views.eclipse.graphlayout.properties.sections.IPerformLayoutCommandFactory;
import ilog.views.eclipse.graphlayout.properties.sections.control.GraphLayoutConfiguration;
import ilog.views.eclipse.graphlayout.properties.sections.control.IGraphLayoutConfigurationProvider;
import ilog.views.eclipse.graphlayout.runtime.IlvGraphLayout;
import ilog.views.eclipse.graphlayout.source.ILayoutSource;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.transaction.ResourceSetChangeEvent;
import org.eclipse.emf.transaction.ResourceSetListener;
import org.eclipse.emf.transaction.ResourceSetListenerImpl;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.emf.transaction.util.TransactionUtil;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.views.properties.tabbed.AbstractPropertySection;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

public abstract class GMFGraphLayoutControlPropertySection extends AbstractPropertySection {

	private ILayoutSource layoutSource;

	private IGraphLayoutConfigurationProvider provider;

	private final List<GraphLayoutConfiguration> choices = new ArrayList<GraphLayoutConfiguration>();

	private Combo combo;

	/** the domain of the source's model, listened to */
	private TransactionalEditingDomain domain;

	/** refreshes the section when a transaction changes the source's model or what it holds */
	private final ResourceSetListener listener = new ResourceSetListenerImpl() {

		@Override
		public void resourceSetChanged(ResourceSetChangeEvent event) {
			for (Notification notification : event.getNotifications()) {
				if (notification.getNotifier() instanceof EObject
					&& EcoreUtil.isAncestor((EObject) layoutSource.getModel(), (EObject) notification.getNotifier())) {
					refresh();
					return;
				}
			}
		}
	};

	@Override
	public void createControls(Composite parent, TabbedPropertySheetPage page) {
		super.createControls(parent, page);
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		new Label(composite, SWT.NONE).setText(getTitle());
		combo = new Combo(composite, SWT.READ_ONLY);
		combo.addListener(SWT.Selection, e -> {
			int index = combo.getSelectionIndex();
			if (index >= 0 && index != getCurrentChoice()) {
				setLayout(getLayout(index));
			}
		});
	}

	@Override
	public void setInput(IWorkbenchPart part, ISelection selection) {
		super.setInput(part, selection);
		Object selected = selection instanceof IStructuredSelection ? ((IStructuredSelection) selection).getFirstElement()
			: null;
		layoutSource = selected instanceof IAdaptable ? ((IAdaptable) selected).getAdapter(ILayoutSource.class) : null;
		choices.clear();
		combo.removeAll();
		if (layoutSource != null) {
			provider = createGraphLayoutConfigurationProvider();
			for (String label : getChoiceLabels()) {
				combo.add(label);
			}
		}
		listen(layoutSource == null ? null : TransactionUtil.getEditingDomain(layoutSource.getModel()));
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

	@Override
	public void dispose() {
		listen(null);
		super.dispose();
	}

	@Override
	public void refresh() {
		if (layoutSource != null) {
			combo.select(getCurrentChoice());
		}
	}

	protected ILayoutSource getLayoutSource() {
		return layoutSource;
	}

	protected IGraphLayoutConfigurationProvider createGraphLayoutConfigurationProvider() {
		return new GMFDefaultGraphLayoutConfigurationProvider();
	}

	protected IPerformLayoutCommandFactory createPerformLayoutCommandFactory() {
		return new DefaultGMFPerformLayoutCommandFactory();
	}

	/** @return the command that keeps the layout as the source's */
	protected abstract Command getSetLayoutCommand(Object layout);

	/** keeps the layout as the source's and performs the source's layouts, as one command */
	protected void setLayout(Object layout) {
		CompoundCommand command = new CompoundCommand();
		command.add(getSetLayoutCommand(layout));
		command.add(createPerformLayoutCommandFactory().createCommand(layoutSource, getLayoutType()));
		layoutSource.getEditPart().getViewer().getEditDomain().getCommandStack().execute(command);
		refresh();
	}

	String getTitle() {
		return "Graph layout:"; //$NON-NLS-1$
	}

	/** @return the layouts the perform-layout command runs */
	int getLayoutType() {
		return 0;
	}

	/** @return the source's layout of this section */
	Object getCurrentLayout() {
		return layoutSource.getGraphLayout();
	}

	List<String> getChoiceLabels() {
		List<String> labels = new ArrayList<String>();
		for (GraphLayoutConfiguration configuration : provider.getGraphLayoutConfigurations()) {
			if (configuration.getChildren().isEmpty()) {
				choices.add(configuration);
				labels.add(configuration.getLabel());
			}
			for (GraphLayoutConfiguration child : configuration.getChildren()) {
				choices.add(child);
				labels.add(configuration.getLabel() + ": " + child.getLabel()); //$NON-NLS-1$
			}
		}
		return labels;
	}

	/** @return a new layout of the choice, or <code>null</code> */
	Object getLayout(int index) {
		IlvGraphLayout layout = choices.get(index).getReferenceGraphLayout();
		return layout == null ? null : layout.copy();
	}

	/** @return the index of the choice of the source's layout, or -1 */
	int getCurrentChoice() {
		Object id = provider.getConfigurationID((IlvGraphLayout) getCurrentLayout());
		for (int i = 0; i < choices.size(); i++) {
			if (choices.get(i).getID().equals(id)) {
				return i;
			}
		}
		return -1;
	}
}
