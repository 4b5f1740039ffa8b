package com.velmenex.velmenexQ.push.getui;

/**
 * The older push manager's Getui service: the current one, which hands its lifecycle to Getui.
 */
public class GeTuiPushService extends com.velmenex.velmenexQ.business.push.getui.GeTuiPushService {
}
