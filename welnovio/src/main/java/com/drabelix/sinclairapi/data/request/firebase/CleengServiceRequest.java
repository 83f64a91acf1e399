/*
 * Builds a JSON-RPC style call from a method name, a protocol version string, a request id and a
 * Params object, all final and set by the constructor. Params carries a publisher token plus
 * either full customer data or only a customer email, and the Params constructor used decides
 * which one.
 */
package com.drabelix.sinclairapi.data.request.firebase;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CleengServiceRequest {

  @Expose
  @SerializedName("method")
  public final String method;

  @Expose
  @SerializedName("jsonrpc")
  public final String jsonrpc;

  @Expose
  @SerializedName("id")
  public final String id;

  @Expose
  @SerializedName("params")
  public final Params params;


  public CleengServiceRequest(String method, String jsonrpc, String id, Params params) {
    this.method = method;
    this.jsonrpc = jsonrpc;
    this.id = id;
    this.params = params;
  }

  /**
   * Customer profile sent inside Params: an email plus locale, country and currency.
   */
  public static class CustomerData {

    @Expose
    @SerializedName("email")
    public final String email;

    @Expose
    @SerializedName("locale")
    public final String locale;

    @Expose
    @SerializedName("country")
    public final String country;

    @Expose
    @SerializedName("currency")
    public final String currency;


    public CustomerData(String email, String locale, String country, String currency) {
      this.email = email;
      this.locale = locale;
      this.country = country;
      this.currency = currency;
    }
  }

  /**
   * Exactly one of customerData and customerEmail is non-null; Gson skips null fields by default,
   * so only that one appears in the JSON, e.g. Params(token, email) yields only publisherToken and
   * customerEmail.
   */
  public static class Params {

    @Expose
    @SerializedName("publisherToken")
    public final String publisherToken;

    @Expose
    @SerializedName("customerData")
    public final CustomerData customerData;

    @Expose
    @SerializedName("customerEmail")
    public final String customerEmail;


    public Params(String publisherToken, CustomerData customerData) {
      this.publisherToken = publisherToken;
      this.customerData = customerData;
      customerEmail = null;
    }


    public Params(String publisherToken, String customerEmail) {
      this.publisherToken = publisherToken;
      customerData = null;
      this.customerEmail = customerEmail;
    }

  }


}
