/*
 * Lists the two logout choices, LOGOUT and UNREGISTER.
 */
package com.fenrerex;

public enum LogoutOption {
    LOGOUT, UNREGISTER
}
