/*
 * Stand-in for the analytics SDK's scenario type (com.a.a.c).
 */
package com.a.a;

public enum c {
    E_UM_NORMAL
}
