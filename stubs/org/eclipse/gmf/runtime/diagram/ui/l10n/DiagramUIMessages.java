/*
 * Stand-in for GMF's org.eclipse.gmf.runtime.diagram.ui.l10n.DiagramUIMessages (the GMF
 * runtime is not served, see README): the English texts of the messages this plug-in
 * shows.
 */
package org.eclipse.gmf.runtime.diagram.ui.l10n;

/**
 * Fixed English texts set as plain field values in this stub, whereas GMF's class fills these
 * fields through Eclipse's NLS from a properties bundle chosen by locale.
 */
public final class DiagramUIMessages {

	private DiagramUIMessages() {
	}

	public static String ColorChangeActionMenu_fillColor = "Fill Color"; //$NON-NLS-1$
	public static String ColorChangeActionMenu_fontColor = "Font Color"; //$NON-NLS-1$
	public static String ColorChangeActionMenu_lineColor = "Line Color"; //$NON-NLS-1$
	public static String MessageDialogWithToggle_DoNotPromptAgainToggle_label = "Do not prompt again"; //$NON-NLS-1$
	public static String PropertyDescriptorFactory_FillColor = "Fill Color"; //$NON-NLS-1$
	public static String PropertyDescriptorFactory_FontColor = "Font Color"; //$NON-NLS-1$
	public static String PropertyDescriptorFactory_FontStyle_Bold = "Bold"; //$NON-NLS-1$
	public static String PropertyDescriptorFactory_FontStyle_Italic = "Italic"; //$NON-NLS-1$
	public static String PropertyDescriptorFactory_JumplinksStatus_Above = "Above"; //$NON-NLS-1$
	public static String PropertyDescriptorFactory_JumplinksStatus_All = "All"; //$NON-NLS-1$
	public static String PropertyDescriptorFactory_JumplinksStatus_Below = "Below"; //$NON-NLS-1$
	public static String PropertyDescriptorFactory_JumplinksStatus_None = "None"; //$NON-NLS-1$
	public static String PropertyDescriptorFactory_JumplinksType_Chamfered = "Chamfered"; //$NON-NLS-1$
	public static String PropertyDescriptorFactory_JumplinksType_SemiCircle = "Semicircle"; //$NON-NLS-1$
	public static String PropertyDescriptorFactory_JumplinksType_Square = "Square"; //$NON-NLS-1$
	public static String PropertyDescriptorFactory_LineColor = "Line Color"; //$NON-NLS-1$
	public static String PropertyDescriptorFactory_Router_Manual = "Oblique"; //$NON-NLS-1$
	public static String PropertyDescriptorFactory_Router_Rectilinear = "Rectilinear"; //$NON-NLS-1$
	public static String PropertyDescriptorFactory_Router_Tree = "Tree"; //$NON-NLS-1$
	public static String PropertyDescriptorFactory_Smoothness_SmoothLess = "Less"; //$NON-NLS-1$
	public static String PropertyDescriptorFactory_Smoothness_SmoothMore = "More"; //$NON-NLS-1$
	public static String PropertyDescriptorFactory_Smoothness_SmoothNone = "None"; //$NON-NLS-1$
	public static String PropertyDescriptorFactory_Smoothness_SmoothNormal = "Normal"; //$NON-NLS-1$
}
