package com.ibm.xtools.rmp.ui.diagram.tests;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.forms.widgets.Hyperlink;

/**
 * Works the plug-in's dialogs and popups as a user would, while the code under test waits
 * for them in their own event loops: each step is queued to run once the window it
 * works on is open.
 */
public final class Robot {

	private Robot() {
	}

	/** the window each running step works on, innermost last */
	private static final Deque<Shell> windows = new ArrayDeque<Shell>();

	/** the first failure of a step, which the event loop of a JFace window would swallow */
	private static Throwable failure;

	/** queues the step to run in the event loop of the window that opens next, on that window */
	public static void later(Runnable step) {
		// the shells open before the step is queued, so any new visible one found later is the
		// window the code under test opened meanwhile
		Set<Shell> before = new HashSet<Shell>(Arrays.asList(Display.getDefault().getShells()));
		// the step runs only once the code under test spins an event loop, which it does while it
		// waits in a blocking open
		Display.getDefault().asyncExec(() -> {
			Shell opened = null;
			for (Shell shell : Display.getDefault().getShells()) {
				// the window that opened, not the hidden ones it made
				if (!before.contains(shell) && !shell.isDisposed() && shell.isVisible()) {
					opened = shell;
				}
			}
			// with no new visible window, the step works on the enclosing step's window, or on the
			// first shell when no step runs
			windows.push(opened != null ? opened : windows.isEmpty() ? Display.getDefault().getShells()[0] : windows.peek());
			try {
				step.run();
			} catch (RuntimeException | AssertionError e) {
				// ends the wait of the window the step failed on
				failure = failure == null ? e : failure;
				windows.peek().dispose();
				// rethrown so the window's loop still sees it; closeAll reports the kept failure
				// even when that loop swallows it
				throw e;
			} finally {
				// popped in finally, so a failing step leaves the stack as it found it
				windows.pop();
			}
		});
	}

	/** @return the window the running step works on */
	public static Shell top() {
		return windows.peek();
	}

	/** clicks the button with the text in the top window, as a user would */
	public static void click(String text) {
		click(top(), text);
	}

	/** clicks the enabled button with the text under the root, as a user would */
	public static void click(Control root, String text) {
		for (Button button : Widgets.all(root, Button.class)) {
			if (button.isEnabled() && (text.equals(button.getText()) || text.equals(button.getToolTipText()))) {
				// check, radio and toggle buttons flip their state first, since notifying
				// Selection alone leaves getSelection unchanged for the listeners
				if ((button.getStyle() & (SWT.CHECK | SWT.RADIO | SWT.TOGGLE)) != 0) {
					button.setSelection(!button.getSelection());
				}
				button.notifyListeners(SWT.Selection, new Event());
				return;
			}
		}
		throw new AssertionError("no enabled button " + text); //$NON-NLS-1$
	}

	/** picks the entry with the text in the top popup list, as a user's click would */
	public static void pick(String text) {
		for (CLabel label : Widgets.all(top(), CLabel.class)) {
			if (text.equals(label.getText())) {
				// entering comes before the release, in the order a real pointer gives them
				label.notifyListeners(SWT.MouseEnter, new Event());
				label.notifyListeners(SWT.MouseUp, new Event());
				return;
			}
		}
		throw new AssertionError("no entry " + text); //$NON-NLS-1$
	}

	/** presses the mouse on the control with the tooltip in the top window, such as a colour swatch */
	public static void press(String tooltip) {
		for (Control control : Widgets.all(top(), Control.class)) {
			if (tooltip.equals(control.getToolTipText())) {
				control.notifyListeners(SWT.MouseDown, new Event());
				return;
			}
		}
		throw new AssertionError("no control " + tooltip); //$NON-NLS-1$
	}

	/** follows the hyperlink with the text in the top window, as the Enter key would */
	public static void follow(String text) {
		for (Hyperlink link : Widgets.all(top(), Hyperlink.class)) {
			if (text.equals(link.getText())) {
				Event enter = new Event();
				enter.character = SWT.CR;
				link.notifyListeners(SWT.KeyDown, enter);
				return;
			}
		}
		throw new AssertionError("no link " + text); //$NON-NLS-1$
	}

	/** clicks the tool item, on its drop-down arrow or on its button */
	public static void click(ToolItem item, boolean arrow) {
		Event event = new Event();
		// ARROW marks a click on the drop-down arrow, NONE one on the item's button
		event.detail = arrow ? SWT.ARROW : SWT.NONE;
		item.notifyListeners(SWT.Selection, event);
	}

	/** presses the left mouse button on the cell of the table */
	public static void press(Table table, int row, int column) {
		Rectangle cell = table.getItem(row).getBounds(column);
		Event event = new Event();
		event.button = 1;
		// the cell's centre; a cell at x 10 and 80 wide gives x 50
		event.x = cell.x + cell.width / 2;
		event.y = cell.y + cell.height / 2;
		table.notifyListeners(SWT.MouseDown, event);
	}

	/** selects the row of the table whose first cell has the text, or ticks its box, as a user's click would */
	public static void select(Table table, String text, boolean tick) {
		for (TableItem item : table.getItems()) {
			if (text.equals(item.getText())) {
				Event event = new Event();
				event.item = item;
				if (tick) {
					item.setChecked(!item.getChecked());
					event.detail = SWT.CHECK;
				} else {
					table.setSelection(item);
				}
				table.notifyListeners(SWT.Selection, event);
				return;
			}
		}
		throw new AssertionError("no row " + text); //$NON-NLS-1$
	}

	/** selects the rows of the table, as a user's clicks would */
	public static void select(Table table, int... rows) {
		table.setSelection(rows);
		Event event = new Event();
		// no rows sends an event without an item
		event.item = rows.length == 0 ? null : table.getItem(rows[0]);
		table.notifyListeners(SWT.Selection, event);
	}

	/** @return the first control of the type in the top window */
	public static <T extends Control> T first(Class<T> type) {
		List<T> found = Widgets.all(top(), type);
		// null rather than an exception when the top window holds no such control
		return found.isEmpty() ? null : found.get(0);
	}

	/**
	 * closes every window a failed step left open, drops the steps it left queued, and
	 * fails with the failure of a step
	 */
	public static void closeAll() {
		// taken before the drain, so steps that fail while the drain drops them are not reported;
		// their failures are cleared below
		Throwable failed = failure;
		// disposing each shell ends every event loop still waiting on one
		for (Shell shell : Display.getDefault().getShells()) {
			shell.dispose();
		}
		boolean more = true;
		// runs until the queue is empty, going on past steps that fail on windows already gone
		while (more) {
			try {
				more = Display.getDefault().readAndDispatch();
			} catch (RuntimeException | AssertionError e) {
				more = true;
			}
		}
		failure = null;
		if (failed != null) {
			throw new AssertionError("a step failed", failed); //$NON-NLS-1$
		}
	}
}
