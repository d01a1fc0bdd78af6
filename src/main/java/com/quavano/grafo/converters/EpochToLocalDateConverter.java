/*
 * Jackson converter turning a count of epoch seconds into the calendar date it falls on in the
 * host's default time zone.
 */
package com.quavano.grafo.converters;

import com.fasterxml.jackson.databind.util.StdConverter;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;

public class EpochToLocalDateConverter extends StdConverter<Long, LocalDate> {

  @Override
  public LocalDate convert(Long value) {
    return Instant.ofEpochSecond(value)
        .atZone(ZoneId.systemDefault()).toLocalDate();
  }

}
