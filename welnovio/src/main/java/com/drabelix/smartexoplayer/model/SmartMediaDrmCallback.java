package com.drabelix.smartexoplayer.model;

import java.util.UUID;

import w3.g0_2;
import w3.h0_2;
import w3.z_2;

/**
 * Adds key request property management to the g0_2 DRM callback contract; both request methods may
 * throw h0_2.
 */
public interface SmartMediaDrmCallback extends g0_2 {
    void clearAllKeyRequestProperties();

    void clearKeyRequestProperty(String str);

    @Override
    byte[] executeKeyRequest(UUID uuid, z_2.b_2 bVar) throws h0_2;

    @Override
    byte[] executeProvisionRequest(UUID uuid, z_2.e_2 eVar) throws h0_2;

    void setKeyRequestProperty(String str, String str2);
}
