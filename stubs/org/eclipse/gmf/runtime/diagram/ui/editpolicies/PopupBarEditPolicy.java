/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.ui.editpolicies.PopupBarEditPolicy (the
 * GMF runtime is not served, see README): when the mouse rests on its host while the
 * selection tool is active, shows a bar of buttons on the handle layer, one for each
 * element type the subclass offers, above the mouse; it goes when the mouse leaves the
 * host and the bar (on the diagram's background, when it leaves the bar), or the canvas,
 * when a button is pressed away from the bar and when a drag of the host starts; none
 * shows while a button is down. Pressing a button asks the host to create a shape of that
 * type where the bar was asked for. It tells whether a figure belongs to a popup bar.
 */
package org.eclipse.gmf.runtime.diagram.ui.editpolicies;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.EditDomain;
import org.eclipse.gef.Handle;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.GraphicalEditPolicy;
import org.eclipse.gef.tools.AbstractTool;
import org.eclipse.gef.tools.SelectionTool;
import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;
import org.eclipse.gmf.runtime.diagram.ui.requests.CreateViewAndElementRequest;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Listener;

public class PopupBarEditPolicy extends GraphicalEditPolicy {

	private static final int BUTTON = 24;

	private final Map<IElementType, Image> descriptors = new LinkedHashMap<IElementType, Image>();

	private IFigure balloon;

	private Point referencePoint;

	private Control control;

	private final Listener hover = e -> {
		EditDomain domain = getHost().getViewer().getEditDomain();
		if (!isDiagramAssistantShowing() && (e.stateMask & SWT.BUTTON_MASK) == 0
			&& (domain == null || domain.getActiveTool() == null || domain.getActiveTool() instanceof SelectionTool)
			&& getHost().getViewer().findObjectAtExcluding(new Point(e.x, e.y), Collections.emptyList()) == getHost()) {
			showDiagramAssistant(new Point(e.x, e.y));
		}
	};

	private final Listener move = e -> {
		if (isDiagramAssistantShowing() && !balloon.getBounds().getCopy().expand(8, 8).contains(e.x, e.y)
			&& (getHost() == getHost().getViewer().getContents()
				|| getHost().getViewer().findObjectAtExcluding(new Point(e.x, e.y), Collections.emptyList()) != getHost())) {
			hideDiagramAssistant();
		}
	};

	private final Listener press = e -> {
		if (isDiagramAssistantShowing() && !balloon.getBounds().contains(e.x, e.y)) {
			hideDiagramAssistant();
		}
	};

	private final Listener exit = e -> hideDiagramAssistant();

	@Override
	public void activate() {
		super.activate();
		control = getHost().getViewer().getControl();
		if (control != null) {
			control.addListener(SWT.MouseHover, hover);
			control.addListener(SWT.MouseMove, move);
			control.addListener(SWT.MouseDown, press);
			control.addListener(SWT.MouseExit, exit);
		}
	}

	@Override
	public void deactivate() {
		hideDiagramAssistant();
		if (control != null && !control.isDisposed()) {
			control.removeListener(SWT.MouseHover, hover);
			control.removeListener(SWT.MouseMove, move);
			control.removeListener(SWT.MouseDown, press);
			control.removeListener(SWT.MouseExit, exit);
		}
		super.deactivate();
	}

	/** a drag of the host hides its bar */
	@Override
	public void showSourceFeedback(Request request) {
		hideDiagramAssistant();
	}

	/** adds the buttons of the bar; none by default */
	protected void populatePopupBars() {
	}

	protected void addPopupBarDescriptor(IElementType elementType, Image image) {
		descriptors.put(elementType, image);
	}

	/** a balloon whose buttons create shapes of their types */
	protected IFigure createPopupBarFigure() {
		return new Balloon();
	}

	protected void showDiagramAssistant(Point point) {
		descriptors.clear();
		// Unlike GMF, whose default fills the bar with the types the modelling assistant service
		// offers for the host, this stub's default adds none, so a host whose policy adds no
		// descriptor shows no bar.
		populatePopupBars();
		if (descriptors.isEmpty()) {
			return;
		}
		referencePoint = point.getCopy();
		balloon = createPopupBarFigure();
		balloon.setBounds(new Rectangle(point.x, point.y - BUTTON - 12, descriptors.size() * BUTTON + 8, BUTTON + 8));
		getLayer(LayerConstants.HANDLE_LAYER).add(balloon);
	}

	protected void hideDiagramAssistant() {
		if (isDiagramAssistantShowing()) {
			balloon.getParent().remove(balloon);
		}
		balloon = null;
	}

	protected boolean isDiagramAssistantShowing() {
		return balloon != null && balloon.getParent() != null;
	}

	/** the balloon a popup bar shows its buttons in */
	public static class PopupBarFigure extends Figure {
	}

	/** @return whether the object is a popup bar's balloon or one of its buttons */
	protected boolean isDiagramAssistant(Object object) {
		return object instanceof PopupBarFigure
			|| object instanceof IFigure && ((IFigure) object).getParent() instanceof PopupBarFigure;
	}

	private class Balloon extends PopupBarFigure implements Handle {

		@Override
		protected void paintFigure(Graphics graphics) {
			Display display = Display.getCurrent();
			Rectangle r = getBounds();
			graphics.setBackgroundColor(display.getSystemColor(SWT.COLOR_WHITE));
			graphics.fillRectangle(r);
			graphics.setForegroundColor(display.getSystemColor(SWT.COLOR_DARK_GRAY));
			graphics.setLineWidth(1);
			graphics.drawRectangle(new Rectangle(r.x, r.y, r.width - 1, r.height - 1));
			List<IElementType> types = new ArrayList<IElementType>(descriptors.keySet());
			for (int i = 0; i < types.size() && (i + 1) * BUTTON <= r.width; i++) {
				Point at = new Point(r.x + 4 + i * BUTTON, r.y + 4);
				if (descriptors.get(types.get(i)) != null) {
					graphics.drawImage(descriptors.get(types.get(i)), at);
				} else {
					graphics.drawRectangle(new Rectangle(at.x + 2, at.y + 2, BUTTON - 5, BUTTON - 5));
					graphics.drawText(types.get(i).getDisplayName().substring(0, 1), at.getCopy().translate(7, 4));
				}
			}
		}

		/** a press on a button creates a shape of its type */
		public DragTracker getDragTracker() {
			return new PopupBarTool();
		}
	}

	private class PopupBarTool extends AbstractTool implements DragTracker {

		@Override
		protected boolean handleButtonUp(int button) {
			int index = balloon == null ? -1 : (getLocation().x - balloon.getBounds().x - 4) / BUTTON;
			if (index >= 0 && index < descriptors.size()) {
				CreateViewAndElementRequest request = new CreateViewAndElementRequest(
					new ArrayList<IElementType>(descriptors.keySet()).get(index), PreferencesHint.USE_DEFAULTS);
				request.setLocation(referencePoint);
				Command command = getHost().getCommand(request);
				hideDiagramAssistant();
				if (command != null && command.canExecute()) {
					getDomain().getCommandStack().execute(command);
				}
			}
			return true;
		}
	}
}
