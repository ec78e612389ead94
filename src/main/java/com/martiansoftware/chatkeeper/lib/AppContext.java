package com.martiansoftware.chatkeeper.lib;

import unnamed.Launcher;

public class AppContext {
    /** The application's single instance. */
    public static final Launcher instance = new Launcher();
}
