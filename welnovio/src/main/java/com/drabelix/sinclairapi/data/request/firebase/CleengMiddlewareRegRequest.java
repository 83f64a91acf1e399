/*
 * Registration payload with four final fields set by the constructor, plus an MVPD media token
 * that setMvpdToken can attach afterwards.
 */
package com.drabelix.sinclairapi.data.request.firebase;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CleengMiddlewareRegRequest {

  @Expose
  @SerializedName("welnovio")
  public final String welnovio;

  @Expose
  @SerializedName("locale")
  public final String locale;

  @Expose
  @SerializedName("country")
  public final String country;

  @Expose
  @SerializedName("currency")
  public final String currency;

  @SerializedName("mvpdMediaToken")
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
