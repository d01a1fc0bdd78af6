/*
 * Converts entity states for Jackson in both directions. The serializer emits the state's numeric
 * code, while the deserializer reads nothing from the parser.
 */
package com.quavano.grafo.entity.ekg;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

class EntityStateMapper {

	public static class Serializer extends JsonSerializer<EntityState> {
		@Override
		public void serialize(EntityState e, JsonGenerator jsonGenerator, SerializerProvider serializerProvider) throws IOException {
			// Writes only the integer code. For example, UPDATED becomes 2 and its name is
			// dropped.
			jsonGenerator.writeNumber(e.getCode());
		}
	}

	// incoming states are ignored; every deserialized entity starts unchanged
	public static class Deserializer extends JsonDeserializer<EntityState> {
		@Override
		public EntityState deserialize(JsonParser jsonParser, DeserializationContext deserializationContext) throws IOException {
			return EntityState.UNCHANGED;
		}
	}
}
