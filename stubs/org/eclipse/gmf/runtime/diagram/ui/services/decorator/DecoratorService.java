/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.ui.services.decorator.DecoratorService
 * (the GMF runtime is not served, see README): asks the decorator providers the host
 * registered to decorate a target. GMF reads them from its decoratorProviders extension
 * point, which no served bundle declares, so the host adds them.
 */
package org.eclipse.gmf.runtime.diagram.ui.services.decorator;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DecoratorService {

	private static final DecoratorService INSTANCE = new DecoratorService();

	private final List<IDecoratorProvider> providers = new CopyOnWriteArrayList<IDecoratorProvider>();

	public static DecoratorService getInstance() {
		return INSTANCE;
	}

	public void addProvider(IDecoratorProvider provider) {
		providers.add(provider);
	}

	public void removeProvider(IDecoratorProvider provider) {
		providers.remove(provider);
	}

	public void createDecorators(IDecoratorTarget decoratorTarget) {
		for (IDecoratorProvider provider : providers) {
			provider.createDecorators(decoratorTarget);
		}
	}
}
