/*
 * Stand-in for React Native's native module type (see ReactPackage): JS finds a module by its name.
 */
package com.facebook.react.bridge;

/**
 * Only getName is declared in this stub; React Native's NativeModule also declares lifecycle
 * methods such as initialize.
 */
public interface NativeModule {
    String getName();
}
