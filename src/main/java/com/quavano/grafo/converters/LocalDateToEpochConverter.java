/*
 * Jackson converter turning a date into epoch seconds at its UTC midnight; for example, 1970-01-02
 * gives 86400.
 */
package com.quavano.grafo.converters;

import com.fasterxml.jackson.databind.util.StdConverter;

import java.time.LocalDate;
import java.time.ZoneOffset;

public class LocalDateToEpochConverter extends StdConverter<LocalDate, Long> {

  @Override
  public Long convert(LocalDate value) {
    return value.atStartOfDay(ZoneOffset.UTC)
        .toEpochSecond();
  }

}
