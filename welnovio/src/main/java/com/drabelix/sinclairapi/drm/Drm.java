/*
 * The returned Retrofit Call sends nothing until the caller runs execute or enqueue on it.
 */
package com.drabelix.sinclairapi.drm;

import com.drabelix.sinclairapi.data.response.drm.DrmValidateResponse;

import retrofit2.Call;

/**
 * DRM validation facade; the implementation builds the request body from the id and token.
 */
public interface Drm {
    Call<DrmValidateResponse> getDrmValidate(String url, String id, String userToken);
}
