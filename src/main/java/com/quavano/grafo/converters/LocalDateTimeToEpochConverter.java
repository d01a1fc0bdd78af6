package com.quavano.grafo.converters;

import com.fasterxml.jackson.databind.util.StdConverter;

import java.time.LocalDateTime;
import java.time.ZoneId;

public class LocalDateTimeToEpochConverter extends StdConverter<LocalDateTime, Long> {

  @Override
  public Long convert(LocalDateTime value) {
    // The value is read in the host's default zone and returned in seconds, as
    // EpochToLocalDateTimeConverter reads it back.
    return value.atZone(ZoneId.systemDefault()).toEpochSecond();
  }

}
