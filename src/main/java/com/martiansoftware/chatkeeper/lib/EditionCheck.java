package com.martiansoftware.chatkeeper.lib;

/**
 * Stand-in for the licence service, which can't be had here: it always answers unlicensed, and no
 * key, setting or property changes that.
 */
public class EditionCheck {
    private static final EditionCheck instance = new EditionCheck();

    public static EditionCheck getInstance() {
        return instance;
    }

    public boolean isLicensed() {
        return false;
    }
}
