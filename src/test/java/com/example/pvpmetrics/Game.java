package com.example.pvpmetrics;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import net.minecraft.GameConsole;

/**
 * The game as its console plays it, with the mod loaded by the java agent. One game serves all tests
 * in this JVM: the mod's entrypoint runs once, as it does in the game. Its folder is target/game.
 */
final class Game {
    private static final ByteArrayOutputStream OUTPUT = new ByteArrayOutputStream();
    private static final GameConsole CONSOLE = new GameConsole(new PrintStream(OUTPUT, true, UTF_8));

    private Game() {}

    /** Runs the commands and returns what the game printed. */
    static String play(String... commands) {
        for (String command : commands) CONSOLE.run(command);
        String printed = OUTPUT.toString(UTF_8);
        OUTPUT.reset();
        return printed;
    }

    /** A new world, no session, no history, the default settings. */
    static void fresh() {
        CombatSessionManager.getInstance().endCombat(false, "test");
        play("leave", "join", "tick");
        SessionHistory.getInstance().clear();
        PvpMetricsConfig.countMobs = true;
        PvpMetricsConfig.overviewWindow = 20;
        awaitWrites();
    }

    /** The history is written off the game's thread: on the common pool, or on threads of their own. */
    static void awaitWrites() {
        ForkJoinPool.commonPool().awaitQuiescence(10, TimeUnit.SECONDS);
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!thread.isDaemon() && thread != Thread.currentThread()) {
                try {
                    thread.join(10_000);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    static SessionRecord lastSession() {
        awaitWrites();
        return SessionHistory.getInstance().getSessions().get(0);
    }

    /** Starts the game as its own program (the README's start) in the folder, playing the commands. */
    static String start(Path folder, String... commands) throws Exception {
        Path script = Files.write(folder.resolve("commands.txt"), List.of(commands));
        String agent = ManagementFactory.getRuntimeMXBean().getInputArguments().stream()
                .filter(arg -> arg.startsWith("-javaagent:")).findFirst().orElseThrow();
        Process game = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), agent,
                "-Dpvpmetrics.audit=true", "-cp", System.getProperty("java.class.path"), "net.minecraft.GameConsole", script.toString())
                .directory(folder.toFile()).redirectErrorStream(true).start();
        String printed = new String(game.getInputStream().readAllBytes(), UTF_8);
        assertEquals(0, game.waitFor(), printed);
        return printed;
    }
}
