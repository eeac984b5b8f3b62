/*
 * Stand-in for Fast Android Networking's request priority; requests here are sent in call order.
 */
package com.androidnetworking.common;

public enum Priority {
    HIGH
}
