/*
 * Builds the appearance tab for diagram shapes by stacking a fonts group, a fill group and the
 * inherited border group beneath the appearance selection controls, then giving them equal widths.
 * The font and fill composite is handed this section so it can call back into the update methods
 * here. Each updater builds one command per selected edit part, bound to that view's resource, and
 * runs them together as one composite command. A refresh reloads the font and fill groups after
 * the base refresh, and dispose releases the composite.
 */
package com.ibm.xtools.rmp.ui.diagram.properties.sections;

import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramMessages;
import com.ibm.xtools.rmp.ui.diagram.properties.composites.appearance.FontFillPropertyComposite;
import com.ibm.xtools.rmp.ui.diagram.util.AppearanceUtil;
import com.ibm.xtools.rmp.ui.diagram.util.UIUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.gmf.runtime.common.core.command.ICommand;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.notation.NotationPackage;
import org.eclipse.gmf.runtime.notation.TextAlignment;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.gmf.runtime.notation.datatype.GradientData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public abstract class AbstractShapeAppearancePropertySection extends
        AbstractBorderAppearancePropertySection {

    /**
     * Created in createControlGroups and null until then, which is why dispose checks it before
     * use.
     */
    protected FontFillPropertyComposite fontFillComposite;
    protected Composite fontsGroup;

    @Override
    protected void createControlGroups() {

        // Each group is placed below the one passed to it: fonts under this composite, fill under
        // fonts, border under fill. The creation order therefore fixes the vertical layout.
        Composite compositeOnTop = createAppearanceSelectionControls(getAppearanceType());

        fontFillComposite = new FontFillPropertyComposite(this);

        fontsGroup = fontFillComposite.createFontsGroup(composite,
                compositeOnTop);
        Composite fillGroup = fontFillComposite.createFillGroup(composite,
                fontsGroup);
        Composite borderGroup = createBorderGroup(fillGroup);

        // Equalize All group widths - so that they are aligned
        UIUtil.equalizeControlWidth(new Control[] {fontsGroup, fillGroup,
                borderGroup}, 0);
    }

    /**
     * Subclasses may override this to pass a different value to createAppearanceSelectionControls.
     */
    protected int getAppearanceType() {
        return 1;
    }

    /**
     * All model writes in this class are routed through AppearanceUtil.
     */
    private static void setStructuralFeatureValue(final IGraphicalEditPart ep,
            final EAttribute attribute, final Object value) {
        AppearanceUtil.setStructuralFeatureValue(ep, attribute, value);
    }

    /**
     * Updates the model with the font setting
     * 
     * @param attribute
     *            the font attribute to set
     * @param value
     *            the new value of the attribute
     */
    public void updateModel_FontProperty(final EAttribute attribute, final Object value) {
    	List<ICommand> commands = new ArrayList<ICommand>();
    	// The edit part and value are captured as finals for the Runnable, which runs only when
    	// its command is executed. It does not run while the list is being built.
    	Iterator<IGraphicalEditPart> it = getInputIterator();
    	while (it.hasNext()) {
    		final IGraphicalEditPart ep = it.next();
    		commands.add(createCommand(UIDiagramMessages.Font_commandText,
    				((View)ep.getModel()).eResource(),
    				new Runnable(){
    					public void run() {
    						setStructuralFeatureValue(ep, attribute, value);
    					}
    				}));
    	}
    	// Skips execution when no edit part is selected, so an empty selection runs no command.
    	if (!commands.isEmpty()) {
    		this.executeAsCompositeCommand(UIDiagramMessages.Font_commandText, commands);
    	}    
    }


    /**
     * Updates the model with the transparency setting
     * 
     * @param transparency
     *            the new value for the transparency
     * @param currTransparency
     *            the currently set transparency value
     * @return int the new transparency value
     */
    public int updateModel_Transparency(final int transparency, final int currTransparency) {
        int newCurrTransp = currTransparency;
        // Only values from 0 to 100 that differ from the current one are applied. With a current
        // value of 20, a request of 50 sets 50 on every selected part and returns 50. A request of
        // 20, -1 or 101 runs nothing and returns 20, so the caller keeps its shown value.
        if (currTransparency != transparency && transparency > -1 && transparency <= 100) {
        	newCurrTransp = transparency;
        	List<ICommand> commands = new ArrayList<ICommand>();
        	for (Iterator<?> it = getInputIterator(); it.hasNext();) {
        		final IGraphicalEditPart ep = (IGraphicalEditPart)it.next();
        		commands.add(createCommand(UIDiagramMessages.Transparency_commandText,
        				((View)ep.getModel()).eResource(),
        				new Runnable(){
        					public void run() {
        						setStructuralFeatureValue(ep, NotationPackage.eINSTANCE.getFillStyle_Transparency(), transparency);
        					}
        				}));
        	}
        	if (!commands.isEmpty()) {
        		this.executeAsCompositeCommand(UIDiagramMessages.Transparency_commandText, commands);
        	}
        }
        return newCurrTransp;
    }


    /**
     * Sets the gradient model value
     * 
     * @param gradient
     *            the gradient data
     */
    public void updateModel_Gradient(final GradientData gradient) {
    	List<ICommand> commands = new ArrayList<ICommand>();
    	for (Iterator<?> it = getInputIterator(); it.hasNext();) {
    		final IGraphicalEditPart ep = (IGraphicalEditPart)it.next();
    		commands.add(createCommand(UIDiagramMessages.Gradient_commandText,
    				((View)ep.getModel()).eResource(),
    				new Runnable(){
    					public void run() {
    						setStructuralFeatureValue(ep, NotationPackage.eINSTANCE.getFillStyle_Gradient(), gradient);
    					}
    				}));
    	}
    	if (!commands.isEmpty()) {
    		this.executeAsCompositeCommand(UIDiagramMessages.Gradient_commandText, commands);
    	}
    }

	/**
	 * Unlike the other updaters, this one walks getInput() directly and uses the caller's
	 * textAlignmentStr as the command label.
	 */
	public void updateModel_alignText(final TextAlignment textAlignment, String textAlignmentStr) {
    	List<ICommand> commands = new ArrayList<ICommand>();
        for (Iterator<?> it = getInput().iterator(); it.hasNext();) {
        	final IGraphicalEditPart ep = (IGraphicalEditPart)it.next();
    		commands.add(createCommand(textAlignmentStr,
    				((View)ep.getModel()).eResource(),
    				new Runnable(){
    					public void run() {
    						setStructuralFeatureValue(ep, NotationPackage.eINSTANCE.getTextStyle_TextAlignment(), textAlignment);
    					}
    				}));
    	}
    	// There is no emptiness check here, so the composite is executed even when the list has no
    	// commands.
    	executeAsCompositeCommand(textAlignmentStr, commands);
    }

	/*
	 * (non-Javadoc)
	 * 
	 * @seecom.ibm.xtools.rmp.ui.diagram.properties.sections.
	 * AbstractBorderAppearancePropertySection#getElementType()
	 */
	@Override
	protected int getElementType() {
		return 1;
	}


    @Override
    protected void doRefresh() {

        // The base refresh runs first. The fonts and fill groups are then reloaded from the single
        // input and given the current read-only flag.
        super.doRefresh();
        fontFillComposite.refreshFontsGroup(getSingleInput(), isReadOnly());
        fontFillComposite.refreshFillGroup(getSingleInput(), isReadOnly());
    }

	@Override
	public void dispose() {
		// The base section is disposed first, and the composite is released afterwards only if
		// createControlGroups has created it.
		super.dispose();
        if (fontFillComposite != null) {
            fontFillComposite.dispose();
        }
	}
}
