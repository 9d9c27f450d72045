/*
 * Single-method callback through which CropImage returns its JSON result string.
 */
package com.soldanex.sdk.crop;

/**
 * Receives the JSON result of a portrait crop.
 */
public interface CropListener {
    void OnResultListener(String json);
}
