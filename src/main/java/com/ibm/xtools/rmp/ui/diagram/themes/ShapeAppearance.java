package com.ibm.xtools.rmp.ui.diagram.themes;

import com.ibm.xtools.rmp.ui.diagram.internal.UIDiagramPlugin;
import com.ibm.xtools.rmp.ui.diagram.internal.UIDiagramStatusCodes;
import com.ibm.xtools.rmp.ui.diagram.internal.themes.ShapeAppearanceContainerContext;
import com.ibm.xtools.rmp.ui.diagram.util.RGBIntegerConverter;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.preferences.IScopeContext;
import org.eclipse.gmf.runtime.common.core.util.Log;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.emf.core.util.PackageUtil;
import org.eclipse.gmf.runtime.notation.LineType;
import org.eclipse.gmf.runtime.notation.NotationPackage;
import org.eclipse.gmf.runtime.notation.Style;
import org.eclipse.gmf.runtime.notation.TextAlignment;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.gmf.runtime.notation.datatype.GradientData;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;
import org.osgi.service.prefs.BackingStoreException;

/**
 * Class that represents a ShapeAppearance object in the Preference system
 */
public class ShapeAppearance
    extends Appearance
{
	/**
	 * Defaults for the keys this class reads or writes, stored as strings and keyed by
	 * PackageUtil.getID of the notation feature. The literal in each getter, the check in the full
	 * store and the entry here must agree.
	 */
	public static final Map<String, String> defaultValues = new HashMap<String, String>(3);

	/**
	 * Instantiates a new shape appearance.
	 * 
	 * @param appearanceName
	 *            the appearance name
	 * @param context
	 *            the context
	 */
	public ShapeAppearance(String appearanceName, IScopeContext context)
	{
		// The one-argument constructor runs first so appContainerContext exists before the name is
		// applied.
		this(context);
		setName(appearanceName);
	}

	/**
	 * Instantiates a new shape appearance.
	 * 
	 * @param context
	 *            the context
	 */
	public ShapeAppearance(IScopeContext context)
	{
		// Creates only the container context. Nothing in this constructor selects a preference
		// node.
		appContainerContext = new ShapeAppearanceContainerContext(context);
	}

	/**
	 * Store.
	 * 
	 * @param fontName
	 *            the font name
	 * @param fontSize
	 *            the font size
	 * @param bold
	 *            the bold
	 * @param italic
	 *            the italic
	 * @param fontColor
	 *            the font color
	 * @param textAlignment
	 *            the text alignment
	 * @param fillColor
	 *            the fill color
	 * @param gradient
	 *            the gradient
	 * @param transparency
	 *            the transparency
	 * @param lineColor
	 *            the line color
	 * @param lineWidth
	 *            the line width
	 * @param lineType
	 *            the line type
	 */
	public void store(
	        String fontName,
	        int fontSize,
	        boolean bold,
	        boolean italic,
	        RGB fontColor,
	        String textAlignment,
	        RGB fillColor,
	        GradientData gradient,
	        int transparency,
	        RGB lineColor,
	        int lineWidth,
	        String lineType)
	{
		// Rounded corners default to 0, the same value the static defaults give the bendpoint
		// radius.
		store(
		        fontName,
		        fontSize,
		        bold,
		        italic,
		        fontColor,
		        textAlignment,
		        fillColor,
		        gradient,
		        transparency,
		        lineColor,
		        lineWidth,
		        lineType,
		        0);
	}

	/**
	 * Store.
	 * 
	 * @param fontName
	 *            the font name
	 * @param fontSize
	 *            the font size
	 * @param bold
	 *            the bold
	 * @param italic
	 *            the italic
	 * @param fontColor
	 *            the font color
	 * @param textAlignment
	 *            the text alignment
	 * @param fillColor
	 *            the fill color
	 * @param gradient
	 *            the gradient
	 * @param transparency
	 *            the transparency
	 * @param lineColor
	 *            the line color
	 * @param lineWidth
	 *            the line width
	 * @param lineType
	 *            the line type
	 * @param roundedCorners
	 *            the rounded corners
	 */
	public void store(
	        String fontName,
	        int fontSize,
	        boolean bold,
	        boolean italic,
	        RGB fontColor,
	        String textAlignment,
	        RGB fillColor,
	        GradientData gradient,
	        int transparency,
	        RGB lineColor,
	        int lineWidth,
	        String lineType,
	        int roundedCorners)
	{
		// With no preference node, every write is skipped silently. Each attribute equal to its
		// default is removed instead of written, so the node keeps only overrides and the getters
		// supply the rest. For example, fontSize 8 removes the height key, and getFontHeight then
		// returns 8.
		if(appearancePref != null)
		{			
			// set font name. Only if different than the default font
			if(defaultValues.get(PackageUtil.getID(NotationPackage.eINSTANCE.getFontStyle_FontName()))
			        .equals(fontName))
			{
				appearancePref.remove(PackageUtil.getID(NotationPackage
				        .eINSTANCE.getFontStyle_FontName()));
			}
			else
			{
				appearancePref.put(PackageUtil.getID(NotationPackage
				        .eINSTANCE.getFontStyle_FontName()), fontName);				
			}
			
			// set font height. Only if different than the default "8" font
			// size		
			if(fontSize == 8)
			{
				appearancePref.remove(PackageUtil.getID(NotationPackage
				        .eINSTANCE.getFontStyle_FontHeight()));
			}
			else
			{
				appearancePref.putInt(PackageUtil.getID(NotationPackage
				        .eINSTANCE.getFontStyle_FontHeight()), fontSize);
			}
			
			// set bold. only if true - false is default.
			if(!bold)
			{
				appearancePref.remove(PackageUtil.getID(NotationPackage
				        .eINSTANCE.getFontStyle_Bold()));
			}
			else
			{
				appearancePref.putBoolean(PackageUtil.getID(NotationPackage
					        .eINSTANCE.getFontStyle_Bold()), bold);
			}
			
			// set italic. only if true - false is default.
			if(!italic)
			{
				appearancePref.remove(PackageUtil.getID(NotationPackage
				        .eINSTANCE.getFontStyle_Italic()));
			}
			else
			{
				appearancePref.putBoolean(PackageUtil.getID(NotationPackage
					        .eINSTANCE.getFontStyle_Italic()), italic);
			}
			
			// set font color. only if different than "0" - 0 is default.
			if(fontColor.red == 0 && fontColor.green == 0 && fontColor.blue == 0)
			{
				appearancePref.remove(PackageUtil.getID(NotationPackage
				        .eINSTANCE.getFontStyle_FontColor()));
			}else
			{
				appearancePref.putInt(PackageUtil.getID(NotationPackage
					        .eINSTANCE.getFontStyle_FontColor()), RGBIntegerConverter
					        .RGBToInteger(fontColor));
			}
			
			// set text alignment. only if different than "LEFT" -
			// LEFT_LITERAL is default.
			if(TextAlignment.LEFT_LITERAL.getName().equals(textAlignment))
			{
				appearancePref.remove(PackageUtil.getID(NotationPackage
				        .eINSTANCE.getTextStyle_TextAlignment()));
			}else
			{
				appearancePref.put(PackageUtil.getID(NotationPackage
				        .eINSTANCE.getTextStyle_TextAlignment()), textAlignment);
			}
			
			// set fill color. store if the color is not null.
			if(fillColor != null)
			{
				appearancePref.putInt(PackageUtil.getID(NotationPackage
					        .eINSTANCE.getFillStyle_FillColor()),
					        RGBIntegerConverter.RGBToInteger(fillColor));
			}
			
			// set gradient. if the GradientData is not null, store the specific
			// gradient values. If not, remove at this node (if it exists)
			if(gradient != null)
			{
				appearancePref.putInt(PackageUtil.getID(NotationPackage
					        .eINSTANCE.getFillStyle_FillColor()),
					gradient.getGradientColor1());
				
				appearancePref.put(PackageUtil.getID(NotationPackage
					        .eINSTANCE.getFillStyle_Gradient()),
					GradientPreferenceConverter
					        .convertGradientDataToString(gradient));
			}
			else
			{
				appearancePref.remove(PackageUtil.getID(NotationPackage
			        .eINSTANCE.getFillStyle_Gradient()));
			}
			
			// set Transparency. only if different that 0 - 0 is default value.
			if(transparency == 0)
			{
				appearancePref.remove(PackageUtil.getID(NotationPackage
				        .eINSTANCE.getFillStyle_Transparency()));
			}else
			{
				appearancePref.putInt(PackageUtil.getID(NotationPackage
					        .eINSTANCE.getFillStyle_Transparency()), transparency);
			}
			// Line color, width, type and rounded corners are written by the inherited
			// four-argument store.
			store(lineColor, lineWidth, lineType, roundedCorners);
		}
	}

	/**
	 * Store.
	 * 
	 * @param fillColor
	 *            the fill color
	 * @param lineColor
	 *            the line color
	 */
	public void store(RGB fillColor, RGB lineColor)
	{
		// Font size 8 and rounded corners 0 are the defaults, so only the fill and line values end
		// up as overrides.
		store(fillColor, 8, lineColor, 0);
	}

	/**
	 * Store.
	 * 
	 * @param fillColor
	 *            the fill color
	 * @param fontSize
	 *            the font size
	 * @param lineColor
	 *            the line color
	 */
	public void store(RGB fillColor, int fontSize, RGB lineColor)
	{
		store(fillColor, fontSize, lineColor, 0);
	}

	/**
	 * Store.
	 * 
	 * @param fillColor
	 *            the fill color
	 * @param fontSize
	 *            the font size
	 * @param lineColor
	 *            the line color
	 * @param roundedCorners
	 *            the rounded corners
	 */
	public void store(RGB fillColor, int fontSize, RGB lineColor,
	        int roundedCorners)
	{	
		// Every font, text, gradient and transparency argument here equals the value the full
		// store tests against. Those keys are therefore removed from the node rather than written.
		store(defaultValues.get(PackageUtil.getID(NotationPackage.eINSTANCE.getFontStyle_FontName())),						
	        fontSize,
	        false,
	        false,
	        RGBIntegerConverter.integerToRGB(Integer.valueOf(0)),
	        TextAlignment.LEFT_LITERAL.getName(),
	        fillColor,
	        null,
	        0,
	        lineColor,
	        1,
	        LineType.SOLID_LITERAL.getName(),
	        roundedCorners);
	    
	}

	/**
	 * Gets the font name.
	 * 
	 * @return the font name
	 */
	public String getFontName()
	{
		// Each getter falls back to the same default the full store removes against, so changing a
		// default means changing both places. Unlike store, the getters do not check
		// appearancePref for null.
		return appearancePref.get(PackageUtil.getID(NotationPackage.eINSTANCE
		        .getFontStyle_FontName()), defaultValues.get(PackageUtil.getID(NotationPackage.eINSTANCE
		                .getFontStyle_FontName())));
	}

	/**
	 * Gets the font height.
	 * 
	 * @return the font height
	 */
	public int getFontHeight()
	{
		return appearancePref.getInt(PackageUtil.getID(NotationPackage.eINSTANCE
		        .getFontStyle_FontHeight()), 8);
	}

	/**
	 * Gets the font bold.
	 * 
	 * @return the bold
	 */
	public boolean getBold()
	{
		return appearancePref.getBoolean(PackageUtil.getID(NotationPackage.eINSTANCE
		        .getFontStyle_Bold()), false);
	}

	/**
	 * Gets the font italic.
	 * 
	 * @return the italic
	 */
	public boolean getItalic()
	{
		return appearancePref.getBoolean(PackageUtil.getID(NotationPackage.eINSTANCE
		        .getFontStyle_Italic()), false);
	}

	/**
	 * Gets the font color.
	 * 
	 * @return the font color
	 */
	public RGB getFontColor()
	{
		return RGBIntegerConverter.integerToRGB(appearancePref.getInt(PackageUtil.getID(NotationPackage.eINSTANCE
		        .getFontStyle_FontColor()), 0));
	}

	/**
	 * Gets the text alignment.
	 * 
	 * @return the text alignment
	 */
	public String getTextAlignment()
	{
		return appearancePref.get(PackageUtil.getID(NotationPackage.eINSTANCE
		        .getTextStyle_TextAlignment()), TextAlignment.LEFT_LITERAL.getName());
	}

	/**
	 * Gets the fill color.
	 * 
	 * @return the fill color
	 */
	public RGB getFillColor()
	{
		// 16777215 is returned only when neither a fill color nor a gradient was stored.
		return RGBIntegerConverter.integerToRGB(appearancePref.getInt(PackageUtil.getID(NotationPackage.eINSTANCE
		        .getFillStyle_FillColor()), 16777215));
	}
	
	
	/**
	 * Gets the gradient data.
	 * 
	 * @return the gradient
	 */
	public GradientData getGradient()
	{
		// An absent gradient key passes null to the converter.
		return GradientPreferenceConverter
		        .createGradientDataFromString(appearancePref.get(PackageUtil.getID(NotationPackage.eINSTANCE
		                .getFillStyle_Gradient()), null));
	}

	/**
	 * Gets the transparency.
	 * 
	 * @return the transparency
	 */
	public int getTransparency()
	{
		return appearancePref.getInt(PackageUtil.getID(NotationPackage.eINSTANCE
		        .getFillStyle_Transparency()), 0);
	}
	
	/**
	 * Gets the font data.
	 * 
	 * @return the font data
	 */
	public FontData getFontData()
	{
		//create SWT FontStyle value based on Bold and Italic pref boolean values
		int fontStyle = 0;
		// 1 and 2 are the SWT.BOLD and SWT.ITALIC bits. Bold and italic together give 1 | 2 = 3,
		// and neither gives SWT.NORMAL (0).
		if(getBold())
		{
			fontStyle = 1;		
		}
		if(getItalic())
		{
			fontStyle = fontStyle | 2;
		}
		// Create and return the SWT FontData
		return new FontData(getFontName(), getFontHeight(), fontStyle);
	}
	
	/**
	 * Gets the shape appearance names.
	 * 
	 * @param context
	 *            the scope context
	 * 
	 * @return the shape appearance names
	 */
	public static String[] getShapeAppearanceNames(IScopeContext context)
	{
		// A new container context is built on every call, so nothing is cached between calls.
		return new ShapeAppearanceContainerContext(context)
		        .getShapeAppearanceNames();
	}
	
	/**
	 * Checks if the appearance exists.
	 * 
	 * @param context
	 *            the scope context
	 * @param appName
	 *            the appName
	 * 
	 * @return boolean if the appearance exists already in the container
	 */
	public static boolean appearanceExists(IScopeContext context, String appName)
	{
		return new ShapeAppearanceContainerContext(context)
		.appearanceExists(appName);
	}
	
	/**
	 * Adds the Shape appearance style values.
	 * 
	 * @param ep
	 *            the part to look at
	 */
	@Override
	public void addAppearanceStyleValues(IGraphicalEditPart ep)
	{
		// The gradient is read from the view's own style rather than through
		// getStructuralFeatureValue. It stays null when the view has no style of the class that
		// owns the gradient feature, and store then removes the gradient key.
		GradientData gradient = null;
		Style style = ((View)ep.getModel()).getStyle(NotationPackage.eINSTANCE
		        .getFillStyle_Gradient().getEContainingClass());
		if(style != null)
		{				
			gradient = (GradientData)style.eGet(NotationPackage.eINSTANCE
			        .getFillStyle_Gradient());
		}
		
		// Every Integer and Boolean feature value is unboxed, and the TextAlignment and LineType
		// values are dereferenced. The part must therefore supply a value for each feature, or a
		// NullPointerException is thrown. The fill color passed here is replaced by the gradient's
		// first color when a gradient exists.
		store(
		        (String) ep.getStructuralFeatureValue(NotationPackage.eINSTANCE
		        .getFontStyle_FontName()),
		        (Integer) ep.getStructuralFeatureValue(NotationPackage.eINSTANCE
		        .getFontStyle_FontHeight()),
		        (Boolean) ep.getStructuralFeatureValue(NotationPackage.eINSTANCE
		        .getFontStyle_Bold()),
		        (Boolean) ep.getStructuralFeatureValue(NotationPackage.eINSTANCE
		        .getFontStyle_Italic()),
		        RGBIntegerConverter
		                .integerToRGB((Integer) ep
		                        .getStructuralFeatureValue(NotationPackage.eINSTANCE
		                        .getFontStyle_FontColor())),
		     	     		
		        ((TextAlignment)ep.getStructuralFeatureValue(NotationPackage.eINSTANCE
		                        .getTextStyle_TextAlignment())).getName(),
		        RGBIntegerConverter
		                .integerToRGB((Integer) ep
		                        .getStructuralFeatureValue(NotationPackage.eINSTANCE
		                        .getFillStyle_FillColor())),
		        gradient,
		        
		        (Integer) ep.getStructuralFeatureValue(NotationPackage.eINSTANCE
		        .getFillStyle_Transparency()),
		        RGBIntegerConverter
		                .integerToRGB((Integer) ep
		                        .getStructuralFeatureValue(NotationPackage.eINSTANCE
		                        .getLineStyle_LineColor())),
		                        		
		        (Integer) ep.getStructuralFeatureValue(NotationPackage.eINSTANCE
		        .getLineStyle_LineWidth()),
		        
		        ((LineType)ep.getStructuralFeatureValue(NotationPackage.eINSTANCE
                        .getLineTypeStyle_LineType())).getName(),
		        (Integer) ep.getStructuralFeatureValue(NotationPackage.eINSTANCE.getRoundedCornersStyle_RoundedBendpointsRadius())
		     );
	}

    /**
     * The node is removed first, and the removal is written out through the container context
     * rather than through the removed node itself. A BackingStoreException is logged, not thrown.
     * After this call appearancePref refers to a removed node.
     */
    public void removeItselfAndStore() {
	    
		try
        {
            appearancePref.removeNode();			
            ((ShapeAppearanceContainerContext)appContainerContext).flush();
        } catch (BackingStoreException e)
        {
        	Log.error(UIDiagramPlugin.getInstance(),
        		    UIDiagramStatusCodes.RESOURCE_FAILURE, e.getLocalizedMessage(), e);
        }
    }

    /**
     * Runs once when the class loads. The font-name default depends on whether the loading thread
     * has a current Display. If the class is loaded off the UI thread, the default stays the plain
     * name for the life of the class.
     */
    static
    {
		defaultValues.put(PackageUtil.getID(NotationPackage.eINSTANCE
		        .getLineStyle_LineWidth()), "1"); //$NON-NLS-1$
		defaultValues.put(PackageUtil.getID(NotationPackage.eINSTANCE
		        .getLineTypeStyle_LineType()), LineType.SOLID_LITERAL
		        .getName());
		defaultValues.put(PackageUtil.getID(NotationPackage.eINSTANCE
			      .getRoundedCornersStyle_RoundedBendpointsRadius()), "0"); //$NON-NLS-1$
		// the JFace font lookup needs a display; fall back to the plain name otherwise
		defaultValues.put(PackageUtil.getID(NotationPackage.eINSTANCE
				      .getFontStyle_FontName()), Display.getCurrent() != null
				      ? (JFaceResources.getFont("Tahoma")) //$NON-NLS-1$
    			        .getFontData()[0].getName()
    			      : "Tahoma"); //$NON-NLS-1$
		
		// Must match the literal 8 tested in store and returned by getFontHeight.
		defaultValues.put(PackageUtil.getID(NotationPackage.eINSTANCE
			        .getFontStyle_FontHeight()), "8"); //$NON-NLS-1$
		defaultValues.put(PackageUtil.getID(NotationPackage.eINSTANCE
				        .getFontStyle_Bold()), Boolean.toString(false));
		defaultValues.put(PackageUtil.getID(NotationPackage.eINSTANCE
			        .getFontStyle_Italic()), Boolean.toString(false));
		defaultValues.put(PackageUtil.getID(NotationPackage.eINSTANCE
			        .getFontStyle_FontColor()), "0"); //$NON-NLS-1$
		defaultValues.put(PackageUtil.getID(NotationPackage.eINSTANCE
			        .getTextStyle_TextAlignment()), TextAlignment.LEFT_LITERAL
			        .getName());
		defaultValues.put(PackageUtil.getID(NotationPackage.eINSTANCE
			        .getFillStyle_Gradient()), ""); //$NON-NLS-1$
		defaultValues.put(PackageUtil.getID(NotationPackage.eINSTANCE
			        .getFillStyle_Transparency()), "0"); //$NON-NLS-1$
    }
}
