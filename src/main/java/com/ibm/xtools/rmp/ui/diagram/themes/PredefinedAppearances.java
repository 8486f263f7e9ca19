/*
 * Registers a fixed catalogue of named shape and edge appearances in a given preference scope, and
 * answers whether a name belongs to that catalogue. A single lazily created instance holds the
 * names; some are read from localized messages and the rest are literal strings.
 * initPredefinedAppearances reuses one ShapeAppearance and one EdgeAppearance object, calling
 * setName before each store call so that each set of settings is stored under the name set just
 * before it. The two is-predefined methods compare a name against the same constants, so adding an
 * appearance means changing both the init method and the matching check.
 */
package com.ibm.xtools.rmp.ui.diagram.themes;

import com.ibm.xtools.rmp.ui.diagram.internal.l10n.UIDiagramMessages;
import com.ibm.xtools.rmp.ui.diagram.util.RGBConstants;

import org.eclipse.core.runtime.preferences.IScopeContext;
import org.eclipse.gmf.runtime.emf.core.util.PackageUtil;
import org.eclipse.gmf.runtime.notation.LineType;
import org.eclipse.gmf.runtime.notation.NotationPackage;
import org.eclipse.gmf.runtime.notation.Routing;
import org.eclipse.gmf.runtime.notation.TextAlignment;
import org.eclipse.swt.graphics.RGB;

/**
 * Creates a pre-defined collection of shape and edge appearances.
 */
public class PredefinedAppearances {

	/**
	 * Localized names are copied from UIDiagramMessages into instance fields when the instance is
	 * constructed, so the stored appearances and the name checks both use the text held at that
	 * moment.
	 */
	public final String RSx_76_APP_SHAPE = UIDiagramMessages.RSx_76_APP_SHAPE;

	public final String RSx_76_APP_CONN = UIDiagramMessages.RSx_76_APP_CONN;

	public final String DEFAULT_OBLIQUE_APP_CONN = UIDiagramMessages.DEFAULT_OBLIQUE_APP_CONN;

	public final String DEFAULT_ROUNDED_SHAPE = UIDiagramMessages.DEFAULT_ROUNDED_SHAPE;

	public final String LIGHT_BLUE_WITH_BLUE_BORDER_SHAPE = UIDiagramMessages.LIGHT_BLUE_WITH_BLUE_BORDER_SHAPE;

	public final String MEDIUM_BLUE_SHAPE = UIDiagramMessages.MEDIUM_BLUE_SHAPE;

	public final String LIGHT_GREY_SHAPE = UIDiagramMessages.LIGHT_GREY_SHAPE;

	public final String WHITE_BOLD_WITH_BLUE_BORDER_SHAPE = UIDiagramMessages.WHITE_BOLD_WITH_BLUE_BORDER_SHAPE;

	public final String WHITE_WITH_MEDIUM_BLUE_BORDER_SHAPE = UIDiagramMessages.WHITE_WITH_MEDIUM_BLUE_BORDER_SHAPE;

	public final String WHITE_WITH_GREY_BORDER_SHAPE = UIDiagramMessages.WHITE_WITH_GREY_BORDER_SHAPE;

	public final String YELLOW_WITH_GREY_BORDER_SHAPE = UIDiagramMessages.YELLOW_WITH_GREY_BORDER_SHAPE;

	public final String RED_SHAPE = UIDiagramMessages.RED_SHAPE;

	public final String RSx_CLASSIC_APP_SHAPE = UIDiagramMessages.RSx_CLASSIC_APP_SHAPE;

	public final String RSx_CLASSIC_NOTE_APP = UIDiagramMessages.CLASSIC_NOTE_APP;

	public final String RSx_CLASSIC_NOTE_FONT_SIZE_8_APP = UIDiagramMessages.CLASSIC_NOTE_APP_FONT_SIZE_8;

	public final String RSx_CLASSIC_APP_CONN = UIDiagramMessages.RSx_CLASSIC_APP_CONN;

	public final String ROSE_CLASSIC_APP_SHAPE = UIDiagramMessages.ROSE_CLASSIC_APP_SHAPE;

