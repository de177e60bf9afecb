/*
 * Serializable game id and name, passed whole between activities as an intent extra.
 */
package com.zalrezo.elfin.entity;

import java.io.Serializable;

public class GameInfo implements Serializable {

    public String Id;
    public String Name;
}
