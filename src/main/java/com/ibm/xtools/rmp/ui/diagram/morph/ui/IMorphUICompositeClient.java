package com.ibm.xtools.rmp.ui.diagram.morph.ui;

import org.eclipse.swt.widgets.TreeItem;

/**
 * An interface for classes that are clients of a <code>MorphUIComposite</code>. The client is notified about specific
 * UI events, such as a change in tree selection or a trigger of some user interaction.
 * 
 * 
 */
public interface IMorphUICompositeClient {

    /**
     * Performs as an "OK" click
     */
    public void handleEnterOnTextFilter();

    /**
     * Selects the first element of a {@link TreeItem} array when the text filter changes
     * 
     * @param items the array of {@link TreeItem}s to continue looking for a leaf node (a.k.a IElementType) as the first selected element
     */
    public void selectFirstElement(TreeItem[] items);

    /**
     * Respond to a change in the selected entry in the tree
     */
    public void handleTreeSelectionChanged();
}
