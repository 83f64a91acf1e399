package com.drabelix.sinclairapi.data.request.firebase;

import c8.Included;
import c8.JsonKey;

/**
 * Purchase receipt body in two forms: full purchase details, or just a receipt id and user id.
 */
public class ReceiptRequest {

  @JsonKey("mvpdMediaToken")
  public String mvpdMediaToken;

  @Included
  @JsonKey("receipt")
  public final Receipt receipt;

  @Included
  @JsonKey("offerId")
  public final String offerID;

  @Included
  @JsonKey("customerToken")
  public final String customerToken;

  /**
   * Full form: all seven purchase fields go into the nested Receipt, while receiptId and userId
   * stay null.
   */
  public ReceiptRequest(String orderId,String packageName,String productId,long purchaseTime,
    int purchaseState,String developerPayload,String purchaseToken, String offerID, String customerToken) {

    this.receipt = new Receipt(orderId, packageName, productId, purchaseTime,
      purchaseState, developerPayload, purchaseToken);
    this.offerID = offerID;
    this.customerToken = customerToken;

  }

  /**
   * Short form: only receiptId and userId are set, and the purchase fields fall back to null or 0.
   */
  public ReceiptRequest(String offerID, String receiptId, String userId, String customerToken) {

    this.receipt = new Receipt(receiptId, userId);
    this.offerID = offerID;
    this.customerToken = customerToken;
  }

  public void setMvpdToken(String mvpdToken) {
    this.mvpdMediaToken = mvpdToken;
  }


  /**
   * Inner class, so each Receipt is bound to the ReceiptRequest that builds it.
   */
  class Receipt {

    @Included
    @JsonKey("orderId")
    public final String orderId;
    @Included
    @JsonKey("packageName")
    public final String packageName;
    @Included
    @JsonKey("productId")
    public final String productId;
    @Included
    @JsonKey("purchaseTime")
    public final long purchaseTime;

    @Included
    @JsonKey("purchaseState")
    public final int purchaseState;

    @Included
    @JsonKey("developerPayload")
    public final String developerPayload;

    @Included
    @JsonKey("purchaseToken")
    public final String purchaseToken;

    /**
     * Not final, since only the short constructor sets it; it has no Included marker, unlike the
     * purchase fields.
     */
    @JsonKey("receiptId")
    private String receiptId;

    @JsonKey("userId")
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

    Receipt(String receiptId, String userId) {
      this.receiptId = receiptId;
      this.userId = userId;
      this.orderId = null;
      this.packageName = null;
      this.productId = null;
      // Final primitives need a value on this path; 0 fills the slots this form leaves unused.
      this.purchaseTime = 0;
      this.purchaseState= 0;
      this.developerPayload = null;
      this.purchaseToken = null;
    }

    /**
     * Lists every field, including the nulls and zeros left by whichever constructor was not used.
     */
    @Override public String toString() {
      return "Receipt{" + "orderId='" + orderId + '\'' + ", packageName='" + packageName + '\''
        + ", productId='" + productId + '\'' + ", purchaseTime=" + purchaseTime
        + ", purchaseState=" + purchaseState + ", developerPayload='" + developerPayload +
        '\'' + ", purchaseToken='" + purchaseToken + '\'' + ", receiptId='" + receiptId +
        '\'' + ", userId='" + userId + '\'' + '}';
    }
  }


  /**
   * Includes the media token in plain text, so this string holds it whenever the token is set.
   */
  @Override public String toString() {
    return "ReceiptRequest{" + "mvpdMediaToken='" + mvpdMediaToken + '\'' + ", offerID='"
      + offerID + '\'' + ", customerToken='" + customerToken + '\'' + ", receipt=" + receipt
      + '}';
  }
}
