package com.martiansoftware.chatkeeper.lib;

import picocli.CommandLine.Command;
import picocli.CommandLine.Model.CommandSpec;
import picocli.CommandLine.Spec;

/** The top-level command, named as Main.programName starts. With no subcommand it prints its usage. */
@Command(name = "chatkeeper", mixinStandardHelpOptions = true, version = CmdAll.VERSION,
        description = "Keeps a chat assistant's data export as one Markdown file per conversation.",
        subcommands = CmdKeep.class)
public class CmdAll implements Runnable {

    static final String VERSION = "chatkeeper 1.0.0";

    @Spec
    CommandSpec spec;

    @Override
    public void run() {
        spec.commandLine().usage(System.out);
    }
}
