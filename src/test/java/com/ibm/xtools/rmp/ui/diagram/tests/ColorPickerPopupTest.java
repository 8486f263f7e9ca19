/*
 * Drives the colour picker popup and the gradient and transparency dialog through their widgets,
 * and checks what each one returns. Each test queues its clicks with Robot.later before calling
 * open, since open returns only with the window's result. The queued steps then run against the
 * window while it shows. The host is started once, a fresh parent shell is made before each test,
 * and every window is closed after it.
 */
package com.ibm.xtools.rmp.ui.diagram.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.xtools.rmp.ui.diagram.dialogs.GradientAndTransparencyDialog;
import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramMessages;
import com.ibm.xtools.rmp.ui.diagram.properties.sections.ColorPickerPopup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.eclipse.gmf.runtime.notation.datatype.GradientData;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Scale;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.ui.forms.widgets.Hyperlink;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ColorPickerPopupTest {

	/**
	 * Screen point where the popups and dialogs open; the tests check results, not placement.
	 */
	private static final Point WHERE = new Point(20, 20);

	private Shell shell;

	@BeforeAll
	static void startHost() throws Exception {
		PluginHost.start();
	}

	@BeforeEach
	void makeShell() {
		shell = new Shell(Display.getDefault());
	}

	@AfterEach
	void closeWindows() {
		Robot.closeAll();
	}

	/** in the open gradient dialog, makes the gradient horizontal with the transparency, and presses OK */
	private static void chooseHorizontal(int transparency) {
		Robot.click("Horizontal"); //$NON-NLS-1$
		Spinner spinner = Robot.first(Spinner.class);
		spinner.setSelection(transparency);
		// Setting a spinner's selection from code sends no Selection event, so the event is sent
		// by hand for the dialog's listener to read the new value.
		spinner.notifyListeners(SWT.Selection, new Event());
		Robot.click("OK"); //$NON-NLS-1$
	}

	@Test
	void pickedBoxGivesItsColourAndTheBoxesFollowTheNamedColours() {
		Color[] colors = ColorPickerPopup.getAllColors();
		String[] names = ColorPickerPopup.getAllColorNames();
		List<String> boxes = new ArrayList<String>();
		Robot.later(() -> {
			for (Canvas box : Widgets.all(Robot.top(), Canvas.class)) {
				// the colour boxes, not the window or its links
				if (box.getClass() == Canvas.class) {
					// Each box's tooltip is its colour's name, so boxes lists the names in
					// on-screen order.
					boxes.add(box.getToolTipText());
				}
			}
			// Pressing this box closes the popup with its colour, which open reports as OK.
			Robot.press(UIDiagramMessages.ColorName21);
		});
		ColorPickerPopup popup = new ColorPickerPopup(shell, new RGB(0, 0, 0));
		assertEquals(SWT.OK, popup.open(WHERE, SWT.DEFAULT));
		assertEquals(new RGB(242, 150, 150), popup.getSelectedColor());
		assertFalse(popup.useDefaultColor());

		// There are 45 colours with 45 distinct names, and the boxes follow the name order. Index
		// 21 holds both the pressed name and the returned colour, which ties the press to the
		// table.
		assertEquals(45, colors.length);
		assertEquals(45, new HashSet<String>(Arrays.asList(names)).size());
		assertEquals(Arrays.asList(names), boxes);
		assertEquals(UIDiagramMessages.ColorName21, names[21]);
		assertEquals(new RGB(242, 150, 150), colors[21].getRGB());
		// These two colours are found by name rather than by index, so the checks hold wherever
		// those names sit in the table.
		assertEquals(new RGB(0, 0, 0), colors[Arrays.asList(names).indexOf(UIDiagramMessages.ColorName44)].getRGB());
		assertEquals(new RGB(255, 255, 255), colors[Arrays.asList(names).indexOf(UIDiagramMessages.ColorName8)].getRGB());
	}

	@Test
	void defaultEntryAsksForTheDefaultColourAndLeavingPicksNothing() {
		// Following the default link closes the popup with OK but with no colour chosen.
		Robot.later(() -> Robot.follow(UIDiagramMessages.ColorPickerPopup_default));
		ColorPickerPopup popup = new ColorPickerPopup(shell, new RGB(1, 2, 3));
		assertEquals(SWT.OK, popup.open(WHERE, SWT.DEFAULT));
		assertTrue(popup.useDefaultColor());

		// A Deactivate event on the popup, as when focus leaves it, closes it with CANCEL and
		// leaves useDefaultColor false.
		Robot.later(() -> Robot.top().notifyListeners(SWT.Deactivate, new Event()));
		popup = new ColorPickerPopup(shell, new RGB(1, 2, 3));
		assertEquals(SWT.CANCEL, popup.open(WHERE, SWT.DEFAULT));
		assertFalse(popup.useDefaultColor());
	}

	@Test
	void matchLineColourIsRememberedAndTheDefaultEntryIsLeftOutWhenNotWanted() {
		// Keeps the box state each of the two popups showed on opening. The loop index is copied
		// to open because a lambda can capture only an effectively final local.
		boolean[] checked = new boolean[2];
		List<Hyperlink> links = new ArrayList<Hyperlink>();
		for (int i = 0; i < 2; i++) {
			int open = i;
			Robot.later(() -> {
				// Links from both popups are collected, so the check after the loop covers each of
				// them.
				links.addAll(Widgets.all(Robot.top(), Hyperlink.class));
				checked[open] = Robot.first(Button.class).getSelection();
				Robot.click(UIDiagramMessages.MatchLineColorText);
				Robot.press(UIDiagramMessages.ColorName0);
			});
			// With these arguments the popup shows the match box and no default link, as the
			// checks below require.
			ColorPickerPopup popup = new ColorPickerPopup(shell, new RGB(1, 2, 3), null, -1, false, true);
			assertEquals(SWT.OK, popup.open(WHERE, SWT.DEFAULT));
			// The click flips the box, so the result is the opposite of the state read on opening.
			// For example, off on the first opening gives true here, and the second popup then
			// opens with the box on.
			assertEquals(!checked[open], popup.isMatchColorChecked());
		}
		// the second popup showed the box as the first one left it
		assertEquals(!checked[0], checked[1]);
		for (Hyperlink link : links) {
			assertFalse(UIDiagramMessages.ColorPickerPopup_default.equals(link.getText()));
		}
	}

	@Test
	void gradientEntryReturnsTheGradientAndTransparencyOfTheGradientDialog() {
		Robot.later(() -> {
			// The inner step is queued before the link is followed, so it runs against the
			// gradient dialog that the link opens.
			Robot.later(() -> chooseHorizontal(60));
			Robot.follow(UIDiagramMessages.ColorPickerPopup_gradient);
		});
		// The popup starts from colours 0xFF0000 and 0xFFFFFF with style 0 and transparency 20.
		ColorPickerPopup popup = new ColorPickerPopup(shell, new RGB(0, 0, 255), new GradientData(0xFF0000, 0xFFFFFF, 0), 20);
		assertEquals(SWT.OK, popup.open(WHERE, SWT.DEFAULT));
		// The colours carry over, Horizontal gives style 1, and the spinner's 60 replaces the
		// starting 20. Since a gradient was chosen, there is no plain colour.
		assertEquals(new GradientData(0xFF0000, 0xFFFFFF, 1), popup.getGradientData());
		assertEquals(60, popup.getTransparency());
		assertNull(popup.getSelectedColor());
	}

	@Test
	void gradientDialogReturnsTheColourPickedForItsButtonTheStyleAndTheTransparency() {
		Robot.later(() -> {
			// This is queued before the first button is sent its event, since that button opens a
			// colour popup over the dialog. Pressing ColorName27 there sets the first gradient
			// colour to (109,163,217).
			Robot.later(() -> Robot.press(UIDiagramMessages.ColorName27));
			Widgets.all(Robot.top(), Button.class).get(0).notifyListeners(SWT.Selection, new Event());
			chooseHorizontal(60);
		});
		GradientAndTransparencyDialog dialog = new GradientAndTransparencyDialog(shell, SWT.APPLICATION_MODAL,
			new RGB(255, 255, 255), new RGB(0, 0, 0), 0, 20, true);
		assertEquals(SWT.OK, dialog.open(WHERE));
		assertEquals(new RGB(109, 163, 217), dialog.getGradientColor1());
		// Only the first colour was picked, so the second stays black.
		assertEquals(new RGB(0, 0, 0), dialog.getGradientColor2());
		assertEquals(1, dialog.getGradientStyle());
		assertEquals(60, dialog.getTransparency());
	}

	@Test
	void gradientDialogLocksTheTransparencyWhenNotEnabledAndCancelReturnsCancel() {
		// Both start true, so the assertions below fail if the queued step never ran.
		boolean[] enabled = {true, true};
		Robot.later(() -> {
			enabled[0] = Robot.first(Scale.class).isEnabled();
			enabled[1] = Robot.first(Spinner.class).isEnabled();
			Robot.click("Cancel"); //$NON-NLS-1$
		});
		GradientAndTransparencyDialog dialog = new GradientAndTransparencyDialog(shell, SWT.APPLICATION_MODAL,
			new RGB(255, 255, 255), new RGB(0, 0, 0), 0, 20, false);
		assertEquals(SWT.CANCEL, dialog.open(WHERE));
		assertFalse(enabled[0]);
		assertFalse(enabled[1]);
	}
}
