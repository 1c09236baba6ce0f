/*
 * Holds named colours as packed ARGB ints, each computed once by Android's Color.parseColor from a
 * "#RRGGBB" string when the class is first initialized. Nothing here takes input or changes later;
 * callers read the static fields directly. The alphabetical block follows the common web colour
 * names, and the four fields after it use other names. Every field comes from a method call rather
 * than a literal, so none is a compile-time constant: readers fetch the field at run time, and
 * editing a value needs no recompile of the code that reads it.
 */
package com.albenix.estmeshmobile.client.runtime.colors;

import android.graphics.Color;

/**
 * Loading this class runs every parseColor call in declaration order, so one malformed string
 * would make parseColor throw IllegalArgumentException, which fails initialization of the whole
 * class and leaves every field unusable, not just the bad one.
 */
public final class ColorPalette {
	/**
	 * A six-digit string gets full opacity from parseColor, so "#F0F8FF" becomes 0xFFF0F8FF, with
	 * the alpha byte in the top eight bits and red, green and blue below it.
	 */
	public static final int aliceBlue = Color.parseColor("#F0F8FF");
	public static final int antiqueWhite = Color.parseColor("#FAEBD7");
	public static final int aqua = Color.parseColor("#00FFFF");
	public static final int aquamarine = Color.parseColor("#7FFFD4");
	public static final int azure = Color.parseColor("#F0FFFF");
	public static final int beige = Color.parseColor("#F5F5DC");
	public static final int bisque = Color.parseColor("#FFE4C4");
	/**
	 * Opaque alpha with zero colour channels gives 0xFF000000, which as a signed Java int is
	 * -16777216, so compare these values for equality and never by sign or size.
	 */
	public static final int black = Color.parseColor("#000000");
	public static final int blanchedAlmond = Color.parseColor("#FFEBCD");
	/**
	 * The blue channel is the lowest byte, so "#0000FF" parses to 0xFF0000FF.
	 */
	public static final int blue = Color.parseColor("#0000FF");
	public static final int blueViolet = Color.parseColor("#8A2BE2");
	public static final int brown = Color.parseColor("#A52A2A");
	public static final int burlywood = Color.parseColor("#DEB887");
	public static final int cadetBlue = Color.parseColor("#5F9EA0");
	public static final int chartreuse = Color.parseColor("#7FFF00");
	public static final int chocolate = Color.parseColor("#D2691E");
	public static final int coral = Color.parseColor("#FF7F50");
	public static final int cornflowerBlue = Color.parseColor("#6495ED");
	public static final int cornsilk = Color.parseColor("#FFF8DC");
	public static final int crimson = Color.parseColor("#DC143C");
	/**
	 * This uses the same string as aqua, so cyan == aqua holds, but the fields are separate and
	 * editing one does not change the other.
	 */
	public static final int cyan = Color.parseColor("#00FFFF");
	public static final int darkBlue = Color.parseColor("#00008B");
	public static final int darkCyan = Color.parseColor("#008B8B");
	public static final int darkGoldenrod = Color.parseColor("#B8860B");
	/**
	 * Each channel here is 0xA9, which is 169, while gray below uses 0x80, which is 128, so
	 * darkGray renders lighter than gray despite the name.
	 */
	public static final int darkGray = Color.parseColor("#A9A9A9");
	public static final int darkGreen = Color.parseColor("#006400");
	public static final int darkKhaki = Color.parseColor("#BDB76B");
	public static final int darkMagenta = Color.parseColor("#8B008B");
	public static final int darkOliveGreen = Color.parseColor("#556B2F");
	public static final int darkOrange = Color.parseColor("#FF8C00");
	public static final int darkOrchid = Color.parseColor("#9932CC");
	public static final int darkRed = Color.parseColor("#8B0000");
	public static final int darkSalmon = Color.parseColor("#E9967A");
	public static final int darkSeagreen = Color.parseColor("#8FBC8F");
	public static final int darkSlateBlue = Color.parseColor("#483D8B");
	public static final int darkSlateGray = Color.parseColor("#2F4F4F");
	public static final int darkTurquoise = Color.parseColor("#00CED1");
	public static final int darkViolet = Color.parseColor("#9400D3");
	public static final int deepPink = Color.parseColor("#FF1493");
	public static final int deepSkyBlue = Color.parseColor("#00BFFF");
	public static final int dimGray = Color.parseColor("#696969");
	public static final int dodgerBlue = Color.parseColor("#1E90FF");
	public static final int firebrick = Color.parseColor("#B22222");
	public static final int floralWhite = Color.parseColor("#FFFAF0");
	public static final int forestGreen = Color.parseColor("#228B22");
	/**
	 * This matches magenta's string, so both fields hold 0xFFFF00FF and compare equal as ints.
	 */
	public static final int fuchsia = Color.parseColor("#FF00FF");
	public static final int gainsboro = Color.parseColor("#DCDCDC");
	public static final int ghostWhite = Color.parseColor("#F8F8FF");
	public static final int gold = Color.parseColor("#FFD700");
	public static final int goldenrod = Color.parseColor("#DAA520");
	/**
	 * Each channel is 0x80, which is 128 of 255, close to the midpoint between black and white.
	 */
	public static final int gray = Color.parseColor("#808080");
	/**
	 * The green channel is only 0x80 here, half strength; the full-strength 0xFF00FF00 is the
	 * value of lime, not green.
	 */
	public static final int green = Color.parseColor("#008000");
	public static final int greenYellow = Color.parseColor("#ADFF2F");
	public static final int honeydew = Color.parseColor("#F0FFF0");
	public static final int hotPink = Color.parseColor("#FF69B4");
	public static final int indianRed = Color.parseColor("#CD5C5C");
	public static final int indigo = Color.parseColor("#4B0082");
	public static final int ivory = Color.parseColor("#FFFFF0");
	public static final int khaki = Color.parseColor("#F0E68C");
	public static final int lavender = Color.parseColor("#E6E6FA");
	public static final int lavenderBlush = Color.parseColor("#FFF0F5");
	public static final int lawnGreen = Color.parseColor("#7CFC00");
	public static final int lemonChiffon = Color.parseColor("#FFFACD");
	public static final int lightBlue = Color.parseColor("#ADD8E6");
	public static final int lightCoral = Color.parseColor("#F08080");
	public static final int lightCyan = Color.parseColor("#E0FFFF");
	public static final int lightGoldenrodYellow = Color.parseColor("#FAFAD2");
	public static final int lightGray = Color.parseColor("#D3D3D3");
	public static final int lightGreen = Color.parseColor("#90EE90");
	public static final int lightPink = Color.parseColor("#FFB6C1");
	public static final int lightSalmon = Color.parseColor("#FFA07A");
	public static final int lightSeaGreen = Color.parseColor("#20B2AA");
	public static final int lightSkyBlue = Color.parseColor("#87CEFA");
	public static final int lightSlateGray = Color.parseColor("#778899");
	public static final int lightSteelBlue = Color.parseColor("#B0C4DE");
	public static final int lightYellow = Color.parseColor("#FFFFE0");
	/**
	 * "#00FF00" sets the green byte to 0xFF, giving 0xFF00FF00, twice the green channel of the
	 * field named green.
	 */
	public static final int lime = Color.parseColor("#00FF00");
	public static final int limeGreen = Color.parseColor("#32CD32");
	public static final int linen = Color.parseColor("#FAF0E6");
	public static final int magenta = Color.parseColor("#FF00FF");
	public static final int maroon = Color.parseColor("#800000");
	public static final int mediumAquamarine = Color.parseColor("#66CDAA");
	public static final int mediumBlue = Color.parseColor("#0000CD");
	public static final int mediumOrchid = Color.parseColor("#BA55D3");
	public static final int mediumPurple = Color.parseColor("#9370DB");
	public static final int mediumSeaGreen = Color.parseColor("#3CB371");
	public static final int mediumSlateBlue = Color.parseColor("#7B68EE");
	public static final int mediumSpringGreen = Color.parseColor("#00FA9A");
	public static final int mediumTurquoise = Color.parseColor("#48D1CC");
	public static final int mediumVioletRed = Color.parseColor("#C71585");
	public static final int midnightBlue = Color.parseColor("#191970");
	public static final int mintCream = Color.parseColor("#F5FFFA");
	public static final int mistyRose = Color.parseColor("#FFE4E1");
	public static final int moccasin = Color.parseColor("#FFE4B5");
	public static final int navajoWhite = Color.parseColor("#FFDEAD");
	public static final int navy = Color.parseColor("#000080");
	public static final int oldLace = Color.parseColor("#FDF5E6");
	public static final int olive = Color.parseColor("#808000");
	public static final int oliveDrab = Color.parseColor("#6B8E23");
	public static final int orange = Color.parseColor("#FFA500");
	public static final int orangeRed = Color.parseColor("#FF4500");
	public static final int orchid = Color.parseColor("#DA70D6");
	public static final int paleGoldenrod = Color.parseColor("#EEE8AA");
	public static final int paleGreen = Color.parseColor("#98FB98");
	public static final int paleTurquoise = Color.parseColor("#AFEEEE");
	public static final int paleVioletRed = Color.parseColor("#DB7093");
	public static final int papayaWhip = Color.parseColor("#FFEFD5");
	public static final int peachPuff = Color.parseColor("#FFDAB9");
	public static final int peru = Color.parseColor("#CD853F");
	public static final int pink = Color.parseColor("#FFC0CB");
	public static final int plum = Color.parseColor("#DDA0DD");
	public static final int powderBlue = Color.parseColor("#B0E0E6");
	public static final int purple = Color.parseColor("#800080");
	/**
	 * "#FF0000" gives 0xFFFF0000, which is -65536 as a signed int because the alpha bit makes the
	 * value negative.
	 */
	public static final int red = Color.parseColor("#FF0000");
	public static final int rosyBrown = Color.parseColor("#BC8F8F");
	public static final int royalBlue = Color.parseColor("#4169E1");
	public static final int saddleBrown = Color.parseColor("#8B4513");
	public static final int salmon = Color.parseColor("#FA8072");
	public static final int sandyBrown = Color.parseColor("#F4A460");
	public static final int seaGreen = Color.parseColor("#2E8B57");
	public static final int seashell = Color.parseColor("#FFF5EE");
	public static final int sienna = Color.parseColor("#A0522D");
	public static final int silver = Color.parseColor("#C0C0C0");
	public static final int skyBlue = Color.parseColor("#87CEEB");
	public static final int slateBlue = Color.parseColor("#6A5ACD");
	public static final int slateGray = Color.parseColor("#708090");
	public static final int snow = Color.parseColor("#FFFAFA");
	public static final int springGreen = Color.parseColor("#00FF7F");
	public static final int steelBlue = Color.parseColor("#4682B4");
	public static final int tan = Color.parseColor("#D2B48C");
	public static final int teal = Color.parseColor("#008080");
	public static final int thistle = Color.parseColor("#D8BFD8");
	public static final int tomato = Color.parseColor("#FF6347");
	public static final int turquoise = Color.parseColor("#40E0D0");
	public static final int violet = Color.parseColor("#EE82EE");
	public static final int wheat = Color.parseColor("#F5DEB3");
	/**
	 * All 32 bits are set, 0xFFFFFFFF, so white is -1 as an int, the same value as Color.WHITE.
	 */
	public static final int white = Color.parseColor("#FFFFFF");
	public static final int whiteSmoke = Color.parseColor("#F5F5F5");
	public static final int yellow = Color.parseColor("#FFFF00");
	public static final int yellowGreen = Color.parseColor("#9ACD32");

	/**
	 * These three accent fields fall outside the web-name block and are opaque like the rest;
	 * amberAccent, for example, parses to 0xFFE99F29.
	 */
	public static final int amberAccent = Color.parseColor("#E99F29");
	public static final int bronzeAccent = Color.parseColor("#A3762F");
	public static final int coralRedAccent = Color.parseColor("#DE6666");

	/**
	 * "#C1C0C0" differs from silver only in the red byte, 0xC1 against 0xC0, so the two are
	 * distinct ints that look almost identical on screen.
	 */
	public static final int mistGray = Color.parseColor("#C1C0C0");
}
