/*
 * Empty payload type for the charge report response; Gson skips any fields the response carries.
 */
package com.dorrevik.antiaddiction.data;

public class PostChargeTO {
}
