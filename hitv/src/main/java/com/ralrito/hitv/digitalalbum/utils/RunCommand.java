package com.ralrito.hitv.digitalalbum.utils;

import java.io.IOException;

/**
 * Runs a shell command and waits for it.
 */
public class RunCommand {

    public static void runCommand(String command) {
        try {
            Runtime.getRuntime().exec(command).waitFor();
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        }
    }
}
