/*
 * Jackson converter mapping an integer flag to a boolean.
 */
package com.quavano.grafo.converters;

import com.fasterxml.jackson.databind.util.StdConverter;

public class IntegerToBooleanConverter extends StdConverter<Integer, Boolean> {

  @Override
  public Boolean convert(Integer value) {
    // Null and 0 give false and 1 gives true; any other value, such as 2, throws.
    if ( value == null ) {
      return false;
    }
    if ( value == 0 ) {
      return false;
    }
    if ( value == 1 ) {
      return true;
    }
    throw new IllegalArgumentException("Not sure how to convert the integer " + value + " into a boolean");
  }

}
