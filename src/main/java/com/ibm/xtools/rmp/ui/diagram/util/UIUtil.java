package com.ibm.xtools.rmp.ui.diagram.util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Control;

public class UIUtil {
	/**
	 * Sets each control's width to the maximum of the passed controls widths, 
	 * only useful for {@link Control}s with {@link FormLayout}.
	 * 
	 * @param controls Controls to equalize
	 * @param widthToAdd the width to add to the control if you are figuring the computeSize rather than looking at the form data
	 */
	public static void equalizeControlWidth(Control[] controls, int widthToAdd){
		int maxWidth = 0;
		for(int i = 0; i < controls.length; i++){
			Control c = controls[i];
			int width = 0;
			if(c != null){
				if (c.getLayoutData() != null && ((FormData) c.getLayoutData()).width != -1) {
					width = ((FormData) c.getLayoutData()).width;
				} else {
					width = c.computeSize(SWT.DEFAULT, SWT.DEFAULT).x + widthToAdd;
				}
			}
			if(width > maxWidth){
				maxWidth = width;
			}
		}
		for(int i = 0; i < controls.length; i++){
			Control c = controls[i];
			if(c == null){
				continue;
			}
			if(c.getLayoutData() != null){
				((FormData)c.getLayoutData()).width = maxWidth;
			}
			else{
				FormData data = new FormData();
				data.width = maxWidth;
				c.setLayoutData(data);
			}
		}
	}
	
	/**
	 * Creates and returns a new FormLayout with margins of 5 and a spacing of 4.
	 */
	public static FormLayout createFormLayout(){
		FormLayout formLayout = new FormLayout();
		formLayout.marginWidth = 5;
		formLayout.marginHeight = 5;
		formLayout.spacing = 4;
		return formLayout;
	}
}
