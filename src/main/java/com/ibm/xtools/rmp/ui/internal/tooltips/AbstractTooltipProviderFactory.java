package com.ibm.xtools.rmp.ui.internal.tooltips;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Makes the tooltip providers of the elements it supports. The plug-ins that show rich
 * tooltips add their factories; a tooltip is shown by the first factory that supports
 * what is under the mouse.
 */
public abstract class AbstractTooltipProviderFactory {

	private static final List<AbstractTooltipProviderFactory> FACTORIES = new CopyOnWriteArrayList<AbstractTooltipProviderFactory>();

	public static void addFactory(AbstractTooltipProviderFactory factory) {
		FACTORIES.add(factory);
	}

	public static void removeFactory(AbstractTooltipProviderFactory factory) {
		FACTORIES.remove(factory);
	}

	static List<AbstractTooltipProviderFactory> getFactories() {
		return FACTORIES;
	}

	/**
	 * @return the provider of the element's tooltip, or <code>null</code>
	 */
	public abstract ITooltipProvider createTooltipProvider(Object element);

	/**
	 * @return the element the input (such as an edit part) stands for
	 */
	public abstract Object extractSupportedElement(Object input);

	public abstract boolean supportsInput(Object input);

	public abstract boolean supportsElement(Object element);
}