	public final String ROSE_CLASSIC_APP_CONN = UIDiagramMessages.ROSE_CLASSIC_APP_CONN;
	
	public final String GREY_GREY_APP_SHAPE = UIDiagramMessages.GREY_GREY_APP_SHAPE;
	
	public final String BLACK_BLACK_APP_SHAPE = UIDiagramMessages.BLACK_BLACK_APP_SHAPE;

	/**
	 * These names are not localized, and the NON-NLS markers keep message-externalization tooling
	 * from flagging them; the exact text, including case and spacing, is what gets stored and
	 * compared.
	 */
	public final String BROWN1 = "Brown 1"; //$NON-NLS-1$

	public final String BROWN2 = "Brown 2"; //$NON-NLS-1$

	public final String BROWN3 = "Brown 3"; //$NON-NLS-1$

	public final String BROWN4 = "Brown 4"; //$NON-NLS-1$

	public final String BROWN5 = "Brown 5"; //$NON-NLS-1$

	/**
	 * The field names say GOLDEN while the text says Khaki; likewise GOLDEN_ORANGE is "Gold" and
	 * GREEN_YELLOW is "Olive". Only the string value matters to the code.
	 */
	public final String GOLDEN1 = "Khaki 1"; //$NON-NLS-1$

	public final String GOLDEN2 = "Khaki 2"; //$NON-NLS-1$

	public final String GOLDEN3 = "Khaki 3"; //$NON-NLS-1$

	public final String GOLDEN4 = "Khaki 4"; //$NON-NLS-1$

	public final String GOLDEN5 = "Khaki 5"; //$NON-NLS-1$

	public final String GOLDEN6 = "Khaki 6"; //$NON-NLS-1$

	public final String GOLDEN_ORANGE1 = "Gold 1"; //$NON-NLS-1$

	public final String GOLDEN_ORANGE2 = "Gold 2"; //$NON-NLS-1$

	public final String GOLDEN_ORANGE3 = "Gold 3"; //$NON-NLS-1$

	public final String GREEN1 = "Green 1"; //$NON-NLS-1$

	public final String GREEN2 = "Green 2"; //$NON-NLS-1$

	public final String GREEN3 = "Green 3"; //$NON-NLS-1$

	public final String GREEN4 = "Green 4"; //$NON-NLS-1$

	public final String GREEN5 = "Green 5"; //$NON-NLS-1$

	public final String GREEN_YELLOW1 = "Olive 1"; //$NON-NLS-1$

	public final String GREEN_YELLOW2 = "Olive 2"; //$NON-NLS-1$

	public final String GREEN_YELLOW3 = "Olive 3"; //$NON-NLS-1$

	public final String GREEN_YELLOW4 = "Olive 4"; //$NON-NLS-1$

	public final String GREEN_YELLOW5 = "Olive 5"; //$NON-NLS-1$

	public final String PURPLE1 = "Purple 1"; //$NON-NLS-1$

	public final String PURPLE2 = "Purple 2"; //$NON-NLS-1$

	public final String PURPLE3 = "Purple 3"; //$NON-NLS-1$

	public final String PURPLE4 = "Purple 4"; //$NON-NLS-1$

	public final String PURPLE5 = "Purple 5"; //$NON-NLS-1$

	/**
	 * Each edge colour has two names: a plain one stored with the colour alone and a rectilinear
	 * one stored with the same colour plus routing.
	 */
	public final String GOLDEN_CONN = "Golden conn"; //$NON-NLS-1$

	public final String GOLDEN_RECT_CONN = "Golden rectilinear"; //$NON-NLS-1$

	public final String BROWN_CONN = "Brown conn"; //$NON-NLS-1$

	public final String BROWN_RECT_CONN = "Brown rectilinear"; //$NON-NLS-1$

	public final String GREEN_CONN = "Green conn"; //$NON-NLS-1$

	public final String GREEN_RECT_CONN = "Green rectilinear"; //$NON-NLS-1$

	public final String PURPLE_CONN = "Purple conn"; //$NON-NLS-1$

