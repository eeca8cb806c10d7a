/*
 * Stand-in for the XMGame SDK's product query answer (com.xmgame.sdk.ProductQueryResult): only
 * named by the listener, never sent by this build's SDK.
 */
package com.xmgame.sdk;

public class ProductQueryResult {
}
