/*
 * Stand-in for GEF's org.eclipse.gef.KeyHandler (the GEF jar that is served is too old for
 * this plug-in, see README): runs the action bound to a pressed key.
 */
package org.eclipse.gef;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.action.IAction;
import org.eclipse.swt.events.KeyEvent;

public class KeyHandler {

	private final Map<KeyStroke, IAction> actions = new HashMap<KeyStroke, IAction>();

	public void put(KeyStroke keystroke, IAction action) {
		actions.put(keystroke, action);
	}

	public void remove(KeyStroke keystroke) {
		actions.remove(keystroke);
	}

	/** @return whether an enabled action was bound to the key and ran */
	public boolean keyPressed(KeyEvent event) {
		for (Map.Entry<KeyStroke, IAction> entry : actions.entrySet()) {
			if (entry.getKey().matches(event) && entry.getValue().isEnabled()) {
				entry.getValue().run();
				return true;
			}
		}
		return false;
	}
}
