/*
 * Receives the single answer that PermissionManager gives for one request of one or more
 * permissions.
 */
package com.velmenex.velmenexQ.permission;

/**
 * Outcome of a permission request: onSuccess with all of them granted, else onFail with those
 * refused.
 */
public interface OnPermissionCallback {

    void onSuccess(String... permissions);

    void onFail(String... permissions);
}
