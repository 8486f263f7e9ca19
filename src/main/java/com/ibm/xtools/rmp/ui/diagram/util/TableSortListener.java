/*
 * Sorts an SWT table's rows when a column header is clicked, while a leading block of fixed rows
 * stays in place. addToTableColumns registers one listener on every column. Each click picks a
 * direction and calls the static sort. sort appends sorted copies of the movable rows, removes the
 * originals, and then restores the selection or check marks by matching item data.
 */
package com.ibm.xtools.rmp.ui.diagram.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class TableSortListener extends SelectionAdapter {

	/**
	 * Number of leading rows that sort never moves.
	 */
	private int nrOfFixedItems;

	public TableSortListener(int nrOfFixedItems) {
		super();
		this.nrOfFixedItems = nrOfFixedItems;
	}

	public void widgetSelected(SelectionEvent e) {
		Table table = ((TableColumn) e.widget).getParent(); 
		int sortDirection = SWT.UP;
		// Clicking the current sort column cycles its direction UP, then DOWN, then NONE, then UP
		// again; clicking a different column starts it at UP.
		if(e.widget == table.getSortColumn()) {
			switch(table.getSortDirection()) {
			case SWT.UP:
				sortDirection = SWT.DOWN;
				break;
			case SWT.DOWN:
				sortDirection = SWT.NONE;
				break;
			case SWT.NONE:
				sortDirection = SWT.UP;
				break;
			}
		} else {
			table.setSortColumn((TableColumn) e.widget);
		}
		table.setSortDirection(sortDirection);
		sort(table.indexOf((TableColumn) e.widget), sortDirection, table, nrOfFixedItems);

	}
	
	public void addToTableColumns(Table table) {
		for(int i = 0; i < table.getColumnCount(); i++) {
			table.getColumn(i).addSelectionListener(this);
		}
	}

	public static void sort(final int index, final int sortDirection, Table table, final int nrOfFixedItems) {
		int itemCount = table.getItemCount();
		// With fewer than two movable rows there is nothing to reorder; for example, with 1 fixed
		// row, a table of 2 items returns here.
		if(itemCount < (nrOfFixedItems + 2)) {
			return;
		}
		// Check tables remember checked rows, and other tables remember selected rows. Both are
		// kept as item data because the TableItem objects are replaced below.
		boolean isCheckTable = (table.getStyle() & SWT.CHECK) == SWT.CHECK;
		List<Object> selectedItemsData = null;
		if(isCheckTable) {
			selectedItemsData = new ArrayList<Object>();
			for(int i = 0; i < itemCount; i++){
				if(table.getItem(i).getChecked()){
					selectedItemsData.add(table.getItem(i).getData());
				}
			}
		} else {
		TableItem[] selectedItems = table.getSelection();
		if(selectedItems.length > 0) {
			selectedItemsData = new ArrayList<Object>(selectedItems.length);
			for(int i =0; i <selectedItems.length; i++) {
				selectedItemsData.add(selectedItems[i].getData());
			}
		}
		}
		Comparator<TableItem> comparator = new Comparator<TableItem>() {
           
			public int compare(TableItem item1, TableItem item2) {
			    // NONE sorts ascending like UP, so it does not bring back the earlier row order.
			    if (sortDirection==SWT.UP || sortDirection==SWT.NONE) {            
				       return item1.getText(index).compareTo(item2.getText(index));
				     }
				     else {
				       return item2.getText(index).compareTo(item1.getText(index));
				    }
			}
		};
		TableItem[] items = new TableItem[itemCount-nrOfFixedItems];
		for(int i = nrOfFixedItems; i < itemCount; i++) {
			items[i - nrOfFixedItems] = table.getItem(i);
		}
		Arrays.sort(items, 0, items.length, comparator);
		for(int i = 0; i < items.length; i++) {
			// Copies go after the last original, at index itemCount + i, so the originals keep
			// their indices until they are removed. Images are copied because the originals'
			// images are disposed in the next loop.
			TableItem newItem = new TableItem(table, SWT.NONE, itemCount + i);
			for(int j = 0; j < table.getColumnCount(); j++){
				newItem.setText(j, items[i].getText(j));
				if(items[i].getImage(j) !=null) {
					newItem.setImage(j, new Image(null, items[i].getImage(j), 0));
				}
			}
			newItem.setData(items[i].getData());
		}
		
		for(int i = 0; i < items.length; i++) {
			for(int j = 0; j < table.getColumnCount(); j++) {
				Image image = table.getItem(nrOfFixedItems).getImage(j);
				if(image!=null) {
					image.dispose();
				}
			}
			// Each removal shifts the next original down to index nrOfFixedItems. For example,
			// with 1 fixed row and 4 sortable rows, 9 items drop back to 5.
			table.remove(nrOfFixedItems);
		}
		
		if(selectedItemsData !=null && !selectedItemsData.isEmpty()) {
			int[] selectedIndices = null;
			if(!isCheckTable) {
			  selectedIndices = new int[selectedItemsData.size()];
			}
			for(int i=0, j = 0; i < itemCount; i++) {
				// Rows are matched by equals on their data, so rows with equal data are treated
				// alike.
				if(selectedItemsData.contains(table.getItem(i).getData())) {
					if(!isCheckTable) {
						selectedIndices[j] = i;
						j++;
					} else {
						table.getItem(i).setChecked(true);
					}
					
				}
			}
			if(!isCheckTable) {
			 table.select(selectedIndices);
			}
		}
	}

}
