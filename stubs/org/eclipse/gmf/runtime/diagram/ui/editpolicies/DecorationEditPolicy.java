/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.ui.editpolicies.DecorationEditPolicy
 * (the GMF runtime is not served, see README): while active, it has the decorator service
 * install decorators on its host, keeps them active and refreshes them. Its target shows
 * their decorations above the diagram, on the root's content pane; a shape's decorations
 * follow the shape.
 */
package org.eclipse.gmf.runtime.diagram.ui.editpolicies;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.draw2d.FigureListener;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.editpolicies.AbstractEditPolicy;
import org.eclipse.gmf.runtime.diagram.ui.services.decorator.Decoration;
import org.eclipse.gmf.runtime.diagram.ui.services.decorator.DecoratorService;
import org.eclipse.gmf.runtime.diagram.ui.services.decorator.IDecoration;
import org.eclipse.gmf.runtime.diagram.ui.services.decorator.IDecorator;
import org.eclipse.gmf.runtime.diagram.ui.services.decorator.IDecoratorTarget;
import org.eclipse.swt.graphics.Image;

public class DecorationEditPolicy extends AbstractEditPolicy {

	private final Map<Object, IDecorator> decorators = new LinkedHashMap<Object, IDecorator>();

	private final DecoratorTarget decoratorTarget = new DecoratorTarget();

	@Override
	public void activate() {
		DecoratorService.getInstance().createDecorators(decoratorTarget);
		for (IDecorator decorator : new ArrayList<IDecorator>(decorators.values())) {
			decorator.activate();
		}
		refresh();
	}

	@Override
	public void deactivate() {
		for (IDecorator decorator : new ArrayList<IDecorator>(decorators.values())) {
			decorator.deactivate();
		}
		decorators.clear();
	}

	public void refresh() {
		for (IDecorator decorator : new ArrayList<IDecorator>(decorators.values())) {
			decorator.refresh();
		}
	}

	/** the host, as its decorators see it */
	public class DecoratorTarget implements IDecoratorTarget {

		public <T> T getAdapter(Class<T> adapter) {
			return adapter.isInstance(getHost()) ? adapter.cast(getHost()) : getHost().getAdapter(adapter);
		}

		/** the decoration follows its host when the host moves */
		public IDecoration addShapeDecoration(final Image image, final Direction direction, final int margin,
			boolean isVolatile) {
			// The isVolatile argument is ignored in this stub, and every decoration goes on the
			// root's content pane; GMF instead places volatile decorations on an unprintable
			// decoration layer and the others on a printable one.
			final IDecoration decoration = add(image, center(direction, margin));
			((GraphicalEditPart) getHost()).getFigure().addFigureListener(new FigureListener() {

				public void figureMoved(IFigure source) {
					if (((IFigure) decoration).getParent() == null) {
						source.removeFigureListener(this);
					} else {
						((IFigure) decoration).setBounds(bounds(image, center(direction, margin)));
					}
				}
			});
			return decoration;
		}

		private Point center(Direction direction, int margin) {
			Rectangle bounds = ((GraphicalEditPart) getHost()).getFigure().getBounds();
			Point center = bounds.getCenter();
			center.translate(direction.dx * (bounds.width / 2 + margin), direction.dy * (bounds.height / 2 + margin));
			return center;
		}

		public IDecoration addConnectionDecoration(Image image, int percentageFromSource, boolean isVolatile) {
			ConnectionEditPart connection = (ConnectionEditPart) getHost();
			if (!(connection.getSource() instanceof GraphicalEditPart) || !(connection.getTarget() instanceof GraphicalEditPart)) {
				return null;
			}
			Point from = ((GraphicalEditPart) connection.getSource()).getFigure().getBounds().getCenter();
			Point to = ((GraphicalEditPart) connection.getTarget()).getFigure().getBounds().getCenter();
			// isVolatile is ignored here as well, so the decoration is added through the same
			// content pane path whether it is volatile or not.
			return add(image, new Point(from.x + (to.x - from.x) * percentageFromSource / 100,
				from.y + (to.y - from.y) * percentageFromSource / 100));
		}

		private IDecoration add(Image image, Point center) {
			Decoration decoration = new Decoration(image);
			decoration.setBounds(bounds(image, center));
			((GraphicalEditPart) getHost().getRoot()).getContentPane().add(decoration);
			return decoration;
		}

		private Rectangle bounds(Image image, Point center) {
			int width = image == null ? 16 : image.getBounds().width;
			int height = image == null ? 16 : image.getBounds().height;
			return new Rectangle(center.x - width / 2, center.y - height / 2, width, height);
		}

		public void removeDecoration(IDecoration decoration) {
			IFigure figure = (IFigure) decoration;
			if (figure.getParent() != null) {
				figure.getParent().remove(figure);
			}
		}

		public void installDecorator(Object key, IDecorator decorator) {
			decorators.put(key, decorator);
		}
	}
}
