package com.ibm.xtools.rmp.ui.diagram.tests;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiFunction;

import org.eclipse.gmf.runtime.diagram.ui.parts.IDiagramWorkbenchPart;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.StatusLineManager;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.ISelectionService;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * The workbench page, window and view site a host hands to the plug-in's actions, tool
 * items and views: the active part and editor is the diagram editor, the window shows
 * in the shell, and the window's selection is the editor's. They answer only what the
 * plug-in asks of them.
 */
public final class HostPage {

	private HostPage() {
	}

	/** @return a page whose active part is the part, in a window of the shell */
	public static IWorkbenchPage of(IWorkbenchPart part, Shell shell) {
		return (IWorkbenchPage) window(part, shell).getActivePage();
	}

	/** @return the window of the shell whose active page's active part is the part */
	private static IWorkbenchWindow window(IWorkbenchPart part, Shell shell) {
		IWorkbenchPage[] page = new IWorkbenchPage[1];
		Map<ISelectionListener, ISelectionChangedListener> forwarded = new HashMap<>();
		ISelectionService selections = answering(ISelectionService.class, (name, args) -> {
			if ("addPostSelectionListener".equals(name)) { //$NON-NLS-1$
				ISelectionListener listener = (ISelectionListener) args[0];
				ISelectionChangedListener forward = e -> listener.selectionChanged(part, e.getSelection());
				forwarded.put(listener, forward);
				((IDiagramWorkbenchPart) part).getDiagramGraphicalViewer().addSelectionChangedListener(forward);
			} else if ("removePostSelectionListener".equals(name) && forwarded.containsKey(args[0])) { //$NON-NLS-1$
				((IDiagramWorkbenchPart) part).getDiagramGraphicalViewer()
					.removeSelectionChangedListener(forwarded.remove(args[0]));
			}
			return null;
		});
		Object parts = answering(org.eclipse.ui.IPartService.class, (name, args) -> null);
		IWorkbenchWindow window = answering(IWorkbenchWindow.class, (name, args) -> switch (name) {
			case "getShell" -> shell; //$NON-NLS-1$
			case "getActivePage" -> page[0]; //$NON-NLS-1$
			case "getSelectionService" -> selections; //$NON-NLS-1$
			case "getPartService" -> parts; //$NON-NLS-1$
			default -> null;
		});
		page[0] = answering(IWorkbenchPage.class, (name, args) -> switch (name) {
			case "getActivePart", "getActiveEditor" -> part; //$NON-NLS-1$ //$NON-NLS-2$
			case "getWorkbenchWindow" -> window; //$NON-NLS-1$
			default -> null;
		});
		return window;
	}

	/** @return the site of the editor in a window of the shell whose active part is the editor */
	public static IEditorSite editorSite(IEditorPart editor, Shell shell) {
		IWorkbenchWindow window = window(editor, shell);
		return answering(IEditorSite.class, (name, args) -> switch (name) {
			case "getWorkbenchWindow" -> window; //$NON-NLS-1$
			case "getPage" -> window.getActivePage(); //$NON-NLS-1$
			case "getShell" -> shell; //$NON-NLS-1$
			case "getPart" -> editor; //$NON-NLS-1$
			default -> null;
		});
	}

	/** @return the site of the view in the window of the editor, with the tool bar as the view's */
	public static IViewSite viewSite(IViewPart view, IWorkbenchPart editor, Shell shell, IToolBarManager toolBar) {
		IWorkbenchWindow window = window(editor, shell);
		Map<String, Object> handlers = new HashMap<>();
		MenuManager menu = new MenuManager();
		StatusLineManager statusLine = new StatusLineManager();
		IActionBars actionBars = answering(IActionBars.class, (name, args) -> switch (name) {
			case "getToolBarManager" -> toolBar; //$NON-NLS-1$
			case "getMenuManager" -> menu; //$NON-NLS-1$
			case "getStatusLineManager" -> statusLine; //$NON-NLS-1$
			case "setGlobalActionHandler" -> handlers.put((String) args[0], args[1]); //$NON-NLS-1$
			case "getGlobalActionHandler" -> handlers.get(args[0]); //$NON-NLS-1$
			default -> null;
		});
		return answering(IViewSite.class, (name, args) -> switch (name) {
			case "getWorkbenchWindow" -> window; //$NON-NLS-1$
			case "getPage" -> window.getActivePage(); //$NON-NLS-1$
			case "getShell" -> shell; //$NON-NLS-1$
			case "getActionBars" -> actionBars; //$NON-NLS-1$
			case "getPart" -> view; //$NON-NLS-1$
			case "getId" -> view.getClass().getName(); //$NON-NLS-1$
			default -> null;
		});
	}

	private static <T> T answering(Class<T> type, BiFunction<String, Object[], Object> answers) {
		return type.cast(Proxy.newProxyInstance(HostPage.class.getClassLoader(), new Class<?>[] {type},
			(proxy, method, args) -> switch (method.getName()) {
				case "equals" -> proxy == args[0]; //$NON-NLS-1$
				case "hashCode" -> System.identityHashCode(proxy); //$NON-NLS-1$
				case "toString" -> type.getSimpleName(); //$NON-NLS-1$
				default -> {
					Object answer = answers.apply(method.getName(), args);
					Class<?> result = method.getReturnType();
					// what it does not answer is nothing, false or zero
					yield answer != null || !result.isPrimitive() || result == void.class ? answer
						: result == boolean.class ? Boolean.FALSE : Integer.valueOf(0);
				}
			}));
	}
}
