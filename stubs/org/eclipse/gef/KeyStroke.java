/*
 * Stand-in for GEF's org.eclipse.gef.KeyStroke (the GEF jar that is served is too old for
 * this plug-in, see README): a key pressed with modifier keys.
 */
package org.eclipse.gef;

import org.eclipse.swt.events.KeyEvent;

public class KeyStroke {

	private final int keyCode;

	private final int stateMask;

	private KeyStroke(int keyCode, int stateMask) {
		this.keyCode = keyCode;
		this.stateMask = stateMask;
	}

	public static KeyStroke getPressed(int keyCode, int stateMask) {
		return new KeyStroke(keyCode, stateMask);
	}

	boolean matches(KeyEvent event) {
		return event.keyCode == keyCode && event.stateMask == stateMask;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof KeyStroke && ((KeyStroke) other).keyCode == keyCode
			&& ((KeyStroke) other).stateMask == stateMask;
	}

	@Override
	public int hashCode() {
		return keyCode * 31 + stateMask;
	}
}
