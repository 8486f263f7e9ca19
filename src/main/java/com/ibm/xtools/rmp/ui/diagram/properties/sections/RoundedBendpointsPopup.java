package com.ibm.xtools.rmp.ui.diagram.properties.sections;

import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramPluginImages;

import org.eclipse.gmf.runtime.common.ui.util.WindowUtil;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

/**
 * A popup shell for selecting the roundedbendpoints value.
 */
public class RoundedBendpointsPopup {

	/** The shell of the current popup */
	protected Shell shell;
	/** The selected value */
	int selectedValue = -1;
	/** The current value */
	int currentValue;
	/** The button corresponding to the current value */
	private Button currentButton;
	
	/**
	 * Creates a new popup. Calls <code>this(parent, currentValue, true)</code>.
	 * 
	 * @param parent the parent shell
	 * @param currentValue current value
	 */	
	public RoundedBendpointsPopup(Shell parent, int currentValue) {
		// By default the larger radius 14 is offered instead of 3.
		this(parent, currentValue, true);
	}

	/**
	 * Creates a new popup.
	 * 
	 * @param parent the parent shell
	 * @param currentValue current value
	 * @param largerValues signals if larger roundedbendpoints value should also be shown
	 */		
	public RoundedBendpointsPopup(Shell parent, int currentValue, boolean largerValues) {
		shell = new Shell(parent, 8388608);
		// need a grid layout to get multiple columns
		shell.setLayout(new GridLayout(3, true));
		this.currentValue = currentValue;
		// create buttons for 0, 3, 4, 6, 8, 10 and 14
		createButton(0);
		if (!largerValues) {
			createButton(3);
		}
		createButton(4);
		createButton(6);
		createButton(8);
		createButton(10);
		if (largerValues) {
			createButton(14);
		}
		// hide the popup when it is deactivated
		shell.addListener(SWT.Deactivate, new Listener() {
			public void handleEvent(Event e) {
				// Deactivation only hides the shell. That ends the loop in open() with
				// selectedValue still -1.
				shell.setVisible(false);
			} 
		});
	}
	
	/**
	 * Creates a button for the given value. Selecting it sets the selectedValue
	 * and closes the popup.
	 */
	private Button createButton(int value) {
		Button button = new Button(shell, SWT.FLAT | SWT.PUSH);  
		button.setImage(UIDiagramPluginImages.get(getRoundedBendpointImageName(value)));
		button.setToolTipText(String.valueOf(value));
		button.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e1) {
				selectedValue = value;
				// Disposing the shell ends the event loop in open().
				shell.dispose();   
			} 
		});
		// If the current value has no button, currentButton stays null and focus remains on the
		// shell.
		if (currentValue == value) {
			currentButton = button;
		}
		return button;
	}
	
	public void open(Point location, int lowerY) {
		// The shell is given its preferred size before its location is constrained, so
		// constrainWindowLocation works with its final size.
		Point listSize = shell.computeSize(SWT.DEFAULT, SWT.DEFAULT, false);
		shell.setBounds(location.x, location.y, listSize.x, listSize.y);
		Point newLocation = WindowUtil.constrainWindowLocation(shell, location, lowerY);
		shell.setLocation(newLocation.x, newLocation.y);

		shell.open();
		shell.setFocus();
		if (currentButton != null) {
			currentButton.setFocus();
		}
		
		Display display = shell.getDisplay();
		// This call blocks in a nested event loop until a selection disposes the shell or
		// deactivation hides it.
		while (!shell.isDisposed() && shell.isVisible()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
	}
	
	/**
	 * @param value
	 * @return the name of the image corresponding to the given roundedbendpoints value
	 */
	public static String getRoundedBendpointImageName(int value) {
		// Any value without its own icon, including -1, gets the icon for 0.
		switch (value) {
			case 3:
				return "icons/rounded_corners_3.gif"; //$NON-NLS-1$
			case 4:
				return "icons/rounded_corners_4.gif"; //$NON-NLS-1$
			case 6:
				return "icons/rounded_corners_6.gif"; //$NON-NLS-1$
			case 8:
				return "icons/rounded_corners_8.gif"; //$NON-NLS-1$
			case 10:
				return "icons/rounded_corners_10.gif"; //$NON-NLS-1$
			case 14:
				return "icons/rounded_corners_14.gif"; //$NON-NLS-1$
			default:
				return "icons/rounded_corners_0.gif"; //$NON-NLS-1$
		}
	}
	
	/**
	 * @return the selected value
	 */
	public int getSelectedIntValue() {
		return selectedValue;
	}

	/**
	 * @return the selected value as an Integer
	 */
	public Integer getSelectedValue() {
		// This is -1 when the popup closed without a selection.
		return new Integer(selectedValue);
	}
	
	/**
	 * Opens a new popup below the given button.
	 * 
	 * @param roundBendpointsButton button which the user has triggered and below which the popup is shown
	 * @param roundedBendpointsRadius current rounded bendpoints radius
	 * @param largerValues signals if larger roundedbendpoints value should also be shown
	 * 
	 * @return the selected value or -1 if the popup was closed without a selection.
	 */
	public static int openPopup(Button roundBendpointsButton, int roundedBendpointsRadius, boolean largerValues) {
		RoundedBendpointsPopup popup = new RoundedBendpointsPopup(roundBendpointsButton.getParent().getShell(), roundedBendpointsRadius, largerValues);
		Rectangle r = roundBendpointsButton.getBounds();
		Point location = roundBendpointsButton.getParent().toDisplay(r.x, r.y);
		// The popup is placed just below the button: its top edge plus its height. The button's
		// top edge is passed as lowerY.
		popup.open(new Point(location.x, location.y + r.height), location.y);
		// This returns only after the popup has closed: the picked value, or -1.
		return popup.getSelectedIntValue();
	}
}
