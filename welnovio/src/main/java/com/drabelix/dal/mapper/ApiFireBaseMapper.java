/*
 * Turns sign-in, token, purchase-option and receipt responses into app models. Most methods copy
 * fields one to one; the Cleeng mapper chooses between an error branch and a result branch, and
 * the refresh-token mapper turns a relative expiry into an absolute time. The HTTP status passed
 * to the two FireBase mappers is stored on the model unchanged.
 */
package com.drabelix.dal.mapper;

import com.drabelix.dal.model.firebase.CleengServiceResponseModel;
import com.drabelix.dal.model.firebase.FireBaseResponseModel;
import com.drabelix.dal.model.firebase.OfferModel;
import com.drabelix.dal.model.firebase.PurchaseOptionsResponseModel;
import com.drabelix.dal.model.firebase.ReceiptResponseModel;
import com.drabelix.dal.model.firebase.SubscriptionModel;
import com.drabelix.sinclairapi.data.response.firebase.CleengServiceResponse;
import com.drabelix.sinclairapi.data.response.firebase.FireBaseRefreshTokenResponse;
import com.drabelix.sinclairapi.data.response.firebase.FireBaseResponse;
import com.drabelix.sinclairapi.data.response.firebase.PurchaseOptionsResponse;
import com.drabelix.sinclairapi.data.response.firebase.ReceiptResponse;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ApiFireBaseMapper {
    public static CleengServiceResponseModel fromCleengServiceResponse(CleengServiceResponse apiResponse) {
        CleengServiceResponseModel model=new CleengServiceResponseModel();

        // Checked after the model is built, so a null response yields null rather than an empty
        // model.
        if (apiResponse == null) {
            return null;
        }
        // An error wins over a result when both are present; when neither is, the model is
        // returned with none of these fields set.
        if (apiResponse.error != null) {
            model.setSuccess(false);
            model.setMessage(apiResponse.error.mesage);
            model.setCode(apiResponse.error.code);
        } else if (apiResponse.result != null) {
            model.setSuccess(true);
            model.setToken(apiResponse.result.token);
            model.setAccessGranted(apiResponse.result.accessGranted);
        }
        return model;
    }

    /**
     * Unlike fromFireBaseResponse, the expiry here is computed from a relative value rather than
     * copied.
     */
    public static FireBaseResponseModel fromFireBaseRefreshTokenResponse(FireBaseRefreshTokenResponse response, int code) {
        FireBaseResponseModel model=new FireBaseResponseModel();
        model.setHttpCode(code);
        model.setAccessToken(response.getAccess_token());
        // Example: "3600" gives 3,600,000 ms added to the current time. Long.parseLong throws
        // NumberFormatException for null as well, so a missing value also leaves the expiration
        // unset.
        try {
            // expires_in is in seconds and is converted to milliseconds before being added to the
            // current time; if it is not a number, the expiration is left unset.
            model.setExpirationTime(Long.parseLong(response.getExpires_in()) * 1000L + new Date().getTime());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Copied whether or not the expiry parsed, so a bad expires_in still yields a model with
        // tokens and uid.
        model.setRefreshToken(response.getRefresh_token());
        model.setUid(response.getUser_id());
        return model;
    }

    public static FireBaseResponseModel fromFireBaseResponse(FireBaseResponse apiResponse, int code) {
        FireBaseResponseModel model=new FireBaseResponseModel();
        model.setHttpCode(code);

        model.setAccessToken(apiResponse.getAccessToken());
        model.setAnonymous(apiResponse.isAnonymous());
        // Taken as given, unlike the refresh path, which computes it from expires_in.
        model.setExpirationTime(apiResponse.getExpirationTime());
        model.setRefreshToken(apiResponse.getRefreshToken());
        model.setUid(apiResponse.getUid());
        model.setCode(apiResponse.getCode());
        model.setMessage(apiResponse.getMessage());
        return model;
    }

    public static PurchaseOptionsResponseModel fromPurchaseOptionsResponse(PurchaseOptionsResponse response) {
        PurchaseOptionsResponseModel model=new PurchaseOptionsResponseModel();
        // The error is copied as is, and offers and subscriptions are still mapped alongside it.
        model.setError(response.getError());
        List<OfferModel> offerModels = new ArrayList<>();
        if (response.getOffers() != null) {
            // One OfferModel per offer, so the list's size matches the response's offer count.
            for (PurchaseOptionsResponse.Offer offer : response.getOffers()) {
                OfferModel offerModel = new OfferModel();
                offerModels.add(offerModel);
            }
        }
        model.setOffers(offerModels);

        // As with offers, a null list gives an empty list, never null.
        List<SubscriptionModel> subscriptionModels = new ArrayList<>();
        if (response.getSubscriptions() != null) {
            for (PurchaseOptionsResponse.Subscription subscription : response.getSubscriptions()) {
                SubscriptionModel subscriptionModel = new SubscriptionModel();
                subscriptionModel.setCountry(subscription.getCountry());
                subscriptionModel.setTitle(subscription.getTitle());
                subscriptionModel.setCurrency(subscription.getCurrency());
                subscriptionModel.setId(subscription.getId());
                subscriptionModel.setPeriod(subscription.getPeriod());
                subscriptionModel.setPrice(subscription.getPrice());
                subscriptionModel.setUrl(subscription.getUrl());
                subscriptionModels.add(subscriptionModel);
            }
        }
        model.setSubscriptions(subscriptionModels);
        return model;
    }

    public static ReceiptResponseModel fromReceiptResponse(ReceiptResponse response) {
        ReceiptResponseModel model=new ReceiptResponseModel();
        // Reads the response's public fields directly rather than through getters.
        model.setSuccess(response.isSuccess);
        model.setMessage(response.message);
        return model;
    }
}
