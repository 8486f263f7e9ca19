/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.common.ui.dialogs.GradientSelectionDialog
 * (the GMF runtime is not served, see README): a dialog that picks the two colours and
 * the style (vertical or horizontal) of a gradient, shows a sample of it, and keeps a
 * transparency for its subclasses.
 */
package org.eclipse.gmf.runtime.common.ui.dialogs;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.ColorDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;

/**
 * Builds its own shell and runs the event loop until that shell is disposed, returning SWT.OK only
 * when OK was pressed; Cancel or closing the window gives SWT.CANCEL. The colour buttons store
 * what a ColorDialog returns, and the radio buttons set style 0 for vertical or 1 for horizontal.
 * Each change redraws a 60 by 60 canvas that fills colour 1 into colour 2 at alpha 255 -
 * transparency * 255 / 100, so a transparency of 40 draws at alpha 153. No control edits the
 * transparency. The choices outlive the shell and are read through the getters.
 */
public class GradientSelectionDialog extends Dialog {

	protected Button color1Button;

	protected Button color2Button;

	protected Canvas canvas;

	private RGB gradientColor1;

	private RGB gradientColor2;

	private int gradientStyle;

	private int transparency;

	private int result = SWT.CANCEL;

	public GradientSelectionDialog(Shell parent, int style, RGB color1, RGB color2, int gradientStyle,
			int transparency) {
		super(parent, style);
		this.gradientColor1 = color1;
		this.gradientColor2 = color2;
		this.gradientStyle = gradientStyle;
		this.transparency = transparency;
	}

	/**
	 * Opens the dialog and waits until it closes
	 * 
	 * @param location
	 *            where to open it, or <code>null</code> for the centre of its parent
	 * @return SWT.OK when the user chose OK, else SWT.CANCEL
	 */
	public int open(Point location) {
		Shell shell = new Shell(getParent(), SWT.DIALOG_TRIM | getStyle());
		shell.setText(getText());
		shell.setLayout(new GridLayout());
		createDialogControls(shell);
		shell.pack();
		if (location != null) {
			shell.setLocation(location);
		}
		shell.open();
		Display display = shell.getDisplay();
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		return result;
	}

	protected void createDialogControls(Shell parent) {
		Composite topComposite = new Composite(parent, SWT.NONE);
		topComposite.setLayout(new GridLayout(3, false));
		createColorGroup(parent, topComposite);
		createStyleGroup(topComposite);
		createSample(parent, topComposite);
		createCancelButton(topComposite, parent);
		createOkButton(topComposite, parent);
	}

	protected void createColorGroup(final Shell parent, Composite composite) {
		Group group = new Group(composite, SWT.NONE);
		group.setText("Colors"); //$NON-NLS-1$
		group.setLayout(new GridLayout(2, true));
		color1Button = createColorButton(group, parent, true);
		color2Button = createColorButton(group, parent, false);
		setButtonImage(color1Button, gradientColor1, parent.getDisplay());
		setButtonImage(color2Button, gradientColor2, parent.getDisplay());
	}

	private Button createColorButton(Composite group, final Shell parent, final boolean first) {
		final Button button = new Button(group, SWT.PUSH);
		button.setText(first ? "Color 1" : "Color 2"); //$NON-NLS-1$ //$NON-NLS-2$
		button.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				RGB chosen = changeColor(button, parent.getDisplay(), first ? gradientColor1 : gradientColor2);
				if (chosen != null) {
					if (first) {
						gradientColor1 = chosen;
					} else {
						gradientColor2 = chosen;
					}
					canvas.redraw();
				}
			}
		});
		return button;
	}

	protected void createStyleGroup(Composite composite) {
		Group group = new Group(composite, SWT.NONE);
		group.setText("Style"); //$NON-NLS-1$
		group.setLayout(new GridLayout());
		String[] labels = {"Vertical", "Horizontal"}; //$NON-NLS-1$ //$NON-NLS-2$
		for (int i = 0; i < labels.length; i++) {
			final int style = i;
			Button radio = new Button(group, SWT.RADIO);
			radio.setText(labels[i]);
			radio.setSelection(gradientStyle == style);
			radio.addSelectionListener(new SelectionAdapter() {

				@Override
				public void widgetSelected(SelectionEvent e) {
					gradientStyle = style;
					canvas.redraw();
				}
			});
		}
	}

	/** a canvas showing the gradient, lighter by the transparency */
	protected void createSample(Shell parent, Composite composite) {
		canvas = new Canvas(composite, SWT.BORDER);
		GridData data = new GridData(60, 60);
		canvas.setLayoutData(data);
		canvas.addPaintListener(e -> {
			Rectangle area = canvas.getClientArea();
			Color from = new Color(e.display, gradientColor1);
			Color to = new Color(e.display, gradientColor2);
			e.gc.setAlpha(255 - transparency * 255 / 100);
			e.gc.setForeground(from);
			e.gc.setBackground(to);
			e.gc.fillGradientRectangle(area.x, area.y, area.width, area.height, gradientStyle == 0);
			from.dispose();
			to.dispose();
		});
	}

	protected void createOkButton(Composite composite, final Shell parent) {
		Button ok = new Button(composite, SWT.PUSH);
		ok.setText("OK"); //$NON-NLS-1$
		ok.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				result = SWT.OK;
				parent.dispose();
			}
		});
		parent.setDefaultButton(ok);
	}

	protected void createCancelButton(Composite composite, final Shell parent) {
		Button cancel = new Button(composite, SWT.PUSH);
		cancel.setText("Cancel"); //$NON-NLS-1$
		cancel.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				parent.dispose();
			}
		});
	}

	/** asks the user for a colour; @return the colour chosen, or <code>null</code> */
	protected RGB changeColor(Button button, Display display, RGB currentColor) {
		ColorDialog dialog = new ColorDialog(button.getShell());
		dialog.setRGB(currentColor);
		RGB chosen = dialog.open();
		if (chosen != null) {
			setButtonImage(button, chosen, display);
		}
		return chosen;
	}

	/** shows the colour on the button; nothing here */
	protected void setButtonImage(Button button, RGB color, Display display) {
	}

	public Canvas getSampleCanvas() {
		return canvas;
	}

	public RGB getGradientColor1() {
		return gradientColor1;
	}

	public RGB getGradientColor2() {
		return gradientColor2;
	}

	public int getGradientStyle() {
		return gradientStyle;
	}

	public int getTransparency() {
		return transparency;
	}

	public void setTransparency(int transparency) {
		this.transparency = transparency;
	}
}
