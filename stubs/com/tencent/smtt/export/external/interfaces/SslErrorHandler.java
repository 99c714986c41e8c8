// Stand-in for the X5 SDK's SslErrorHandler.
package com.tencent.smtt.export.external.interfaces;

/**
 * Unlike the X5 SslErrorHandler, which also has proceed(), this one offers only cancel().
 */
public interface SslErrorHandler {
    void cancel();
}
