package com.welvavan.sdk;

/**
 * Keys the SDK's events in EventNotifyCenter.
 */
public class SdkEvent {
}
