package com.ibm.xtools.rmp.ui.diagram.tests;

import java.lang.reflect.Proxy;
import java.util.function.Function;

import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * The workbench page a host hands to the plug-in's actions and tool items: its active
 * part is the diagram editor, and its window shows in the shell. It answers only what
 * the plug-in asks of a page.
 */
public final class HostPage {

	private HostPage() {
	}

	/** @return a page whose active part is the part, in a window of the shell */
	public static IWorkbenchPage of(IWorkbenchPart part, Shell shell) {
		IWorkbenchWindow window = answering(IWorkbenchWindow.class, name -> "getShell".equals(name) ? shell : null); //$NON-NLS-1$
		return answering(IWorkbenchPage.class, name -> "getActivePart".equals(name) ? part //$NON-NLS-1$
			: "getWorkbenchWindow".equals(name) ? window : null); //$NON-NLS-1$
	}

	private static <T> T answering(Class<T> type, Function<String, Object> answers) {
		return type.cast(Proxy.newProxyInstance(HostPage.class.getClassLoader(), new Class<?>[] {type},
			(proxy, method, args) -> switch (method.getName()) {
				case "equals" -> proxy == args[0]; //$NON-NLS-1$
				case "hashCode" -> System.identityHashCode(proxy); //$NON-NLS-1$
				case "toString" -> type.getSimpleName(); //$NON-NLS-1$
				default -> answers.apply(method.getName());
			}));
	}
}
