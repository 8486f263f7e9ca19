/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.emf.type.core.IClientContext (the GMF
 * runtime is not served, see README): the context that binds a client to the element
 * types it works with.
 */
package org.eclipse.gmf.runtime.emf.type.core;

public interface IClientContext {

	String getId();

	/** @return whether the type is bound to this context */
	boolean includes(IElementType type);
}
