package com.ibm.xtools.rmp.ui.diagram.preferences;

/**
 * Define property ids for the workspace referenceview diagram.
 *
**/

public interface WorkspaceViewerProperties 
extends org.eclipse.gmf.runtime.diagram.ui.internal.properties.WorkspaceViewerProperties {

    /**
     * property ID to indicate whether to show or hide row or column headers
     */

      public static final String VIEW_HEADERS = "rulergrid.viewheaders"; //$NON-NLS-1$
      
      
      /**
       * property ID of the preference storing the id of the applied theme, if any
       */
      public static final String APPLIED_THEME = "diagram.appliedtheme";
}
