/*
 * Stand-in for GEF's org.eclipse.gef.tools.AbstractTool (the GEF jar that is served is too
 * old for this plug-in, see README): a tool with a state (initial, pressed, dragging,
 * done) that the mouse events move on, the points where the mouse was pressed and is now,
 * and a cursor from whether its current command can run. When done, or on Escape, it hands
 * back to the domain's default tool.
 */
package org.eclipse.gef.tools;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.EditDomain;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.Tool;
import org.eclipse.gef.commands.Command;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Cursor;

public abstract class AbstractTool implements Tool, RequestConstants {

	protected static final int STATE_INITIAL = 1;

	protected static final int STATE_DRAG = 2;

	protected static final int STATE_DRAG_IN_PROGRESS = 4;

	protected static final int MAX_STATE = 8;

	protected static final int STATE_TERMINAL = 1 << 30;

	/** how far the mouse must move while pressed before it drags */
	private static final int DRAG_THRESHOLD = 3;

	private int state = STATE_INITIAL;

	private EditDomain domain;

	private EditPartViewer viewer;

	private Point start = new Point();

	private Point location = new Point();

	private Cursor defaultCursor;

	private Cursor disabledCursor;

	private String commandName;

	public void activate() {
		state = STATE_INITIAL;
	}

	public void deactivate() {
		viewer = null;
	}

	public void setEditDomain(EditDomain domain) {
		this.domain = domain;
	}

	protected EditDomain getDomain() {
		return domain;
	}

	protected EditPartViewer getCurrentViewer() {
		return viewer;
	}

	public void mouseDown(MouseEvent event, EditPartViewer viewer) {
		this.viewer = viewer;
		location = new Point(event.x, event.y);
		start = location.getCopy();
		handleButtonDown(event.button);
	}

	public void mouseDrag(MouseEvent event, EditPartViewer viewer) {
		this.viewer = viewer;
		location = new Point(event.x, event.y);
		if (isInState(STATE_DRAG) && (Math.abs(location.x - start.x) > DRAG_THRESHOLD
			|| Math.abs(location.y - start.y) > DRAG_THRESHOLD)) {
			handleDragStarted();
		}
		if (isInState(STATE_DRAG_IN_PROGRESS)) {
			handleDragInProgress();
		} else {
			handleMove();
		}
	}

	public void mouseMove(MouseEvent event, EditPartViewer viewer) {
		this.viewer = viewer;
		location = new Point(event.x, event.y);
		handleMove();
	}

	public void mouseUp(MouseEvent event, EditPartViewer viewer) {
		this.viewer = viewer;
		location = new Point(event.x, event.y);
		handleButtonUp(event.button);
	}

	/** Escape gives up what the tool was doing, for the domain's default tool */
	public void keyDown(KeyEvent event, EditPartViewer viewer) {
		this.viewer = viewer;
		if (event.character == SWT.ESC) {
			handleFinished();
		}
	}

	protected boolean handleButtonDown(int button) {
		return false;
	}

	protected boolean handleButtonUp(int button) {
		return false;
	}

	protected boolean handleMove() {
		return false;
	}

	/** @return whether the drag goes on */
	protected boolean handleDragStarted() {
		return stateTransition(STATE_DRAG, STATE_DRAG_IN_PROGRESS);
	}

	protected boolean handleDragInProgress() {
		return false;
	}

	/** the tool is done: back to the domain's default tool */
	protected void handleFinished() {
		if (domain != null) {
			domain.loadDefaultTool();
		}
	}

	protected boolean isInState(int states) {
		return (state & states) != 0;
	}

	protected void setState(int state) {
		this.state = state;
	}

	protected boolean stateTransition(int from, int to) {
		if (isInState(from)) {
			state = to;
			return true;
		}
		return false;
	}

	protected Point getLocation() {
		return location.getCopy();
	}

	protected Point getStartLocation() {
		return start.getCopy();
	}

	protected Dimension getDragMoveDelta() {
		return location.getDifference(start);
	}

	public void setCommandName(String name) {
		commandName = name;
	}

	protected String getCommandName() {
		return commandName;
	}

	public void setDefaultCursor(Cursor cursor) {
		defaultCursor = cursor;
	}

	protected Cursor getDefaultCursor() {
		return defaultCursor;
	}

	public void setDisabledCursor(Cursor cursor) {
		disabledCursor = cursor;
	}

	protected Cursor getDisabledCursor() {
		return disabledCursor != null ? disabledCursor : defaultCursor;
	}

	/** @return the command the tool would run now, or <code>null</code> */
	protected Command getCurrentCommand() {
		return null;
	}

	protected Cursor calculateCursor() {
		if (isInState(STATE_TERMINAL)) {
			return null;
		}
		Command command = getCurrentCommand();
		return command == null || !command.canExecute() ? getDisabledCursor() : getDefaultCursor();
	}

	protected void refreshCursor() {
		if (viewer != null && viewer.getControl() != null && !viewer.getControl().isDisposed()) {
			viewer.getControl().setCursor(calculateCursor());
		}
	}

	/** runs the current command on the domain's command stack, if it can run */
	protected void executeCurrentCommand() {
		Command command = getCurrentCommand();
		if (command != null && command.canExecute()) {
			domain.getCommandStack().execute(command);
		}
	}
}
