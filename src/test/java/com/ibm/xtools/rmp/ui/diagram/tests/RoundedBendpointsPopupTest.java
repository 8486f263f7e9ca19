/*
 * Tests the radius popup opened from a push button. Each test first queues an action with
 * Robot.later that records the radii on offer and then either clicks one or deactivates the top
 * window. Only then does it call openPopup, and the assertions expect the call to come back with
 * the outcome of that queued action.
 */
package com.ibm.xtools.rmp.ui.diagram.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ibm.xtools.rmp.ui.diagram.properties.sections.RoundedBendpointsPopup;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class RoundedBendpointsPopupTest {

	/** the button a property section opens the popup from */
	private Button radiusButton;

	@BeforeAll
	static void startHost() throws Exception {
		PluginHost.start();
	}

	@BeforeEach
	void makeButton() {
		// Each test gets its own shell and button, so no popup state carries over between tests.
		radiusButton = new Button(new Shell(Display.getDefault()), SWT.PUSH);
	}

	@AfterEach
	void closeWindows() {
		Robot.closeAll();
	}

	/** @return the radii the open popup offers */
	private static List<String> offered() {
		List<String> radii = new ArrayList<String>();
		// The radii are read from the tooltip text of each Button under the top window, in the
		// order the widgets come.
		for (Button button : Widgets.all(Robot.top(), Button.class)) {
			radii.add(button.getToolTipText());
		}
		return radii;
	}

	@Test
	void pickedRadiusIsReturnedFromTheLargerRadii() {
		List<String> radii = new ArrayList<String>();
		Robot.later(() -> {
			radii.addAll(offered());
			Robot.click("14"); //$NON-NLS-1$
		});
		// With a current radius of 0 and the flag true, the offer ends at 14, and the clicked "14"
		// comes back as the int 14.
		assertEquals(14, RoundedBendpointsPopup.openPopup(radiusButton, 0, true));
		assertEquals(List.of("0", "4", "6", "8", "10", "14"), radii); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
	}

	@Test
	void smallerRadiiAreOfferedWithoutLargerValuesAndLeavingPicksNone() {
		List<String> radii = new ArrayList<String>();
		Robot.later(() -> {
			radii.addAll(offered());
			Robot.top().notifyListeners(SWT.Deactivate, new Event());
		});
		// With 4 and false, the offer has 3 but no 14, and deactivating the window without a click
		// returns -1.
		assertEquals(-1, RoundedBendpointsPopup.openPopup(radiusButton, 4, false));
		assertEquals(List.of("0", "3", "4", "6", "8", "10"), radii); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
	}
}
