package com.drabelix.sinclairapi.data.request.firebase;

import c8.Included;
import c8.JsonKey;

/**
 * Registration body; the four final fields are fixed at construction, while the token is added
 * later through the setter.
 */
public class CleengMiddlewareRegRequest {

  @Included
  @JsonKey("welnovio")
  public final String welnovio;

  @Included
  @JsonKey("locale")
  public final String locale;

  @Included
  @JsonKey("country")
  public final String country;

  @Included
  @JsonKey("currency")
  public final String currency;

  /**
   * Not marked Included and not set by the constructor, so it stays null until setMvpdToken is
   * called.
   */
  @JsonKey("mvpdMediaToken")
  public String mvpdMediaToken;

  public CleengMiddlewareRegRequest(String welnovio, String locale, String country, String currency) {
    this.welnovio = welnovio;
    this.locale = locale;
    this.country = country;
    this.currency = currency;
  }

  public void setMvpdToken(String mvpdToken) {
    this.mvpdMediaToken = mvpdToken;
  }
}
