package com.quavano.grafo.entity.ekg;

import com.quavano.grafo.exception.InvalidMappingException;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

/**
 * Color class holds a list of colors available for use across Grafo visualizations
 */
@JsonSerialize(using = ColorMapper.Serializer.class)
@JsonDeserialize(using = ColorMapper.Deserializer.class)
public enum Color {
	
	DAFFODIL_YELLOW("#dcf623"),
    LEMON_YELLOW("#e2fd24"),
	AMBER_YELLOW("#fdc344"),
	GREEN("#5ff263"),
	CYAN("#6FF2CD"),
	PASTEL_BLUE("#AACCFF"),
	SKY_BLUE("#50A4FD"),
	STEEL_BLUE("#717CFD"),
	VIOLET("#C88DEF"),
	ORANGE("#ea874d"),
	CORAL_RED("#ED5C5C"),
	BROWN("#ccb487"),
	LIGHT_GREY("#d4d4d4"),
	DARK_GREY("#8a8a8a"),
	BLACK("#000000");
	
	private String rgbHexStr;
	
	Color(String rgbHexStr)
	{
		this.rgbHexStr = rgbHexStr;
	}
	
	protected String getRgbHexStr() {
		return rgbHexStr;
	}

	/**
	 * @param colorStr
	 * @return color corresponding valid value of type Color
	 * @throws InvalidMappingException if colorStr doesn't map to a valid value
	 */
	static Color resolve(String colorStr) 
	{
		// A null string gives null rather than an error.
		if (colorStr != null)
		{
			for (Color c : Color.values())
			{
				// The comparison is exact and counts case. "#6FF2CD" matches CYAN, but "#dcf623"
				// is needed for DAFFODIL_YELLOW; "#DCF623" falls through to the throw.
				if (colorStr.equals(c.rgbHexStr))
				{
					return c;
				}
			}
			throw new InvalidMappingException("Color value rgbHex=" + colorStr 
					+ "cannot be translated to any of the valid values");
		}
		//null safe
		return null;
	}

	@Override
	public String toString() {
		return "Color [rgbHex=" + rgbHexStr + "]";
	}
	
}
