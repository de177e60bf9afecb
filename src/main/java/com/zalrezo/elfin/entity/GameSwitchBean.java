/*
 * Gson target for the games entry answer: a Data object holding the game's Name, Path and Type.
 */
package com.zalrezo.elfin.entity;

public class GameSwitchBean {

    public DataBean Data;

    public static class DataBean {
        public String Name;
        public String Path;
        public String Type;
    }
}
