package com.netease.nimlib.mixpush.oppo;

/**
 * Receives OPPO's data messages on newer OPPO systems; the app declares a subclass.
 */
public class OppoAppPushService extends OppoPushService {
}
