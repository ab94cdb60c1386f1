package org.cyritra.bloc.model;

/**
 * One interface of the SDK: its key, its name as shown, and its state (0 unknown, 1 normal,
 * 2 failed).
 */
public class InterfaceInfo {
    public String key;
    public String name;
    public int state;

    public InterfaceInfo(String key, String name, int state) {
        this.key = key;
        this.name = name;
        this.state = state;
    }
}
