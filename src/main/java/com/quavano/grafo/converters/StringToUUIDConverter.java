/*
 * Jackson converter parsing text into a UUID.
 */
package com.quavano.grafo.converters;

import com.fasterxml.jackson.databind.util.StdConverter;

import java.util.UUID;

public class StringToUUIDConverter extends StdConverter<String, UUID> {

  @Override
  public UUID convert(String value) {
    // Null, empty or all-whitespace text yields null instead of a parse error.
    if ( value == null || value.trim().length() == 0 ) {
      return null;
    }
    return UUID.fromString(value);
  }

}
