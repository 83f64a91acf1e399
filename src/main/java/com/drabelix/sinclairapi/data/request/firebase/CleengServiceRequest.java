package com.drabelix.sinclairapi.data.request.firebase;

import c8.Included;
import c8.JsonKey;

/**
 * Request envelope with method, jsonrpc version, id and params, all final and all marked Included.
 */
public class CleengServiceRequest {

  @Included
  @JsonKey("method")
  public final String method;

  @Included
  @JsonKey("jsonrpc")
  public final String jsonrpc;

  @Included
  @JsonKey("id")
  public final String id;

  @Included
  @JsonKey("params")
  public final Params params;


  public CleengServiceRequest(String method, String jsonrpc, String id, Params params) {
    this.method = method;
    this.jsonrpc = jsonrpc;
    this.id = id;
    this.params = params;
  }

  public static class CustomerData {

    @Included
    @JsonKey("email")
    public final String email;

    @Included
    @JsonKey("locale")
    public final String locale;

    @Included
    @JsonKey("country")
    public final String country;

    @Included
    @JsonKey("currency")
    public final String currency;


    public CustomerData(String email, String locale, String country, String currency) {
      this.email = email;
      this.locale = locale;
      this.country = country;
      this.currency = currency;
    }
  }

  /**
   * Exactly one of customerData and customerEmail is set; the constructor chosen decides which,
   * and the other is null.
   */
  public static class Params {

    @Included
    @JsonKey("publisherToken")
    public final String publisherToken;

    @Included
    @JsonKey("customerData")
    public final CustomerData customerData;

    @Included
    @JsonKey("customerEmail")
    public final String customerEmail;


    public Params(String publisherToken, CustomerData customerData) {
      this.publisherToken = publisherToken;
      this.customerData = customerData;
      // Assigned explicitly because a final field must be set on every constructor path.
      customerEmail = null;
    }


    public Params(String publisherToken, String customerEmail) {
      this.publisherToken = publisherToken;
      // Assigned explicitly because a final field must be set on every constructor path.
      customerData = null;
      this.customerEmail = customerEmail;
    }

  }


}
