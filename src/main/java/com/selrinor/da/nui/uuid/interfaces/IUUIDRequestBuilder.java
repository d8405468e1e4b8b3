package com.selrinor.da.nui.uuid.interfaces;

import androidx.annotation.NonNull;

import com.selrinor.da.nui.uuid.http.request.UUIDRequest;

/**
 * Fills the uuid request; called each time a request is sent.
 */
public interface IUUIDRequestBuilder {

    @NonNull
    UUIDRequest createRequest(@NonNull UUIDRequest.Builder builder);
}
