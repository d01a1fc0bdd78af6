package com.quavano.grafo.converters;

import com.fasterxml.jackson.databind.util.StdConverter;

import java.time.LocalDateTime;
import java.time.ZoneOffset;

public class LocalDateTimeToEpochConverter extends StdConverter<LocalDateTime, Long> {

  @Override
  public Long convert(LocalDateTime value) {
    // The value is read as UTC and returned in milliseconds, so 1970-01-01T00:00:01 gives 1000.
    return value.toInstant(ZoneOffset.ofTotalSeconds(0)).toEpochMilli();
  }

}
