// Stand-in for Minecraft's ProblemReporter: a sink for load problems.
package net.minecraft.util;

public interface ProblemReporter {
    ProblemReporter DISCARDING = message -> {
    };

    void report(String message);
}
