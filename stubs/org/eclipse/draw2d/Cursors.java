/*
 * Stand-in for draw2d's org.eclipse.draw2d.Cursors (the draw2d jar that is served is too
 * old for this plug-in, see README): the system cursors the tools show.
 */
package org.eclipse.draw2d;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Cursor;

public class Cursors {

	public static final Cursor ARROW = new Cursor(null, SWT.CURSOR_ARROW);

	public static final Cursor NO = new Cursor(null, SWT.CURSOR_NO);

	public static final Cursor CROSS = new Cursor(null, SWT.CURSOR_CROSS);

	public static final Cursor SIZEALL = new Cursor(null, SWT.CURSOR_SIZEALL);
}