	public final String PURPLE_RECT_CONN = "Purple rectilinear"; //$NON-NLS-1$

	/**
	 * Holds the instance created on the first getInstance call; it stays null until then.
	 */
	private static PredefinedAppearances instance;

	/**
	 * Protected rather than private, so subclasses can be created, but getInstance only ever
	 * creates this base class.
	 */
	protected PredefinedAppearances() {
	}

	/**
	 * Lazily creates the instance on the first call and returns that same object on every later
	 * call, so every caller sees one set of name fields.
	 */
	public static PredefinedAppearances getInstance() {
		if (instance == null) {
			instance = new PredefinedAppearances();
		}

		return instance;
	}

	/**
	 * The context is handed to both appearance constructors. Each entry is written by first
	 * calling setName and then store on one of two shared objects, so a store placed before its
	 * setName would be filed under the previous entry's name.
	 */
	public void initPredefinedAppearances(IScopeContext context) {
		// The default font name is read from ShapeAppearance.defaultValues, keyed by the ID of the
		// FontStyle font-name feature. It feeds most long-form store calls; the Rose classic entry
		// uses "Arial" instead.
		String defaultFont = ShapeAppearance.defaultValues.get(PackageUtil
				.getID(NotationPackage.eINSTANCE.getFontStyle_FontName()));
		// The constructor sets the first name, so the first store below needs no setName call.
		ShapeAppearance shapeAppearance = new ShapeAppearance(RSx_76_APP_SHAPE,
				context);
		// This is set once, before the first shape store, on the object that every later shape
		// entry reuses.
		shapeAppearance.setStoreToFile(false);
		// The short form passes only two colours. Entries that also need font, text colour,
		// alignment or line settings use the longer form below.
		shapeAppearance.store(RGBConstants.white,
				RGBConstants.diagramBlueOutline);

		shapeAppearance.setName(LIGHT_BLUE_WITH_BLUE_BORDER_SHAPE);
		shapeAppearance.store(RGBConstants.diagramLightBlue,
				RGBConstants.diagramBlueOutline);

		shapeAppearance.setName(MEDIUM_BLUE_SHAPE);
		shapeAppearance.store(RGBConstants.diagramMediumBlue,
				RGBConstants.diagramMediumBlue);

		shapeAppearance.setName(LIGHT_GREY_SHAPE);
		shapeAppearance.store(RGBConstants.diagramGreyBackground,
				RGBConstants.diagramGreyOutline);

		shapeAppearance.setName(WHITE_BOLD_WITH_BLUE_BORDER_SHAPE);
		// Long form: font name, size, two flags, text colour, alignment name, fill colour, null,
		// 0, line colour, 1 and line-type name. Here the size is 8 and the first flag is true;
		// that flag is false in every other long-form call. Enum literals are passed as strings
		// through getName().
		shapeAppearance.store(defaultFont, 8, true, false, RGBConstants.black,
				TextAlignment.LEFT_LITERAL.getName(), RGBConstants.white, null,
				0, RGBConstants.diagramBlueOutline, 1, LineType.SOLID_LITERAL
						.getName());

		shapeAppearance.setName(WHITE_WITH_MEDIUM_BLUE_BORDER_SHAPE);
		shapeAppearance.store(RGBConstants.white,
				RGBConstants.diagramMediumBlue);

		shapeAppearance.setName(WHITE_WITH_GREY_BORDER_SHAPE);
		shapeAppearance.store(RGBConstants.white,
				RGBConstants.diagramGreyOutline);

		shapeAppearance.setName(YELLOW_WITH_GREY_BORDER_SHAPE);
		shapeAppearance.store(RGBConstants.diagramYellow,
				RGBConstants.diagramGreyOutline);

		shapeAppearance.setName(RED_SHAPE);
		shapeAppearance.store(RGBConstants.diagramRed,
				RGBConstants.diagramGreyOutline);

		shapeAppearance.setName(RSx_CLASSIC_APP_SHAPE);
		// Same shape as the white-bold entry above, but with size 9, both flags false and
		// diagramGray in the line-colour position.
		shapeAppearance.store(defaultFont, 9, false, false, RGBConstants.black,
				TextAlignment.LEFT_LITERAL.getName(), RGBConstants.white, null,
				0, RGBConstants.diagramGray, 1, LineType.SOLID_LITERAL
						.getName());

		
		// The two note entries differ only in font size: 9 here and 8 in the next entry. Both use
		// light yellow in the fill position and dark yellow in the line position.
		shapeAppearance.setName(RSx_CLASSIC_NOTE_APP);
		shapeAppearance.store(defaultFont, 9, false, false, RGBConstants.black,
				TextAlignment.LEFT_LITERAL.getName(), RGBConstants.diagramLightYellow,
				null, 0, RGBConstants.diagramDarkYellow, 1,
				LineType.SOLID_LITERAL.getName()); 

		shapeAppearance.setName(RSx_CLASSIC_NOTE_FONT_SIZE_8_APP);
		shapeAppearance.store(defaultFont, 8, false, false, RGBConstants.black,
				TextAlignment.LEFT_LITERAL.getName(), RGBConstants.diagramLightYellow,
				null, 0, RGBConstants.diagramDarkYellow, 1,
				LineType.SOLID_LITERAL.getName());

		// diagramGray is passed in both the fill and line positions, and the text stays black.
		shapeAppearance.setName(GREY_GREY_APP_SHAPE);
		shapeAppearance.store(defaultFont, 9, false, false, RGBConstants.black,
				TextAlignment.LEFT_LITERAL.getName(), RGBConstants.diagramGray, null,
				0, RGBConstants.diagramGray, 1, LineType.SOLID_LITERAL
						.getName());
		
		shapeAppearance.setName(BLACK_BLACK_APP_SHAPE);
		// Black is stored in both colour positions through the short form.
		shapeAppearance.store(RGBConstants.black, RGBConstants.black);

		shapeAppearance.setName(ROSE_CLASSIC_APP_SHAPE);
		// This is the only entry with a fixed font name and a size of 10 instead of defaultFont;
		// it pairs light gold yellow with burgundy red.
		shapeAppearance.store("Arial", 10, false, false, RGBConstants.black, //$NON-NLS-1$
				TextAlignment.LEFT_LITERAL.getName(), RGBConstants.diagramLightGoldYellow, null,
				0, RGBConstants.diagramBurgundyRed, 1, LineType.SOLID_LITERAL
						.getName());

		// The edge object is set up the same way as the shape object: the constructor supplies the
		// first name, and storeToFile is switched off once before any store.
		EdgeAppearance edgeAppearance = new EdgeAppearance(RSx_76_APP_CONN,
				context);
		edgeAppearance.setStoreToFile(false);
		// This stores a colour, a routing name and 4. The same three-argument form is repeated for
		// every *_RECT_CONN entry at the end of the method.
		edgeAppearance.store(RGBConstants.diagramGreyConnector, Routing.RECTILINEAR_LITERAL.getName(), 4);

		edgeAppearance.setName(RSx_CLASSIC_APP_CONN);
		// One-argument stores pass only a colour. The Rose entry reuses burgundy red so it matches
		// the Rose classic shape outline.
		edgeAppearance.store(RGBConstants.diagramGray);
		
		edgeAppearance.setName(ROSE_CLASSIC_APP_CONN);
		edgeAppearance.store(RGBConstants.diagramBurgundyRed);
		
		edgeAppearance.setName(DEFAULT_OBLIQUE_APP_CONN);
		edgeAppearance.store(RGBConstants.diagramGreyConnector);

		// Shape entries resume here on the same shape object, after the edge block. From this
		// point, colours are written as inline hex RGB triples instead of RGBConstants.
		shapeAppearance.setName(BROWN1);
		shapeAppearance.store(new RGB(0xdd, 0xcd, 0xc8),
				new RGB(0xad, 0x87, 0x7a));

		shapeAppearance.setName(BROWN2);
		// BROWN2 and PURPLE5 are the only colour-series entries that use the long form. They set
		// white text at size 8 over a darker fill, which the two-colour form cannot express.
		shapeAppearance.store(defaultFont, 8, false, false, RGBConstants.white,
				TextAlignment.LEFT_LITERAL.getName(), new RGB(0xae, 0x9b, 0xa5),
				null, 0, new RGB(0x65, 0x52, 0x5c), 1, LineType.SOLID_LITERAL
						.getName());

		shapeAppearance.setName(BROWN3);
		shapeAppearance.store(new RGB(0xf4, 0xf2, 0xf3),
				new RGB(0xbe, 0xb1, 0xb8));

		shapeAppearance.setName(BROWN4);
		shapeAppearance.store(new RGB(0xfb, 0xfa, 0xf9),
				new RGB(0xc6, 0xb7, 0xa8));

		shapeAppearance.setName(BROWN5);
		shapeAppearance.store(new RGB(0xfa, 0xf6, 0xd3),
				new RGB(0xd6, 0xc9, 0xa9));

		// GOLDEN1 through GOLDEN6 are stored under the "Khaki" names, as the field values show.
		shapeAppearance.setName(GOLDEN1);
		shapeAppearance.store(new RGB(0xff, 0xf9, 0xce),
				new RGB(0xb1, 0xa2, 0x2e));

		shapeAppearance.setName(GOLDEN2);
		shapeAppearance.store(new RGB(0xff, 0xfd, 0xf2),
				new RGB(0xcc, 0xb5, 0x39));

		shapeAppearance.setName(GOLDEN3);
		shapeAppearance.store(new RGB(0xf5, 0xef, 0xd8),
				new RGB(0xa3, 0x9b, 0x69));

		shapeAppearance.setName(GOLDEN4);
		shapeAppearance.store(new RGB(0xe3, 0xe1, 0xd2),
				new RGB(0x94, 0x8b, 0x5c));

		shapeAppearance.setName(GOLDEN5);
		shapeAppearance.store(new RGB(0xed, 0xda, 0x96),
				new RGB(0xa9, 0x8b, 0x23));

		shapeAppearance.setName(GOLDEN6);
		shapeAppearance.store(new RGB(0xda, 0xc6, 0x76),
				new RGB(0x86, 0x7b, 0x17));

		// GOLDEN_ORANGE1 through GOLDEN_ORANGE3 are stored under the "Gold" names.
		shapeAppearance.setName(GOLDEN_ORANGE1);
		shapeAppearance.store(new RGB(0xff, 0xec, 0xb0),
				new RGB(0xcc, 0xa4, 0x27));

		shapeAppearance.setName(GOLDEN_ORANGE2);
		shapeAppearance.store(new RGB(0xdd, 0xc5, 0x71),
				new RGB(0xb0, 0x8f, 0x1a));

		shapeAppearance.setName(GOLDEN_ORANGE3);
		shapeAppearance.store(new RGB(0xb6, 0xb4, 0x9b),
				new RGB(0x62, 0x60, 0x48));

		shapeAppearance.setName(GREEN1);
		shapeAppearance.store(new RGB(0xdd, 0xf9, 0xdd),
				new RGB(0x1d, 0xa3, 0x1d));

		shapeAppearance.setName(GREEN2);
		shapeAppearance.store(new RGB(0x9d, 0xcc, 0x9d),
				new RGB(0x52, 0x9e, 0x52));

		shapeAppearance.setName(GREEN3);
		shapeAppearance.store(new RGB(0xf8, 0xfc, 0xf8),
				new RGB(0x85, 0xcf, 0x85));

		shapeAppearance.setName(GREEN4);
		shapeAppearance.store(new RGB(0xd8, 0xe2, 0xd8),
				new RGB(0x70, 0x94, 0x70));

		shapeAppearance.setName(GREEN5);
		shapeAppearance.store(new RGB(0xbc, 0xdf, 0xb7),
				new RGB(0x4d, 0x93, 0x42));

		// GREEN_YELLOW1 through GREEN_YELLOW5 are stored under the "Olive" names.
		shapeAppearance.setName(GREEN_YELLOW1);
		shapeAppearance.store(new RGB(0xd7, 0xe4, 0xb1),
				new RGB(0x92, 0xb6, 0x2a));

		shapeAppearance.setName(GREEN_YELLOW2);
		shapeAppearance.store(new RGB(0xbc, 0xc7, 0x94),
				new RGB(0x6c, 0x79, 0x40));

		shapeAppearance.setName(GREEN_YELLOW3);
		shapeAppearance.store(new RGB(0xae, 0xb4, 0x96),
				new RGB(0x58, 0x66, 0x17));

		shapeAppearance.setName(GREEN_YELLOW4);
		shapeAppearance.store(new RGB(0xed, 0xee, 0xea),
				new RGB(0x9c, 0xb6, 0x33));

		shapeAppearance.setName(GREEN_YELLOW5);
		shapeAppearance.store(new RGB(0xff, 0xff, 0xf4),
				new RGB(0xd9, 0xd3, 0x00));

		shapeAppearance.setName(PURPLE1);
		shapeAppearance.store(new RGB(0xe6, 0xd8, 0xfe),
				new RGB(0x82, 0x56, 0xd3));

		shapeAppearance.setName(PURPLE2);
		shapeAppearance.store(new RGB(0xf9, 0xf5, 0xfe),
				new RGB(0x87, 0x5e, 0xd5));

		shapeAppearance.setName(PURPLE3);
		shapeAppearance.store(new RGB(0xee, 0xec, 0xf2),
				new RGB(0xad, 0xa5, 0xc0));

		shapeAppearance.setName(PURPLE4);
		shapeAppearance.store(new RGB(0xb6, 0xa7, 0xcd),
				new RGB(0x56, 0x25, 0x9e));

		shapeAppearance.setName(PURPLE5);
		shapeAppearance.store(defaultFont, 8, false, false, RGBConstants.white,
				TextAlignment.LEFT_LITERAL.getName(), new RGB(0x9b, 0x8d, 0xcb),
				null, 0, new RGB(0x3e, 0x1f, 0xa8), 1,
				LineType.SOLID_LITERAL.getName());

		// Each edge colour is stored twice, for example 0xac9302 under "Golden conn" and again
		// under "Golden rectilinear" with rectilinear routing and 4. The RGB triple has to be
		// changed in both places to keep each pair matched.
		edgeAppearance.setName(GOLDEN_CONN);
		edgeAppearance.store(new RGB(0xac, 0x93, 0x02));

		edgeAppearance.setName(GOLDEN_RECT_CONN);
		edgeAppearance.store(new RGB(0xac, 0x93, 0x02),
				Routing.RECTILINEAR_LITERAL.getName(), 4);

		edgeAppearance.setName(BROWN_CONN);
		edgeAppearance.store(new RGB(0x5a, 0x49, 0x53));

		edgeAppearance.setName(BROWN_RECT_CONN);
		edgeAppearance.store(new RGB(0x5a, 0x49, 0x53),
				Routing.RECTILINEAR_LITERAL.getName(), 4);

		edgeAppearance.setName(GREEN_CONN);
		edgeAppearance.store(new RGB(0x1e, 0x5b, 0x3d));

		edgeAppearance.setName(GREEN_RECT_CONN);
		edgeAppearance.store(new RGB(0x1e, 0x5b, 0x3d),
				Routing.RECTILINEAR_LITERAL.getName(), 4);

		edgeAppearance.setName(PURPLE_CONN);
		edgeAppearance.store(new RGB(0x61, 0x28, 0x99));

		edgeAppearance.setName(PURPLE_RECT_CONN);
		edgeAppearance.store(new RGB(0x61, 0x28, 0x99),
				Routing.RECTILINEAR_LITERAL.getName(), 4);
	}

