/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.common.ui.services.editor.EditorService
 * (the GMF runtime is not served, see README): keeps the editor parts that are open.
 * There is no workbench here to open an editor in: openEditor opens a diagram editor in
 * a hidden shell, with a site whose page closes it by disposing that shell.
 */
package org.eclipse.gmf.runtime.common.ui.services.editor;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramEditor;
import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramEditorInput;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IWorkbenchPage;

public class EditorService {

	private static final EditorService INSTANCE = new EditorService();

	private final List<IEditorPart> editors = new ArrayList<IEditorPart>();

	public static EditorService getInstance() {
		return INSTANCE;
	}

	public void registerEditor(IEditorPart editor) {
		editors.add(editor);
	}

	public void unregisterEditor(IEditorPart editor) {
		editors.remove(editor);
	}

	public List<IEditorPart> getRegisteredEditorParts() {
		return new ArrayList<IEditorPart>(editors);
	}

	/** @return the diagram editor opened on a diagram input, else <code>null</code> */
	public IEditorPart openEditor(IEditorInput input) {
		if (!(input instanceof DiagramEditorInput)) {
			return null;
		}
		final Shell shell = new Shell(Display.getDefault());
		final DiagramEditor editor = new DiagramEditor();
		// Other page and site methods return null here, and those that return a primitive throw; a
		// workbench page and site answer them.
		final IWorkbenchPage page = (IWorkbenchPage) Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class<?>[] {IWorkbenchPage.class}, (proxy, method, args) -> {
				if (method.getName().equals("closeEditor")) { //$NON-NLS-1$
					shell.dispose();
					return Boolean.TRUE;
				}
				return null;
			});
		IEditorSite site = (IEditorSite) Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class<?>[] {IEditorSite.class}, (proxy, method, args) -> {
				switch (method.getName()) {
				case "getPage": return page; //$NON-NLS-1$
				case "getShell": return shell; //$NON-NLS-1$
				case "getSelectionProvider": return editor.getDiagramGraphicalViewer(); //$NON-NLS-1$
				default: return null;
				}
			});
		editor.init(site, input);
		editor.createPartControl(shell);
		return editor;
	}
}
