/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.ui.resources.editor.document.IDocumentProvider
 * (the GMF runtime is not served, see README): gives an editor's document for its input.
 */
package org.eclipse.gmf.runtime.diagram.ui.resources.editor.document;

public interface IDocumentProvider {

	boolean isReadOnly(Object element);
}
