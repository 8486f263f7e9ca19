package com.ibm.xtools.rmp.ui.properties;

import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.IItemPropertySource;
import org.eclipse.emf.edit.provider.ReflectiveItemProviderAdapterFactory;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IWorkbenchPart;

/**
 * A floating window, beside the diagram, with the properties of the model element of a
 * selection: one row for each property, its name and its value. It opens without
 * blocking, and tells its listener when it closes.
 */
public class PropertyDialog extends Window {

	/**
	 * Hears that a property dialog closed.
	 */
	public interface DialogClosedListener {

		void dialogClosed();
	}

	private final IStructuredSelection selection;

	private final Point location;

	private final Point size;

	private final boolean showStatusBar;

	private final DialogClosedListener closedListener;

	private final ComposedAdapterFactory adapterFactory = new ComposedAdapterFactory(
		new ReflectiveItemProviderAdapterFactory());

	/**
	 * @param part the part the selection is of
	 * @param selection the selection whose first element's properties show
	 * @param parentShell the parent of the window
	 * @param style the style of the window, added to its own
	 * @param location where the window opens, or <code>null</code> for the parent's choice
	 * @param size the size of the window, or <code>null</code> to fit its contents
	 * @param showStatusBar whether a line under the properties names the element
	 * @param closedListener told when the window closes, or <code>null</code>
	 */
	public PropertyDialog(IWorkbenchPart part, IStructuredSelection selection, Shell parentShell, int style,
			Point location, Point size, boolean showStatusBar, DialogClosedListener closedListener) {
		super(parentShell);
		this.selection = selection;
		this.location = location;
		this.size = size;
		this.showStatusBar = showStatusBar;
		this.closedListener = closedListener;
		setShellStyle(SWT.DIALOG_TRIM | SWT.RESIZE | SWT.MODELESS | style);
		setBlockOnOpen(false);
	}

	public PropertyDialog(IWorkbenchPart part, IStructuredSelection selection, Shell parentShell, int style,
			Point location, Point size, DialogClosedListener closedListener) {
		this(part, selection, parentShell, style, location, size, false, closedListener);
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText("Properties"); //$NON-NLS-1$
	}

	/**
	 * @return the model element of the selection's first element, or <code>null</code>
	 */
	private EObject getElement() {
		Object first = selection == null ? null : selection.getFirstElement();
		return first instanceof EObject ? (EObject) first
			: first instanceof IAdaptable ? ((IAdaptable) first).getAdapter(EObject.class) : null;
	}

	@Override
	protected Control createContents(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout());
		Table table = new Table(composite, SWT.BORDER | SWT.FULL_SELECTION);
		table.setLayoutData(new GridData(GridData.FILL_BOTH));
		table.setHeaderVisible(true);
		new TableColumn(table, SWT.NONE).setText("Property"); //$NON-NLS-1$
		new TableColumn(table, SWT.NONE).setText("Value"); //$NON-NLS-1$
		EObject element = getElement();
		IItemPropertySource source = element == null ? null
			: (IItemPropertySource) adapterFactory.adapt(element, IItemPropertySource.class);
		List<IItemPropertyDescriptor> descriptors = source == null ? List.of() : source.getPropertyDescriptors(element);
		for (IItemPropertyDescriptor descriptor : descriptors) {
			TableItem item = new TableItem(table, SWT.NONE);
			item.setText(0, descriptor.getDisplayName(element));
			Object value = descriptor.getPropertyValue(element);
			IItemLabelProvider labels = descriptor.getLabelProvider(element);
			item.setText(1, value == null ? "" : labels.getText(value)); //$NON-NLS-1$
		}
		for (TableColumn column : table.getColumns()) {
			column.pack();
		}
		if (showStatusBar) {
			Label status = new Label(composite, SWT.NONE);
			status.setText(element == null ? "" : element.eClass().getName()); //$NON-NLS-1$
		}
		return composite;
	}

	@Override
	protected Point getInitialSize() {
		return size != null ? size : super.getInitialSize();
	}

	@Override
	protected Point getInitialLocation(Point initialSize) {
		return location != null ? location : super.getInitialLocation(initialSize);
	}

	@Override
	public boolean close() {
		boolean closed = super.close();
		if (closed) {
			adapterFactory.dispose();
			if (closedListener != null) {
				closedListener.dialogClosed();
			}
		}
		return closed;
	}

	@Override
	protected void handleShellCloseEvent() {
		close();
	}
}
