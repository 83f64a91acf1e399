/*
 * Wraps a purchase receipt together with an offer id and a customer token, plus an MVPD media
 * token set later through setMvpdToken. The two constructors build two receipt shapes: a full
 * store purchase record, or a short receipt id paired with a user id. Only these constructors
 * create the nested Receipt.
 */
package com.drabelix.sinclairapi.data.request.firebase;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReceiptRequest {

  @SerializedName("mvpdMediaToken")
  public String mvpdMediaToken;

  @Expose
  @SerializedName("receipt")
  public final Receipt receipt;

  @Expose
  @SerializedName("offerId")
  public final String offerID;

  @Expose
  @SerializedName("customerToken")
  public final String customerToken;

  /**
   * Full-record form: the seven purchase values go into a new Receipt, and its receiptId and
   * userId stay null.
   */
  public ReceiptRequest(String orderId,String packageName,String productId,long purchaseTime,
    int purchaseState,String developerPayload,String purchaseToken, String offerID, String customerToken) {

    this.receipt = new Receipt(orderId, packageName, productId, purchaseTime,
      purchaseState, developerPayload, purchaseToken);
    this.offerID = offerID;
    this.customerToken = customerToken;

  }

  /**
   * Short form: offerID comes first here, unlike in the full form, and the Receipt gets only
   * receiptId and userId.
   */
  public ReceiptRequest(String offerID, String receiptId, String userId, String customerToken) {

    this.receipt = new Receipt(receiptId, userId);
    this.offerID = offerID;
    this.customerToken = customerToken;
  }

  public void setMvpdToken(String mvpdToken) {
    this.mvpdMediaToken = mvpdToken;
  }


  class Receipt {

    @Expose
    @SerializedName("orderId")
    public final String orderId;
    @Expose
    @SerializedName("packageName")
    public final String packageName;
    @Expose
    @SerializedName("productId")
    public final String productId;
    @Expose
    @SerializedName("purchaseTime")
    public final long purchaseTime;

    @Expose
    @SerializedName("purchaseState")
    public final int purchaseState;

    @Expose
    @SerializedName("developerPayload")
    public final String developerPayload;

    @Expose
    @SerializedName("purchaseToken")
    public final String purchaseToken;

    @SerializedName("receiptId")
    private String receiptId;

    @SerializedName("userId")
    private String userId;

    Receipt(String orderId,String packageName,String productId,long purchaseTime, int purchaseState,String developerPayload, String purchaseToken) {
      this.orderId = orderId;
      this.packageName = packageName;
      this.productId = productId;
      this.purchaseTime = purchaseTime;
      this.purchaseState = purchaseState;
      this.developerPayload = developerPayload;
      this.purchaseToken = purchaseToken;
    }

    /**
     * The purchase strings are set to null and the two numbers to zero; under Gson's default null
     * skipping the JSON still holds purchaseTime 0 and purchaseState 0, because primitives cannot
     * be null.
     */
    Receipt(String receiptId, String userId) {
      this.receiptId = receiptId;
      this.userId = userId;
      this.orderId = null;
      this.packageName = null;
      this.productId = null;
      this.purchaseTime = 0;
      this.purchaseState= 0;
      this.developerPayload = null;
      this.purchaseToken = null;
    }

    /**
     * Prints every field with nulls included, e.g. a short-form receipt starts
     * Receipt{orderId='null', packageName='null', ...
     */
    @Override public String toString() {
      return "Receipt{" + "orderId='" + orderId + '\'' + ", packageName='" + packageName + '\''
        + ", productId='" + productId + '\'' + ", purchaseTime=" + purchaseTime
        + ", purchaseState=" + purchaseState + ", developerPayload='" + developerPayload +
        '\'' + ", purchaseToken='" + purchaseToken + '\'' + ", receiptId='" + receiptId +
        '\'' + ", userId='" + userId + '\'' + '}';
    }
  }


  @Override public String toString() {
    return "ReceiptRequest{" + "mvpdMediaToken='" + mvpdMediaToken + '\'' + ", offerID='"
      + offerID + '\'' + ", customerToken='" + customerToken + '\'' + ", receipt=" + receipt
      + '}';
  }
}
