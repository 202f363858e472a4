/*
 * A serializable name and value pair with an enabled flag.
 */
package com.android.hht.superproject.model;

import java.io.Serializable;

public class VersionInfo implements Serializable{
    public String name;
    public String value;
    public boolean enabled;
}