	/**
	 * The check chains equals calls on the constants rather than on the argument, so a null name
	 * returns false instead of throwing. The match is exact and case-sensitive: "Green 3" returns
	 * true and "green 3" returns false. It lists every shape name stored by
	 * initPredefinedAppearances.
	 */
	public boolean isPredefinedShapeAppearance(String appearanceName) {
		return RSx_76_APP_SHAPE.equals(appearanceName)
				|| LIGHT_BLUE_WITH_BLUE_BORDER_SHAPE.equals(appearanceName)
				|| MEDIUM_BLUE_SHAPE.equals(appearanceName)
				|| LIGHT_GREY_SHAPE.equals(appearanceName)
				|| WHITE_BOLD_WITH_BLUE_BORDER_SHAPE.equals(appearanceName)
				|| WHITE_WITH_MEDIUM_BLUE_BORDER_SHAPE.equals(appearanceName)
				|| WHITE_WITH_GREY_BORDER_SHAPE.equals(appearanceName)
				|| YELLOW_WITH_GREY_BORDER_SHAPE.equals(appearanceName)
				|| RED_SHAPE.equals(appearanceName)
				|| RSx_CLASSIC_APP_SHAPE.equals(appearanceName)
				|| ROSE_CLASSIC_APP_SHAPE.equals(appearanceName)
				|| GREY_GREY_APP_SHAPE.equals(appearanceName)
				|| BLACK_BLACK_APP_SHAPE.equals(appearanceName) 
				|| RSx_CLASSIC_NOTE_APP.equals(appearanceName) 
				|| RSx_CLASSIC_NOTE_FONT_SIZE_8_APP.equals(appearanceName) 
				|| BROWN1.equals(appearanceName)
				|| BROWN2.equals(appearanceName) 
				|| BROWN3.equals(appearanceName) 
				|| BROWN4.equals(appearanceName) 
				|| BROWN5.equals(appearanceName) 
				|| GOLDEN1.equals(appearanceName) 
				|| GOLDEN2.equals(appearanceName) 
				|| GOLDEN3.equals(appearanceName) 
				|| GOLDEN4.equals(appearanceName) 
				|| GOLDEN5.equals(appearanceName) 
				|| GOLDEN6.equals(appearanceName) 
				|| GOLDEN_ORANGE1.equals(appearanceName)
				|| GOLDEN_ORANGE2.equals(appearanceName) 
				|| GOLDEN_ORANGE3.equals(appearanceName)
				|| GREEN1.equals(appearanceName) 
				|| GREEN2.equals(appearanceName) 
				|| GREEN3.equals(appearanceName) 
				|| GREEN4.equals(appearanceName) 
				|| GREEN5.equals(appearanceName) 
				|| GREEN_YELLOW1.equals(appearanceName)
				|| GREEN_YELLOW2.equals(appearanceName)
				|| GREEN_YELLOW3.equals(appearanceName)
				|| GREEN_YELLOW4.equals(appearanceName)
				|| GREEN_YELLOW5.equals(appearanceName)
				|| PURPLE1.equals(appearanceName)
				|| PURPLE2.equals(appearanceName)
				|| PURPLE3.equals(appearanceName)
				|| PURPLE4.equals(appearanceName)
				|| PURPLE5.equals(appearanceName);
	}

	/**
	 * This is the edge counterpart: a single comparison chain over the 12 edge names stored by
	 * initPredefinedAppearances. A shape name such as "Gold 1" returns false here, and a null name
	 * also returns false.
	 */
	public boolean isPredefinedEdgeAppearance(String appearanceame) {
		return RSx_76_APP_CONN.equals(appearanceame)
				|| RSx_CLASSIC_APP_CONN.equals(appearanceame)
				|| DEFAULT_OBLIQUE_APP_CONN.equals(appearanceame)
				|| ROSE_CLASSIC_APP_CONN.equals(appearanceame)
				|| GOLDEN_CONN.equals(appearanceame)
				|| GOLDEN_RECT_CONN.equals(appearanceame)
				|| BROWN_CONN.equals(appearanceame)
				|| BROWN_RECT_CONN.equals(appearanceame)
				|| GREEN_CONN.equals(appearanceame)
				|| GREEN_RECT_CONN.equals(appearanceame)
				|| PURPLE_CONN.equals(appearanceame)
				|| PURPLE_RECT_CONN.equals(appearanceame);
	}

}
