/*
 * Stand-in for draw2d's org.eclipse.draw2d.RangeModel (the draw2d jar that is served is
 * too old for this plug-in, see README): the range a scroll bar shows, whose
 * "minimum", "maximum", "extent" and "value" properties listeners hear change.
 */
package org.eclipse.draw2d;

import java.beans.PropertyChangeListener;

public interface RangeModel {

	int getMinimum();

	int getMaximum();

	int getExtent();

	int getValue();

	void addPropertyChangeListener(PropertyChangeListener listener);

	void removePropertyChangeListener(PropertyChangeListener listener);
}
