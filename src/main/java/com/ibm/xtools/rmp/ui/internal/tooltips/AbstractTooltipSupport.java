package com.ibm.xtools.rmp.ui.internal.tooltips;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Shows rich tooltips on a control: when the mouse rests on it, the object under the
 * mouse, as the subclass extracts it, gets the tooltip of the first factory that
 * supports it, below the mouse. The tooltip goes when the mouse moves to another object,
 * leaves the control (unless into the tooltip) or presses; while it shows, the focus key
 * the subclass hooks moves the focus into it.
 */
public abstract class AbstractTooltipSupport {

	private static final int OFFSET = 16;

	private final Control control;

	private final int style;

	private final boolean manualActivation;

	private final Listener listener = this::handleEvent;

	private TooltipPopup popup;

	private Object input;

	/**
	 * @param control the control the tooltips show on
	 * @param style the style of the tooltips' windows, added to their own
	 * @param manualActivation <code>true</code> if the mouse resting does not show a tooltip
	 */
	public AbstractTooltipSupport(Control control, int style, boolean manualActivation) {
		this.control = control;
		this.style = style;
		this.manualActivation = manualActivation;
		for (int type : new int[] {SWT.MouseHover, SWT.MouseMove, SWT.MouseExit, SWT.MouseDown, SWT.Dispose}) {
			control.addListener(type, listener);
		}
	}

	protected Control getControl() {
		return control;
	}

	/**
	 * @return the object under the mouse the tooltip is for, or <code>null</code>
	 */
	protected abstract Object extractInputObject(Event event);

	protected abstract boolean canCreateTooltip(Event event);

	/**
	 * Binds the key that gives the focus to a showing tooltip.
	 * 
	 * @param runnable what moves the focus
	 */
	protected abstract void hookFocusKey(Runnable runnable);

	protected abstract void unhookFocusKey();

	private void handleEvent(Event event) {
		switch (event.type) {
		case SWT.MouseHover:
			if (!manualActivation) {
				show(event);
			}
			break;
		case SWT.MouseMove:
			if (popup != null && extractInputObject(event) != input) {
				hide();
			}
			break;
		case SWT.MouseExit:
			Point cursor = control.getDisplay().getCursorLocation();
			if (popup != null && !popup.contains(cursor.x, cursor.y)) {
				hide();
			}
			break;
		case SWT.Dispose:
			deactivate();
			break;
		default:
			hide();
		}
	}

	/**
	 * Shows the tooltip of the object at the event's location; with manual activation,
	 * the caller's way to show one.
	 */
	public void show(Event event) {
		if (!canCreateTooltip(event)) {
			hide();
			return;
		}
		Object newInput = extractInputObject(event);
		if (newInput == input && popup != null && popup.isOpen()) {
			return;
		}
		hide();
		for (AbstractTooltipProviderFactory factory : AbstractTooltipProviderFactory.getFactories()) {
			if (factory.supportsInput(newInput)) {
				ITooltipProvider provider = factory.createTooltipProvider(factory.extractSupportedElement(newInput));
				if (provider != null) {
					Point at = control.toDisplay(event.x, event.y + OFFSET);
					popup = new TooltipPopup(control.getShell(), provider, style, at.x, at.y);
					input = newInput;
					hookFocusKey(() -> {
						if (popup != null && popup.isOpen()) {
							popup.getShell().setActive();
							popup.getShell().setFocus();
						}
					});
					return;
				}
			}
		}
	}

	/**
	 * Closes the tooltip that shows, if any.
	 */
	public void hide() {
		if (popup != null) {
			popup.close();
			popup = null;
			input = null;
			unhookFocusKey();
		}
	}

	/**
	 * Closes the tooltip and stops showing tooltips on the control.
	 */
	public void deactivate() {
		hide();
		if (!control.isDisposed()) {
			for (int type : new int[] {SWT.MouseHover, SWT.MouseMove, SWT.MouseExit, SWT.MouseDown, SWT.Dispose}) {
				control.removeListener(type, listener);
			}
		}
	}
}
