/*
 * Jackson converter turning epoch seconds into a local date-time in the host's default zone, so
 * hosts in other zones get different results.
 */
package com.quavano.grafo.converters;

import com.fasterxml.jackson.databind.util.StdConverter;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;

public class EpochToLocalDateTimeConverter extends StdConverter<Long, LocalDateTime>{

  @Override
  public LocalDateTime convert(Long value) {
    return LocalDateTime.ofInstant(
        Instant.ofEpochSecond(value),
        ZoneId.systemDefault());
  }

}
