/*
 * Converts a Color to and from its JSON form, which is the rgb hex string; Color's own annotations
 * select these classes. Serializer writes getRgbHexStr. Deserializer passes the text to
 * Color.resolve, which returns the constant with the exactly equal hex string, returns null for
 * null, and throws InvalidMappingException otherwise.
 */
package com.quavano.grafo.entity.ekg;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

/**
 * Jackson serializer and deserializer mapping Colors to and from their rgbHex codes
 */
class ColorMapper {
	
    public static class Serializer extends JsonSerializer<Color> 
    {

		@Override
		public void serialize(Color c, JsonGenerator jsonGenerator, SerializerProvider serializerProvider)
				throws IOException {
			jsonGenerator.writeString(c.getRgbHexStr());		
		}
    }

    public static class Deserializer extends JsonDeserializer<Color>
    {

		@Override
		public Color deserialize(JsonParser jsonParser, DeserializationContext deserializationContext)
				throws IOException {
			// Matching is case-sensitive: "#dcf623" maps to DAFFODIL_YELLOW, but "#DCF623" throws.
			return Color.resolve(jsonParser.getValueAsString());
		}
    }
}
